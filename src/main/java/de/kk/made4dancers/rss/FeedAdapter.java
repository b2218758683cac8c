/*
 * Renders each feed as a row showing its id and title, a checkbox for its "<id>_bool" preference,
 * and its description followed by the stored last-update text. Rows are recycled through a
 * FeedViewHolder kept in the view's tag. Preferences are read again on every getView, so
 * notifyDataSetChanged after a preference write shows the new state.
 */
package de.kk.made4dancers.rss;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import de.kk.made4dancers.main.R;

public class FeedAdapter extends ArrayAdapter<RssFeedSource> {
	int layoutResource;
	Context context = null;
	RssFeedSource[] feeds = null;

	public FeedAdapter(Context context, int layoutResource,
			RssFeedSource[] feeds) {
		super(context, layoutResource, feeds);
		this.layoutResource = layoutResource;
		this.context = context;
		this.feeds = feeds;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = convertView;
		FeedViewHolder holder = null;

		if (view == null) {
			// Casting the context to Activity requires the adapter to be built with an activity,
			// as RssSettingsActivity does.
			LayoutInflater layoutInflater = ((Activity) context)
					.getLayoutInflater();
			view = layoutInflater.inflate(layoutResource, parent, false);
			holder = new FeedViewHolder();
			holder.nameView = (TextView) view.findViewById(R.id.textViewName);
			holder.infoView = (TextView) view.findViewById(R.id.textViewInfo);
			holder.checkBox = (CheckBox) view.findViewById(R.id.checkBox);
			view.setTag(holder);
		} else {
			holder = (FeedViewHolder) view.getTag();
		}

		// Reads the array given to the constructor, the same one the base adapter holds.
		RssFeedSource rssFeed = feeds[position];
		holder.nameView.setText(rssFeed.getId() + " (" + rssFeed.getTitle()
				+ ")");
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		holder.checkBox.setChecked(prefs.getBoolean(rssFeed.getId() + "_bool",
				false));
		String updateDetail = prefs.getString(rssFeed.getId(), "");
		holder.infoView.setText(rssFeed.getDescription() + " - "
				+ context.getString(R.string.last_update) + " " + updateDetail);
		return view;
	}
}
