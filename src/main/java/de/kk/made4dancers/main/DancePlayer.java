/*
 * Holds one track's playback settings and the timers that act on it. startPlayback starts a
 * PlaybackStartTimer running for startSeconds, and startFadeOut starts a FadeOutTimer lasting
 * fadeOutSeconds, for example 5 s gives 5000 ms. stopAll stops and releases the media player when one
 * exists and cancels every timer that was started. isPlaying is true only while player is
 * set; PlaybackStartTimer assigns it and the fade chain clears it.
 */
package de.kk.made4dancers.main;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.CountDownTimer;

import java.io.File;

/*
 * Independent player for music tracks and stops according to the set parameters
 */
public class DancePlayer
{
	File file = null; /* file to play */
	float startSeconds = 0; /* start on the shared timeline in seconds */
	/**
	 * fadeOutSeconds and sustainSeconds start at 0 as field defaults until the constructor sets them.
	 */
	int fadeInSeconds = 0, fadeOutSeconds, sustainSeconds; /* fade-in, fade-out and sustain times */
	float maxVolume = 0; /* the track playback volume */
	int pauseSeconds = 0; /* pause counter shown while this track plays */
	boolean randomSeek = false; /* start at a random position */
	boolean started = false; /* is playback currently running? */
	
	Context context = null;
	MediaPlayer player = null; /* plays the music track */
	
	CountDownTimer startTimer = null; /* fires at the start time */
	CountDownTimer fadeInTimer = null;
	CountDownTimer delayTimer = null;
	CountDownTimer fadeOutTimer = null; /* fade-out timer */
	
	/*
	 * Set up playback parameters
	 */
	public DancePlayer(Context context, File file, float startSecs,
			int fadeInSecs, int fadeOutSecs, int sustainSecs, float maxVolume, int pauseSecs, boolean randomSeek)
	{
		/* just store everything */
		this.context = context;
		this.file = file;
		this.startSeconds = startSecs;
		this.fadeInSeconds = fadeInSecs;
		this.fadeOutSeconds = fadeOutSecs;
		this.sustainSeconds = sustainSecs;
		this.maxVolume = maxVolume;
		this.pauseSeconds = pauseSecs;
		this.randomSeek = randomSeek;
		
		/* not yet started */
		this.started = false;
	}
	
	/* return the end of the track on the timeline: start, fade-in and sustain seconds */
	public float getTotalSeconds()
	{
		// For example, a start at 180 s with 5 s fade-in and 10 s sustain gives 195 s.
		return this.startSeconds + this.fadeInSeconds + this.sustainSeconds;
	}
	
	/*
	 * Start playback
	 */
	public void startPlayback()
	{
		// Without a file no timer starts, so startTimer stays null and isPlaying stays false.
		if( this.file != null )
		{
			/* start the timer that waits for the start time */
			this.startTimer = new PlaybackStartTimer(DancePlayer.this, (long)(this.startSeconds * 1000.0f), 100).start();
		}
	}

	/*
	 * Stop the sound and remove all timers
	 */
	public void stopAll()
	{
		// The player is stopped, reset and released in that order; it is then cleared so that
		// isPlaying becomes false and a second stopAll skips this block.
		if( this.player != null )
		{
			/* stop sound system if we started it */
			this.player.stop();
			this.player.reset();
			this.player.release();
			this.player = null;
		}
		
		/* any timer can be active */
		if( this.startTimer != null )
			this.startTimer.cancel();
		// Each timer is created only on its own path, so any of them may still be null.
		if( this.fadeInTimer != null )
			this.fadeInTimer.cancel();
		if( this.fadeOutTimer != null )
			this.fadeOutTimer.cancel();
		if( this.delayTimer != null )
			this.delayTimer.cancel();
	}
	
	/*
	 * Check if there is an active sound playback
	 */
	public boolean isPlaying()
	{
		// Presence of a player counts as playing, whatever state that player is in.
		return (this.player != null);
	}
	
	/*
	 * Switch from main to fade-out
	 */
	public void startFadeOut()
	{
		/* start the fade-out timer */
		this.fadeOutTimer = new FadeOutTimer(DancePlayer.this, 1000 * fadeOutSeconds, 100).start();
	}
}
