/*
 * On a click, loads the sponsor URL at this button's fixed index into SponsorActivity's WebView
 * and makes that button the only selected one.
 */
package de.kk.made4dancers.sponsors;

import android.view.View;
import android.widget.Button;

class SponsorButtonListener implements View.OnClickListener {

		final SponsorActivity activity;
		final int index;
		
		SponsorButtonListener(SponsorActivity activity, int index) {
			this.activity = activity;
			this.index = index;
		}
		
		@Override
		public void onClick(View v) {
			String url = SponsorListActivity.selectedSponsor.getUrl(index);
			activity.webView.loadUrl(url);
			// selectButton compares the clicked button's text with each button's text by equals,
			// which deselects all the others.
			activity.selectButton((String) ((Button) v).getText());
			v.setSelected(true);
		}
	};
