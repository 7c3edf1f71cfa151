package com.meldatec.coach.rewards.columns;

/**
 * Qualifies column names of the user rewards table.
 * 
 */
public class RewardsColumns {

	/**
	 * Prefixes the table name, so "COL" becomes "USR_REWARDS.COL".
	 */
	public static String qualify(String column) {
		return "USR_REWARDS." + column;
	}

}
