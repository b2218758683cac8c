/*
 * Stand-in for a phone, to start the app by hand: launches the launcher activity under Robolectric
 * on a fresh device (an ANDROID_ID set, external storage mounted, the media-store stand-in
 * registered), lets the clock run and prints what the user sees in turn: each screen's title and
 * texts, each dialog's title, message and buttons.
 * Run: mvn -q test -Dtest=Phone -Dsurefire.failIfNoSpecifiedTests=false
 */
package de.kk.made4dancers.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings.Secure;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import de.kk.made4dancers.main.SplashScreenActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class Phone {

	@Test
	public void start() throws Exception {
		Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Secure.ANDROID_ID, "4f1a2b3c4d5e6f70");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Robolectric.setupContentProvider(MediaStoreProvider.class, "media");

		Activity activity = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
		show(activity);
		AlertDialog shown = null;
		for (int second = 0; second < 15; second++) {
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			if (dialog != null && dialog != shown && dialog.isShowing()) {
				shown = dialog;
				show(dialog);
			}
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (next != null) {
				activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
						.asSubclass(Activity.class), next).setup().get();
				show(activity);
				continue;
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		}
		System.out.println(activity.isFinishing() ? "[the app has closed]" : "[the app is still open]");
	}

	private static void show(Activity activity) {
		System.out.println("== " + activity.getClass().getSimpleName() + ": "
				+ (activity.getActionBar() != null ? activity.getActionBar().getTitle() : activity.getTitle()));
		texts(activity.getWindow().getDecorView());
	}

	private static void show(AlertDialog dialog) {
		System.out.println("-- dialog: " + (shadowOf(dialog).getTitle().length() > 0 ? shadowOf(dialog).getTitle() + ": " : "")
				+ shadowOf(dialog).getMessage());
		for (int which : new int[] {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEUTRAL, DialogInterface.BUTTON_NEGATIVE}) {
			Button button = dialog.getButton(which);
			if (button != null && button.getVisibility() == View.VISIBLE) {
				System.out.println("   [" + button.getText() + "]");
			}
		}
	}

	private static void texts(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("   " + (view instanceof Button ? "[" + ((TextView) view).getText() + "]" : ((TextView) view).getText()));
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
