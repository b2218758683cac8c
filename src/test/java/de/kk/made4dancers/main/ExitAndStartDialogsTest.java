/*
 * Checks the dialogs of the main screen when it starts and when it is left: the change log shown
 * once, the quit question, the storage errors and the error of an overdue update. The static
 * answer helper is also used by PlaybackTest to check a dialog's message and press one of its
 * buttons.
 */
package de.kk.made4dancers.main;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Environment;

import java.io.IOException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class ExitAndStartDialogsTest {

	Application app;

	@Before
	public void setUp() {
		app = TestDevice.fresh();
	}

	/** Checks the latest dialog's message and presses one of its buttons (none for 0). */
	static void answer(String message, int button) {
		// Only the newest AlertDialog is read, so each call has to follow the step that opened the
		// dialog it checks.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(message, shadowOf(dialog).getMessage().toString());
		if (button != 0) {
			dialog.getButton(button).performClick();
			// TestDevice.idle runs after the click, so the work the button starts takes place
			// before the caller checks its results.
			TestDevice.idle(0);
		}
	}

	@Test
	public void changeLogShowsOnceAndQuittingStopsTheSessionAndCloses() throws IOException {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
		PlaybackTest.song(app, "Slow Waltz", 150);
		shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE);
		// Order 4 plays a single dance, as the label Play (1 dances) in PlaybackTest shows.
		Made4Dancers main = PlaybackTest.mainScreen(4);
		answer(main.getString(R.string.change_log_info), DialogInterface.BUTTON_POSITIVE);
		Made4Dancers.playButton.performClick();
		TestDevice.idle(20);
		// Entry 0 is the opening applause, so entry 1 is the first song.
		DancePlayer song = (DancePlayer) main.playlist.get(1);
		assertTrue(song.isPlaying());

		main.onBackPressed();
		// The negative answer keeps the session playing and the screen open.
		answer(main.getString(R.string.quit_question), DialogInterface.BUTTON_NEGATIVE);
		assertTrue(song.isPlaying());
		assertFalse(main.isFinishing());
		shadowOf(main).clickMenuItem(R.id.exit);
		// The exit menu entry asks the same question, and the positive answer stops the song,
		// clears running and finishes the screen.
		answer(main.getString(R.string.quit_question), DialogInterface.BUTTON_POSITIVE);
		assertFalse(song.isPlaying());
		assertFalse(Made4Dancers.running);
		assertTrue(main.isFinishing());

		int shown = ShadowDialog.getShownDialogs().size();
		// Opening the main screen again shows no new dialog, so the change log appears only once.
		TestDevice.open(Made4Dancers.class);
		assertEquals(shown, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void readOnlyStorageServesButMissingStorageEndsInAnErrorThatCloses() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED_READ_ONLY);
		Made4Dancers main = TestDevice.startMain();
		// Button 0 checks the change log dialog without pressing anything: read-only storage still
		// lets the screen start.
		answer(main.getString(R.string.change_log_info), 0);

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		main = TestDevice.open(Made4Dancers.class);
		// With storage removed an error dialog appears instead, and its neutral button finishes
		// the screen.
		answer(main.getString(R.string.no_external_storage_available), DialogInterface.BUTTON_NEUTRAL);
		assertTrue(main.isFinishing());
	}

	@Test
	public void anOverdueOnlineUpdateShowsItsErrorInsteadOfTheMainScreenAndOkRestartsTheSplash() {
		TestDevice.runSplash();
		Made4Dancers.heatCount = null; // a fresh process: no main screen laid out yet
		Settings.showHints = true;
		Made4Dancers main = TestDevice.open(Made4Dancers.class);
		// The update error appears in place of the main screen; its neutral button finishes the
		// screen and starts the splash screen again.
		answer(main.getString(R.string.sponsor_update_necessary), DialogInterface.BUTTON_NEUTRAL);
		assertTrue(main.isFinishing());
		assertEquals(SplashScreenActivity.class.getName(), TestDevice.nextStarted().getComponent().getClassName());
	}
}
