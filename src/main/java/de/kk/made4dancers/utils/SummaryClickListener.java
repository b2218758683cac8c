package de.kk.made4dancers.utils;

import android.content.DialogInterface;
import android.content.Intent;

import de.kk.made4dancers.main.SplashScreenActivity;

/**
 * Closes the activity from the result dialog and opens the splash screen only when returnToSplash
 * is set.
 */
class SummaryClickListener implements DialogInterface.OnClickListener {

	/*
	 * Finish the activity, go back to splash if requested
	 */
	final MusicDefinitionActivity activity;
	
	SummaryClickListener(MusicDefinitionActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
    	activity.finish();

    	// should this activity return to splash?
    	if (MusicDefinitionActivity.returnToSplash)
    	{
    		// reset flag
    		MusicDefinitionActivity.returnToSplash = false;
        	Intent startIntent = new Intent(activity.appContext, SplashScreenActivity.class);
            activity.startActivity(startIntent);
    	}
	}
}
