/*
 * Holds one feed entry's title, publication date text and link, plus a date computed once at
 * construction.
 */
package de.kk.made4dancers.rss;

import de.kk.made4dancers.utils.TimeUtils;

import java.util.Date;

public class RssItem {

	public RssItem(String title, String pubDate, String link, String dateFormat)
	{
		this.title = title;
		this.link = link;
		this.pubDate = pubDate;
		// The date is parsed from the publication date text with the given format.
		this.date = TimeUtils.parseDate(pubDate, dateFormat);
	}
	private String title = null;
	/**
	 * @return the title
	 */
	public String getTitle() {
		return title;
	}
	/**
	 * @return the link
	 */
	public String getLink() {
		return link;
	}
	/**
	 * @return the publication date text
	 */
	public String getPubDate() {
		return pubDate;
	}
	/**
	 * @return the date
	 */
	public Date getDate() {
		return date;
	}
	private String description = null;
	private String link = null;
	private String pubDate = null;
	private Date date = null;
}
