/*
 * Hosts the feed settings screen and the static scheduling helpers that the broadcast receivers
 * share. onCreate lists every feed from Settings.rssFeeds with a checkbox bound to its "<id>_bool"
 * preference and shows the stored update interval on a button. It also wires listeners that write
 * these preferences, cancel the alarm and call scheduleAlarm again. That alarm broadcasts to
 * AlarmReceiver, which calls refreshAllFeeds to start one FeedDownloadTask per enabled feed.
 * Static fields outlive any one instance, and activeContext is set only in onCreate, so the
 * listeners that read it need this screen to have been created.
 */
package de.kk.made4dancers.rss;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import de.kk.made4dancers.main.AboutActivity;
import de.kk.made4dancers.main.Made4Dancers;
import de.kk.made4dancers.main.R;
import de.kk.made4dancers.main.Settings;
import de.kk.made4dancers.utils.TimeUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RssSettingsActivity extends Activity {

	private ListView feedList = null; 
	private PendingIntent alarmPendingIntent;
	private static AlarmManager alarmManager;

    /**
     * Reloads Settings.rssFeeds, then starts a download with a do-nothing listener for each feed
     * whose "<id>_bool" preference is true. Without an active or connecting network, that feed is
     * skipped for this round rather than queued; a null context does nothing.
     */
    static void refreshAllFeeds(Context context) {
        if(context != null) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            Settings.loadRssFeeds();
            for(int i = 0; i < Settings.rssFeeds.size(); i++) {
                if(prefs.getBoolean(((RssFeedSource) Settings.rssFeeds.get(i)).getId() + "_bool", false)) {
                    FeedDownloadTask task = new FeedDownloadTask(context, new NoOpFeedUpdateListener(), (RssFeedSource) Settings.rssFeeds.get(i));
                    ConnectivityManager conMgr = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
                    if (activeNetwork != null && activeNetwork.isConnectedOrConnecting()) {
                        task.execute();
                    }
                }
            }
        }
    }
    static List feeds = new ArrayList();
    static String feedUrl = null;
    /**
     * Set in onCreate and read by the dialog and list listeners; it keeps pointing at the most
     * recently created screen.
     */
    static Context activeContext;
    /**
     * Post-incremented per notification, giving ids 0, 1, 2 and so on, so no notification replaces
     * another; it restarts at 0 in a new process.
     */
    static int notificationId = 0;
    static NotificationManager notificationManager;
    static PendingIntent browserPendingIntent;
    Intent browserIntent;

    /**
     * Reads Settings.rssItems as RssItem entries from last to first and notifies for each one
     * dated after the date parsed from the feed's stored string. Each notified item's publication
     * date text becomes the new stored string, so later entries in the same pass are compared
     * against it. A null list does nothing; otherwise the list is emptied afterward, so the same
     * entries are not checked twice.
     */
    public static void notifyNewItems(Context context, RssFeedSource feed) {
        if(Settings.rssItems != null) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor prefsEditor = prefs.edit();
            for (int i = Settings.rssItems.size() - 1; i >= 0; i--) {
                Date lastDate = TimeUtils.parseDate(prefs.getString(feed.getId(), ""), feed.getDateFormat());
                // A null lastDate counts the item as new.
                if (lastDate == null || lastDate.before(((RssItem) Settings.rssItems.get(i)).getDate())) {
                    prefsEditor.putString(feed.getId(), ((RssItem) Settings.rssItems.get(i)).getPubDate());
                    // Committed at once because the next pass re-reads the stored value from
                    // preferences, which does not see uncommitted edits.
                    prefsEditor.commit();

                    long when = System.currentTimeMillis();
                    Intent notificationIntent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(((RssItem) Settings.rssItems.get(i)).getLink()));
                    PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
                            notificationIntent, 0);
                    String title = feed.getTitle();
                    String text = feed.getTitle() + " " + ((RssItem) Settings.rssItems.get(i)).getPubDate();
                    String itemTitle = ((RssItem) Settings.rssItems.get(i)).getTitle();
                    Notification notification = new Notification(R.drawable.made4dancers_big,
                            title, when);

                    notification.defaults |= Notification.DEFAULT_SOUND;
                    notification.flags |= Notification.FLAG_AUTO_CANCEL;
                    notification.contentIntent = contentIntent;
                    notification.extras.putString(Notification.EXTRA_TITLE, title);
                    notification.extras.putString(Notification.EXTRA_TEXT, text);

                    // Looked up lazily because onCreate may not have run in this process when a
                    // refresh comes from the alarm.
                    if (notificationManager == null)
                        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    notificationManager.notify(notificationId++, notification);
                }
            }
            Settings.rssItems.clear();
        }
    }
    /**
     * Builds a PendingIntent equal to the one scheduleAlarm uses (request code 0, AlarmReceiver
     * target), which AlarmManager.cancel matches to remove the repeating alarm; the View argument
     * is not read.
     */
    public void cancelAlarm(View v) {
        alarmPendingIntent = PendingIntent.getBroadcast(this, 0, new Intent(this, AlarmReceiver.class), 0);
        alarmManager = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(alarmPendingIntent);
    }
    public static void scheduleAlarm(Context context) {
        alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        // Converts the stored hours to milliseconds: 6 h gives 21,600,000, and the largest choice,
        // 24 h, gives 86,400,000, which is within int range. At 0 nothing is set and any existing
        // alarm stays, which is why callers cancel first.
        int nextUpdate = 1000 * 60 * 60 * prefs.getInt(Settings.rssUpdateKey, 0);
        if(nextUpdate != 0) {
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, new Intent(context, AlarmReceiver.class), 0);
            // The first trigger is now, so a refresh runs at once and then every nextUpdate ms; an
            // equal PendingIntent replaces any alarm set before.
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(),
                    nextUpdate,
                    pendingIntent);
        }
    }
    /**
     * Sets the shared static fields, fills the list, shows the current interval and wires the
     * listeners; the information dialog appears on every creation.
     */
    @SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.rss_settings_activity);
        alarmPendingIntent = PendingIntent.getBroadcast(this, 0, new Intent(this, AlarmReceiver.class), 0);
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        browserIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://www.google.com"));
        browserPendingIntent = PendingIntent.getActivity(this, 0,
                browserIntent, 0);
		// Set before any listener can fire, since the listeners read activeContext instead of
		// holding the activity's context.
		activeContext = this;
		android.app.ActionBar actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setTitle(R.string.rss_settings);
		// Index order is fixed: 0 is no update, and 1 to 5 stand for 24, 12, 6, 3 and 1 hours,
		// matching IntervalChoiceListener's mapping.
		final CharSequence[] items = 
				{ getString(R.string.rss_no_update),
						getString(R.string.rss_every_24_h),
						getString(R.string.rss_every_12_h),
						getString(R.string.rss_every_6_h),
						getString(R.string.rss_every_3_h),
						getString(R.string.rss_every_1_h) };

		Settings.loadRssFeeds();
		final RssFeedSource[] array = (RssFeedSource[]) Settings.rssFeeds.toArray(new RssFeedSource[Settings.rssFeeds.size()]);
		FeedAdapter rssAdapter = new FeedAdapter(this, R.layout.rss_feed_list_item, array);

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activeContext);
		final SharedPreferences.Editor prefsEditor = prefs.edit();
		
        Button updateIntButton = (Button)findViewById(R.id.button_3);
        int updateInterval = prefs.getInt(Settings.rssUpdateKey, 0);
        // A stored value other than these six leaves the layout's own button text.
        if(updateInterval == 0) {
            updateIntButton.setText(items[0]);
        } else if(updateInterval == 24) {
            updateIntButton.setText(items[1]);
        } else if(updateInterval == 12) {
            updateIntButton.setText(items[2]);
        } else if(updateInterval == 6) {
            updateIntButton.setText(items[3]);
        } else if(updateInterval == 3) {
            updateIntButton.setText(items[4]);
        } else if(updateInterval == 1) {
            updateIntButton.setText(items[5]);
        }
		updateIntButton.setOnClickListener(new IntervalClickListener(this, items, updateIntButton, prefsEditor));

		feedList = (ListView)findViewById(R.id.listViewNew);
		LayoutInflater inflater = getLayoutInflater();
		View header = inflater.inflate(R.layout.rss_settings_activity_list,
          null);
		// Added as a header that takes no taps, so list positions count the header first; the item
		// listener reads feeds through parent.getItemAtPosition, which maps positions past the header.
		feedList.addHeaderView(header, null, false);
		feedList.setAdapter(rssAdapter);
		feedList.setOnItemClickListener(new FeedItemClickListener(this, rssAdapter));

		Made4Dancers.showDialog(this, "Information", getString(R.string.new_rss_feed), null, getString(R.string.contact), new FeedRequestListener(this), getString(R.string.ok), new DismissListener(this), null, null);
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu, menu);
		return super.onCreateOptionsMenu(menu);
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		// Handle item selection
		switch (item.getItemId()) {
		case R.id.rss_reset:
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activeContext);
			SharedPreferences.Editor prefsEditor = prefs.edit();
			Settings.loadRssFeeds();
			for(int i = 0; i < Settings.rssFeeds.size(); i++) {
				// Replaces each feed's stored value with a fixed placeholder text; notifyNewItems
				// parses that value as the newest seen date, and FeedAdapter shows it after the
				// last-update label.
				prefsEditor.putString(((RssFeedSource) Settings.rssFeeds.get(i)).getId(), "empty string");
	        	prefsEditor.commit();
			}
			break;
		case R.id.about:
			startActivity(new Intent(this, AboutActivity.class));
			break;
		default:
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
			// Of the shared menu, only About and reset stay visible here.
			menu.findItem(R.id.about).setVisible(true);
			menu.findItem(R.id.rss_reset).setVisible(true);
			menu.findItem(R.id.sponsors).setVisible(false);
			menu.findItem(R.id.weekly_tips).setVisible(false);
			menu.findItem(R.id.other_settings).setVisible(false);
			menu.findItem(R.id.tournament_player).setVisible(false);
			menu.findItem(R.id.rss_settings).setVisible(false);
			menu.findItem(R.id.gallery).setVisible(false);
			menu.findItem(R.id.exit).setVisible(false);
			menu.findItem(R.id.action_promotion).setVisible(false);
			menu.findItem(R.id.special_feature).setVisible(false);
			menu.findItem(R.id.goBack).setVisible(false);
			menu.findItem(R.id.goForward).setVisible(false);

			return super.onPrepareOptionsMenu(menu);
	}
	@Override
	public void onResume()
	{
		super.onResume();
		Settings.redirectToSplashIfNeeded(this);
	}
	
}
