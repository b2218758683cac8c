/*
 * When clicked, loads the URL of the tip at a fixed index in the parsed tips list into the
 * given WebView.
 */
package de.kk.made4dancers.sponsors;

import android.view.View;
import android.webkit.WebView;

import de.kk.made4dancers.utils.XmlContentParser;

class WeeklyTipClickListener implements View.OnClickListener {

	final WebView webView;
	final WeeklyTipsActivity activity;
	final int index;

	WeeklyTipClickListener(WeeklyTipsActivity activity, int index, WebView webView) {
		this.activity = activity;
		this.index = index;
		this.webView = webView;
	}

	@Override
	public void onClick(View v) {
		// The index must be valid in XmlContentParser.tips at click time.
		String url = ((Tip) XmlContentParser.tips.get(index)).getUrl();
		webView.loadUrl(url);
	}
};
