/*
 * Shows the parsed weekly tips: one button per tip, labelled with the tip's name, above one
 * WebView. Each button loads its tip through WeeklyTipClickListener, and the first tip is loaded
 * when the screen opens. The options menu is cut down to the about entry.
 */
package de.kk.made4dancers.sponsors;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;

import de.kk.made4dancers.main.AboutActivity;
import de.kk.made4dancers.main.R;
import de.kk.made4dancers.main.Settings;
import de.kk.made4dancers.utils.XmlContentParser;

public class WeeklyTipsActivity extends Activity {

	WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.weekly_tips_screen);

		ActionBar actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);

		webView = (WebView) findViewById(R.id.webViewTip);
		webView.setWebViewClient(new WebViewClient());

		// The parser keeps at most six tips, so every tip gets its own button.
		LinearLayout buttons = (LinearLayout) findViewById(R.id.tipButtons);
		for (int i = 0; i < XmlContentParser.tips.size(); i++) {
			Button button = new Button(this);
			button.setText(((Tip) XmlContentParser.tips.get(i)).getName());
			button.setOnClickListener(new WeeklyTipClickListener(this, i, webView));
			buttons.addView(button);
		}

		if (buttons.getChildCount() > 0) {
			buttons.getChildAt(0).performClick();
		}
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
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public void onResume() {
		super.onResume();
		Settings.redirectToSplashIfNeeded(this);
	}
}
