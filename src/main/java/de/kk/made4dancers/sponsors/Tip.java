/*
 * Holds one weekly tip: its name, its URL, and whether it is active now.
 */
package de.kk.made4dancers.sponsors;

import de.kk.made4dancers.utils.TimeUtils;

public class Tip {

	private String name = null;

	private String url = null;

	private boolean active = false;

	public Tip(String status, String name, String url, String startDate,
			String endDate) {
		super();
		this.name = name;
		this.url = url;
		// Only a status of "active", in any case, lets the date window decide. Any other status
		// makes the tip inactive, which is stricter than Sponsor, where every status except
		// "inactive" may qualify.
		if (status.equalsIgnoreCase("active")) {
			this.active = TimeUtils.isNowBetween(startDate, endDate);
		} else {
			this.active = false;
		}
	}

	public String getName() {
		return name;
	}

	public String getUrl() {
		return url;
	}

	public boolean isActive() {
		return active;
	}

}
