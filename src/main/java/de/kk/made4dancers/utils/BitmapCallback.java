/*
 * Receives a loaded bitmap; BitmapDownloadTask passes null when loading fails.
 */
package de.kk.made4dancers.utils;

import android.graphics.Bitmap;

public interface BitmapCallback
{
	public void onBitmapLoaded(Bitmap bitmap);
}
