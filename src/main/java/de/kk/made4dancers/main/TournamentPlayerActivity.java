/*
 * Plays tournament music for one dance chosen from ten toggle buttons, limited by a maximum and a
 * normal duration. onCreate builds the two duration steppers (90–120 s in 5 s steps, starting at
 * 100 and 90), the start/stop button and the toggles, and wires StartStopListener and
 * ExclusiveCheckListener. StartStopListener drives playback through the fields playState, seconds,
 * dancePlayer and durationTimer, and reads the static steppers and button directly. playState
 * moves from 0 (stopped) to 1 (playing) to 2 (stop requested) and back to 0. Only the About menu
 * entry is shown, and onResume may send the user back to the splash screen.
 */
package de.kk.made4dancers.main;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.ToggleButton;

/*
 * Tournament music player for a single selected dance
 */
public class TournamentPlayerActivity extends Activity
{
	/**
	 * Kept so that listeners can show toasts without their own context.
	 */
	Context context = null;

	/**
	 * Started by StartStopListener when playback begins and cancelled when the stop completes.
	 */
	CountDownTimer durationTimer = null;
	/**
	 * Null whenever no playback is set up; StartStopListener only starts a new track while this is
	 * null.
	 */
	DancePlayer dancePlayer = null;
	
	/**
	 * Static, so StartStopListener reads them through the class; each onCreate replaces them.
	 */
	static Stepper maxDurationStepper;
	static Stepper normalDurationStepper;
	
	/**
	 * Static like the steppers; StartStopListener presses it and resets its text after a stop.
	 */
	static Button startStopButton;

	/**
	 * Remaining seconds of the turn; set to the maximum at start and cut down to the normal
	 * duration when a stop is requested.
	 */
	int seconds = 0;
	
	int playState = 0; /* 0=stopped, 1=playing, 2=stop requested */
	
	/**
	 * Indices 0–4 hold the dances from getDanceStyles(true), and 5–9 those from
	 * getDanceStyles(false).
	 */
	ToggleButton [] danceToggles = new ToggleButton[10];
	
	/**
	 * Shown after the "click" text on the button; a playState outside 0–2 yields null.
	 */
	final String getStartStopText()
	{
		/* start/stop button text */
		if( this.playState == 0 )
			return this.getString(R.string.to_max_duration);
		else if( this.playState == 1 )
			return this.getString(R.string.to_normal_duration);
		else if( this.playState == 2 )
			return this.getString(R.string.to_stop);
		else
			return null;
	}
	
	/**
	 * Relies on onCreate having filled all ten toggles and both steppers; StartStopListener calls
	 * it with false on start and true on stop.
	 */
	final void setControlsEnabled(boolean enabled)
	{
		/* toggle dance buttons and steppers */
		for( int i = 0; i < 10; i++ )
			this.danceToggles[i].setEnabled(enabled);
		maxDurationStepper.setEnabled(enabled);
		normalDurationStepper.setEnabled(enabled);
	}
	
	/**
	 * Returns the text of the first checked toggle in index order.
	 */
	final String getSelectedDance()
	{
		for( int i =  0; i < 10; i++ )
		{
			if( this.danceToggles[i].isChecked() )
				return (String)this.danceToggles[i].getText();
		}
		
		// The empty string means that no dance is selected, and StartStopListener then refuses to
		// start.
		return "";
	}
	
	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.tournament_player_activity);
		
		this.context = this;
		
    	ActionBar actionBar = this.getActionBar();
    	actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setTitle(R.string.tournament_player);

		/* max. duration stepper view, amount in seconds */
		maxDurationStepper = new Stepper(this, findViewById(R.id.maxDuration), this.getString(R.string.max_duration),
				"s", 100, 90, 120, 5, true, null, 0, null, false);

		/* normal duration stepper view, amount in seconds */
		normalDurationStepper = new Stepper(this, findViewById(R.id.normalDuration), this.getString(R.string.normal_duration),
				"s", 90, 90, 120, 5, true, null, 0, null, false);

		/* start/stop function button */
		startStopButton = (Button)findViewById(R.id.buttonStartStop);
		// The button starts out disabled; this method never enables it again.
		startStopButton.setEnabled(false);
		// In playState 0 this shows the text for the first click.
		startStopButton.setText(this.getString(R.string.click) + " " + this.getStartStopText());
		startStopButton.setOnClickListener(new StartStopListener(this));
		
		/* initialize dance genre buttons */
		this.danceToggles[0] = (ToggleButton)findViewById(R.id.Button0); this.danceToggles[1] = (ToggleButton)findViewById(R.id.Button1);
		this.danceToggles[2] = (ToggleButton)findViewById(R.id.Button2); this.danceToggles[3] = (ToggleButton)findViewById(R.id.Button3);
		this.danceToggles[4] = (ToggleButton)findViewById(R.id.Button4); this.danceToggles[5] = (ToggleButton)findViewById(R.id.Button5);
		this.danceToggles[6] = (ToggleButton)findViewById(R.id.Button6); this.danceToggles[7] = (ToggleButton)findViewById(R.id.Button7);
		this.danceToggles[8] = (ToggleButton)findViewById(R.id.Button8); this.danceToggles[9] = (ToggleButton)findViewById(R.id.Button9);

		/* use the abbreviations of the dance styles as the toggle buttons' texts: the first five
		 * from getDanceStyles(true), the other five from getDanceStyles(false) */
		for( int i = 0; i < 5; i++ )
		{
			// The on and off texts are the same abbreviation, so the label doesn't change when the
			// button is checked.
			this.danceToggles[i].setTextOn(Settings.getDanceStyles(true)[i].getAbbreviation());
			this.danceToggles[i].setTextOff(Settings.getDanceStyles(true)[i].getAbbreviation());
			CharSequence danceToggleText = this.danceToggles[i].isChecked() ?
					this.danceToggles[i].getTextOn() : this.danceToggles[i].getTextOff();
			// setTextOn/setTextOff don't refresh the shown label, so the current text is set by
			// hand.
			this.danceToggles[i].setText(danceToggleText);
		
			this.danceToggles[i + 5].setTextOn(Settings.getDanceStyles(false)[i].getAbbreviation());
			this.danceToggles[i + 5].setTextOff(Settings.getDanceStyles(false)[i].getAbbreviation());
			danceToggleText = this.danceToggles[i + 5].isChecked() ?
					this.danceToggles[i + 5].getTextOn() : this.danceToggles[i + 5].getTextOff();
			this.danceToggles[i + 5].setText(danceToggleText);
		}
		
		/* listen to later (de-)selection of the toggle buttons */
		ExclusiveCheckListener listener = new ExclusiveCheckListener(this);
		// All ten toggles share one listener instance, so it can see every change of selection.
		for( int i = 0; i < 10; i++ )
			this.danceToggles[i].setOnCheckedChangeListener(listener);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		/* inflate the menu; this adds items to the action bar if it is present */
		getMenuInflater().inflate(R.menu.menu, menu);

		return super.onCreateOptionsMenu(menu);
	}

	/* menu clicks */
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean result = false;
		
		switch (item.getItemId())
		{
		// Opens the About screen and reports the item as handled.
		case R.id.about:
			{
				Intent intent = new Intent(this, AboutActivity.class);
				this.startActivity(intent);
				result = true;
				break;
			}

		default:
			{
				// Other items are passed on to the default handling.
				result = super.onOptionsItemSelected(item);
				break;
			}
		}
		
		return result;
	}

	@Override
	public boolean onPrepareOptionsMenu (Menu menu)
	{
		/* enable about info only */
		menu.findItem(R.id.about).setVisible(true);
		// Every other item of the shared menu resource is hidden on this screen.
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
	public void onResume()
	{
		super.onResume();	

		// Runs on every resume, so the check also happens after returning from the About screen.
		Settings.redirectToSplashIfNeeded(this);
	}
}
