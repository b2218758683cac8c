/*
 * Drives the tournament player's start/stop cycle through the activity's playState. In state 0
 * with no player it picks a random song for the selected dance, starts a DancePlayer, locks the
 * controls and starts a TurnCountdownTimer for the maximum duration. In state 1, while music
 * plays, it cuts the remaining seconds down to the normal duration and moves to state 2. In state
 * 2 it starts the fade-out, clears the player, unlocks the controls and cancels the countdown.
 */
package de.kk.made4dancers.main;

import android.view.View;
import android.widget.Toast;

import java.io.File;

/*
 * Starts or stops the playback
 */
class StartStopListener implements View.OnClickListener
{
	final TournamentPlayerActivity activity;
	
	StartStopListener(TournamentPlayerActivity activity) { this.activity = activity; }
	
	@Override
	public void onClick(View v)
	{
    	// Keeps the button shown as pressed on every click, whichever branch runs.
    	TournamentPlayerActivity.startStopButton.setPressed(true);
		
		/* a dance must be selected */
		if( this.activity.getSelectedDance().isEmpty() )
		{
			/* signal that no dance is selected */
			Toast.makeText(this.activity.context, this.activity.getString(R.string.no_dance_selected), Toast.LENGTH_LONG).show();
		}
		/* playing: request the stop */
		else if( this.activity.playState == 1 && this.activity.dancePlayer != null && this.activity.dancePlayer.isPlaying() )
		{
			/* limit the remaining seconds to the normal duration */
			if( this.activity.seconds > TournamentPlayerActivity.normalDurationStepper.getValue() )
				this.activity.seconds = TournamentPlayerActivity.normalDurationStepper.getValue();
			else
				Toast.makeText(this.activity.context, this.activity.getString(R.string.no_effect), Toast.LENGTH_LONG).show();

			/* stop requested */
			this.activity.playState = 2;
		}
		/* start normal playing state */
		else if( this.activity.playState == 0 && this.activity.dancePlayer == null )
		{
			/* select a track and start the music playback */
			File file = Settings.songDatabase.randomSongForGenre(Settings.getDanceStyleName(this.activity.getSelectedDance()),
					TournamentPlayerActivity.maxDurationStepper.getValue()).first;
			// The arguments are positional: start and fade-in are 0, so startPlayback's start timer
			// lasts 0 ms. Settings.fadeOutSeconds becomes fadeOutSecs, which startFadeOut uses as the
			// fade-out seconds.
			this.activity.dancePlayer = new DancePlayer(this.activity.context, file, 0, 0,
					Settings.fadeOutSeconds, TournamentPlayerActivity.maxDurationStepper.getValue(), Settings.fullVolume, TournamentPlayerActivity.maxDurationStepper.getValue(), false);
			this.activity.dancePlayer.startPlayback();
			
			// From here on a second click goes to the stop request branch, but only while the
			// player reports that it is playing.
			this.activity.playState = 1;
			
			/* disable some controls during the playback */
			this.activity.setControlsEnabled(false);
			
			/* start the countdown timer for the max. duration */
			this.activity.seconds = TournamentPlayerActivity.maxDurationStepper.getValue();
			// For example a 100 s maximum gives 100000 ms, ticking once per second.
			this.activity.durationTimer = new TurnCountdownTimer(StartStopListener.this,
					TournamentPlayerActivity.maxDurationStepper.getValue() * 1000, 1000).start();
		}
		/* stop requested: fade out and reset the controls */
		else if( this.activity.playState == 2 )
		{
			if( this.activity.dancePlayer != null )
				this.activity.dancePlayer.startFadeOut();

			// The player is cleared, so the next click in state 0 can start a new track.
			this.activity.dancePlayer = null;
			this.activity.playState = 0;
			this.activity.setControlsEnabled(true);
			TournamentPlayerActivity.startStopButton.setText(this.activity.getString(R.string.click) + " " + this.activity.getStartStopText());
			// durationTimer was set when this turn started, which is the only way to reach state
			// 2.
			this.activity.durationTimer.cancel();
		}
	}
	
}
