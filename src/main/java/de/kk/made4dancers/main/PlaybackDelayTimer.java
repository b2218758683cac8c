package de.kk.made4dancers.main;

import android.os.CountDownTimer;

/**
 * Holds full volume, then hands over to the fade-out and release stage.
 */
class PlaybackDelayTimer extends CountDownTimer {

	final FadeInTimer owner;
	

	/**
	 * keeps the full volume for the sustain time, then starts fading out
	 */
	PlaybackDelayTimer(FadeInTimer owner, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.owner = owner;
	}

	@Override
	public void onFinish() {
		// Fade-out uses the same 100 ms tick as the fade-in.
		owner.owner.owner.fadeOutTimer = new FadeOutReleaseTimer(this, owner.owner.owner.fadeOutSeconds * 1000, 100).start();
	}

	@Override
	public void onTick(long millisUntilFinished) {
	}

}
