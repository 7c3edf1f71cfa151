package com.meldatec.coach.plans.query;

/**
 * Qualifies a column name with the PLAN table name, for queries that
 * include columns of several tables with overlapping column names.
 */
public class PlanColumns {

	/**
	 * Example: "PRGM_ID" becomes "PLAN.PRGM_ID"; the name is not quoted.
	 */
	public static String planColumn(String column) {
		return "PLAN." + column;
	}

}
