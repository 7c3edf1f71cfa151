package com.meldatec.coach.plans.query;

/**
 * Qualifies a column name with the USR_PLAN table name, for queries that
 * include columns of several tables with overlapping column names.
 */
public class UserPlanColumns {

	/**
	 * Example: "STAT_CD" becomes "USR_PLAN.STAT_CD"; the name is not quoted.
	 */
	public static String userPlanColumn(String column) {
		return "USR_PLAN." + column;
	}

}
