/*
 * Item click listener for the gallery grid that keeps its activity. onItemClick has an empty body,
 * so taps on cells have no effect.
 */
package de.kk.made4dancers.gallery;

import android.view.View;
import android.widget.AdapterView;

class GalleryItemClickListener implements AdapterView.OnItemClickListener
{
	final GalleryActivity activity;
	
	GalleryItemClickListener(GalleryActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView parent, View v, int position, long id) 
	{
	}

}
