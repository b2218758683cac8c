/*
 * Advances MusicDefinitionActivity to the next dance style once a folder import finishes.
 */
package de.kk.made4dancers.utils;

class FolderScanListener implements de.kk.made4dancers.database.FolderScanListener {
    
	final MusicDefinitionActivity activity;
	
	FolderScanListener(MusicDefinitionActivity activity)
	{
		this.activity = activity;
	}
	
    @Override
    public void onImportFinished()
    {
    	// last source processed?
    	if (activity.danceStyleIndex < activity.danceStyles.length - 1)
    	{
	    	// no, so continue with next dance style 
    		activity.danceStyleIndex++;
	    	// With three styles, imports at index 0 and 1 advance; the one at index 2 goes to
	    	// showSummary.
	    	activity.showSource();
    	}
    	else
    	{
    		activity.showSummary();
    	}
    }
}
