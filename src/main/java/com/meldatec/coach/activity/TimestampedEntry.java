package com.meldatec.coach.activity;

import java.util.Date;

/**
 * An entry with a creation time; entries sort newest first.
 */
abstract class TimestampedEntry implements Comparable {
	Date timestamp;

	public TimestampedEntry() {
		timestamp = new Date();
	}

	public Date getTimestamp() {
		return timestamp;
	}

	/**
	 * The comparison is reversed so that newer entries sort first. For example, this at 10:00 and
	 * other at 10:05 give a positive value, so this sorts after other.
	 */
	public int compareByTimestamp(TimestampedEntry other) {
		return other.getTimestamp().compareTo(this.timestamp);
	}

	@Override
	public int compareTo(Object another) {
		// Passing anything other than a TimestampedEntry throws ClassCastException.
		return compareByTimestamp((TimestampedEntry) another);
	}
}
