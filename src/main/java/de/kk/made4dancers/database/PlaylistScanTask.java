/*
 * Imports every member of one media store playlist into the shared song database under one genre,
 * in the background, behind a progress dialog the user cannot cancel. onPreExecute shows the
 * dialog on the UI thread. doInBackground then runs addSongs, which asks MediaStoreHelper for the
 * playlist's member paths and adds each one. Last, onPostExecute dismisses the dialog and notifies
 * the PlaylistScanListener.
 */
package de.kk.made4dancers.database;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import de.kk.made4dancers.main.R;
import de.kk.made4dancers.main.Settings;
import de.kk.made4dancers.utils.MediaStoreHelper;

import java.util.List;

public class PlaylistScanTask extends AsyncTask<Void, Void, Void>
{
	private ProgressDialog progressDialog = null;
	private Context context = null;
	private PlaylistScanListener listener = null;
	private String genre = null;
	private long playlistId = 0;	

	public PlaylistScanTask(Context context, PlaylistScanListener listener, String genre, long playlistId) 
	{
		super();
	
		this.context = context;
		progressDialog = new ProgressDialog(context);

		this.listener = listener;
		this.genre = genre;
		this.playlistId = playlistId;
	}
	
    protected Void doInBackground(Void... params) 
    {
    	addSongs();
    	return null;
    }
    
    public void addSongs()
    {
    	// The member list is read once up front, so songs added to the playlist during the import
    	// are not picked up.
    	List<String> list = MediaStoreHelper.listMemberPaths(context, playlistId); 
    	for (int i=0; i<list.size(); i++)
		{
			String path = list.get(i);
			Settings.songDatabase.addSong(path, genre);
		}
    }

    protected void onPostExecute(Void result) 
    {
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
