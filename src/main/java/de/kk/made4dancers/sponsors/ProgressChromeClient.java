/*
 * Forwards WebView load progress to the window progress bar that SponsorActivity requested in
 * onCreate.
 */
package de.kk.made4dancers.sponsors;

import android.app.Activity;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class ProgressChromeClient extends WebChromeClient {

	  @Override
	  public void onProgressChanged(WebView view, int progress) {
		  // WebView reports progress from 0 to 100, while Activity.setProgress takes 0 to 10000.
		  // For example, 50 becomes 5000, which fills half the bar.
		  activity.setProgress(progress * 100);
	  }
	
		final SponsorActivity sponsorActivity;
		final Activity activity;
		
		ProgressChromeClient(SponsorActivity sponsorActivity, Activity activity) {
			super();
			this.sponsorActivity = sponsorActivity;
			this.activity = activity;
		}
		
	}
