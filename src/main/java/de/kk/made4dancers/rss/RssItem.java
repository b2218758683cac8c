/*
 * Holds one feed entry's id, title and link, plus a date computed once at construction.
 */
package de.kk.made4dancers.rss;

import de.kk.made4dancers.utils.TimeUtils;

import java.util.Date;

public class RssItem {

	public RssItem(String id, String title, String link, String dateFormat)
	{
		this.id = id;
		this.link = link;
		this.title = title;
		// The date is parsed from the title string with the given format, not from a separate
		// field.
		this.date = TimeUtils.parseDate(title, dateFormat);
	}
	private String id = null;
	/**
	 * @return the id
	 */
	public String getId() {
		return id;
	}
	/**
	 * @return the link
	 */
	public String getLink() {
		return link;
	}
	/**
	 * @return the title
	 */
	public String getTitle() {
		return title;
	}
	/**
	 * @return the date
	 */
	public Date getDate() {
		return date;
	}
	private String description = null;
	private String link = null;
	private String title = null;
	private Date date = null;
}
