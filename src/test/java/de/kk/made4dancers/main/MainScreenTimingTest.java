/*
 * Checks the timing controls of the main screen and how they change the total time and the
 * playlist: the steppers for pause, song length and heats, the dance order and the button that
 * switches style groups. start fills the library with one 150 s song per style and opens the main
 * screen. The other static helpers read the shared static views of Made4Dancers and are also used
 * by SettingsActivityTest.
 */
package de.kk.made4dancers.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.view.View;
import android.widget.TextView;

import de.kk.made4dancers.database.SongDatabase;

import java.io.File;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTimingTest {

	/** The main screen after the splash, on a library with a 150 s song for each of the ten styles. */
	static Made4Dancers start(Application app) throws IOException {
		SongDatabase db = new SongDatabase(app);
		for (DanceStyle style : Settings.getAllDanceStyles(true)) {
			File song = new File(app.getFilesDir(), style.getAbbreviation() + ".mp3");
			song.createNewFile();
			// The duration entry gives each empty file a length of 150000 ms, that is 150 s,
			// without any audio data.
			ShadowMediaMetadataRetriever.addMetadata(song.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "150000");
			db.addSong(song.getPath(), style.getName());
		}
		return TestDevice.startMain();
	}

	/** The screen the last click started, after checking that it is the expected one. */
	static <T extends Activity> T follow(Class<T> screen) {
		Intent next = TestDevice.nextStarted();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		// The started intent is built into a real activity, and setup() runs it through create,
		// start and resume.
		return Robolectric.buildActivity(screen, next).setup().get();
	}

	static void click(View button, int times) {
		for (int i = 0; i < times; i++) {
			button.performClick();
		}
	}

	static String text(View v) {
		return ((TextView) v).getText().toString();
	}

	static String total() {
		return text(Made4Dancers.totalTime.valueText);
	}

	/** Builds the playlist as the play button does; it must end with the clock (opening at 0.2 s, last applause 5 s short). */
	static void assertPlaylist(Made4Dancers main, int entries) {
		// buildPlaylist returns an empty string when it has nothing to report, so any text here
		// fails the test before the entries are counted.
		assertEquals("", main.buildPlaylist());
		assertEquals(entries, main.playlist.size());
		DancePlayer last = (DancePlayer) main.playlist.get(entries - 1);
		// A start at 0.2 s and a length 5 s short of totalSeconds give a total of totalSeconds -
		// 4.8.
		assertEquals(Made4Dancers.totalSeconds - 4.8f, last.getTotalSeconds(), 0.01f);
	}

	@Test
	public void steppersStayInTheirLimitsStoreTheirValuesAndTheTotalFollows() throws IOException {
		start(TestDevice.fresh());
		Stepper pause = Made4Dancers.pauseDuration;
		// The 15 s is the initial delay: SettingsActivityTest lowers it by 5 s and the total
		// becomes 15:10.
		assertEquals("15:15", total()); // 5 styles x (120 + 60) + 15

		// Eight steps take the pause from 60 to 20 s, so each step is 5 s; 5 x (120 + 20) + 15 =
		// 715 s = 11:55.
		click(pause.minusButton, 8);
		assertEquals("20s", text(pause.valueText));
		assertEquals(20, Settings.getIntSetting(Settings.pauseDurationKey));
		assertEquals("11:55", total());
		// From 20 s two steps reach 10 s, and the third is refused with a toast because 10 s is
		// the minimum.
		click(pause.minusButton, 3);
		assertEquals("10s", text(pause.valueText));
		assertEquals("Minimum reached", ShadowToast.getTextOfLatestToast());
		// From 120 s, twelve steps of 5 s reach 180 s, so the thirteenth hits the maximum and only
		// shows the toast.
		click(Made4Dancers.songDuration.plusButton, 13);
		assertEquals("180s", text(Made4Dancers.songDuration.valueText));
		assertEquals("Maximum reached", ShadowToast.getTextOfLatestToast());
		assertEquals("16:05", total()); // 5 x (180 + 10) + 15
	}

	@Test
	public void severalHeatsLockThePauseAMixedOrderCountsBothHeatValuesAndTheStyleButtonSwitchesGroups() throws IOException {
		start(TestDevice.fresh());
		Stepper heats = Made4Dancers.heatCount, pause = Made4Dancers.pauseDuration;

		// A second heat sets the pause to 15 s and disables its minus button; 1365 s is 22:45.
		heats.plusButton.performClick();
		assertEquals("15s", text(pause.valueText));
		assertFalse(pause.minusButton.isEnabled());
		assertEquals("22:45", total()); // 5 x 2 x (120 + 15) + 15
		// Going back to one heat brings back the 60 s pause and enables its minus button again.
		heats.minusButton.performClick();
		assertEquals("60s", text(pause.valueText));
		assertTrue(pause.minusButton.isEnabled());

		// Order 9 is a mixed order of ten dances; its second group of dances gets its heats from
		// plusButton2.
		Made4Dancers.danceOrderList.selectOrder(9);
		assertEquals("Play (10 dances)", text(Made4Dancers.playButton));
		assertEquals("22:45", total()); // 5 pairs x (1 + 1) x (120 + 15) + 15
		heats.plusButton2.performClick();
		// 5 x 3 x 135 + 15 = 2040 s = 34:00.
		assertEquals("34:00", total()); // 5 x (1 + 2) x 135 + 15

		// The style button switches groups; the Latin group hides the second heat stepper and has
		// the 15:15 of five dances with one heat.
		Made4Dancers.styleButton.performClick();
		assertEquals("Latin", text(Made4Dancers.styleButton));
		assertEquals("Play (5 dances)", text(Made4Dancers.playButton));
		assertEquals(View.GONE, heats.stepper2Layout.getVisibility());
		assertEquals("15:15", total());
		Made4Dancers.styleButton.performClick();
		assertEquals("Ballroom", text(Made4Dancers.styleButton));
		assertEquals("Play (10 dances)", text(Made4Dancers.playButton));
		assertEquals(View.VISIBLE, heats.stepper2Layout.getVisibility());
	}

	@Test
	public void thePlaylistEndsWithTheTotalForOneOrSeveralHeatsAndBothHeatValuesOfAMixedOrder() throws IOException {
		Made4Dancers main = start(TestDevice.fresh());
		// Each heat adds three entries, so two heats give 31 entries.
		assertPlaylist(main, 1 + 5 * 3); // per heat: song, applause during it, applause after it
		Made4Dancers.heatCount.plusButton.performClick();
		assertPlaylist(main, 1 + 10 * 3);
		Made4Dancers.danceOrderList.selectOrder(9);
		assertEquals("34:00", total()); // 5 pairs x (2 + 1) x (120 + 15) + 15
		// The mixed order with two heats on one value and one on the other gives 15 heats, so 46
		// entries.
		assertPlaylist(main, 1 + 15 * 3);
	}
}
