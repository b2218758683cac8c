/*
 * Start button of the opening dialog: checkPermission either requests read access or, if it is
 * already granted, begins the music scan.
 */
package de.kk.made4dancers.utils;

import android.content.DialogInterface;

class StartClickListener implements DialogInterface.OnClickListener {

	final MusicDefinitionActivity activity;
	
	StartClickListener(MusicDefinitionActivity activity)
	{
		this.activity = activity;
	}
	
	/*
	 * Start music search.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		activity.checkPermission();
	}
}
