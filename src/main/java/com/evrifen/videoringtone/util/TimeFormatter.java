/*
 * Formats a millisecond count as hh:mm:ss, dropping any leftover milliseconds.
 */
package com.evrifen.videoringtone.util;

public class TimeFormatter {

	public static String toFormattedTime(
			int millis) {
		// Example: 3725500 gives 1 hour, leaving 125500, which gives 2 minutes, leaving 5500,
		// which gives 5 seconds, so "01:02:05"; hours do not wrap at 24.
		int hours = millis / MilliSeconds.ONE_HOUR;
		millis -= hours * MilliSeconds.ONE_HOUR;
		int mins = millis / MilliSeconds.ONE_MINUTE;
		millis -= mins * MilliSeconds.ONE_MINUTE;
		int secs = millis / MilliSeconds.ONE_SECOND;
		return String.format("%02d:%02d:%02d", hours, mins, secs);
	}

	public class MilliSeconds {
		public static final int ONE_SECOND = 1000;
		public static final int ONE_MINUTE = 60000;
		public static final int ONE_HOUR = 3600000;
	}
}
