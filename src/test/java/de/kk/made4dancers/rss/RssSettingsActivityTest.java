/*
 * Tests the RSS screen and the background feed refresh, using a local HTTP server that answers
 * every path with the body the test sets. Preferences hold each feed's state under its key: the
 * newest item date under the key itself, whether it is enabled under key plus "_bool", and the
 * time of the last check under key plus "check". The update interval is stored as hours under
 * Settings.rssUpdateKey, and an alarm repeats every hours × 3,600,000 ms. The boot receiver
 * schedules that alarm and the alarm receiver queues downloads. FeedDownloadTask parses on the
 * main looper, posts a notification per new item and then calls its callback.
 */
package de.kk.made4dancers.rss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import de.kk.made4dancers.main.R;
import de.kk.made4dancers.main.Settings;
import de.kk.made4dancers.main.TestDevice;

import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class RssSettingsActivityTest {
	/**
	 * FEED lists the newer item first, yet notification id 0 goes to the older item, and the newer
	 * date is the one stored for the feed.
	 */
	static final String MON = "Mon, 03 Jun 2024 10:00:00 GMT", TUE = "Tue, 04 Jun 2024 10:00:00 GMT";
	static final String FEED = "<rss><channel>" + item("b", TUE) + item("a", MON) + "</channel></rss>";

	Application app;
	SharedPreferences prefs;
	HttpServer server;
	String body;

	/**
	 * Each link is the item's name on the loopback host, so a notification's intent can be matched
	 * to the item it came from.
	 */
	static String item(String name, String date) {
		return "<item><title>" + name + "</title><pubDate>" + date + "</pubDate><link>http://127.0.0.1/" + name + "</link></item>";
	}

	@Before
	public void setUp() throws Exception {
		app = TestDevice.fresh();
		prefs = PreferenceManager.getDefaultSharedPreferences(app);
		// Both fields are static. Resetting them makes the first notification of each test take id
		// 0, which getNotification(0) relies on.
		RssSettingsActivity.notificationManager = null;
		RssSettingsActivity.notificationId = 0;
		// Port 0 lets the system pick a free port, read back in refresh().
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			byte[] bytes = body.getBytes("UTF-8");
			exchange.sendResponseHeaders(200, bytes.length);
			exchange.getResponseBody().write(bytes);
			exchange.close();
		});
		server.start();
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	ShadowAlarmManager alarms() {
		return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
	}

	/**
	 * Fails unless exactly one alarm is set, so every interval check also proves the old alarm was
	 * replaced rather than added to.
	 */
	ShadowAlarmManager.ScheduledAlarm onlyAlarm() {
		assertEquals(1, alarms().getScheduledAlarms().size());
		return alarms().peekNextScheduledAlarm();
	}

	int notifications() {
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size();
	}

	/** Downloads the served body as feed LOC from the local server; the parse runs on the main looper. */
	boolean[] refresh() throws Exception {
		String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/feed";
		boolean[] updated = { false };
		FeedDownloadTask task = new FeedDownloadTask(app, () -> updated[0] = true,
				new RssFeedSource("Local", "LOC", "test", url, "EEE, dd MMM yyyy HH:mm:ss zzz"));
		// get() waits up to 10 s for the background download; the parse and the callback run only
		// when the main looper is idled next.
		task.execute().get(10, TimeUnit.SECONDS);
		TestDevice.idle(1);
		// The downloaded file must be removed after parsing, whether the feed was valid or broken.
		assertFalse(task.file.exists());
		return updated;
	}

	RssSettingsActivity openFromMainMenu() {
		shadowOf(TestDevice.startMain()).clickMenuItem(R.id.rss_settings);
		return Robolectric.buildActivity(RssSettingsActivity.class, TestDevice.nextStarted()).setup().get();
	}

	/**
	 * button_3 opens the interval dialog; choice is its list position, mapped as 0→0 h, 1→24,
	 * 2→12, 3→6, 4→3, 5→1.
	 */
	void chooseInterval(RssSettingsActivity screen, int choice) {
		screen.findViewById(R.id.button_3).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(choice);
	}

	@Test
	public void feedListIntervalInformationAndReset() {
		// TSG is a built-in feed: its string is the last update shown in its row, and the stored
		// 24 h interval takes effect once the feed is enabled.
		prefs.edit().putString("TSG", MON).putInt(Settings.rssUpdateKey, 24).commit();
		RssSettingsActivity screen = openFromMainMenu();

		AlertDialog info = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(screen.getString(R.string.new_rss_feed), shadowOf(info).getMessage().toString());
		info.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestDevice.idle(1);
		// The positive button starts a chooser whose wrapped intent is the proposal mail.
		Intent mail = TestDevice.nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("contact@mail.example", mail.getData().getSchemeSpecificPart());
		assertEquals(screen.getString(R.string.proposal_for_new_rss_feed), mail.getStringExtra(Intent.EXTRA_SUBJECT));

		ListView list = screen.findViewById(R.id.listViewNew);
		// Child 0 of the list is the header row, so the first feed sits at position 1.
		TextView name = list.getChildAt(1).findViewById(R.id.textViewName);
		TextView details = list.getChildAt(1).findViewById(R.id.textViewInfo);
		assertEquals("TSG (Tanzsportgemeinschaft Fuerth)", name.getText().toString());
		assertEquals("Germany - last update: " + MON, details.getText().toString());

		assertFalse(list.getAdapter().isEnabled(0)); // the header is no feed: a tap on it is not passed on
		assertTrue(alarms().getScheduledAlarms().isEmpty());
		// The alarm appears only once a feed is enabled by tapping its row; its interval comes
		// from the stored 24 h.
		shadowOf(list).performItemClick(1);
		TestDevice.idle(1);
		assertTrue(((CheckBox) list.getChildAt(1).findViewById(R.id.checkBox)).isChecked());
		assertEquals(24 * 3600000L, onlyAlarm().interval);

		chooseInterval(screen, 3);
		assertEquals(6, prefs.getInt(Settings.rssUpdateKey, -1));
		assertEquals(6 * 3600000L, onlyAlarm().interval);
		// Choice 0 stores 0 h and cancels the alarm instead of setting one with interval 0.
		chooseInterval(screen, 0);
		assertEquals(0, prefs.getInt(Settings.rssUpdateKey, -1));
		assertTrue(alarms().getScheduledAlarms().isEmpty());

		shadowOf(screen).clickMenuItem(R.id.rss_reset);
		assertEquals("empty string", prefs.getString("TSG", null));
	}

	@Test
	public void bootAlarmRefreshesEnabledFeedAndNotifiesNewItemsOnce() throws Exception {
		// With TSG enabled and 6 h stored, the boot broadcast alone schedules the repeating alarm
		// from preferences.
		prefs.edit().putInt(Settings.rssUpdateKey, 6).putBoolean("TSG_bool", true).commit();
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		TestDevice.idle(1);
		ShadowAlarmManager.ScheduledAlarm alarm = onlyAlarm();
		assertEquals(6 * 3600000L, alarm.interval);

		// The built-in feed's download is only queued, never run: its real host stays uncalled.
		PausedExecutorService executor = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(executor);
		alarms().fireAlarm(alarm);
		TestDevice.idle(1);
		assertTrue(executor.hasQueuedTasks());
		executor.shutdownNow();
		ShadowPausedAsyncTask.overrideExecutor(null);

		body = FEED;
		// Both items are newer than any stored date, so two notifications are posted. Once the
		// newer date is stored, the same body a second time posts nothing more.
		assertTrue(refresh()[0]);
		assertEquals(2, notifications());
		Notification first = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
		assertEquals("http://127.0.0.1/a", shadowOf(first.contentIntent).getSavedIntent().getDataString());
		assertEquals("Local", shadowOf(first).getContentTitle());
		assertEquals("Local " + MON, shadowOf(first).getContentText());
		assertEquals(TUE, prefs.getString("LOC", null));
		refresh();
		assertEquals(2, notifications());
	}

	@Test
	public void intervalChoicesStoreTheirHoursReplaceTheAlarmAndLabelTheReopenedScreen() {
		int[] hours = { 0, 24, 12, 6, 3, 1 };
		int[] labels = { R.string.rss_no_update, R.string.rss_every_24_h, R.string.rss_every_12_h,
				R.string.rss_every_6_h, R.string.rss_every_3_h, R.string.rss_every_1_h };
		// Running from 5 down to 0 makes each choice replace the previous alarm, ending with
		// choice 0, which must leave none.
		for (int i = 5; i >= 0; i--) {
			// A new screen is built for each choice and another for the label, so the label must
			// be read back from preferences, not kept in the screen.
			chooseInterval(Robolectric.buildActivity(RssSettingsActivity.class).create().get(), i);
			assertEquals(hours[i], prefs.getInt(Settings.rssUpdateKey, -1));
			List<ShadowAlarmManager.ScheduledAlarm> set = alarms().getScheduledAlarms();
			// For 0 h no alarm may exist; the other hours go through onlyAlarm() and its
			// single-alarm check.
			assertEquals(hours[i] * 3600000L, set.isEmpty() ? 0 : onlyAlarm().interval);
			Button reopened = Robolectric.buildActivity(RssSettingsActivity.class).create().get().findViewById(R.id.button_3);
			assertEquals(app.getString(labels[i]), reopened.getText().toString());
		}
	}

	@Test
	public void receiversSkipWithoutIntervalEnabledFeedOrNetwork() {
		PausedExecutorService executor = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(executor);
		// The receivers are called directly with a null intent. With no interval stored, the boot
		// receiver sets no alarm. The alarm receiver queues no download without an enabled feed,
		// and still none with TSG enabled when no network is active.
		new BootReceiver().onReceive(app, null);
		assertTrue(alarms().getScheduledAlarms().isEmpty());
		new AlarmReceiver().onReceive(app, null);
		prefs.edit().putBoolean("TSG_bool", true).commit();
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		new AlarmReceiver().onReceive(app, null);
		assertFalse(executor.hasQueuedTasks());
	}

	@Test
	public void unparsableFeedPostsNothingButRecordsTheCheck() throws Exception {
		// A stored date for LOC must survive a body that cannot be parsed: the callback still runs
		// and the check is recorded, but nothing is posted and the date stays.
		prefs.edit().putString("LOC", MON).commit();
		body = "<rss><item>";
		assertTrue(refresh()[0]);
		assertEquals(0, notifications());
		assertEquals(MON, prefs.getString("LOC", null));
		assertTrue(prefs.contains("LOCcheck"));
	}
}
