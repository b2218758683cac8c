package de.kk.made4dancers.main;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings.Secure;

import de.kk.made4dancers.stubs.MediaStoreProvider;
import de.kk.made4dancers.utils.MusicDefinitionActivity;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * A fresh phone for the tests: a device id, mounted storage and the media-store stand-in, with the
 * app's static state back at its start values. Screens behind the licence check are started as the
 * splash would start them, after the splash has run.
 */
public final class TestDevice {

	public static Application fresh() {
		Application app = RuntimeEnvironment.getApplication();
		Secure.putString(app.getContentResolver(), Secure.ANDROID_ID, "4f1a2b3c4d5e6f70");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
		Settings.showHints = false;
		Settings.showDebugInfo = false;
		Settings.cachedMusicSources = null;
		Settings.rssItems = null;
		Made4Dancers.running = false;
		Made4Dancers.powerPractiseStyle = null;
		MusicDefinitionActivity.returnToSplash = false;
		return app;
	}

	/** Runs the splash (config parsed, song database opened) and closes it again. */
	public static SplashScreenActivity runSplash() {
		SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		return splash;
	}

	/** The splash's run, then the main screen, as an active licence would open it. */
	public static Made4Dancers startMain() {
		runSplash();
		return Robolectric.buildActivity(Made4Dancers.class).setup().get();
	}

	public static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	public static <T extends Activity> T open(Class<T> screen) {
		return Robolectric.buildActivity(screen).setup().get();
	}

	public static void idle(int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}
}
