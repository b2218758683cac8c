/*
 * Shows the promotion of the sponsor picked in the list screen: the action bar carries its name, a
 * formatted text names its promotion code and label, and one button copies the code to the
 * clipboard. All sponsor data comes from the static SponsorListActivity.selectedSponsor, so that
 * field must be set before this screen opens. SponsorActivity shows the menu entry that starts
 * this screen only when the sponsor has a non-null promotion code. The options menu is cut down to
 * the about entry.
 */
package de.kk.made4dancers.sponsors;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.TextView;

import de.kk.made4dancers.main.AboutActivity;
import de.kk.made4dancers.main.R;
import de.kk.made4dancers.main.Settings;

public class PromotionActivity extends Activity {

	@Override
	@SuppressLint({"NewApi", "SetJavaScriptEnabled"})
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// set the layout
		setContentView(R.layout.promotion_screen);

		ActionBar actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setTitle(SponsorListActivity.selectedSponsor.getName());

		TextView promotionText = (TextView) findViewById(R.id.textViewPromotion);
		// The string resource must take two format arguments, the code first and the label second.
		// The result is parsed as HTML, so markup in the resource is rendered rather than shown as
		// text.
		String textString = String.format(getString(R.string.promotion_text),
				SponsorListActivity.selectedSponsor.getPromotionCode(), SponsorListActivity.selectedSponsor.getPromotionLabel());
		promotionText.setText(Html.fromHtml(textString));

		Button copyButton = (Button) findViewById(R.id.button0);
		copyButton.setText(R.string.copy_promotion_code);
		// The listener keeps this activity so it can reach the clipboard service and show its
		// confirmation toast.
		copyButton.setOnClickListener(new CopyPromotionListener(this));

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
		// The shared menu resource holds entries for every screen, so each preparation hides all
		// of them except about.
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
	    // The check runs on every return to this screen, after the required super call.
	    Settings.redirectToSplashIfNeeded(this);
	}

}
