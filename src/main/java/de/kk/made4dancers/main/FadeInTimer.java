/*
 * Raises the player volume from zero to its maximum over the fade-in time, then hands over to a
 * timer that holds full volume for the sustain time.
 */
package de.kk.made4dancers.main;

import android.os.CountDownTimer;

class FadeInTimer extends CountDownTimer {

	final PlaybackStartTimer owner;
	float volume = 0;
	float volumeStep;

	FadeInTimer(PlaybackStartTimer owner,
			long millisInFuture,
			long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.owner = owner;
		// The maximum is split into fadeInSeconds*10 steps, one per 100 ms tick, e.g. maximum 1.0
		// over 5 s gives 0.02 per tick.
		volumeStep = owner.owner.maxVolume / (owner.owner.fadeInSeconds * 10);
	}

	@Override
	public void onFinish() {

		if (owner.owner.player != null) {
			// Full volume is set exactly at the end, because the sum of the ticked steps need not
			// reach it.
			owner.owner.player.setVolume(owner.owner.maxVolume, owner.owner.maxVolume);
		}

		owner.owner.delayTimer = new PlaybackDelayTimer(this, owner.owner.sustainSeconds * 1000, 100)
		.start();
	}

	
	@Override
	public void onTick(long millisUntilFinished) {
		volume += volumeStep;

		if (owner.owner.player != null) {
			owner.owner.player.setVolume(volume, volume);
		}
	}

}
