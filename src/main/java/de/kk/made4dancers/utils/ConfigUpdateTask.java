/*
 * Makes the configuration XML available at <filesDir>/config.xml, parses it, then calls
 * ConfigCallback.onConfigReady. Work starts in the constructor, so callers only construct the
 * task. With Settings.showHints set and a network connected, it calls execute(): the download runs
 * in doInBackground and parsing runs in onPostExecute. Otherwise it parses at once, first copying
 * raw/config_local over the file when showHints is off. Settings.configFile, set here, is read by
 * every later step.
 */
package de.kk.made4dancers.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import de.kk.made4dancers.main.R;
import de.kk.made4dancers.main.Settings;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Date;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class ConfigUpdateTask extends AsyncTask<Void,Integer,Void> {
    private ConfigCallback callback = null;
    Context context = null;

    public ConfigUpdateTask(Context context,
            ConfigCallback callback)
    {
        this.context = context;
        this.callback = callback;
        
        // default: config.xml
        Settings.configFile = new File(context.getFilesDir(), "config.xml");
        
        if (Settings.showHints)
        {
			// Check if we have any Internet connection
			ConnectivityManager connManager = (ConnectivityManager)
					context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
	
			// Offline, the file from an earlier run is parsed; on a first start there may be none,
			// and parseConfig then only logs the FileNotFoundException before calling back.
			if ((networkInfo != null) && (networkInfo.isConnectedOrConnecting()))
			{
				// We are online, so try a XML update
				execute();
			}
			else
			{
				// No Internet access available, parse local xml
				parseConfig();
			}
        }
        else
        {
        	// no hints, so copy the local configuration from raw and parse it
            try
			{
		    	// The bundled copy replaces whatever config.xml was there, including a previously
		    	// downloaded one.
		    	InputStream input = this.context.getResources()
		    			.openRawResource(this.context.getResources()
		    					.getIdentifier("raw/config_local", "raw", this.context.getPackageName()));
		    	OutputStream output = new FileOutputStream(Settings.configFile);
		    	byte[] buffer = new byte[1024];
				int actualLength = -1;
				while((actualLength = input.read(buffer)) > 0)
				{
					output.write(buffer, 0, actualLength);
				}
				output.close();
				input.close();
			}
            catch (FileNotFoundException e)
            {
				e.printStackTrace();
			}
            catch (IOException e)
            {
				e.printStackTrace();
			}

            parseConfig();
        }
    }
    
    
    /**
     * Parses on the calling thread and ends with the callback even after a parse error, so a
     * callback cannot tell success from failure.
     */
    private void parseConfig()
    {
		XmlContentParser xmlContentParser = new XmlContentParser(context);
		try
		{
			if (Settings.configFile != null)
			{
				xmlContentParser.parse(new FileInputStream(Settings.configFile));
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		catch (ParserConfigurationException e)
		{
			e.printStackTrace();
		}
		catch (SAXException e)
		{
			e.printStackTrace();
		}

    	if (callback != null)
    	{
    		callback.onConfigReady();
    	}
    }


    /*
     * Download the xml file in background.
     */
    protected Void downloadInBackground(Void... arg0)
    {
		// Exceptions are only logged here, so onPostExecute still parses whatever file is present.
		try
		{
			downloadConfig();
		} 
		catch (MalformedURLException e)
		{
			e.printStackTrace();
		}
        catch (IOException e)
		{
			e.printStackTrace();
		}

		return null;
    }


    public void downloadConfig() throws IOException
	{
    	URL url = new URL(Settings.configUrl);
    	URLConnection conn = url.openConnection();
    	conn.setConnectTimeout(3000); 
    	conn.setReadTimeout(10000); 
    	
    	BufferedInputStream in = null;
    	FileOutputStream fout = null;
 
    	// getLastModified is 0 when the server sends no date; File.lastModified is 0 for a missing
    	// config.xml, so that file dates to the epoch and any dated server file is newer.
    	Date lastModifiedServer = new Date(conn.getLastModified());
    	Date lastModifiedLocal = new Date(Settings.configFile.lastModified());
    	
        //If the lastModified is 0 then no connection established - otherwise store the current day
    	if (conn.getLastModified() != 0)
    	{
    		// Records the day of this check even when no download follows.
    		Settings.preferencesEditor.putInt(Settings.lastXmlUpdateKey, TimeUtils.getDaysSinceEpoch());
    		Settings.preferencesEditor.commit();
    	}
    	else
    	{
    		Log.w("KK", "connection failed");
    	}

    	//Check if there is new XML file in the server and download it if there is
    	if ((conn.getLastModified() != 0) && (lastModifiedLocal
    			.compareTo(lastModifiedServer) < 0))
    	{
    		// Example: a local file from the 1st and a server file from the 3rd give a negative
    		// compareTo, so the file is fetched; equal dates skip the download.
    		Log.d("KK", "updating xml (own data from "
    				+ lastModifiedLocal + ", server data from " + lastModifiedServer + ")");
    		// Written beside the local file and moved over it only once complete, so an interrupted
    		// transfer keeps the old file and its date, and the next start fetches it again.
    		File download = new File(Settings.configFile.getPath() + ".part");
    		try
    		{
    			try
    			{
    				in = new BufferedInputStream(url.openStream());
        			fout = new FileOutputStream(download);
        			final byte data[] = new byte[1024];
        			int count;
        			// Reads until -1 (end of stream); count may be below 1024, so only that many
        			// bytes are written.
        			while ((count = in.read(data, 0, 1024)) != -1)
        			{
        				fout.write(data, 0, count);
        			}
    			}
    			finally
    			{
                	if (in != null)
    				{
                    	in.close();
    				}
    				if (fout != null)
    				{
                    	fout.close();
    				}
    			}
    			download.renameTo(Settings.configFile);
    		}
    		catch (IOException e)
    		{
    			e.printStackTrace();
    			Log.e("getXmlFromURL error: ", e.getMessage().toString());
    		}
    	}
    	else
    	{
	    	Log.d("KK", "no update necessary: own xml data " + lastModifiedLocal +
    				" server xml " + lastModifiedServer);
    	}
	}


	/**
	 * Runs on the UI thread after doInBackground and parses the new or unchanged file, which fires
	 * onConfigReady.
	 */
	protected void onDownloadFinished(Void result)
    {
        Log.d("KK", "download finished!");
        parseConfig();
    	super.onPostExecute(result);
    }
	
    @Override
	protected Void doInBackground(Void... params)
	{
		return downloadInBackground(params);
	}


	@Override
	protected void onPostExecute(Void result)
	{
		onDownloadFinished(result);
	}
	
	
	@Override
	protected void onPreExecute()
	{
		// Shown only on the online path, since only that path calls execute.
		Toast.makeText(context, R.string.updating_sponsor_information, Toast.LENGTH_SHORT).show();
    	super.onPreExecute();
	}
}
