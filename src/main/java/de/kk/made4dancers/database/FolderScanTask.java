/*
 * Imports every file of a MusicSource into the shared song database under one genre, in the
 * background, behind a progress dialog the user cannot cancel. onPreExecute shows the dialog on
 * the UI thread. doInBackground then runs addSongs off the UI thread. Last, onPostExecute
 * dismisses the dialog and calls the FolderScanListener, so the listener fires only after every
 * path has been handed to addSong.
 */
package de.kk.made4dancers.database;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import de.kk.made4dancers.main.R;
import de.kk.made4dancers.main.Settings;
import de.kk.made4dancers.utils.MusicSource;

public class FolderScanTask extends AsyncTask<Void, Void, Void>
{
	private ProgressDialog progressDialog = null;
	private Context context = null;
	private FolderScanListener listener = null;
	private String genre = null;
	private MusicSource songs = null;	

	public FolderScanTask(Context context, FolderScanListener listener, String genre, MusicSource songs) 
	{
		super();
	
		this.context = context;
		progressDialog = new ProgressDialog(context);

		this.listener = listener;
		this.genre = genre;
		this.songs = songs;
	}
	
    protected Void doInBackground(Void... params) 
    {
    	addSongs();
    	return null;
    }
    
    public void addSongs()
    {
		// getFiles() is called again on each pass, so the bound and each element are re-read from
		// the MusicSource every iteration.
		for (int i=0; i<songs.getFiles().size(); i++)
		{
			String path = songs.getFiles().get(i).getAbsolutePath();
			Settings.songDatabase.addSong(path, genre);
		}
    }

    protected void onPostExecute(Void result) 
    {
    	// Checks isShowing so dismiss is only called on a dialog that is still visible.
    	if (progressDialog.isShowing())
    		progressDialog.dismiss();    	
    	listener.onImportFinished();
    }
    
    @Override
    protected void onPreExecute()
    {
		progressDialog.setMessage(context.getString(R.string.adding_song_to_database));
		progressDialog.show();
		progressDialog.setCancelable(false);
    }
}
