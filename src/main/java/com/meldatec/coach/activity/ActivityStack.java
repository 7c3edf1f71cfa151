/*
 * Keeps two bounded, newest-first histories in a lazily created singleton: free-form log messages
 * capped at 80 and activity state records capped at 20. Each add appends, re-sorts by timestamp
 * and drops the last, oldest, entry once the list is over its cap. dumpStack merges the chosen
 * histories into one newest-first text block.
 */
package com.meldatec.coach.activity;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Keeps the most recent activity state changes and log messages, newest
 * first, so they can be dumped for diagnostics.
 */
public class ActivityStack {
	public enum ActivityState {
		CREATED, STARTED, RESTARTED, ACTIVE, PAUSED, STOPPED, DESTROYED
	}

	static ActivityStack instance;

	private ActivityStack() {
		logEntries = new ArrayList<LogEntry>();
		activityRecords = new ArrayList<ActivityRecord>();
	}

	public static ActivityStack getInstance() {
		if (instance == null) {
			instance = new ActivityStack();
		}
		return instance;
	}

	List<LogEntry> logEntries;
	List<ActivityRecord> activityRecords;

	public synchronized void logMessage(String tag, String message) {
		// The tag must not be null, since isEmpty is called on it; an empty tag adds no separator,
		// so tag "Net" with message "up" gives "Net ~ up".
		tag = tag.isEmpty() ? tag : tag + " ~ ";
		logEntries.add(new LogEntry(tag + message));
		Collections.sort(logEntries);
		if (logEntries.size() > 80) {
			logEntries.remove(logEntries.size() - 1);
		}
	}

	public void recordActivity(Activity activity, ActivityState state) {
		recordActivity(activity, state, "");
	}

	public synchronized void recordActivity(Activity activity, ActivityState state,
			String message) {

		// without an explicit state, reuse the last one recorded for this activity
		if (state == null) {
			state = ActivityState.CREATED;
			for (ActivityRecord record : activityRecords) {
				if (record.isFor(activity)) {
					state = record.getState();
					break;
				}
			}
		}
		activityRecords.add(new ActivityRecord(activity, state, message));
		Collections.sort(activityRecords);
		if (activityRecords.size() > 20) {
			activityRecords.remove(activityRecords.size() - 1);
		}
	}

	public synchronized String dumpStack(boolean includeLogs, boolean includeActivities) {
		List<TimestampedEntry> combined = new ArrayList<TimestampedEntry>();
		if (includeActivities) {
			combined.addAll(activityRecords);
		}
		if (includeLogs) {
			combined.addAll(logEntries);
		}
		// Both lists were added as they are, so this sort interleaves records and logs into one
		// newest-first order; the header and footer appear even when both flags are false.
		Collections.sort(combined);
		Iterator<TimestampedEntry> iter = combined.iterator();
		String retval = "*** ACTIVITY STACK DUMP BEGINS ***" + "\n";
		while (iter.hasNext()) {
			TimestampedEntry entry = iter.next();
			retval += entry + "\n";
		}
		retval += "*** ACTIVITY STACK DUMP ENDS***";
		return retval;
	}

	public String dumpAll() {
		return dumpStack(true, true);
	}
}
