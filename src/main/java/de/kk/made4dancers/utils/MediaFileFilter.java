/*
 * Checks a file's name against the extension list before asking MediaDurations for its length.
 */
package de.kk.made4dancers.utils;

import java.io.File;
import java.io.FileFilter;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import de.kk.made4dancers.main.Settings;

/**
 * Accepts files with a listed extension that play longer than Settings.minSongSeconds.
 */
public class MediaFileFilter implements FileFilter {
	
	List extensions = null;
	
	public MediaFileFilter(final List<String> supportedExtensions)
	{
		extensions = supportedExtensions;
	}

	@Override
	public boolean accept(File file)
	{
		 boolean matchingExtension = false;
		 
		 Iterator it = extensions.iterator();
		 
		 while (it.hasNext())
		 {
			 String extension = (String)it.next(); 
			 // Only the name is lowercased, so extensions must be listed in lowercase; "Song.MP3"
			 // matches "mp3".
			 if (file.getName().toLowerCase(Locale.ENGLISH).endsWith(extension))
			 {
				 matchingExtension = true;
				 break;
			 }
		 }
		 
		// && skips the duration lookup for names that do not match; unreadable files report 0
		// seconds.
		return matchingExtension && (MediaDurations.getDuration(file.getAbsolutePath())
				> Settings.minSongSeconds);
	}
}
