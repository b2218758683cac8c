/*
 * Gets a bitmap either by downloading it or from local storage, and hands it to a BitmapCallback.
 * On the download path, doInBackground calls fetchBitmap and downloadBitmap off the UI thread.
 * onPostExecute then hands over to onTaskFinished, which writes the image to
 * <filesDir>/<fileName>.png and reports it. loadBitmap is a separate synchronous path that reads
 * that same file, first copying it from raw resources when Settings.showHints is off. Both paths
 * share the bitmap field and the callback.
 */
package de.kk.made4dancers.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

import de.kk.made4dancers.main.Settings;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class BitmapDownloadTask extends AsyncTask<Void,Integer,Void>
{
	
    private String url = null;
    /**
     * Written on the worker thread by fetchBitmap and read in onTaskFinished on the UI thread;
     * AsyncTask makes that write visible there.
     */
    private Bitmap bitmap = null;
    private BitmapCallback callback = null;
    private String fileName = null;
    private Context context = null;
    private String label = null;
    
    public BitmapDownloadTask(Context context, final String label, final String url,
    		final String fileName, BitmapCallback callback)
    {
        this.url = url;
        this.bitmap = null;
        this.callback = callback;
        this.fileName = fileName;
        this.context = context;
        this.label = label;
    }
    

    /**
     * Static and stateless, so it can be called without a task; returns null when connecting or
     * reading fails, or when the data cannot be decoded as an image.
     */
    public static Bitmap downloadBitmap(String url)
    {
    	Bitmap bMap = null;
    	try
    	{
    	    URL aURL = new URL(url);
    	    URLConnection conn = aURL.openConnection();
    	    // Timeouts are in milliseconds: up to 3 s to connect and 60 s between reads.
    	    conn.setConnectTimeout(3000); 
    	    conn.setReadTimeout(60000); 
    	    InputStream is = conn.getInputStream();
    	    bMap = BitmapFactory.decodeStream(is);
    	    is.close();
    	} 
    	catch (IOException e)
    	{
    	    e.printStackTrace();
    		Log.e("getBmpFromUrl error: ", e.getMessage().toString());
    	}
    	return bMap;
    }

    
    /**
     * Expects bitmap to be non-null, which onTaskFinished checks; failures are only logged, so the
     * callback still receives the downloaded bitmap.
     */
    private void saveBitmap()
    {
    	File path = new File(context.getFilesDir(), fileName + ".png");
    	Log.d("KK", "pre save " + path.getAbsolutePath());
    	if (path.exists())
    	{
    		path.delete();
    	}

    	try
    	{
    	    FileOutputStream out = new FileOutputStream(path);
    	    bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
			out.flush();
			out.close();
    	    Log.d("KK", "locally saved to " + path.getAbsolutePath());
    	}
    	catch (Exception e)
    	{
    	    Log.w("KK", "locally not saved!");
	    	e.printStackTrace();
    	}
    }

    
    protected Void fetchBitmap(Void... arg0)
    {
        // Leaves the result in the field rather than returning it, because the task's result type
        // is Void.
        bitmap =  downloadBitmap(url);
		return null;
    }
    
    
    public void loadBitmap()
    {
    	/*
    	 * If Settings.showHints is set, load the picture from app specific storage.
    	 * Otherwise copy it from the raw directory to app specific storage first.
    	 */
    	try
    	{
            File path;
    		if (Settings.showHints)
	    	{
                // look for bitmap in app specific storage
                path = new File(context.getFilesDir(), fileName + ".png");
                // Throws FileNotFoundException when no local copy exists yet, which the catch
                // below turns into a null callback.
                FileInputStream fis = new FileInputStream(path);
            	bitmap = BitmapFactory.decodeStream(fis);
            	fis.close();
		        Log.d("KK", "locally loaded for " + label + " " + fileName); 
	    	}
	    	else
	    	{
	        	path = new File(context.getFilesDir(), fileName + ".png");
				byte[] buffer = new byte[1024];
		    	InputStream input;
				// Closed when the copy ends, also when a raw resource is missing.
				try (OutputStream output = new FileOutputStream(path))
				{
	    		// single raw resource
	    		if (!fileName.endsWith("_"))
	    		{
	    			// An unknown name gives identifier 0, and openRawResource then throws
	    			// Resources.NotFoundException, caught below.
	    			Log.d("KK", "looking for raw/" + fileName + ".png");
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
	    			// Example: fileName "pic_" reads raw/pic_1, raw/pic_2, then raw/pic_0 and
	    			// concatenates their bytes into pic_.png, with part 0 written last.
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
				Log.d("KK", "locally loaded for " + label + " " + fileName);
	    	}
    		if (callback != null)
			{
    			callback.onBitmapLoaded(bitmap);
			}
		} 
    	catch (FileNotFoundException | Resources.NotFoundException e)
    	{
		    Log.w("KK", "file locally not found for " + label);
	    	e.printStackTrace();
    		// A missing local file or raw resource is reported as null; the IOException branch
    		// below only logs and does not call back.
    		if (callback != null)
			{
    			callback.onBitmapLoaded(null);
			}
	    }
	    catch (IOException e)
	    {
	    	e.printStackTrace();
		}
    }

	
	/**
	 * Runs on the UI thread after the download: a bitmap that arrived is cached to disk before the
	 * callback fires, and a failed download passes null without saving.
	 */
	protected void onTaskFinished(Void result)
    {
        Log.d("KK", "downloaded!");
        if (bitmap != null)
        {
        	saveBitmap();
        }

        if (callback != null)
        {
        	callback.onBitmapLoaded(bitmap);
        }
        
    	super.onPostExecute(result);
    }


	protected void onProgress(Integer... values)
    {
    	super.onProgressUpdate(values);
    }


	@Override
	protected Void doInBackground(Void... params)
	{
		return fetchBitmap(params);
	}


	@Override
	protected void onPostExecute(Void result)
	{
		onTaskFinished(result);
	}


	@Override
	protected void onPreExecute()
	{
		Log.d("KK", "execute DownloadManager for " + label);
		super.onPreExecute();
	}


	@Override
	protected void onProgressUpdate(Integer... values)
	{
		onProgress(values);
	}
}
