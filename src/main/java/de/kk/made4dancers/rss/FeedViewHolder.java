/*
 * Caches a feed row's views so recycled rows skip findViewById lookups.
 */
package de.kk.made4dancers.rss;

import android.widget.CheckBox;
import android.widget.TextView;

class FeedViewHolder {
	TextView nameView;
	TextView infoView;
	CheckBox checkBox;
}
