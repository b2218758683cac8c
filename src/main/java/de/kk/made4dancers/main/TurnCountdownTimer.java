package de.kk.made4dancers.main;

import android.os.CountDownTimer;

import de.kk.made4dancers.utils.TimeUtils;

/**
 * counts down the remaining turn time and resets the turn when it runs out
 */
class TurnCountdownTimer extends CountDownTimer {

	/**
	 * Countdown of one player's turn; the activity's remainingSeconds is the shown time, not
	 * millisUntilFinished.
	 */
	final TurnController owner;
	
	TurnCountdownTimer(TurnController owner, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.owner = owner;
	}

	@Override
	public void onFinish() {
		
		// Runs when the full timer span elapses; mirrors the zero branch in onTick so the turn
		// ends the same way either way.
		if (owner.activity.currentPlayback != null) {
			owner.activity.currentPlayback.stop();
		}
		owner.activity.currentPlayback = null;
		owner.activity.currentPlayer = 0;
		
		owner.activity.setPlayerButtonsEnabled(true);
		TournamentPlayerActivity.startButton.setText(owner.activity.getString(R.string.click) + " " + owner.activity.getCurrentPlayerName());

	}

	@Override
	public void onTick(long millisUntilFinished) {

		// Decremented once per tick, so the display only stays in seconds if the tick interval is
		// one second.
		owner.activity.remainingSeconds--;

		// Skips the text update once the count goes below zero, so a negative time is never shown.
		if (owner.activity.remainingSeconds >= 0 ) {
			TournamentPlayerActivity.startButton.setText(owner.activity.getString(R.string.remaining_time) + 
					" " + 
					TimeUtils.formatDuration(owner.activity.remainingSeconds) + "\n" + 
					owner.activity.getString(R.string.click) + 
					" " + 
					owner.activity.getCurrentPlayerName() );
		}

		// Ends the turn as soon as the counter hits zero, which can be before onFinish fires.
		if (owner.activity.remainingSeconds <= 0) {
			
			// if still active, stop it
			if (owner.activity.currentPlayback != null) {
				owner.activity.currentPlayback.stop();
			}
			owner.activity.currentPlayback = null;
			owner.activity.currentPlayer = 0;

			owner.activity.setPlayerButtonsEnabled(true);
			TournamentPlayerActivity.startButton.setText(owner.activity.getString(R.string.click) + " " + owner.activity.getCurrentPlayerName());

			// Cancels the shared turnTimer so onFinish does not repeat the reset.
			owner.activity.turnTimer.cancel();
			
		}

	}

}
