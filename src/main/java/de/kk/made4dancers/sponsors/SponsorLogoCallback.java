/*
 * Receives a loaded sponsor logo and stores it in the sponsor. A null bitmap is ignored, so any
 * logo already set is kept.
 */
package de.kk.made4dancers.sponsors;

import android.graphics.Bitmap;

import de.kk.made4dancers.utils.BitmapCallback;

class SponsorLogoCallback implements BitmapCallback {

	final Sponsor sponsor;
	
	SponsorLogoCallback(Sponsor sponsor) {
		this.sponsor = sponsor;
	}
	
	@Override
	public void onBitmapLoaded(Bitmap bitmap) {
		if (bitmap != null) {
			sponsor.logo = bitmap;
		}
	}

}
