package com.meldatec.coach.social.sql;

public class SocialColumns {

	/**
	 * Qualifies a column name with the social info table name.
	 * 
	 * @param column
	 * @return the qualified column name
	 */
	public static final String qualify(String column) {
		// Prefixes the table name, so "AUTH_TY" becomes "SOCIAL_INFO.AUTH_TY".
		return "SOCIAL_INFO." + column;
	}

}
