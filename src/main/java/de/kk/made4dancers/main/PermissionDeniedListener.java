package de.kk.made4dancers.main;

import android.content.DialogInterface;

/**
 * Closes the main screen after the user denied storage access for playback.
 */
class PermissionDeniedListener implements DialogInterface.OnClickListener {

	final Made4Dancers activity;
	
	PermissionDeniedListener(Made4Dancers activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		activity.finish();
	}
}
