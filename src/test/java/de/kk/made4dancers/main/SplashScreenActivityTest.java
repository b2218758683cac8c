/*
 * Checks the splash screen on a freshly reset device. With an empty library it writes the config
 * file, parses one sponsor and one tip, and hands over to the music setup screen, which then asks
 * how to search for music. With one song in the library and no active licence, it finishes itself
 * some seconds after its delay and starts no other screen.
 */
package de.kk.made4dancers.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import de.kk.made4dancers.database.SongDatabase;
import de.kk.made4dancers.utils.MusicDefinitionActivity;
import de.kk.made4dancers.utils.XmlContentParser;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest {

	@Before
	public void setUp() {
		TestDevice.fresh();
	}

	@Test
	public void emptyLibraryOpensMusicSetupWithItsStartDialog() {
		SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();

		assertTrue(new File(splash.getFilesDir(), "config.xml").exists());
		assertFalse(XmlContentParser.licenseActive);
		assertEquals(1, XmlContentParser.sponsors.size());
		assertEquals(1, XmlContentParser.tips.size());
		Intent next = TestDevice.nextStarted();
		assertEquals(MusicDefinitionActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(MusicDefinitionActivity.returnToSplash);

		Robolectric.buildActivity(MusicDefinitionActivity.class, next).setup();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(splash.getString(R.string.choose_music_search_mode), shadowOf(dialog).getMessage().toString());
	}

	@Test
	public void inactiveLicenceClosesTheSplashInsteadOfOpeningTheMainScreen() {
		// One song makes the library non-empty, so the splash skips the music setup path of the
		// first test; fresh() runs again here only to get the application for the database.
		new SongDatabase(TestDevice.fresh()).addSong("/sdcard/Music/Waltz/one.mp3", "Slow Waltz");
		SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();

		// The integer seconds of the delay plus one (3000 ms would give 4 s) leave the splash
		// still open, so it closes only within the next five seconds.
		TestDevice.idle(Settings.splashDelayMillis / 1000 + 1);
		assertFalse(splash.isFinishing());
		TestDevice.idle(5);
		assertTrue(splash.isFinishing());
		assertNull(TestDevice.nextStarted());
	}
}
