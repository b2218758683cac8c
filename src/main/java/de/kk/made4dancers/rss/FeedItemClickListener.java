/*
 * Toggles a feed's "<id>_bool" preference when its row is tapped, then redraws the list.
 */
package de.kk.made4dancers.rss;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;

class FeedItemClickListener implements AdapterView.OnItemClickListener {
	final RssSettingsActivity activity;
	final FeedAdapter adapter;
	FeedItemClickListener(RssSettingsActivity activity, FeedAdapter adapter) {
		this.activity = activity;
		this.adapter = adapter;
	}
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		RssFeedSource feed = (RssFeedSource)parent.getItemAtPosition(position);
		//read current value
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RssSettingsActivity.activeContext);
		SharedPreferences.Editor prefsEditor = prefs.edit();
		String feedKey = feed.getId() + "_bool";
		boolean feedValue = prefs.getBoolean(feedKey, false);
		//swap it and save it
		prefsEditor.putBoolean(feedKey, !feedValue);
		prefsEditor.commit();
		//reschedule the alarm when the feed has just been switched on
		if(!feedValue) {
            activity.cancelAlarm(view);
            RssSettingsActivity.scheduleAlarm(RssSettingsActivity.activeContext);
		}
    	// The adapter rereads preferences, so the checkbox shows the new value.
    	adapter.notifyDataSetChanged();
    }
}
