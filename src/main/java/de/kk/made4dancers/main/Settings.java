/*
 * Global static store for the app: the shared preferences and their editor, keys and defaults for
 * each stored setting, the ballroom and latin style tables, and assorted constants. The typed
 * getters choose a per-key default before reading the preferences, so a missing key still yields a
 * value. preferences and preferencesEditor must hold a loaded object and its editor before any
 * getter, style lookup or dance order is used. Style lookups follow the stored ballroom flag,
 * which is why the screens switch families together.
 */
package de.kk.made4dancers.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import de.kk.made4dancers.database.SongDatabase;
import de.kk.made4dancers.rss.RssFeedSource;
import de.kk.made4dancers.utils.ConfigUpdateTask;
import de.kk.made4dancers.utils.MusicSource;
import de.kk.made4dancers.utils.TimeUtils;

public class Settings {

	// This is the key for saving the key/value pairs of the general settings
	public static SharedPreferences preferences;
	/**
	 * A single shared editor: writers put values and then commit through this one instance, as the
	 * listeners do.
	 */
	public static SharedPreferences.Editor preferencesEditor;

	public static ConfigUpdateTask configUpdateTask;

	public static boolean showHints = false;

	public static boolean showDebugInfo = false;

	public static boolean updateRequired = false;

	public static List rssItems = null;
	public static File configFile = null;
	public static String configUrl = "http://config.example/made4dancers/config.xml";

	/**
	 * The applause, fade and pause timings below are in seconds.
	 */
	static int intermediateApplauseSeconds = 5;
	static int intermediateApplauseFadeSeconds = 2;

	static int applauseFadeInSeconds = 5;
	static int fadeOutSeconds = 5;

	/**
	 * A volume on the player's scale of 0 to 1.
	 */
	static float intermediateApplauseVolume = 0.7f;

	static int fullVolume = 1;
	static int heatPauseSeconds = 15;

	/**
	 * Stored flag where true selects the ballroom family; it defaults to defaultIsBallroom.
	 */
	static String ballroomSettingKey = "mSettingsIsBallroom";
	public static boolean defaultIsBallroom = true;

	static String applauseSettingKey = "mSettingApplauseOnOff";
	public static boolean defaultApplause = true;

	public static String intermediateApplauseKey = "mSettingIntermediateApplauseNumber";
	public static int defaultIntermediateCount = 1;

	public static String initialDelayKey = "mSettingInitialDelay";
	public static int defaultInitialDelay = 15;

	public static String pauseDurationKey = "mSettingPauseDuration";
	public static int defaultPauseDuration = 60;

	public static boolean updateEnabled = false;

	public static String rssUpdateIntervalKey = "mRssSettingUpdateInterval";

	public static String undefinedKey = "mUndefined";

	public static String powerPractiseKey = "mSettingPowerPractiseTypeLength";

	public static String ballroomOrderKey = "mSettingBallroomOrder";
	public static String latinOrderKey = "mSettingLatinOrder";

	public static String audioSilentKey = "mSettingAudioSilent";

	public static String changeLogVersionKey = "mChangeLogFromVersionCode";

	/**
	 * Audio file endings written in lowercase with the leading dot.
	 */
	public static List audioExtensions = new ArrayList(Arrays.asList(".mp3", ".m4a"));

	/**
	 * Starts null, so readers must handle the case where nothing is cached yet.
	 */
	public static List<MusicSource> cachedMusicSources = null;

	/**
	 * Each family has exactly five styles, and the dance orders' indices 0 to 4 point into these
	 * arrays in this order. Aliases are lowercase.
	 */
	private static DanceStyle[] ballroomStyles = {
		new DanceStyle("Slow Waltz", "SW", new ArrayList(Arrays.asList("langsamer walzer", "slow waltz", "lawa", "sw", "valsa", "lw", "slowwaltz", "waltz"))),
		new DanceStyle("Tango", "TG", new ArrayList(Arrays.asList("tango", "tg"))),
		new DanceStyle("Viennese Waltz", "VW", new ArrayList(Arrays.asList("wiener walzer", "viennese waltz", "vw", "valsa vienense", "ww"))),
		new DanceStyle("Slowfox", "SF", new ArrayList(Arrays.asList("slowfox", "slow fox", "sf"))),
		new DanceStyle("Quickstep", "QS", new ArrayList(Arrays.asList("quickstep", "quick step", "qs")))
	};

	private static DanceStyle[] latinStyles = {
		new DanceStyle("Samba", "SA", new ArrayList(Arrays.asList("samba", "sa", "sb"))),
		new DanceStyle("Cha Cha", "CC", new ArrayList(Arrays.asList("cha cha", "chacha", "cc", "ccc", "cha cha cha", "chachacha"))),
		new DanceStyle("Rumba", "RU", new ArrayList(Arrays.asList("rumba", "ru", "rb"))),
		new DanceStyle("Paso Doble", "PD", new ArrayList(Arrays.asList("paso", "paso doble", "paso dobel", "pd"))),
		new DanceStyle("Jive", "JI", new ArrayList(Arrays.asList("jive", "ji", "jv"))),
	};

	/**
	 * Plain folder names, not paths.
	 */
	public static List ignoredFolders = new ArrayList<String>(Arrays.asList("LOST.DIR", "Android", "oruxmaps", "DCIM", "Pictures", "vendor", "tmp", "system", "sys", "sbin", "proc", "preload", "etc", "efs", "acct", "dev", "secure", "obb", "asec", "res", "Notifications", "WhatsApp", "cache", "legacy"));

	/**
	 * A device whose ANDROID_ID contains any of these fragments is treated as ignored.
	 */
	static List ignoredDeviceIds = new ArrayList<String>(Arrays.asList("0b9f62", "8d150", "3cb64b", "e319b3", "50185c"));

	/**
	 * The last update check read through getIntSetting defaults to a negative value when the key
	 * is absent.
	 */
	public static String lastXmlUpdateKey = "mLastXmlUpdateCheck";

	/**
	 * Stores the day count on which the splash screen last appeared; it defaults to 0.
	 */
	public static String dayOfSplashKey = "mDayOfLastSplashScreen";

	public static int launchCount = 0;
	public static int maxHintCount = 3;

	public static int minSongSeconds = 60;
	/**
	 * The splash delay is in milliseconds, unlike the other timings here.
	 */
	public static int splashDelayMillis = 3000;

	public static boolean splashDisabled = false;

	/**
	 * Returns the shared array itself, so changing an element affects every caller.
	 */
	public static DanceStyle getCurrentDanceStyles()[] {
		return getDanceStyles(getBooleanSetting(ballroomSettingKey));
	}

	public static DanceStyle getOtherDanceStyles()[] {
		return getDanceStyles(!getBooleanSetting(ballroomSettingKey));
	}

	public static DanceStyle getDanceStyles(boolean isBallroom)[] {

		if (isBallroom) {
			return ballroomStyles;
		}
		else {
			return latinStyles;
		}
	}

	/**
	 * Builds a new ten-entry array with the requested family first, e.g. false gives the five
	 * latin styles followed by the five ballroom ones; the style objects are shared, not copied.
	 */
	public static DanceStyle getAllDanceStyles(boolean isBallroomFirst)[] {
		List styles = new ArrayList<DanceStyle>();

		if (isBallroomFirst) {
			styles.addAll(Arrays.asList(ballroomStyles));
			styles.addAll(Arrays.asList(latinStyles));
		}
		else {
			styles.addAll(Arrays.asList(latinStyles));
			styles.addAll(Arrays.asList(ballroomStyles));
		}

		return (DanceStyle[])styles.toArray(new DanceStyle[0]);
	}


	public static int getIntSetting(String varName) {

		// Keys without a case below default to 0, including the three keys whose branches are
		// empty.
		int defaultValue = 0;
		if (varName.equals(lastXmlUpdateKey)) {
			defaultValue = -1000;
		}
		else if (varName.equals(intermediateApplauseKey)) {
			defaultValue = defaultIntermediateCount;
		}
		else if (varName.equals(initialDelayKey)) {
			defaultValue = defaultInitialDelay;
		}
		else if (varName.equals(pauseDurationKey)) {
			defaultValue = defaultPauseDuration;
		}
		else if (varName.equals(dayOfSplashKey)) {
		}
		else if (varName.equals(changeLogVersionKey)) {
		}
		else if (varName.equals(rssUpdateIntervalKey)) {
		}

		// The default applies only when the key is absent; a stored value is returned even if it
		// is 0.
		return preferences.getInt(varName, defaultValue);
	}

	public static boolean getBooleanSetting(String varName) {

		// Only the family flag and the applause switch can default to true; every other key
		// defaults to false.
		boolean defaultValue = false;

		if (varName.equals(ballroomSettingKey)) {
			defaultValue = defaultIsBallroom;
		}
		else if (varName.equals(applauseSettingKey)) {
			defaultValue = defaultApplause;
		}

		return preferences.getBoolean(varName, defaultValue);
	}

	public static String rssUpdateKey = "mRssUpdateInterval";

	public static List rssFeeds = null;

	public static void loadRssFeeds() {
		// A fresh list is built on each call, so repeated calls replace the feeds rather than
		// adding to them.
		rssFeeds = new ArrayList<RssFeedSource>();
		rssFeeds.clear();
		rssFeeds.add(new RssFeedSource("Tanzsportgemeinschaft Fuerth", "TSG",
				"Germany",
				"http://www.tsg-fuerth.de/component/ninjarsssyndicator/?feed_id=1&format=raw",
				"EEE, dd MMM yyyy HH:mm:ss zzz"));
	}

	public static String getDanceStyleName(String abbreviation) {

		// Each position is checked in both families, which works because both arrays have five
		// entries; an unknown abbreviation returns an empty string.
		for (int i=0; i < Settings.ballroomStyles.length; i++) {
			if (Settings.ballroomStyles[i].getAbbreviation().equals(abbreviation)) {
				return Settings.ballroomStyles[i].getName();
			}

			if (Settings.latinStyles[i].getAbbreviation().equals(abbreviation)) {
				return Settings.latinStyles[i].getName();
			}
		}

		return "";
	}

	public static SongDatabase songDatabase = null;

	/**
	 * redirect to the splash screen unless it was already shown on the current day
	 * 
	 */
	public static void redirectToSplashIfNeeded(Context context) {
		// Redirects only when the stored day differs from today's day count and no playback is
		// running.
		if (TimeUtils.getDaysSinceEpoch() != getIntSetting(dayOfSplashKey) && ! Made4Dancers.running) {
			Intent intent = new Intent(context, SplashScreenActivity.class);

			// The context must be an Activity, because it is cast and finished right after the
			// splash screen is started.
			context.startActivity(intent);
			((Activity)context).finish();
		}
	}

	/**
	 * True if the ANDROID_ID contains any ignored fragment.
	 */
	public static boolean isIgnoredDevice(String androidId) {

		boolean found = false;

		// Substring match: a fragment found anywhere in the id counts, and the first match ends
		// the loop; an empty list gives false.
		for (int i=0 ; i < ignoredDeviceIds.size(); i++) {
			if (androidId.contains((String)ignoredDeviceIds.get(i))) {
				found = true;
				break;
			}
		}

		return found;
	}

}
