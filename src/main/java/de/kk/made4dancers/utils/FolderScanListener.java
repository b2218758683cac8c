package de.kk.made4dancers.utils;

import de.kk.made4dancers.scan.FolderScanCallback;

/**
 * After a folder is added, moves on to the next dance style, or shows the result message after the
 * last one.
 */
class FolderScanListener implements FolderScanCallback {
    
	final MusicDefinitionActivity activity;
	
	FolderScanListener(MusicDefinitionActivity activity)
	{
		this.activity = activity;
	}
	
    @Override
    public void onFolderScanFinished()
    {
    	// last source processed?
    	if (activity.sourceIndex < activity.sources.length - 1)
    	{
	    	// no, so continue with next dance style 
    		activity.sourceIndex++;
	    	activity.showSource();
    	}
    	else
    	{
    		activity.showNoSourcesError();
    	}
    }
}
