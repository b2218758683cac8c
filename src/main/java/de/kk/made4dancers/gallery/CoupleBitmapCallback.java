/*
 * Writes a loaded bitmap into its Couple, ignoring null so any existing bitmap is kept.
 */
package de.kk.made4dancers.gallery;

import android.graphics.Bitmap;

class CoupleBitmapCallback implements de.kk.made4dancers.utils.BitmapCallback
{
	final Couple item;
	
	CoupleBitmapCallback(Couple couple)
	{
		item = couple;
	}
	
	@Override
	public void onBitmapLoaded(Bitmap bitmap) 
	{
		if (bitmap != null)
			item.bitmap = bitmap;
	}
}
