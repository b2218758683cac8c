/*
 * Downloads one feed's XML off the main thread into an app-private file, then on the main thread
 * records a check time, parses that file, notifies the listener and deletes the file.
 * doInBackground and onPostExecute share the file only through the file field, so onPostExecute
 * runs even after a failed download. Errors are logged and never rethrown; if no file was written,
 * opening it fails with an IOException that is caught.
 */
package de.kk.made4dancers.rss;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Log;

import de.kk.made4dancers.utils.XmlContentParser;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.text.DateFormat;
import java.util.Date;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class FeedDownloadTask extends AsyncTask<Void, Void, Void> {

	/**
	 * Notified once the downloaded feed has been parsed.
	 */
	private FeedUpdateListener listener = null;
	Context context = null;
	File file = null;
	RssFeedSource feed = null;
	
	public FeedDownloadTask(Context context, FeedUpdateListener listener, RssFeedSource feed) {
		this.context = context;
		this.listener = listener;
		this.feed = feed;
		// Named by feed id, so tasks for different feeds never write the same file.
		this.file = new File(context.getFilesDir(), "rssFile_" + feed.getId() + ".xml");
	}
    
	@Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            Log.d("KK", "RSS downloading ...");
            downloadFeed();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    public void downloadFeed() throws IOException
	{
		BufferedInputStream bis = null;
		FileOutputStream os = null;
    	URL url = new URL(feed.getUrl());
    	URLConnection conn = url.openConnection(); 
    	// Gives up after 3 s of connecting or 10 s without data; both cases surface as an
    	// IOException that is caught below.
    	conn.setConnectTimeout(3000);   // in ms 
    	conn.setReadTimeout(10000);
	    // Making HTTP request
	    try {
	        try {
	    	    bis = new BufferedInputStream(conn.getInputStream());
	    	    os = new FileOutputStream(file);
	            byte data[] = new byte[1024];
	            int count;
	            // Copies 1 KB at a time until read returns -1; count can be below 1024 on any
	            // pass.
	            while ((count = bis.read(data, 0, 1024)) != -1) {
	                   os.write(data, 0, count);
	            }
	        } finally {
	    	    // Both streams are closed even when the copy fails midway, which can leave a
	    	    // partial file for parsing.
	    	    if(bis != null) {
	    		    bis.close();  
	    	    }
	    	    if(os != null) {
	    		    os.close();
	    	    }
	        }
	    } catch (IOException e) {
	        e.printStackTrace();
	        Log.e("RSS getXmlFromURL error: ", e.getMessage().toString());
	    }
	}
	
    @Override
    protected void onPostExecute(Void result) {
    	Log.d("KK", "POST: getting RSS feed for " + feed.getId());
    	
    	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor prefsEditor = prefs.edit();
		DateFormat dateFormat = DateFormat.getDateTimeInstance();
		// Stores the current date-time under "<id>check" whether or not the download succeeded.
		prefsEditor.putString(feed.getId() + "check", dateFormat.format(new Date()));
		prefsEditor.commit();

		XmlContentParser parser = new XmlContentParser(context);

		try {
			// Parse failures are caught, so the listener call and the file deletion below still
			// run.
			parser.parseRss(new FileInputStream(file), context, feed);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		}
		
		if(listener != null) {
			listener.onFeedUpdated();
		}
        //delete temporary file
		file.delete();
        super.onPostExecute(result);
    }

}
