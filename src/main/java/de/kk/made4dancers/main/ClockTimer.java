/*
 * Countdown timer for the main screen's clock: each tick lowers the shared total seconds and any
 * pending pause seconds and shows both values, and reaching the end stops playback.
 */
package de.kk.made4dancers.main;

import android.os.CountDownTimer;

import de.kk.made4dancers.utils.TimeUtils;

/**
 * counts down the remaining time and the pause time once per tick
 */
class ClockTimer extends CountDownTimer {

	final Made4Dancers activity;

	ClockTimer(Made4Dancers activity, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.activity = activity;
	}

	@Override
	public void onFinish() {
		activity.stopPlayback();
		
	}

	@Override
	public void onTick(long msUntilFinished) {

		// Seconds drop by one per tick, whatever interval the creator passed in.
		Made4Dancers.totalSeconds--;

		// Pause seconds stop at zero, e.g. 1 becomes 0 and then stays 0 on later ticks.
		if (Made4Dancers.delaySeconds > 0) {
			Made4Dancers.delaySeconds--;
		}

		// Either display field may be null, so each one is checked before it is updated.
		if (Made4Dancers.totalTime != null) {
			Made4Dancers.totalTime.setValue(TimeUtils.formatDuration(Made4Dancers.totalSeconds));
		}

		if (Made4Dancers.currentTime != null) {
			Made4Dancers.currentTime.setValue(TimeUtils.formatDuration(Made4Dancers.delaySeconds));
		}
	}
}
