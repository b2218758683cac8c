/*
 * Drives the tournament player screen, opened through the main screen's menu, with songs added to
 * the library and the main looper's clock advanced by hand. A turn starts when a dance toggle is
 * chosen and the start/stop button clicked. During a turn, one click cuts it to the normal
 * duration and the next starts a fade-out, while the end of the countdown also stops it. Each of
 * these paths must leave the screen in the state assertReset checks.
 */
package de.kk.made4dancers.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.media.MediaPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TournamentPlayerActivityTest {

	Application app;

	@Before
	public void setUp() {
		app = TestDevice.fresh();
		// PlaybackStartTimer hands the player a fresh file descriptor each time: any source plays
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300000, 0));
	}

	/** The screen as the main screen's menu opens it. */
	TournamentPlayerActivity open() {
		shadowOf(TestDevice.startMain()).clickMenuItem(R.id.tournament_player);
		return Robolectric.buildActivity(TournamentPlayerActivity.class, TestDevice.nextStarted()).setup().get();
	}

	/** Slow Waltz (130 s song in the library) chosen and started with the default 100 s / 90 s. */
	TournamentPlayerActivity started() throws Exception {
		PlaybackTest.song(app, "Slow Waltz", 130);
		TournamentPlayerActivity screen = open();
		screen.danceToggles[0].performClick();
		click();
		return screen;
	}

	static void click() {
		// startStopButton is a static field of the activity, so these helpers act on whichever
		// screen set it last.
		TournamentPlayerActivity.startStopButton.performClick();
	}

	static String text() {
		return TournamentPlayerActivity.startStopButton.getText().toString();
	}

	/**
	 * END means the media player was released, not just paused; toggle 9 being enabled again shows
	 * the toggles are unlocked after the turn.
	 */
	void assertReset(TournamentPlayerActivity screen, MediaPlayer player) {
		assertNull(screen.dancePlayer);
		assertEquals(0, screen.playState);
		assertTrue(screen.danceToggles[9].isEnabled());
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
		assertEquals(app.getString(R.string.click) + " " + app.getString(R.string.to_max_duration), text());
	}

	@Test
	public void startPlaysASongOfTheMaximumThenCutsToNormalAndFadesOut() throws Exception {
		PlaybackTest.song(app, "Slow Waltz", 95);
		PlaybackTest.song(app, "Tango", 200);
		// started() adds a 130 s Slow Waltz, so the 95 s one, shorter than the 100 s maximum, must
		// be passed over; the Tango belongs to another dance.
		TournamentPlayerActivity screen = started();
		TestDevice.idle(5);
		MediaPlayer player = screen.dancePlayer.player;
		assertEquals("Slow Waltz130.mp3", screen.dancePlayer.file.getName());
		assertTrue(shadowOf(player).isReallyPlaying());
		assertFalse(screen.danceToggles[9].isEnabled());
		assertTrue(text(), text().startsWith(app.getString(R.string.remaining_time) + " 01:34\n"));

		// The first click cuts the turn to the 90 s normal duration without a toast. The second
		// starts the fade, which has the volume under 0.3 after 4 s and the turn reset after 6 s.
		click();
		assertEquals(90, screen.seconds);
		assertNull(ShadowToast.getTextOfLatestToast());
		click();
		TestDevice.idle(4);
		assertTrue(shadowOf(player).getLeftVolume() < 0.3f);
		TestDevice.idle(2);
		assertReset(screen, player);
	}

	@Test
	public void noEffectWithinTheNormalDurationAndTheCountdownEndStopsTheTurn() throws Exception {
		TournamentPlayerActivity screen = started();
		TestDevice.idle(15);
		MediaPlayer player = screen.dancePlayer.player;
		click();
		assertEquals(app.getString(R.string.no_effect), ShadowToast.getTextOfLatestToast());
		// The countdown is the maximum less the elapsed seconds less one: 100 − 15 − 1 = 84, just
		// as 100 − 5 − 1 = 94 showed 01:34 above. At 84 the turn is already under the 90 s normal
		// duration, so cutting has no effect.
		assertEquals(84, screen.seconds);

		// The turn keeps playing through 83 more seconds and is reset on the 84th, when the
		// countdown reaches zero.
		TestDevice.idle(83);
		assertTrue(shadowOf(player).isReallyPlaying());
		TestDevice.idle(1);
		assertReset(screen, player);
	}

	@Test
	public void togglesAreExclusiveAndStartWithoutADanceGivesTheHint() {
		// Toggles behave like radio buttons: choosing 1 unchecks 6, and tapping the checked 1
		// again leaves none chosen. That disables the start button, and a click on it then only
		// shows the hint.
		TournamentPlayerActivity screen = open();
		screen.danceToggles[6].performClick();
		screen.danceToggles[1].performClick();
		assertFalse(screen.danceToggles[6].isChecked());
		assertTrue(TournamentPlayerActivity.startStopButton.isEnabled());

		screen.danceToggles[1].performClick();
		assertFalse(TournamentPlayerActivity.startStopButton.isEnabled());
		click();
		assertEquals(app.getString(R.string.no_dance_selected), ShadowToast.getTextOfLatestToast());
		assertNull(screen.dancePlayer);
		assertEquals(0, screen.playState);
	}
}
