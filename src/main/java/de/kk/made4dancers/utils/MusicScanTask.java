/*
 * Fills Settings.cachedMusicSources on a worker thread. scanPlaylists replaces the list and adds
 * one entry per non-empty MediaStore playlist. scanExternalStorage then walks the file tree
 * depth-first through searchFolders and appends every folder that directly holds audio files.
 * onPreExecute shows the progress dialog on the UI thread before the scan, and onPostExecute
 * dismisses it and calls the listener afterwards. The static context is set by the constructor and
 * read by the static folder methods, so a task must be constructed before they run.
 */
package de.kk.made4dancers.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import de.kk.made4dancers.main.R;
import de.kk.made4dancers.main.Settings;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Background scan that fills Settings.cachedMusicSources with playlists first and then with music
 * folders from storage, behind a non-cancelable progress dialog.
 */
public class MusicScanTask extends AsyncTask<Void, Void, Void> {
	private ProgressDialog progressDialog;
	/**
	 * Static, so all instances share it and the context of the most recently constructed task is
	 * the one used.
	 */
	private static Context appContext = null;
	private ScanListener listener = null;

	public MusicScanTask(Context context, ScanListener listener) {
		super();
		appContext = context;
		progressDialog = new ProgressDialog(context);
		this.listener = listener;
	}

	public static void scanExternalStorage() {
		File fileOrDirectory = Environment.getExternalStorageDirectory();
		// Below Android M the walk climbs to the filesystem root and searches everything readable;
		// from M on it starts at the external storage directory.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			while (fileOrDirectory.getParentFile() != null) {
				fileOrDirectory = fileOrDirectory.getParentFile();
			}
		}
		try {
			searchFolders(fileOrDirectory);
		}
		catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static boolean isSymbolicLink(File file) throws IOException {
		if (file.getParent() != null) {
			// Only the parent is canonicalized, so links higher up the path do not count and the
			// check asks whether the last name itself resolves elsewhere. Example: if /sdcard
			// links to /storage/emulated/0, then /sdcard/Music becomes /storage/emulated/0/Music
			// on both sides and is not reported.
			file = new File(file.getParentFile().getCanonicalFile(), file.getName());
		}
		return !file.getCanonicalFile().equals(file.getAbsoluteFile());
	}

	static void searchFolders(File fileOrDirectory) throws IOException {
		Log.d("KK", "recursiveFolderSearch of " + fileOrDirectory.getName());
		File[] files = fileOrDirectory.listFiles();
		if (files != null) { // when permissions are denied
			for (File childFolder : files) {
				// Skips names in Settings.ignoredFolders, names starting with a dot, and symbolic
				// links; skipping links also keeps the recursion from following a link back up to
				// an ancestor.
				if (childFolder.isDirectory() && !Settings.ignoredFolders.contains(childFolder.getName())) {
					if (!childFolder.getName().startsWith(".") && !isSymbolicLink(childFolder)) {
						Log.d("KK", "checking " + childFolder.getName());
						File filteredFolder = new File(childFolder.getPath());
						// Only direct children accepted by MediaFileFilter count here; audio in
						// deeper subfolders is found when the recursion reaches them.
						File[] list = filteredFolder.listFiles(new MediaFileFilter(Settings.audioExtensions));
						if (list != null && list.length > 0) { // only directories with music files inside
								Log.d("KK", "adding " + childFolder.getName() + " " + childFolder.getAbsolutePath());
								MusicSource musicSource = new MusicSource(childFolder, null, list.length, 
										new ArrayList<File>(Arrays.asList(list)), appContext.getString(R.string.folder));
								Settings.cachedMusicSources.add(musicSource);
						}
						// A folder is recorded before its subfolders are searched, so a parent
						// always precedes its children in the list.
						searchFolders(childFolder); // check subfolders no matter if this one has music files inside or not 
					}
				}
			}
		}
	}

	protected Void scanPlaylists(Void... v) {
		// Playlists are added first, so they come before all folders in the list.
		Settings.cachedMusicSources = new ArrayList<MusicSource>();
		Settings.cachedMusicSources.clear();
		Cursor cursor = MediaStoreHelper.queryPlaylists(appContext);
		boolean hasItem = cursor.moveToFirst();
		while(hasItem){
			String playlistTitle = MediaStoreHelper.readName(cursor);
			long databasePlaylistId = MediaStoreHelper.readId(cursor);
			int count = MediaStoreHelper.countPlaylistMembers(appContext, databasePlaylistId);
			// Playlists with zero members, or whose member query returned a null cursor, are left
			// out.
			if (count != 0) {
				MusicSource musicSource = new MusicSource(null, playlistTitle, count, null, appContext.getString(R.string.playlist));
				Settings.cachedMusicSources.add(musicSource);
			}
			hasItem = cursor.moveToNext();
		}
		if (cursor != null) {
			cursor.close();
		}
		scanExternalStorage(); // now scan the additionally available musicfolders and add them too
		return null;
	}

	@Override
	protected Void doInBackground(Void... v) {
		return scanPlaylists(v);
	}

	@Override
	protected void onPreExecute() {
		progressDialog.setMessage(appContext.getString(R.string.processing));
		progressDialog.show();	
		this.progressDialog.setCancelable(false);
	}

	protected void finishScan(Void result) {
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		listener.onScanFinished();
	}

	@Override
	protected void onPostExecute(Void result) {
		finishScan(result);
	}
}
