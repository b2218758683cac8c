/*
 * Holds one track's playback settings and the timers that act on it. startPlayback starts a
 * PlaybackStartTimer running for lengthSeconds, and startOutro starts a FadeOutTimer lasting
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
	float lengthSeconds = 0; /* track time in seconds */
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
	
	CountDownTimer mainTimer = null; /* fires after the track length */
	CountDownTimer introTimer = null;
	CountDownTimer loopTimer = null;
	CountDownTimer outroTimer = null; /* fade-out timer */
	
	/*
	 * Set up playback parameters
	 */
	public DancePlayer(Context context, File file, float lenSecs,
			int introSecs, int loopSecs, int outroSecs, float volume, int repeatCount, boolean looping)
	{
		/* just store everything */
		this.context = context;
		this.file = file;
		this.lengthSeconds = lenSecs;
		this.fadeInSeconds = introSecs;
		this.fadeOutSeconds = loopSecs;
		this.sustainSeconds = outroSecs;
		this.maxVolume = volume;
		this.pauseSeconds = repeatCount;
		this.randomSeek = looping;
		
		/* not yet started */
		this.started = false;
	}
	
	/* return the total time for track, intro and outro seconds */
	public float getTotalSeconds()
	{
		// For example, a 180 s track with 5 s intro and 10 s outro gives 195 s.
		return this.lengthSeconds + (float)this.fadeInSeconds + (float)this.sustainSeconds;
	}
	
	/*
	 * Start playback
	 */
	public void startPlayback()
	{
		// Without a file no timer starts, so mainTimer stays null and isPlaying stays false.
		if( this.file != null )
		{
			/* start the main timer for the track length */
			this.mainTimer = new PlaybackStartTimer(DancePlayer.this, (long)(this.lengthSeconds * 1000.0f), 100).start();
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
		if( this.mainTimer != null )
			this.mainTimer.cancel();
		// Each timer is created only on its own path, so any of them may still be null.
		if( this.introTimer != null )
			this.introTimer.cancel();
		if( this.outroTimer != null )
			this.outroTimer.cancel();
		if( this.loopTimer != null )
			this.loopTimer.cancel();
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
	public void startOutro()
	{
		/* start the fade-out timer */
		this.outroTimer = new FadeOutTimer(DancePlayer.this, 1000 * fadeOutSeconds, 100).start();
	}
}
