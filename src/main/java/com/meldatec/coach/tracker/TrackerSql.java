/*
 * Holds the SQL for loading activity trackers, built at class load from a shared column list.
 * Column names are prefixed through PlanActivityKeys and UserActivityKeys. Both queries take the
 * id first and the active indicator second, which is the order
 * TrackerRepository.getActivityTrackers binds them in.
 */
package com.meldatec.coach.tracker;

import com.meldatec.coach.tracker.activity.PlanActivityKeys;
import com.meldatec.coach.tracker.activity.UserActivityKeys;

public class TrackerSql {
	
	/**
	 * An open SELECT list with no FROM clause. Each query appends its own extra columns and FROM
	 * clause after it, so it must stay first.
	 */
	private static final String BASE_COLUMNS = "SELECT "
			+ PlanActivityKeys.prefixed("ACTV_IND")+ " , "
			+ PlanActivityKeys.prefixed("ACTY_ID")+ " , " 
			+ PlanActivityKeys.prefixed("DSP_RSLT_IND")+ " , " 
			+ PlanActivityKeys.prefixed("RSLT_EXPRSN_TY_CD")+ " , "
			+ PlanActivityKeys.prefixed("RSLT_EXPRSN_TXT")+ " , "
			+ PlanActivityKeys.prefixed("IS_MNDY")+ " , " 
			+ PlanActivityKeys.prefixed("PLAN_ID")+ " , " 
			+ PlanActivityKeys.prefixed("PRGM_ID")+ " , " 
			+ PlanActivityKeys.prefixed("RSLT_WT")+ " , " 
			+ PlanActivityKeys.prefixed("TRCK_DESC_CNTNT_ID")+ " , " 
			+ PlanActivityKeys.prefixed("ALT_CNTNT_ID")+ " , " 
			+ PlanActivityKeys.prefixed("TRCK_ID")+ " , " 
			+ PlanActivityKeys.prefixed("TRCK_TY_CD");
	
	/**
	 * User tracker results for one activity instance, adding result, journal, motivation and
	 * sequence id columns from USR_ACTY_TRCK. Rows are returned only where a USR_ACTY_TRCK row
	 * matches the ACTY_SEQ_ID parameter.
	 */
	public static final String TRACKER_RESULT_QUERY = BASE_COLUMNS
			+ " , "
			+ UserActivityKeys.prefixed("TRCK_RSLT")
			+ " , " 
			+ UserActivityKeys.prefixed("JOURNAL_ID") + " , " 
			+ UserActivityKeys.prefixed("MOTIVATION_ID") + " , " 
			+ UserActivityKeys.prefixed("ACTY_TRCK_SEQ_ID")
			+ " FROM PLAN_ACTY_TRCK LEFT OUTER JOIN USR_ACTY_TRCK ON " 
			+ PlanActivityKeys.prefixed("TRCK_ID")
			+ " = " + 
			UserActivityKeys.prefixed("TRCK_ID")
			+ " WHERE " 
			+ UserActivityKeys.prefixed("ACTY_SEQ_ID")
			+ " = ? AND " 
			+ PlanActivityKeys.prefixed("ACTV_IND")+" =?";
	
	
	/**
	 * The plan definition trackers of an activity, with only the base columns. TrackerRepository
	 * uses it when the user results query returns nothing.
	 */
	public static final String ACTIVITY_TRACKERS_QUERY = BASE_COLUMNS+ " FROM PLAN_ACTY_TRCK"
			+ " WHERE " 
			+ PlanActivityKeys.prefixed("ACTY_ID")
			+ " = ? AND " 
			+ PlanActivityKeys.prefixed("ACTV_IND")+" =?";
}
