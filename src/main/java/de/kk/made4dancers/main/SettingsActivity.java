/*
 * Shows the secondary options of the main screen by attaching the shared static controls of
 * Made4Dancers to this layout, so changes here feed the main screen's calculations. These are the
 * initial delay, the applause count and switch, the silent-audio switch and, in debug mode, power
 * practice. Two buttons open music folder definition and dance order selection through their click
 * listeners.
 */
package de.kk.made4dancers.main;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import java.util.ArrayList;
import java.util.List;

public class SettingsActivity extends Activity {
	static List entries = new ArrayList();
	static String selectedName = null;
	Context context;
	
	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings_activity);
		context = this;
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setTitle(R.string.settings);
		// These controls are created by Made4Dancers.setupViews, so this screen needs the main
		// screen to have built its views first.
		Made4Dancers.initialDelay.setView(findViewById(R.id.initial_delay));
		Made4Dancers.applauseCount.setView(findViewById(R.id.applause_number));
		Made4Dancers.applauseSwitch.setView(findViewById(R.id.applause_switch));
		// The power practice row is bound only when Settings.showDebugInfo is on; otherwise the
		// row is hidden.
		if(Settings.showDebugInfo) {
			Made4Dancers.powerPractiseSwitch.setView(findViewById(R.id.power_practise));
		} else {
			View view = findViewById(R.id.power_practise);
			view.setVisibility(View.GONE);
		}
		Made4Dancers.audioSwitch.setView(findViewById(R.id.audio_switch));
		((Button)findViewById(R.id.buttonResetFolders)).setOnClickListener(new MusicDefinitionClickListener(this));
		((Button)findViewById(R.id.buttonDanceSelection)).setOnClickListener(new DanceOrderClickListener(this));		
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
			startActivity(new Intent(SettingsActivity.this, AboutActivity.class));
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
	 * When all three values exist, the power practice switch shows the selected style's
	 * abbreviation and the duration, so abbreviation X with 60 gives "X/60". The splash redirect
	 * check runs afterwards.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if(Made4Dancers.powerPractiseSwitch != null && Made4Dancers.powerPractiseStyle != null
				&& Made4Dancers.powerPractiseDuration != null) {
			Made4Dancers.powerPractiseSwitch.setValue(Made4Dancers.powerPractiseStyle.getAbbreviation()
					+ "/" + Made4Dancers.powerPractiseDuration.getValue());
		}
		Settings.redirectToSplashIfNeeded(this);
	}
}
