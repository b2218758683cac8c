/*
 * Describes one RSS feed: its title, short id, description, address and the date format of its
 * items' publication dates.
 */
package de.kk.made4dancers.rss;

public class RssFeedSource {

	private String title = null;
	private String id = null;
	private String description = null;
	private String url = null;
	private String dateFormat = null;

	public RssFeedSource(String title, String id, String description, String url, String dateFormat) {
		this.title = title;
		this.id = id;
		this.description = description;
		this.url = url;
		this.dateFormat = dateFormat;
	}

	public String getTitle() {
		return title;
	}

	public String getId() {
		return id;
	}

	public String getDescription() {
		return description;
	}

	public String getUrl() {
		return url;
	}

	public String getDateFormat() {
		return dateFormat;
	}
}
