package de.kk.made4dancers.utils;

import android.content.DialogInterface;
import android.content.Intent;

import de.kk.made4dancers.main.SplashScreenActivity;

/**
 * Closes the activity after an empty scan result and, if the flag is set, opens the splash screen
 * once.
 */
class NoSourcesClickListener implements DialogInterface.OnClickListener {

	final MusicSourcesListener parent;
	
	NoSourcesClickListener(MusicSourcesListener parent)
	{
		this.parent = parent;
	}
	
    /*
     * Exit this activity, go back to splash if requested.
     */
    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        parent.activity.finish();
    	// should this activity return to splash?
    	if (MusicDefinitionActivity.returnToSplash)
    	{
    		// reset flag
    		MusicDefinitionActivity.returnToSplash = false;
        	// The flag is cleared before starting so the splash is shown only once.
        	Intent startIntent = new Intent(parent.activity.appContext, SplashScreenActivity.class);
            parent.activity.startActivity(startIntent);
    	}
    }
}
