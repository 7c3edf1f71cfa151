package com.meldatec.coach.tracker.activity;

/**
 * The Class PlanActivityKeys.
 */
public class PlanActivityKeys {

	/**
	 * Prefixed.
	 *
	 * @param key the key
	 * @return the string
	 */
	public static final String prefixed(final String key) {
		// Every key gets the same fixed prefix; a null key yields "PLAN_ACTY_TRCK.null".
		return "PLAN_ACTY_TRCK." + key;
	}
}
