/*
 * Checks the settings screen and the screens it opens, reached from the main screen's menu with
 * the shared helpers of MainScreenTimingTest. Each change is written to Settings and read through
 * the static views of Made4Dancers, so it shows at once in the total time and in the playlist that
 * assertPlaylist builds.
 */
package de.kk.made4dancers.main;

import static de.kk.made4dancers.main.MainScreenTimingTest.assertPlaylist;
import static de.kk.made4dancers.main.MainScreenTimingTest.follow;
import static de.kk.made4dancers.main.MainScreenTimingTest.start;
import static de.kk.made4dancers.main.MainScreenTimingTest.text;
import static de.kk.made4dancers.main.MainScreenTimingTest.total;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.provider.Settings.Secure;
import android.view.View;
import android.widget.RadioButton;

import de.kk.made4dancers.utils.MusicDefinitionActivity;

import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

	static SettingsActivity openSettings(Made4Dancers main) {
		shadowOf(main).clickMenuItem(R.id.other_settings);
		// follow builds the settings screen from the intent the menu entry started.
		return follow(SettingsActivity.class);
	}

	@Test
	public void settingsAreStoredAndFeedTheTotalAndTheButtonsOpenTheirScreens() throws IOException {
		SettingsActivity settings = openSettings(start(TestDevice.fresh()));

		// One step lowers the initial delay from 15 to 10 s, and the total drops by the same 5 s.
		Made4Dancers.initialDelay.minusButton.performClick();
		assertEquals(10, Settings.getIntSetting(Settings.initialDelayKey));
		assertEquals("15:10", total());
		// Turning applause off also disables the applause count stepper.
		Made4Dancers.applauseSwitch.disableButton.performClick();
		assertFalse(Settings.getBooleanSetting(Settings.applauseSettingKey));
		assertFalse(Made4Dancers.applauseCount.plusButton.isEnabled());
		Made4Dancers.audioSwitch.enableButton.performClick();
		assertTrue(Settings.getBooleanSetting(Settings.audioSilentKey));
		// The power practise block stays hidden here; the third test sets the device id under
		// which it shows.
		assertEquals(View.GONE, settings.findViewById(R.id.power_practise).getVisibility());

		// Reset folders opens MusicDefinitionActivity and dance selection opens
		// DanceOrderActivity.
		settings.findViewById(R.id.buttonResetFolders).performClick();
		follow(MusicDefinitionActivity.class);
		settings.findViewById(R.id.buttonDanceSelection).performClick();
		follow(DanceOrderActivity.class);
	}

	@Test
	public void aDanceOrderPickIsStoredForItsGroupAndTheTotalAndPlayLabelFollow() throws IOException {
		openSettings(start(TestDevice.fresh())).findViewById(R.id.buttonDanceSelection).performClick();
		DanceOrderActivity orders = follow(DanceOrderActivity.class);
		RadioButton first = orders.findViewById(R.id.radio0), third = orders.findViewById(R.id.radio2);
		// The first button is checked because the stored ballroom order starts at 0.
		assertTrue(first.isChecked());
		assertEquals("SW/TG/VW/SF/QS", text(first));

		// Picking the third button stores 2 for the ballroom group only, while the latin order
		// keeps 0.
		third.performClick();
		assertEquals(2, Settings.getIntSetting(Settings.ballroomOrderKey));
		assertEquals(0, Settings.getIntSetting(Settings.latinOrderKey));
		// Order 2 has three dances, so the label and the total follow.
		assertEquals("Play (3 dances)", text(Made4Dancers.playButton));
		assertEquals("09:15", total()); // 3 x (120 + 60) + 15
	}

	@Test
	public void powerPractiseOnADebugDeviceShowsItsPickAndAddsATrackAndApplauseToEachHeat() throws IOException {
		Application app = TestDevice.fresh();
		// This ANDROID_ID makes the power practise switch show, as checked below.
		Secure.putString(app.getContentResolver(), Secure.ANDROID_ID, "77e319b3aa");
		Made4Dancers main = start(app);
		// The first click switches to the Latin group, as MainScreenTimingTest shows.
		Made4Dancers.styleButton.performClick();
		openSettings(main);
		assertTrue(Made4Dancers.powerPractiseSwitch.isShown());

		Made4Dancers.powerPractiseSwitch.enableButton.performClick();
		PowerPractiseActivity practise = follow(PowerPractiseActivity.class);
		// One step raises the power practise duration to 65 s, and radio0 picks the style shown as
		// SA.
		Made4Dancers.powerPractiseDuration.plusButton.performClick();
		((RadioButton) practise.findViewById(R.id.radio0)).performClick();
		assertEquals("SA/65", text(Made4Dancers.powerPractiseSwitch.stateText));
		// The 915 s of the plain session plus 5 x 125 = 625 s make 1540 s, that is 25:40.
		assertEquals("25:40", total()); // 5 x (120 + 60) + 15 + 5 x (60 + 65)

		// Power practise adds a track and an applause to each heat, so five entries per heat, and
		// two heats double them.
		assertPlaylist(main, 1 + 5 * 5);
		Made4Dancers.heatCount.plusButton.performClick();
		assertPlaylist(main, 1 + 5 * 2 * 5);
	}

	@Test
	public void theApplauseSettingsShapeThePlaylistAndTogglesHintWhenAlreadySet() throws IOException {
		Made4Dancers main = start(TestDevice.fresh());
		openSettings(main);
		// A second intermediate applause makes four entries per heat.
		Made4Dancers.applauseCount.plusButton.performClick();
		assertEquals(2, Settings.getIntSetting(Settings.intermediateApplauseKey));
		assertPlaylist(main, 1 + 5 * 4);
		// Entry 0, the opening applause, plays at volume 1 while applause is on.
		assertEquals(1f, ((DancePlayer) main.playlist.get(0)).maxVolume, 0f);

		Made4Dancers.applauseSwitch.disableButton.performClick();
		// The second click on a switch that is already off only shows a toast.
		Made4Dancers.applauseSwitch.disableButton.performClick();
		assertEquals("Already off", ShadowToast.getTextOfLatestToast());
		assertPlaylist(main, 1 + 5 * 2);
		// With applause off there are two entries per heat, and the opening applause stays in the
		// list at volume 0.
		assertEquals(0f, ((DancePlayer) main.playlist.get(0)).maxVolume, 0f);
		Made4Dancers.applauseSwitch.enableButton.performClick();
		Made4Dancers.applauseSwitch.enableButton.performClick();
		assertEquals("Already on", ShadowToast.getTextOfLatestToast());
		// Turning applause on again enables the applause count stepper once more.
		assertTrue(Made4Dancers.applauseCount.plusButton.isEnabled());
	}
}
