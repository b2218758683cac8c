/*
 * Play button handler that toggles playback: when stopped it builds the playlist and starts, or
 * shows a hint dialog if the build reported problems; when running it stops.
 */
package de.kk.made4dancers.main;

import android.view.View;

class PlayButtonListener implements View.OnClickListener {

	final Made4Dancers activity;

	PlayButtonListener(Made4Dancers activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// running is shared static state, so the button's effect depends on whether any playback
		// is active.
		if (! Made4Dancers.running) {
			
			String checkMessage = activity.buildPlaylist();
			// A non-empty message means the playlist check found problems; the dialog offers
			// continue, cancel, or resetting the music folders.
			if (! checkMessage.isEmpty()) {
				
				Made4Dancers.showDialog(activity.context, activity.getString(R.string.hint), 
						checkMessage, 
						activity.getString(R.string.what_to_do), 
						activity.getString(R.string.continue_), 
						new ContinueDialogListener(this),
						activity.getString(R.string.cancel),
						new CancelDialogListener(this),
						activity.getString(R.string.reset_music_folders),
						new ResetMusicFoldersListener(this));
			}
			else {
				
			    activity.startPlaybackWithPermission();
			
			}
			

		}
		else {
			
		    activity.stopPlayback();
		    
		}
	}
}
