/*
 * Holds the query the auth provider loader runs. It selects the social info columns that loader
 * maps, keeps rows whose active indicator equals the single bound placeholder, and orders them by
 * display priority.
 */
package com.meldatec.coach.social.sql;

public class SocialInfoQuery {
	// Active social providers ordered by display priority
	public static final String selectSql = "SELECT "
			+ SocialColumns.qualify("IS_SOCIAL") + ", "
			+ SocialColumns.qualify("ACTY_IND") + ", "
			+ SocialColumns.qualify("AUTH_TY") + ", "
			+ SocialColumns.qualify("DISP_NAME_CNTNT_ID") + ", "
			+ SocialColumns.qualify("IMAGE_CNTNT_ID") + ", "
			+ SocialColumns.qualify("NAME_CNTNT_ID") + " FROM "
			+ "SOCIAL_INFO" + " WHERE ACTY_IND"
			+ " = ? ORDER BY " + SocialColumns.qualify("DISP_PRIORITY");

}
