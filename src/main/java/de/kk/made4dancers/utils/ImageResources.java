/*
 * Static helpers for image files. One copies a bundled raw resource, or its numbered parts, to
 * <filesDir>/<fileName>.png and decodes it; the other strips a file name's extension.
 */
package de.kk.made4dancers.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ImageResources {

    /*
     * Load bitmap from raw to filesDir/<fileName>
     */
    public static Bitmap loadBitmapFromRaw(Context context, final String fileName)
    {
    	Bitmap bitmap = null;
    	
    	try
    	{
            // The copy overwrites any earlier file of the same name on each call.
            File path = new File(context.getFilesDir(), fileName + ".png");
			byte[] buffer = new byte[1024];
	    	InputStream input;
			// Closed when the copy ends, also when a raw resource is missing.
			try (OutputStream output = new FileOutputStream(path))
			{
    		// single raw resource
    		if (!fileName.endsWith("_"))
    		{
    			Log.d("KK", "looking for raw/" + fileName + ".png");
				// An unknown name gives identifier 0, and openRawResource then throws
				// Resources.NotFoundException, caught below so null is returned.
				input = context.getResources()
						.openRawResource(context.getResources()
										.getIdentifier("raw/" + fileName,
												"raw",
												context.getPackageName()));
				int actualLength = -1;
				while((actualLength = input.read(buffer)) > 0)
				{
					output.write(buffer, 0, actualLength);
				}
                input.close();
    		}
    		else
    		{
    			// picture is split into parts, join them in order 1, 2, 0
    			Log.d("KK", "processing of raw/" + fileName);
    			// Example: "pic_" joins raw/pic_1, raw/pic_2 and raw/pic_0, in that order, into
    			// pic_.png.
    			int[] indices = {1, 2, 0};
    			for (int i = 0; i < indices.length; i++)
    			{
    				input = context.getResources()
    						.openRawResource(context.getResources()
		    						.getIdentifier("raw/" + fileName + indices[i],
		    								"raw",
		    								context.getPackageName()));
					int actualLength = -1;
					while((actualLength = input.read(buffer)) > 0)
					{
						output.write(buffer, 0, actualLength);
					}
					input.close();
    			}
    		}
			}

            FileInputStream fis = new FileInputStream(path);
    		bitmap = BitmapFactory.decodeStream(fis);
    		fis.close();
			Log.d("KK", "locally loaded: " + fileName);
    	} 
    	catch (FileNotFoundException | Resources.NotFoundException e)
    	{
		    Log.w("KK", "file locally not found: " + fileName);
	    	e.printStackTrace();
	    }
	    catch (IOException e)
	    {
	    	e.printStackTrace();
		}
    	
    	// Null when a resource is missing, reading fails or the bytes do not decode.
    	return bitmap;
    }


	public static String stripExtension(File f)
	{
		String s = f.getName();
		// Example: "song.mp3" gives "song", "a.b.mp3" gives "a.b", and ".nomedia" stays whole
		// because a dot at index 0 is not treated as an extension.
		int i = s.lastIndexOf(".");
		if (i > 0)
		{
			s = s.substring(0, i);
		}
		return s;
	}
}
