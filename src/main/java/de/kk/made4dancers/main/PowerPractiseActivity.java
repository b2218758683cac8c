/*
 * Lets the user pick the style and duration for power practice. It attaches the shared
 * Made4Dancers.powerPractiseDuration stepper to this layout, so the value edited here is the one
 * the main screen uses in its time and playlist calculations. It also fills up to five radio
 * buttons with the current dance style names and hides the rest, and a PowerPractiseCheckListener
 * reacts to selection changes.
 */
package de.kk.made4dancers.main;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.ArrayList;
import java.util.List;

public class PowerPractiseActivity extends Activity {
	static List entries = new ArrayList();
	static String selectedName = null;
	
	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.power_practise_activity);
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setTitle(R.string.power_practise);
		Made4Dancers.powerPractiseDuration.setView(findViewById(R.id.power_practise_duration));
		RadioButton[] radioButtons = new RadioButton[] {
			(RadioButton)findViewById(R.id.radio0),
			(RadioButton)findViewById(R.id.radio1),
			(RadioButton)findViewById(R.id.radio2),
			(RadioButton)findViewById(R.id.radio3),
			(RadioButton)findViewById(R.id.radio4)
		};
		// Style i goes to button i, so at most five styles fit the array; every label starts
		// unchecked.
		for (int i = 0; i < Settings.getCurrentDanceStyles().length; i++) {
			radioButtons[i].setText(Settings.getCurrentDanceStyles()[i].getName());
			radioButtons[i].setChecked(false);
		}
		// Buttons beyond the style count are removed from layout with GONE rather than left blank.
		for (int i = Settings.getCurrentDanceStyles().length; i < radioButtons.length; i++) {
			radioButtons[i].setVisibility(View.GONE);
		}
		RadioGroup radioGroup = (RadioGroup)findViewById(R.id.radioGroup);
		radioGroup.setOnCheckedChangeListener(new PowerPractiseCheckListener(this, radioButtons));
		// Checking the third button after the listener is attached makes it the initial choice and
		// lets the listener react to it.
		radioButtons[2].setChecked(true);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId()) {
		case R.id.about:
			startActivity(new Intent(PowerPractiseActivity.this, AboutActivity.class));
			return true;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Only About stays visible in this screen's menu.
	 */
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

	/**
	 * Redirects to the splash screen when Settings reports that it is needed.
	 */
	@Override
	public void onResume() {
		super.onResume();
		Settings.redirectToSplashIfNeeded(this);
	}
}
