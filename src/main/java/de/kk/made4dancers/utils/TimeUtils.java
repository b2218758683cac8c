/*
 * Static date helpers built on shared SimpleDateFormat instances. formatDuration renders a count
 * of seconds as a clock string, and isNowBetween compares the current time with two "MM/dd/yyyy"
 * dates. parseDate parses with a pattern the caller gives, and getDaysSinceEpoch counts whole days
 * since 1970.
 */
package de.kk.made4dancers.utils;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

@SuppressLint("SimpleDateFormat")
public class TimeUtils {
	public static SimpleDateFormat dateTimeFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
	public static SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");
	public static SimpleDateFormat minutesSecondsFormat = new SimpleDateFormat("mm:ss");
	/**
	 * "HH" counts the hours of the day, so 13 hours is shown as 13.
	 */
	public static SimpleDateFormat hoursMinutesSecondsFormat = new SimpleDateFormat("HH:mm:ss");

	public static int getDaysSinceEpoch() {
		double timeStamp = new Date().getTime() / 1000.0;		
		// Example: 1,000,000,000 seconds divided by 86,400 is 11574.07, truncated to 11574.
		return (int) (timeStamp / 60.0 / 60.0 / 24.0);
	}

	// formats seconds into hours:minutes:seconds strings
	public static String formatDuration(int duration) {
		// The seconds become an instant after the epoch, and formatting it in UTC prints the
		// elapsed time itself; example: 3725 seconds gives "01:02:05" and 75 seconds gives
		// "01:15".
		Date date = new Date(duration*1000);
		hoursMinutesSecondsFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
		minutesSecondsFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
		if (duration >= 3600) {
			return hoursMinutesSecondsFormat.format(date);
		}
		else {
			return minutesSecondsFormat.format(date);
		}
	}	
	
	public static boolean isNowBetween(String startString, String stopString) {
		boolean now_is_between = false;

		try {
			Calendar now = Calendar.getInstance();
			Calendar start = Calendar.getInstance();
			Calendar stop = Calendar.getInstance();
			// Parsed dates mean midnight at the start of that day in the default time zone, and
			// both comparisons are strict, so the stop day itself already counts as outside; an
			// unparsable string yields false.
			start.setTime(dateFormat.parse(startString));
			stop.setTime(dateFormat.parse(stopString));
			if (start.before(now) && stop.after(now)) {
								now_is_between = true;
			}
		}
		catch(ParseException e) {
			e.printStackTrace();
		}
		return now_is_between;
	}

	public static Date parseDate(String s, String dateFormat) {
		// Locale.ENGLISH keeps month and day names English whatever the device language; the
		// result is null when parsing fails.
		SimpleDateFormat sdfInput = new SimpleDateFormat(dateFormat, Locale.ENGLISH);
		Date pubDateFormatted = null;
		try {
			pubDateFormatted = sdfInput.parse(s);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return pubDateFormatted;
	}
}
