package de.kk.made4dancers.main;

import android.media.MediaPlayer;
import android.os.CountDownTimer;
import android.os.PowerManager;
import android.util.Log;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Random;

import de.kk.made4dancers.utils.MediaDurations;

/**
 * Waits the initial delay, then starts playback and the fade-in chain.
 */
class PlaybackStartTimer extends CountDownTimer {

	final DancePlayer owner;

	PlaybackStartTimer(DancePlayer owner,
					   long millisInFuture,
					   long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.owner = owner;
	}

	/**
	 * actual playback starts
	 */
	@Override
	public void onFinish() {

		owner.player = new MediaPlayer();
		
		boolean prepared = false;
		// The stream's descriptor is handed to the player, and the stream is closed after prepare,
		// or after a failure.
		try (FileInputStream fInput = new FileInputStream(owner.file)) {
			owner.player.setDataSource(fInput.getFD());
			owner.player.prepare();
			prepared = true;
		} catch (IllegalArgumentException e1) {
			e1.printStackTrace();
		} catch (IllegalStateException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		// A missing or unreadable file is not played: its player is freed and no fade stage starts.
		if (!prepared) {
			owner.player.release();
			owner.player = null;
			return;
		}

		owner.player.setWakeMode(owner.context,
				PowerManager.PARTIAL_WAKE_LOCK);

		if (owner.randomSeek) {
			int duration = (int) MediaDurations.getDuration(owner.file.getAbsolutePath());

			// Seconds left after the fixed sustain and fade spans; can be negative for short
			// tracks.
			int playable = duration - owner.sustainSeconds - owner.fadeInSeconds - owner.fadeOutSeconds;

			// Random start within the first 90 percent of the playable span, e.g. playable 100
			// gives seek 0 to 89.
			int seek = (int)(new Random().nextFloat() * playable * 0.9);

			// Seeks only when the whole sustain and fade sequence still fits before the track end.
			if (seek >= 0 && (owner.sustainSeconds + seek + owner.fadeInSeconds + owner.fadeOutSeconds) < duration ) {
				owner.player.seekTo(seek * 1000);
				Log.d("KK", "haha: " + duration + " / " + (owner.sustainSeconds + owner.fadeInSeconds + owner.fadeOutSeconds) + " / " + playable + " / " + seek);
			}

		}

		// start with 0 volume
		if (owner.player != null) {
			// Starts silent so FadeInTimer can raise the volume from zero.
			owner.player.setVolume(0, 0);
			owner.player.start();
		}

		// if pauses are set, start the pause counter
		if (owner.pauseSeconds > 0) {
			// Pause countdown is decremented by ClockTimer.
			Made4Dancers.delaySeconds = owner.pauseSeconds;
		}

		// Fade-in ticks every 100 ms, matching the ten steps per second used in FadeInTimer.
		owner.fadeInTimer = new FadeInTimer(this,
				owner.fadeInSeconds * 1000,
				100).start();

	}

	@Override
	public void onTick(long millisUntilFinished) {

	}



}
