/*
 * Runs whole sessions from the main screen: the play button builds the playlist, its players run
 * on one shared timeline, and stopping, or the end of the session, frees the players and gives
 * back the controls and the ringer mode. The static song and mainScreen helpers are also used by
 * the other tests. song puts a file of a given length on disk, and mainScreen opens the main
 * screen after the splash with a chosen ballroom order.
 */
package de.kk.made4dancers.main;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.media.AudioManager.RINGER_MODE_NORMAL;
import static android.media.AudioManager.RINGER_MODE_SILENT;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;

import de.kk.made4dancers.database.SongDatabase;
import de.kk.made4dancers.sponsors.WeeklyTipsActivity;
import de.kk.made4dancers.utils.MusicDefinitionActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {

	Application app;

	@Before
	public void setUp() {
		app = TestDevice.fresh();
		// Every MediaPlayer source reports 600000 ms, which is longer than any song or applause
		// these sessions ask for.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
	}

	/** A music file on disk of the given length, stored under the style when one is given. */
	static File song(Application app, String style, int secs) throws IOException {
		// The name joins style and seconds, so a null style gives a name beginning with null, and
		// two calls with the same style and length share one path.
		File file = new File(app.getFilesDir(), style + secs + ".mp3");
		file.createNewFile();
		// Only this duration entry gives the empty file its length, in ms as a string.
		ShadowMediaMetadataRetriever.addMetadata(file.getPath(),
				MediaMetadataRetriever.METADATA_KEY_DURATION, secs * 1000 + "");
		if (style != null) {
			// Without a style the file stays out of the database, as DancePlayerTest uses it
			// directly.
			new SongDatabase(app).addSong(file.getPath(), style);
		}
		return file;
	}

	/** The main screen after the splash, with the ballroom order chosen and the ringer to be silenced. */
	static Made4Dancers mainScreen(int order) {
		TestDevice.runSplash();
		// The audio silent setting is why the ringer turns silent when play starts, and normal
		// again when it stops.
		Settings.preferencesEditor.putInt(Settings.ballroomOrderKey, order)
				.putBoolean(Settings.audioSilentKey, true).commit();
		return TestDevice.open(Made4Dancers.class);
	}

	@Test
	public void playRunsTheSessionOnOneTimelineAndStopFreesEverything() throws IOException {
		File waltz = song(app, "Slow Waltz", 150);
		for (String style : new String[] {"Tango", "Viennese Waltz", "Slowfox", "Quickstep"}) {
			song(app, style, 150);
		}
		shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE);
		Made4Dancers main = mainScreen(0);
		AudioManager audio = (AudioManager) app.getSystemService(Application.AUDIO_SERVICE);

		// The buttonMisc click both starts the session and opens WeeklyTipsActivity, as the checks
		// below show.
		main.findViewById(R.id.buttonMisc).performClick();
		assertEquals("Stop", Made4Dancers.playButton.getText().toString());
		assertEquals(RINGER_MODE_SILENT, audio.getRingerMode());
		assertEquals(WeeklyTipsActivity.class.getName(), TestDevice.nextStarted().getComponent().getClassName());
		// 16 entries are the opening applause plus three per dance for five dances, so entry 4 is
		// the second dance's song.
		assertEquals(16, main.playlist.size());
		DancePlayer first = (DancePlayer) main.playlist.get(1), second = (DancePlayer) main.playlist.get(4);
		assertEquals(waltz, first.file);
		TestDevice.idle(20);
		assertTrue(first.isPlaying());
		assertTrue(((DancePlayer) main.playlist.get(0)).isPlaying());
		// After 20 s the first song and the opening applause play, but the second song has not
		// started yet.
		assertFalse(second.isPlaying());
		assertEquals("14:54", Made4Dancers.totalTime.valueText.getText().toString());
		assertEquals("01:55", Made4Dancers.currentTime.valueText.getText().toString());

		// A second click stops the session: the players stop, the playlist empties, and the label,
		// the steppers and the ringer mode come back.
		Made4Dancers.playButton.performClick();
		assertFalse(first.isPlaying());
		assertTrue(main.playlist.isEmpty());
		assertEquals("Play (5 dances)", Made4Dancers.playButton.getText().toString());
		assertTrue(Made4Dancers.songDuration.plusButton.isEnabled());
		assertEquals(RINGER_MODE_NORMAL, audio.getRingerMode());
		// Idling 200 s afterwards shows that no timer is left to start the second song.
		TestDevice.idle(200);
		assertFalse(second.isPlaying());
	}

	@Test
	public void heatsFollowOneAnotherOnTheTimelineUntilTheClockEndsThem() throws IOException {
		song(app, "Slow Waltz", 150);
		shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE);
		int[] opened = {0};
		ShadowMediaPlayer.setCreateListener((player, shadow) -> opened[0]++);
		Made4Dancers main = mainScreen(4);
		Made4Dancers.heatCount.plusButton.performClick();
		Made4Dancers.playButton.performClick();

		// opening applause, then per heat: song, intermediate applause, closing applause (pause 15 s)
		float[] starts = {0.2f, 15.2f, 71.2f, 135.2f, 150.2f, 206.2f, 270.2f};
		// The song of each heat starts 15 s after the heat begins and holds 120 s; the
		// intermediate applause comes 56 s into the song and the closing applause at its end, so
		// heat two starts at 135.2 + 15 = 150.2.
		int[] holds = {10, 120, 5, 10, 120, 5, 5};
		List<DancePlayer> players = new ArrayList<>(main.playlist);
		assertEquals(starts.length, players.size());
		for (int i = 0; i < starts.length; i++) {
			assertEquals(starts[i], players.get(i).startSeconds, 0.01);
			assertEquals(holds[i], players.get(i).sustainSeconds);
		}
		// At 284 s the last applause still plays, and one second later the session has ended.
		TestDevice.idle(284);
		assertTrue(Made4Dancers.running);
		assertTrue(players.get(6).isPlaying());
		TestDevice.idle(1);
		assertFalse(Made4Dancers.running);
		assertFalse(players.get(6).isPlaying());
		// Seven creations match the seven entries, so each entry opened its own MediaPlayer once.
		assertEquals(7, opened[0]);
		assertEquals("Play (1 dances)", Made4Dancers.playButton.getText().toString());
		assertTrue(Made4Dancers.heatCount.plusButton.isEnabled());
	}

	@Test
	public void tooShortSongAsksWhatToDoAndADeniedPermissionClosesTheScreen() throws IOException {
		song(app, "Slow Waltz", 100);
		Made4Dancers main = mainScreen(4);

		// The hint is the text of randomSongForGenre followed by a question, because the only Slow
		// Waltz lasts 100 s.
		String hint = "Slow Waltz has no song this long; the longest lasts 100 s.\n\n\nWhat do you want to do?";
		Made4Dancers.playButton.performClick();
		// The negative answer cancels: no session starts and no permission is asked for.
		ExitAndStartDialogsTest.answer(hint, DialogInterface.BUTTON_NEGATIVE);
		assertFalse(Made4Dancers.running);
		assertNull(shadowOf(main).getLastRequestedPermission());

		Made4Dancers.playButton.performClick();
		// The neutral answer opens MusicDefinitionActivity.
		ExitAndStartDialogsTest.answer(hint, DialogInterface.BUTTON_NEUTRAL);
		assertEquals(MusicDefinitionActivity.class.getName(), TestDevice.nextStarted().getComponent().getClassName());

		Made4Dancers.playButton.performClick();
		// The positive answer asks for READ_EXTERNAL_STORAGE, which this test never granted.
		ExitAndStartDialogsTest.answer(hint, DialogInterface.BUTTON_POSITIVE);
		assertEquals(READ_EXTERNAL_STORAGE, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
		main.onRequestPermissionsResult(0, new String[] {READ_EXTERNAL_STORAGE},
				new int[] {PackageManager.PERMISSION_DENIED});
		// A denied permission gives a dialog whose button finishes the screen without a session.
		ExitAndStartDialogsTest.answer(main.getString(R.string.no_permission), DialogInterface.BUTTON_POSITIVE);
		assertFalse(Made4Dancers.running);
		assertTrue(main.isFinishing());
	}
}
