/*
 * Keeps every link load inside the sponsor WebView and keeps SponsorActivity's back and forward
 * items in step with WebView history. The activity's clearHistoryOnLoad flag tells it to drop
 * history once after a fresh start.
 */
package de.kk.made4dancers.sponsors;

import android.graphics.Bitmap;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class SponsorWebViewClient extends WebViewClient {

		final SponsorActivity sponsorActivity;
		
		SponsorWebViewClient(SponsorActivity sponsorActivity) {
			super();
			this.sponsorActivity = sponsorActivity;
		}
		
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			Log.d("KK", "page started " + Boolean.toString(sponsorActivity.backItem != null));
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			Log.d("KK", "page finished " + Boolean.toString(sponsorActivity.clearHistoryOnLoad));
			// When no fresh start is pending, back and forward follow the history. The null checks
			// in both branches cover pages that finish before the menu has been prepared.
			if (!sponsorActivity.clearHistoryOnLoad) {
				if (sponsorActivity.backItem != null) {
					sponsorActivity.backItem.setEnabled(sponsorActivity.webView.canGoBack());
				}
				if (sponsorActivity.forwardItem != null) {
					sponsorActivity.forwardItem.setEnabled(sponsorActivity.webView.canGoForward());
				}
			} else {
				// Clears history only after the page has finished, so that page becomes the first
				// entry and back stays disabled.
				sponsorActivity.webView.clearHistory();
				if (sponsorActivity.backItem != null) {
					sponsorActivity.backItem.setEnabled(false);
				}
				if (sponsorActivity.forwardItem != null) {
					sponsorActivity.forwardItem.setEnabled(false);
				}
			}
			// The flag works once: any finished page resets it, so only the first page after it
			// was set clears history.
			sponsorActivity.clearHistoryOnLoad = false;
	}

		@Override
	    public boolean shouldOverrideUrlLoading(WebView view, String url)
	    {
	        // Loads the link in the same WebView and returns true to tell WebView the load is
	        // handled. Passing an empty title deselects the buttons, because the new page no
	        // longer matches any of them.
	        view.loadUrl(url);
	        sponsorActivity.selectButton("");
	        return true;
	    }
}
