/*
 * Returns a media file's playing time in whole seconds, or 0 when it cannot be read.
 */
package de.kk.made4dancers.utils;

import android.media.MediaMetadataRetriever;

public class MediaDurations {

	public static long getDuration(String filePath)
	{
		MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
		long seconds = 0L;
		try
    	{
			mediaMetadataRetriever.setDataSource(filePath);
			String duration = mediaMetadataRetriever.extractMetadata(
					MediaMetadataRetriever.METADATA_KEY_DURATION);

			// Truncates, so 215900 ms gives 215; a missing duration makes parseLong throw, leaving
			// 0.
			seconds = Long.parseLong(duration) / 1000;
    	}
    	catch(Exception e)
    	{
		}
		// Frees the retriever's native resources after every lookup, a failed one too.
		finally
		{
			try
			{
				mediaMetadataRetriever.release();
			}
			catch(Exception e)
			{
			}
		}
	   return seconds;
	}
}
