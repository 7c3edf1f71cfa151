package com.meldatec.coach.tracker.activity;

/**
 * The Class UserActivityKeys.
 */
public class UserActivityKeys {

	/**
	 * Prefixed.
	 *
	 * @param key the key
	 * @return the string
	 */
	public static final String prefixed(final String key) {
		// Every key gets the same fixed prefix; a null key yields "USR_ACTY_TRCK.null".
		return "USR_ACTY_TRCK." + key;
	}
}
