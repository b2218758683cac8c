/*
 * Fades the dance player's current song out over its fade-out time and then stops everything the
 * player runs.
 */
package de.kk.made4dancers.main;

import android.os.CountDownTimer;

class FadeOutTimer extends CountDownTimer {

	final DancePlayer owner;
	float volume;
	float volumeStep;

	FadeOutTimer(DancePlayer owner, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.owner = owner;
		volume = owner.maxVolume;
		// The maximum is split into fadeOutSeconds*10 parts, e.g. 5 s and maximum 1.0 give 0.02
		// per tick.
		volumeStep = owner.maxVolume / (owner.fadeOutSeconds * 10);
	}

	@Override
	public void onFinish() {
		owner.stopAll();
	}

	@Override
	public void onTick(long millisUntilFinished) {
		volume -= volumeStep;

		try {
			if (owner.player != null) {
				owner.player.setVolume(volume, volume);
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
	}

}
