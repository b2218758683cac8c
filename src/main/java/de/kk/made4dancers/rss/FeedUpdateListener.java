/*
 * Called by FeedDownloadTask after a downloaded feed has been parsed.
 */
package de.kk.made4dancers.rss;

public interface FeedUpdateListener {
	void onFeedUpdated();
}
