package de.kk.made4dancers.utils;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import de.kk.made4dancers.main.TestDevice;

import java.io.ByteArrayInputStream;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Configurations the tests give, built from the elements XmlContentParser reads, and screens opened on them. */
public final class TestConfig {

	public static final String LATER = "12/31/2099", PAST = "01/02/2020";

	static String el(String kind, String... tagValues) {
		StringBuilder b = new StringBuilder("<" + kind + ">");
		for (int i = 0; i < tagValues.length; i += 2) {
			String tag = kind + "_" + tagValues[i];
			b.append("<" + tag + ">" + tagValues[i + 1] + "</" + tag + ">");
		}
		return b.append("</" + kind + ">").toString();
	}

	/** Buttons 1 and 3 labelled, 2 and 4 "n/a"; logo and couple images at host/logo.png, host/couple.png. */
	public static String sponsor(String status, String name, String logo, String stop, String code, String home, String host) {
		return el("sponsor", "status", status, "name", name, "business", name + " info", "logo_name", logo,
				"logo_url", host + "/logo.png", "period_start", "01/01/2020", "period_stop", stop,
				"urls_button_1_title", "Shop", "urls_button_1_url", "http://s.example/shop",
				"urls_button_2_title", "n/a", "urls_button_2_url", "n/a",
				"urls_button_3_title", "Blog", "urls_button_3_url", "http://s.example/blog",
				"urls_button_4_title", "n/a", "urls_button_4_url", "n/a",
				"promotion_gift", "Gift", "promotion_code", code,
				"special_feature_logo", "sponsor_icon", "special_feature_url", home);
	}

	public static String tip(String status, String name, String stop) {
		return el("tip", "status", status, "title", name, "url", "http://t.example/" + name,
				"period_start", "01/01/2020", "period_stop", stop);
	}

	public static String couple(String status, String name, String host) {
		return el("couple", "status", status, "name", name, "division", "Latin", "nation", "DE",
				"citation_text", "Smile", "citation_originator", name, "image_name", "couple_image",
				"image_url", host + "/couple.png", "image_copyright", "(c) " + name);
	}

	public static String config(String... items) {
		return "<config>" + el("license", "status", "inactive", "msg", "none", "until", PAST) + String.join("", items) + "</config>";
	}

	/** Two sponsors (the second past its dates), three tips, two active couples and an inactive one. */
	public static String given(String host) {
		return config(sponsor("active", "Alpha", "sponsor_logo", LATER, "CODE1", "http://s.example/home", host),
				sponsor("active", "Beta", "old_logo", PAST, "CODE2", "n/a", host),
				tip("active", "Turns", LATER), tip("active", "Frame", LATER), tip("active", "Timing", LATER),
				couple("active", "Ann", host), couple("inactive", "Eve", host), couple("active", "Bea", host));
	}

	public static void parse(String xml) throws Exception {
		new XmlContentParser(RuntimeEnvironment.getApplication()).parse(new ByteArrayInputStream(xml.getBytes("UTF-8")));
	}

	/** The screen that the last screen started. */
	public static <T extends Activity> T opened(Class<T> screen) {
		return Robolectric.buildActivity(screen, TestDevice.nextStarted()).setup().get();
	}

	/** A fresh device, the main screen past the licence, the given configuration parsed, then the menu item. */
	public static <T extends Activity> T openFromMain(int item, Class<T> screen) throws Exception {
		TestDevice.fresh();
		Activity main = TestDevice.startMain();
		parse(given(""));
		shadowOf(main).clickMenuItem(item);
		return opened(screen);
	}
}
