/*
 * Shows a selected sponsor's web pages in a WebView with up to four tab-like buttons, one per
 * sponsor URL. An action-bar icon switches into a special feature mode that loads the sponsor's
 * home URL and hides the buttons. Sponsor data is read from SponsorListActivity.selectedSponsor.
 * SponsorWebViewClient and SponsorButtonListener read and write this activity's package-private
 * fields (webView, buttons, the menu items, clearHistoryOnLoad), so those fields are state shared
 * between the classes. The menu items are captured in onPrepareOptionsMenu, so they stay null
 * until the menu has been prepared once.
 */
package de.kk.made4dancers.sponsors;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import de.kk.made4dancers.main.AboutActivity;
import de.kk.made4dancers.main.R;
import de.kk.made4dancers.main.Settings;

public class SponsorActivity extends Activity {

	/**
	 * Shared with SponsorWebViewClient and SponsorButtonListener, which load URLs into it and
	 * query its history.
	 */
	WebView webView;

	/**
	 * Fixed at four slots to match the labels and URLs that onCreate reads from the sponsor by
	 * index 0 to 3.
	 */
	Button[] buttons = new Button[4];

	/**
	 * Captured in onPrepareOptionsMenu. The special feature branch of onOptionsItemSelected
	 * dereferences these items, so the menu must have been prepared before that branch runs.
	 */
	MenuItem specialFeatureItem = null;
	MenuItem forwardItem = null;
	MenuItem backItem = null;

	/**
	 * True while the home URL is shown, with the sponsor buttons and the back and forward items
	 * hidden. It is flipped at the end of each special feature click.
	 */
	boolean featureActive = false;

    /**
     * SponsorWebViewClient.onPageFinished reads and resets this flag. When it is true, the next
     * finished page clears the WebView history and disables back and forward. It starts true so
     * the first page loaded from onCreate has no history behind it.
     */
    boolean clearHistoryOnLoad = true;

	/**
	 * Marks exactly the button whose text equals title as selected and deselects the rest. Passing
	 * an empty string, as SponsorWebViewClient does, deselects every button that has a non-empty
	 * text. Hidden buttons are still in the array, so all four are visited.
	 */
	final void selectButton(String title) {
		for (int i=0;i<4;i++) {
			buttons[i].setSelected(title.equals(buttons[i].getText()));
		}
	}

	@Override
	@SuppressLint({"NewApi", "SetJavaScriptEnabled"})
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// set the layout
		getWindow().requestFeature(Window.FEATURE_PROGRESS);
		setContentView(R.layout.sponsor_screen);
		getWindow().setFeatureInt(Window.FEATURE_PROGRESS, Window.PROGRESS_VISIBILITY_ON);

		ActionBar actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setIcon(new BitmapDrawable(getResources(), SponsorListActivity.selectedSponsor.getLogo()));
		actionBar.setTitle(SponsorListActivity.selectedSponsor.getName());

		webView = (WebView) findViewById(R.id.webViewSponsor);

		// This plain client is replaced by SponsorWebViewClient further down, because only the
		// last setWebViewClient call takes effect.
		webView.setWebViewClient(new WebViewClient());

		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setJavaScriptEnabled(true);

		// Passes this activity twice. ProgressChromeClient reports progress through the second
		// argument.
		webView.setWebChromeClient(new ProgressChromeClient(this,SponsorActivity.this));

		webView.setWebViewClient(new SponsorWebViewClient(this));

		buttons[0] = (Button) findViewById(R.id.button0);
		buttons[1] = (Button) findViewById(R.id.button1);
		buttons[2] = (Button) findViewById(R.id.button2);
		buttons[3] = (Button) findViewById(R.id.button3);
		for (int i=0;i<4;i++) {
			// A label of "n/a" marks an unused slot: that button is hidden and gets no listener.
			// For example, labels [A, B, n/a, n/a] leave two visible buttons.
			if (SponsorListActivity.selectedSponsor.getLabel(i).equals("n/a")) {
				buttons[i].setVisibility(View.GONE);
			} else {
				buttons[i].setVisibility(View.VISIBLE);
				buttons[i].setText(SponsorListActivity.selectedSponsor.getLabel(i));			    
				buttons[i].setOnClickListener(new SponsorButtonListener(this,i));
			}
		};
		
		// Loads the first URL and selects the first button when the screen opens. If label 0 is
		// "n/a", that button has no listener and nothing is loaded.
		buttons[0].performClick();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean returnValue = true;
		switch (item.getItemId()) {
		case R.id.about:
			Intent aboutIntent = new Intent(this, AboutActivity.class);
			startActivity(aboutIntent);
			break;
		case R.id.action_promotion:
			Intent promotionItent = new Intent(this, PromotionActivity.class);
			startActivity(promotionItent);
			break;
		// Toggles between the button view and the home URL view. On entry it loads the home URL,
		// retitles the item "home" and drops its icon. On exit it restores the icon and loads URL
		// 0. In both directions history is cleared on the next finished page.
		case R.id.special_feature:
			clearHistoryOnLoad = true;
			
			if (!featureActive) {
				webView.loadUrl(SponsorListActivity.selectedSponsor.getHomeUrl());
				specialFeatureItem.setTitle("home");
				specialFeatureItem.setIcon(null);
			} else {
				if (SponsorListActivity.selectedSponsor.getIcon() != null) {
					specialFeatureItem.setIcon(new BitmapDrawable(getResources(), SponsorListActivity.selectedSponsor.getIcon()));
				}
				webView.loadUrl(SponsorListActivity.selectedSponsor.getUrl(0));
				specialFeatureItem.setTitle("");
			}
			
			for (int i=0; i<4; i++) {
				// The old value of featureActive decides here: entering feature mode hides all
				// four buttons, and leaving it shows again only those that onCreate shows: a
				// button labelled "n/a" stays hidden.
				if (!featureActive) {
					buttons[i].setVisibility(View.GONE);	
				} else if (!SponsorListActivity.selectedSponsor.getLabel(i).equals("n/a")) {
					buttons[i].setVisibility(View.VISIBLE);
				}
			}
			
			specialFeatureItem.setVisible(true);
			// Still reads the value from before the flip below. Leaving feature mode shows back
			// and forward, and entering it hides them.
			backItem.setVisible(featureActive);
			forwardItem.setVisible(featureActive);
			
			// Both stay disabled until onPageFinished sets them from WebView history. Because
			// clearHistoryOnLoad is set, that first finished page keeps them disabled.
			backItem.setEnabled(false);
			forwardItem.setEnabled(false);

			featureActive = !featureActive;
			break;
		case R.id.goBack:
			// The canGoBack and canGoForward guards make a press harmless when history is empty,
			// for example right after clearHistory.
			if (webView.canGoBack()) {
				webView.goBack();
			}
			break;
		case R.id.goForward:
			if (webView.canGoForward()) {
				webView.goForward();
			}
			break;
		default:
			returnValue = super.onOptionsItemSelected(item);
			break;
		}
		return returnValue;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		menu.findItem(R.id.about).setVisible(true);
		menu.findItem(R.id.sponsors).setVisible(false);
		menu.findItem(R.id.weekly_tips).setVisible(false);
		menu.findItem(R.id.other_settings).setVisible(false);
		menu.findItem(R.id.tournament_player).setVisible(false);
		menu.findItem(R.id.rss_settings).setVisible(false);
		menu.findItem(R.id.rss_reset).setVisible(false);
		menu.findItem(R.id.gallery).setVisible(false);
		menu.findItem(R.id.exit).setVisible(false);
		menu.findItem(R.id.action_promotion).setVisible(false);
		menu.findItem(R.id.special_feature).setVisible(false);
		menu.findItem(R.id.goBack).setVisible(false);
		menu.findItem(R.id.goForward).setVisible(false);

		// The promotion entry appears only for sponsors whose constructor kept a code, which needs
		// both code and label to differ from "n/a".
		if (SponsorListActivity.selectedSponsor.getPromotionCode() != null) {
			menu.findItem(R.id.action_promotion).setVisible(true);
		}

		// Captured on every preparation so onOptionsItemSelected can change the item. It is shown
		// only for sponsors with an icon, and in feature mode too, where it leads back; its icon is
		// set here only outside feature mode. Sponsor sets an icon only when both the home URL and
		// the icon resource are given.
		specialFeatureItem = menu.findItem(R.id.special_feature);
		if (featureActive) {
			specialFeatureItem.setVisible(true);
		}
		if (!featureActive && SponsorListActivity.selectedSponsor.getIcon() != null) {
			specialFeatureItem.setVisible(true);
			specialFeatureItem.setIcon(new BitmapDrawable(getResources(), SponsorListActivity.selectedSponsor.getIcon()));
		}

		// Back and forward are captured and shown only outside feature mode. Their enabled state
		// follows the WebView history at preparation time.
		if (!featureActive) {
			backItem = menu.findItem(R.id.goBack);
			forwardItem = menu.findItem(R.id.goForward);
			backItem.setVisible(true);
			forwardItem.setVisible(true);

			backItem.setEnabled(webView.canGoBack());
			forwardItem.setEnabled(webView.canGoForward());
		}
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public void onResume() {
	    super.onResume();
	    Settings.redirectToSplashIfNeeded(this);
	}
	
}
