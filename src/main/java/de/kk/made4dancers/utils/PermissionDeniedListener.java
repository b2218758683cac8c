/*
 * OK button of the permission-denied dialog; finishes MusicDefinitionActivity through appContext,
 * which onCreate sets to the activity itself.
 */
package de.kk.made4dancers.utils;

import android.app.Activity;
import android.content.DialogInterface;

class PermissionDeniedListener implements DialogInterface.OnClickListener {

	/*
	 * Finish the activity
	 */
	final MusicDefinitionActivity activity;
	
	PermissionDeniedListener(MusicDefinitionActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
    	((Activity)activity.appContext).finish();
	}
}
