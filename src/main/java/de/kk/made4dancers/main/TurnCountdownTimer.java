package de.kk.made4dancers.main;

import android.os.CountDownTimer;

import de.kk.made4dancers.utils.TimeUtils;

/**
 * counts down the remaining turn time and resets the turn when it runs out
 */
class TurnCountdownTimer extends CountDownTimer {

	/**
	 * Countdown of one player's turn; the activity's seconds is the shown time, not
	 * millisUntilFinished.
	 */
	final StartStopListener owner;
	
	TurnCountdownTimer(StartStopListener owner, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.owner = owner;
	}

	@Override
	public void onFinish() {
		
		// Runs when the full timer span elapses; mirrors the zero branch in onTick so the turn
		// ends the same way either way.
		if (owner.activity.dancePlayer != null) {
			owner.activity.dancePlayer.stopAll();
		}
		owner.activity.dancePlayer = null;
		owner.activity.playState = 0;
		
		owner.activity.setControlsEnabled(true);
		TournamentPlayerActivity.startStopButton.setText(owner.activity.getString(R.string.click) + " " + owner.activity.getStartStopText());

	}

	@Override
	public void onTick(long millisUntilFinished) {

		// Decremented once per tick, so the display only stays in seconds if the tick interval is
		// one second.
		owner.activity.seconds--;

		// Skips the text update once the count goes below zero, so a negative time is never shown.
		if (owner.activity.seconds >= 0 ) {
			TournamentPlayerActivity.startStopButton.setText(owner.activity.getString(R.string.remaining_time) + 
					" " + 
					TimeUtils.formatDuration(owner.activity.seconds) + "\n" + 
					owner.activity.getString(R.string.click) + 
					" " + 
					owner.activity.getStartStopText() );
		}

		// Ends the turn as soon as the counter hits zero, which can be before onFinish fires.
		if (owner.activity.seconds <= 0) {
			
			// if still active, stop it
			if (owner.activity.dancePlayer != null) {
				owner.activity.dancePlayer.stopAll();
			}
			owner.activity.dancePlayer = null;
			owner.activity.playState = 0;

			owner.activity.setControlsEnabled(true);
			TournamentPlayerActivity.startStopButton.setText(owner.activity.getString(R.string.click) + " " + owner.activity.getStartStopText());

			// Cancels the shared durationTimer so onFinish does not repeat the reset.
			owner.activity.durationTimer.cancel();
			
		}

	}

}
