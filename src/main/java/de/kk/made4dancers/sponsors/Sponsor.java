/*
 * Holds one sponsor's parsed data and decides at construction whether the sponsor is active, from
 * its status and date window. The sentinel value "n/a" turns off the home feature and the
 * promotion. An active sponsor starts loading its logo through BitmapDownloadTask, whose
 * SponsorLogoCallback sets the logo field later. An inactive sponsor removes its cached logo file
 * instead.
 */
package de.kk.made4dancers.sponsors;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import de.kk.made4dancers.main.Settings;
import de.kk.made4dancers.utils.BitmapDownloadTask;
import de.kk.made4dancers.utils.ImageResources;
import de.kk.made4dancers.utils.TimeUtils;

import java.io.File;
import java.util.List;

public class Sponsor {

	private BitmapDownloadTask logoTask = null;

	private Context context;

	private String name = null;

	private String info = null;

	private boolean active;

	private String cacheName = null;

	private String promotionCode;

	private String promotionLabel;

	/**
	 * Package-private so SponsorLogoCallback can fill it. It stays null until a bitmap arrives.
	 */
	Bitmap logo = null;

	private Bitmap icon;

	/**
	 * Parallel lists: label i names button i, and URL i is what that button loads in
	 * SponsorActivity, which reads indexes 0 to 3.
	 */
	private List urls = null;
	private List labels = null;

	private String homeUrl = null;

	private String status;

	public Sponsor(Context context, String name, String status, String info,
			String cacheName, String logoUrl, String startDate, String endDate,
			List<String> labels, List<String> urls, String promotionLabel,
			String promotionCode, String iconRes, String homeUrl) {
		super();
		this.active = false;
		this.context = context;
		this.name = name;
		this.info = info;
		this.cacheName = cacheName;
		this.urls = urls;
		this.labels = labels;
		this.icon = null;
		// The home feature needs both a home URL and an icon resource. Otherwise homeUrl and icon
		// stay null, and SponsorActivity shows no special feature item.
		if (!homeUrl.equals("n/a") && !iconRes.equals("n/a")) {
			this.homeUrl = homeUrl;
			this.icon = ImageResources.loadBitmapFromRaw(context, iconRes);
		}
		// Code and label count only as a pair: if either one is "n/a", both become null.
		if (promotionCode.equals("n/a")
				|| promotionLabel.equals("n/a")) {
			this.promotionCode = null;
			this.promotionLabel = null;
		} else {
			this.promotionCode = promotionCode;
			this.promotionLabel = promotionLabel;
		}
		this.status = status;
		// A status of "inactive", in any case, overrides the dates. Any other status makes the
		// sponsor active only inside the date window.
		if (status.equalsIgnoreCase("inactive")) {
			this.active = false;
		} else {
			this.active = TimeUtils.isNowBetween(startDate, endDate);
		}
		Log.d("KK", "Sponsor active: " + this.name + ", " + this.active);
		if (this.active) {
			loadLogo(logoUrl);
		} else {
			deleteCachedLogo(cacheName);
		}
	}

	private void deleteCachedLogo(String cacheName) {
		// Removes the cached logo, stored in internal files under the cache name plus ".png", so
		// an inactive sponsor leaves no image behind.
		File cached = new File(context.getFilesDir(), cacheName + ".png");
		if (cached != null)
			cached.delete();
	}

	public String getName() {
		return name;
	}

	public String getLabel(int index) {
		return (String) labels.get(index);
	}

	public void loadLogo(String url) {
		logoTask = new BitmapDownloadTask(context, name, url,
				cacheName, new SponsorLogoCallback(this));

		logoTask.loadBitmap();
		
		// Downloads are gated by Settings.showHints. With it on, a download runs when no logo is
		// set after loadBitmap, or when the status is "new_logo".
		if (Settings.showHints && (logo == null || status.equalsIgnoreCase("new_logo"))) {
			logoTask.execute();
		}

	}

	public String getInfo() {
		return info;
	}

	public String getUrl(int index) {
		return (String) urls.get(index);
	}

	public boolean isActive() {
		return active;
	}

	public String getPromotionCode() {
		return promotionCode;
	}

	public String getPromotionLabel() {
		return promotionLabel;
	}

	public Bitmap getLogo() {
		return logo;
	}

	public Bitmap getIcon() {
		return icon;
	}

	public String getHomeUrl() {
		return homeUrl;
	}

}
