/*
 * Drives DancePlayer through its stages on the main looper: a wait, a fade-in, a hold at maximum
 * volume, a fade-out and the release of its MediaPlayer. Each test uses the same 100 s file, moves
 * time on with TestDevice.idle and reads the player's state and volume through ShadowMediaPlayer.
 * The constructor takes the wait, fade-in, fade-out and hold in seconds, then the maximum volume,
 * and its last flag asks for a random start.
 */
package de.kk.made4dancers.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class DancePlayerTest {

	Application app;
	File file;

	@Before
	public void setUp() throws IOException {
		app = TestDevice.fresh();
		// Every media source reports 100000 ms, matching the 100 s length given to the file below.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100000, 0));
		file = PlaybackTest.song(app, null, 100);
	}

	@Test
	public void waitsThenFadesInHoldsFadesOutAndReleases() {
		// waits 1 s, fades in over 2 s, holds 4 s, fades out over 3 s
		DancePlayer player = new DancePlayer(app, file, 1, 2, 3, 4, 0.8f, 0, false);
		player.startPlayback();
		assertFalse(player.isPlaying());
		// At 2 s the player is 1 s into its 2 s fade-in, so the volume is near half of 0.8, about
		// 0.4.
		TestDevice.idle(2);
		ShadowMediaPlayer media = shadowOf(player.player);
		assertEquals(ShadowMediaPlayer.State.STARTED, media.getState());
		assertTrue(media.getLeftVolume() > 0.3f && media.getLeftVolume() < 0.6f);
		// At 5 s the fade-in ended at 3 s and the hold lasts until 7 s, so the volume is the full
		// 0.8.
		TestDevice.idle(3);
		assertEquals(0.8f, media.getLeftVolume(), 0.001f);
		// At 8 s the player is 1 s into a 3 s fade-out from 0.8, which gives about 0.53.
		TestDevice.idle(3);
		assertTrue(media.getLeftVolume() > 0.3f && media.getLeftVolume() < 0.6f);
		// At 11 s the fade-out ended at 10 s, so the MediaPlayer has been released.
		TestDevice.idle(3);
		assertFalse(player.isPlaying());
		assertEquals(ShadowMediaPlayer.State.END, media.getState());
	}

	@Test
	public void stopCancelsWhicheverStageIsRunning() {
		// The last player holds only 1 s, so after the 2 s idle below it is already fading out.
		DancePlayer[] players = {
				new DancePlayer(app, file, 5, 0, 5, 10, 1, 0, false), // still waiting
				new DancePlayer(app, file, 0, 5, 5, 10, 1, 0, false), // fading in
				new DancePlayer(app, file, 0, 0, 5, 10, 1, 0, false), // holding
				new DancePlayer(app, file, 0, 0, 5, 1, 1, 0, false) }; // fading out
		for (DancePlayer player : players) {
			player.startPlayback();
		}
		TestDevice.idle(2);
		ShadowMediaPlayer fadingOut = shadowOf(players[3].player);
		for (DancePlayer player : players) {
			player.stopAll();
			assertFalse(player.isPlaying());
		}
		assertEquals(ShadowMediaPlayer.State.END, fadingOut.getState());
		// No task left on the main looper shows that stopAll cancelled the timer of each stage.
		assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
		TestDevice.idle(20);
		// Even 20 s later the player that was still waiting never created its MediaPlayer.
		assertNull(players[0].player);
	}

	@Test
	public void aMissingFileIsNotPlayedAndStartsNoFade() {
		DancePlayer player = new DancePlayer(app, new File(file.getParentFile(), "gone.mp3"), 0, 0, 5, 10, 1, 0, false);
		player.startPlayback();
		TestDevice.idle(1);
		assertFalse(player.isPlaying());
		// A missing file neither plays nor creates the fade-in timer.
		assertNull(player.fadeInTimer);
	}

	@Test
	public void randomStartLeavesRoomForHoldAndFadesInsideTheFile() {
		int furthest = 0;
		for (int i = 0; i < 10; i++) {
			// 100 s file: fade in 2 s, hold 5 s, fade out 2 s must still fit after the seek
			DancePlayer applause = new DancePlayer(app, file, 0, 2, 2, 5, 0.7f, 0, true);
			applause.startPlayback();
			int seek = shadowOf(applause.player).getPendingSeek();
			// The stages need 2 + 5 + 2 = 9 s, so the seek in ms plus 9000 must stay below the
			// 100000 ms length.
			assertTrue(seek >= 0 && seek + 9000 < 100000);
			furthest = Math.max(furthest, seek);
			applause.stopAll();
		}
		// A seek above 0 in at least one of ten tries shows that the start really is random.
		assertTrue(furthest > 0);
	}
}
