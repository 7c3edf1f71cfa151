/*
 * A timestamped free-text message, printed as its bracketed creation time followed by the message.
 */
package com.meldatec.coach.activity;

import java.util.Date;

class LogEntry extends TimestampedEntry {
	String message;

	public LogEntry(String message) {
		this.timestamp = new Date();
		this.message = message;
	}

	@Override
	public String toString() {
		return "[" + timestamp + "]: " + message;
	}
}
