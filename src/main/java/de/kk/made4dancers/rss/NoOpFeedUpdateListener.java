/*
 * Ignores update events; refreshAllFeeds passes it because nothing needs redrawing.
 */
package de.kk.made4dancers.rss;

final class NoOpFeedUpdateListener implements FeedUpdateListener {
	@Override
	public void onFeedUpdated() {
		// no operation
	}
}
