/*
 * Final stage for one played song: lowers the volume from the maximum over the fade-out time, then
 * stops, resets and releases the player and clears its reference.
 */
package de.kk.made4dancers.main;

import android.os.CountDownTimer;

class FadeOutReleaseTimer extends CountDownTimer {

	final PlaybackDelayTimer owner;
	float volume;
	float volumeStep;

	FadeOutReleaseTimer(PlaybackDelayTimer owner, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.owner = owner;
		volume = owner.owner.owner.owner.maxVolume;
		// The maximum is split into fadeOutSeconds*10 steps, matching the 100 ms interval its
		// creator uses, e.g. maximum 1.0 over 5 s gives 0.02 per tick.
		volumeStep = owner.owner.owner.owner.maxVolume / (owner.owner.owner.owner.fadeOutSeconds * 10);
	}

	@Override
	public void onFinish() {
		if (owner.owner.owner.owner.player != null) {
            owner.owner.owner.owner.player.stop();
            owner.owner.owner.owner.player.reset();
            owner.owner.owner.owner.player.release();

            // Clearing the reference makes the null checks in the other timers skip the released
            // player.
            owner.owner.owner.owner.player = null;
        }
	}

	@Override
	public void onTick(long millisUntilFinished) {
		volume -= volumeStep;

		// setVolume can throw IllegalStateException in an unsuitable player state; the error is
		// logged and the fade keeps ticking.
		try {
			if (owner.owner.owner.owner.player != null) {
                owner.owner.owner.owner.player.setVolume(volume, volume);
            }
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
	}

}
