/*
 * Lists the sponsors from the parsed content and opens the detail screen for the one that is
 * tapped. The adapter is built on the static XmlContentParser.sponsors list. A tap on a row
 * reaches openSponsor, which stores the chosen sponsor in the static selectedSponsor and then
 * starts SponsorActivity. SponsorActivity, PromotionActivity and the click listeners all read
 * selectedSponsor. The menu shows only the about entry.
 */
package de.kk.made4dancers.sponsors;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ListView;

import de.kk.made4dancers.main.AboutActivity;
import de.kk.made4dancers.main.R;
import de.kk.made4dancers.main.Settings;
import de.kk.made4dancers.utils.XmlContentParser;

public class SponsorListActivity extends Activity {

	/**
	 * Static and public. It is assigned only when the parsed sponsor list exists.
	 */
	public static ListView listView = null;

	/**
	 * Must be set before SponsorActivity starts, because the sponsor screens and their listeners
	 * read it without a null check.
	 */
	public static Sponsor selectedSponsor = null;

	/**
	 * The position indexes XmlContentParser.sponsors directly, since adapter rows match list
	 * entries one to one. SponsorListAdapter attaches clicks only to real rows, so the no-data
	 * placeholder row never reaches this method.
	 */
	public void openSponsor(int position) {
		selectedSponsor = (Sponsor) XmlContentParser.sponsors.get(position);
		Intent sponsorDetailIntent = new Intent(this, SponsorActivity.class);
		startActivity(sponsorDetailIntent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// set the layout
		setContentView(R.layout.sponsors_screen);

		ActionBar actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setTitle(R.string.sponsors);

		// With a null list the screen gets no adapter and shows no rows. An empty but non-null
		// list still gets the adapter, which shows a single no-data row.
		if (XmlContentParser.sponsors != null) {
			listView = (ListView) findViewById(R.id.list);
			listView.setAdapter(new SponsorListAdapter(this,
					XmlContentParser.sponsors));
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
		Log.d("KK", "onResume SponsorListActivity");
		super.onResume();
		// Runs after the required super call, on every return to this screen.
		Settings.redirectToSplashIfNeeded(this);
	}
}
