/*
 * Turns each repeating alarm broadcast from scheduleAlarm into a refresh of all enabled feeds, and
 * ignores the broadcast when no context is given.
 */
package de.kk.made4dancers.rss;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AlarmReceiver extends BroadcastReceiver {
    public AlarmReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if(context != null) {
            RssSettingsActivity.refreshAllFeeds(context);
        }
    }
}
