/*
 * Pairs an activity instance and lifecycle state with a timestamped message, forming one line of
 * the activity dump.
 */
package com.meldatec.coach.activity;

import android.app.Activity;

/*
 * Holds the status/change in Activity State
 */
class ActivityRecord extends LogEntry {
	ActivityStack.ActivityState state;
	Activity activity;

	public ActivityRecord(Activity activity, ActivityStack.ActivityState state, String message) {
		super(message);
		this.activity = activity;
		this.state = state;
	}

	/**
	 * Matches by reference identity, not equals, so only the exact same instance counts.
	 */
	public boolean isFor(Activity activity) {
		return this.activity == activity;
	}

	@Override
	public String toString() {
		// A null activity prints UNKNOWN, and an empty message adds no trailing suffix.
		return "[" + timestamp + "]: "
				+ (activity != null ? activity.getClass().getSimpleName()
						: "UNKNOWN") + " was [" + state + "]"
				+ (message.isEmpty() ? "" : ": " + message);
	}

	public ActivityStack.ActivityState getState() {
		return state;
	}
}
