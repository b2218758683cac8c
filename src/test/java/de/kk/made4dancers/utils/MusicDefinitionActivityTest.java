/*
 * These Robolectric tests drive the music setup the way the splash screen opens it on an empty
 * library. Each test resets the device, opens the splash and then the music screen, presses dialog
 * buttons and answers the storage permission request. It then taps list rows and checks titles,
 * rows, stored database rows and the closing dialog. All helpers share the `activity` field that
 * openFromSplash sets. Each helper that acts idles the main looper afterwards, so that queued
 * results reach the screen before the assertions run.
 */
package de.kk.made4dancers.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ListView;

import de.kk.made4dancers.main.Settings;
import de.kk.made4dancers.main.SplashScreenActivity;
import de.kk.made4dancers.main.TestDevice;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class MusicDefinitionActivityTest {

	/**
	 * The one permission that answerPermission expects to have been requested and then answers;
	 * the nothing-found test grants it up front instead.
	 */
	private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE};
	private MusicDefinitionActivity activity;

	@Before
	public void setUp() {
		TestDevice.fresh();
		// the scan and import tasks run at once; their results wait for the looper
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	/**
	 * A music file under external storage whose length the device reports. Robolectric's storage
	 * path holds the test's name, which must hold no style alias ("sa", "sw", ...).
	 */
	public static String song(String folder, String name, int seconds) throws IOException {
		// An empty file under Music/<folder>/<name>. Only its name and the duration registered
		// below matter to the scan.
		File file = new File(Environment.getExternalStorageDirectory(), "Music/" + folder + "/" + name);
		file.getParentFile().mkdirs();
		file.createNewFile();
		// The duration is registered in milliseconds: 150 seconds becomes "150000". The songs
		// table later shows the 150 seconds given.
		ShadowMediaMetadataRetriever.addMetadata(file.getAbsolutePath(),
				MediaMetadataRetriever.METADATA_KEY_DURATION, Integer.toString(seconds * 1000));
		return file.getAbsolutePath();
	}

	/** The music setup as the splash opens it on an empty library, at its start dialog. */
	private void openFromSplash() {
		Robolectric.buildActivity(SplashScreenActivity.class).setup();
		// Builds the music screen from the intent the splash just started, not from a fresh
		// intent.
		activity = Robolectric.buildActivity(MusicDefinitionActivity.class, TestDevice.nextStarted()).setup().get();
	}

	/**
	 * Clicks a button on the newest dialog and runs what the click queued. It returns the pressed
	 * dialog, not one that the click may open.
	 */
	private static AlertDialog press(int button) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return dialog;
	}

	private static String message() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	private void answerPermission(int result) {
		// Fails unless the storage permission was requested. The answer goes back with request
		// code 0.
		assertEquals(STORAGE[0], shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
		activity.onRequestPermissionsResult(0, STORAGE, new int[] {result});
		shadowOf(Looper.getMainLooper()).idle();
	}

	private List<Object> rows() {
		List<Object> rows = new ArrayList<>();
		// Reads every adapter item, section headers such as "Likely locations" included, so
		// positions match what tap expects.
		for (int i = 0; i < activity.getListAdapter().getCount(); i++) {
			rows.add(activity.getListAdapter().getItem(i));
		}
		return rows;
	}

	private void tap(int position) {
		ListView list = activity.getListView();
		// The row view comes fresh from the adapter, and the position is also passed as the item
		// id.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String query(String sql) {
		StringBuilder out = new StringBuilder();
		Cursor c = Settings.songDatabase.getReadableDatabase().rawQuery(sql, null);
		while (c.moveToNext()) {
			// Reads three columns, so every query must select at least three; the playlists query
			// pads its third column with 'x'.
			out.append(c.getString(0)).append(' ').append(c.getString(1)).append(' ').append(c.getString(2)).append('\n');
		}
		c.close();
		return out.toString();
	}

	@Test
	public void setupFromTheSplashStoresTheChosenMusicForEveryStyle() throws IOException {
		String waltz = song("Langsamer Walzer", "w1.mp3", 150);
		song("Langsamer Walzer", "w2.mp3", 45);
		String disco = song("Disco", "d1.mp3", 200);
		String disco2 = song("Disco", "d2.m4a", 61);
		song("Disco", "notes.txt", 100);
		song("Short", "s.mp3", 60);
		// The new playlist's id is the last path segment of the returned URI. It is needed below
		// to check the stored playlist row.
		long id = Long.parseLong(RuntimeEnvironment.getApplication().getContentResolver().insert(
				MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, values("name", "Party")).getLastPathSegment());
		for (String member : new String[] {disco, waltz}) {
			RuntimeEnvironment.getApplication().getContentResolver().insert(
					MediaStore.Audio.Playlists.Members.getContentUri("external", id), values("_data", member));
		}
		// Short holds only a 60-second song and never appears in the rows, while d2 at 61 seconds
		// is stored for Jive; w2 at 45 seconds is dropped.
		openFromSplash();

		press(AlertDialog.BUTTON_NEGATIVE); // Start
		answerPermission(PackageManager.PERMISSION_GRANTED);

		assertEquals("Music for SW", activity.getActionBar().getTitle().toString());
		String folder = new File(waltz).getParent();
		String discoFolder = new File(disco).getParent();
		// For SW the waltz folder is listed under "Likely locations", and the playlist and disco
		// folder under "Other locations"; notes.txt adds nothing.
		assertEquals(Arrays.asList("Likely locations", folder, "Other locations", "Party", discoFolder), rows());
		tap(0); // a separator does nothing
		assertEquals("Music for SW", activity.getActionBar().getTitle().toString());
		// Picks the waltz folder for SW, which moves the screen to the next style, TG.
		tap(1);
		assertEquals("Music for TG", activity.getActionBar().getTitle().toString());
		// For TG no headers appear, and the playlist comes first.
		assertEquals(Arrays.asList("Party", folder, discoFolder), rows());
		// Picks the Party playlist for Tango. This stores a playlist row plus Tango songs for both
		// of its members.
		tap(0);
		for (String style : new String[] {"VW", "SF", "QS", "SA", "CC", "RU", "PD", "JI"}) {
			assertEquals("Music for " + style, activity.getActionBar().getTitle().toString());
			// The disco folder's position differs from style to style, so it is looked up each
			// time.
			tap(rows().indexOf(discoFolder));
		}

		// Slow Waltz keeps only w1; w2 at 45 seconds is left out.
		assertEquals("Slow Waltz " + waltz + " 150\nTango " + disco + " 200\nTango " + waltz + " 150\n",
				query("SELECT genre, path, duration FROM songs WHERE genre IN ('Slow Waltz', 'Tango')"));
		// Jive gets both disco songs, the 61-second m4a included, while the text file is skipped.
		assertEquals("Jive " + disco + " 200\nJive " + disco2 + " 61\n",
				query("SELECT genre, path, duration FROM songs WHERE genre='Jive' ORDER BY path"));
		// Only Tango was given a playlist, so exactly one playlist row exists.
		assertEquals("Tango " + id + " x\n", query("SELECT genre, playlist_id, 'x' FROM playlists"));
		// one line per style, in the order of the names
		assertEquals("Songs found:\nSongs for Cha Cha: 2\nSongs for Jive: 2\nSongs for Paso Doble: 2\n"
				+ "Songs for Quickstep: 2\nSongs for Rumba: 2\nSongs for Samba: 2\nSongs for Slow Waltz: 1\n"
				+ "Songs for Slowfox: 2\nSongs for Tango: 2\nSongs for Viennese Waltz: 2", message());
		// Confirming the summary closes the screen and starts the splash again.
		press(AlertDialog.BUTTON_POSITIVE);
		assertTrue(activity.isFinishing());
		assertEquals(SplashScreenActivity.class.getName(), TestDevice.nextStarted().getComponent().getClassName());
	}

	@Test
	public void cancelOrADeniedPermissionClosesWithoutAScan() {
		openFromSplash();
		// Cancel closes the screen before any permission request is made.
		press(AlertDialog.BUTTON_NEUTRAL); // Cancel
		assertTrue(activity.isFinishing());
		assertNull(shadowOf(activity).getLastRequestedPermission());

		// The second run reuses the same device without a reset.
		openFromSplash();
		press(AlertDialog.BUTTON_NEGATIVE);
		answerPermission(PackageManager.PERMISSION_DENIED);
		assertEquals(activity.getString(de.kk.made4dancers.main.R.string.no_permission), message());
		press(AlertDialog.BUTTON_POSITIVE);
		assertTrue(activity.isFinishing());
		// After a denial no music sources are cached, showing that no scan ran.
		assertNull(Settings.cachedMusicSources);
	}

	@Test
	public void nothingFoundEndsInItsDialogAndBackAtTheSplash() throws IOException {
		// Granted up front, so pressing Start scans without asking.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
		song("Short", "s.mp3", 60);
		// This playlist gets no members. Together with the lone 60-second song, that leaves
		// nothing to offer.
		RuntimeEnvironment.getApplication().getContentResolver().insert(
				MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, values("name", "Empty"));
		openFromSplash();

		press(AlertDialog.BUTTON_NEGATIVE);
		assertNull(shadowOf(activity).getLastRequestedPermission());
		assertEquals("No music folders or playlists found.", message());
		press(AlertDialog.BUTTON_POSITIVE);
		assertTrue(activity.isFinishing());
		assertEquals(SplashScreenActivity.class.getName(), TestDevice.nextStarted().getComponent().getClassName());
	}

	private static ContentValues values(String key, String value) {
		ContentValues values = new ContentValues();
		values.put(key, value);
		return values;
	}
}
