/*
 * Runs after the music source scan, loading all dance styles into the activity and showing the
 * sources for the current one.
 */
package de.kk.made4dancers.utils;

import de.kk.made4dancers.main.Made4Dancers;
import de.kk.made4dancers.main.R;
import de.kk.made4dancers.main.Settings;

class MusicSourcesListener implements ScanListener {
    
	final MusicDefinitionActivity activity;
	
	MusicSourcesListener(MusicDefinitionActivity activity)
	{
		this.activity = activity;
	}
	
    @Override
    public void onScanFinished()
    {
    	// The dialog does not stop the code below, so showSource still runs and fills an empty
    	// list behind it.
    	if (Settings.cachedMusicSources.isEmpty())
    	{
    		Made4Dancers.showDialog(activity.appContext,
    				null,
    				activity.getString(R.string.no_music_sources_found),
    				null,
    				activity.getString(R.string.ok),
    				new NoSourcesClickListener(this), // finishes activity
    				null, null, null, null);
    	}

    	// start with first music source
    	activity.danceStyles = Settings.getAllDanceStyles(true);
    	activity.showSource();
    }
}
