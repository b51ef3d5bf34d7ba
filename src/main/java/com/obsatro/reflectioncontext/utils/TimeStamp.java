/*
 * Measures time in milliseconds from a fixed reference instant, computed in a chosen time zone.
 * The overloads without a zone use UTC.
 */
package com.obsatro.reflectioncontext.utils;

import android.text.format.Time;

public class TimeStamp {
	public static long navKitEpoch() {
		return navKitEpoch("UTC");
	}
	public static long navKitEpoch(String timezone) {
		Time t = new Time(timezone);
		// The arguments are second, minute, hour, day of month, zero-based month, and year.
		t.set(0, 0, 0, 1, 0, 2000);
		t.normalize(false);
		return t.toMillis(false);
	}
	public static long sinceNavKitEpoch() {
		return sinceNavKitEpoch("UTC");
	}
	public static long sinceNavKitEpoch(String timezone) {
		Time now = new Time(timezone);
		now.setToNow();
		now.normalize(false);
		return now.toMillis(false) - navKitEpoch(timezone);
	}
	/**
	 * timeStamp must use the same scale as sinceNavKitEpoch: milliseconds since the reference
	 * instant.
	 */
	public static long timeSince(long timeStamp) {
		return sinceNavKitEpoch() - timeStamp;
	}
	public static long timeSince(String timezone, long timeStamp) {
		return sinceNavKitEpoch(timezone) - timeStamp;
	}
}
