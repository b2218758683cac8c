/*
 * Handles the Cancel button of the opening dialog by finishing MusicDefinitionActivity; appContext
 * is the activity itself, set in onCreate, so the cast holds.
 */
package de.kk.made4dancers.utils;

import android.app.Activity;
import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {

	/*
	 * Cancel music source search, finish the activity
	 */
	final MusicDefinitionActivity activity;
	
	CancelClickListener(MusicDefinitionActivity activity)
	{
		this.activity = activity;
	}
	
    @Override
    public void onClick(DialogInterface dialog, int which)
    {
    	((Activity)activity.appContext).finish();
    }
}
