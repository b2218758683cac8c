/*
 * Sets up the repeating feed refresh again when its broadcast arrives.
 */
package de.kk.made4dancers.rss;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import de.kk.made4dancers.main.Settings;

public class BootReceiver extends BroadcastReceiver {
    public BootReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Only a positive stored interval in hours schedules the alarm; 0, which is also the
        // default when nothing is stored, means updates are off.
        if(prefs.getInt(Settings.rssUpdateKey, 0) > 0)
            RssSettingsActivity.scheduleAlarm(context);
    }
}
