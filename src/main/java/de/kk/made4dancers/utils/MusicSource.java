/*
 * Describes one entry of the source list: either a folder, with file set and the audio files found
 * in it, or a playlist, with playlistName set and files null as MusicScanTask builds it. Each
 * entry also carries its entry count and a display label. getPath returns the folder's absolute
 * path when file is set, and the playlist name otherwise. index is a value set from outside that
 * SourceListAdapter displays.
 */
package de.kk.made4dancers.utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MusicSource {

	private File file = null;
	private int count = 0;
	private String typeLabel = null;
	private String playlistName = null;
	private List<File> files = new ArrayList<File>();
	private int index = 0;

	/**
	 * Copies all fields except index, which starts again at 0; the files list is shared, not
	 * duplicated.
	 */
	public MusicSource(MusicSource musicSource) {
		this.file = musicSource.getFile();
		this.playlistName = musicSource.getPlaylistName();
		this.count = musicSource.getCount();
		this.files = musicSource.getFiles();
		this.typeLabel = musicSource.getTypeLabel();		
	}

	/**
	 * The list is stored as given, so later changes the caller makes to it show through getFiles.
	 */
	public MusicSource(File file, String playlistName, int count, List files, String typeLabel) {
		this.file = file;
		this.playlistName = playlistName;
		this.count = count;
		this.files = files;
		this.typeLabel = typeLabel;
	}

	private String getPlaylistName() {
		return this.playlistName;
	}

	public String getPath() {
		return this.file != null ? this.file.getAbsolutePath() : this.playlistName;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public int getCount() {
		return count;
	}

	public File getFile() {
		return file;
	}

	public List<File> getFiles() {
		return files;
	}

	public int getIndex() {
		return this.index;
	}

	public String getTypeLabel() {
		return typeLabel;
	}
}
