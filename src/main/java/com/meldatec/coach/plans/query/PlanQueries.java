/*
 * Builds SQL strings as static constants when the class loads, by concatenating table-qualified
 * column names. Most queries start from a select of PLAN columns plus the user's USR_PLAN columns,
 * append a LEFT OUTER JOIN on plan id, and add a WHERE clause whose ? placeholders callers bind in
 * order. plansByProgramId uses the PLAN-only select instead, and three queries read USR_PLAN or
 * USR_PRGM directly.
 */
package com.meldatec.coach.plans.query;

import static com.meldatec.coach.plans.query.PlanColumns.planColumn;
import static com.meldatec.coach.plans.query.UserPlanColumns.userPlanColumn;
import static com.meldatec.coach.programs.columns.UsrPrgmColumn.qualifyColumn;

import com.meldatec.coach.api.internal.interfaces.IProgramsAndPlans;

/**
 * SQL queries for plans and user plans.
 */
public class PlanQueries {

    // PLAN columns together with the user's USR_PLAN columns
    private static final String planSelect =
        "SELECT " + 
        planColumn("ACTY_GRP_TITLE_CNTNT_ID") + " , " +
        planColumn("ACTY_IND") + " , " +
        planColumn("MIME_TY_CD") + " , " +
        planColumn("IMG_CNTNT_ID") + " , " +
        planColumn("LONG_DESC_CNTNT_ID") + " , " +
        planColumn("DAYS_FRM_PREV_PLAN_NUM") + " , " +
        planColumn("PLAN_ID") + " , " +
        planColumn("PLAN_SEQ_NUM") + " , " +
        planColumn("PLAN_TY_CD") + " , " +
        planColumn("PRGM_ID") + " , " +
        planColumn("RSLT_EXPRSN_TXT") + " , " +
        planColumn("RSLT_EXPRSN_TY_CD") + " , " +
        planColumn("SHRT_DESC_CNTNT_ID") + " , " +
        planColumn("TITLE_CNTNT_ID") + " , " +
        planColumn("VID_URL_CNTNT_ID") + " , " +

        userPlanColumn("STA_UPDT_DT") + " , " +
        userPlanColumn("SCHEDLD_DT") + " , " +
        userPlanColumn("STAT_CD") + " , " +
        userPlanColumn("USR_PLAN_SEQ_ID") + " , " +
        userPlanColumn("COMPLTN_PCTATGE") +
        " FROM PLAN";

    // PLAN columns only
    private static final String planSelectBase = 
        "SELECT " + 
        planColumn("ACTY_GRP_TITLE_CNTNT_ID") + " , " +
        planColumn("ACTY_IND") + " , " +
        planColumn("MIME_TY_CD") + " , " +
        planColumn("IMG_CNTNT_ID") + " , " +
        planColumn("LONG_DESC_CNTNT_ID") + " , " +
        planColumn("DAYS_FRM_PREV_PLAN_NUM") + " , " +
        planColumn("PLAN_ID") + " , " +
        planColumn("PLAN_SEQ_NUM") + " , " +
        planColumn("PLAN_TY_CD") + " , " +
        planColumn("PRGM_ID") + " , " +
        planColumn("RSLT_EXPRSN_TXT") + " , " +
        planColumn("RSLT_EXPRSN_TY_CD") + " , " +
        planColumn("SHRT_DESC_CNTNT_ID") + " , " +
        planColumn("TITLE_CNTNT_ID") + " , " +
        planColumn("VID_URL_CNTNT_ID") +
        " FROM PLAN";   

	/**
	 * A LEFT OUTER JOIN keeps plans that have no USR_PLAN row, with their user columns returned as
	 * null, and repeats a plan once for each matching USR_PLAN row.
	 */
	private static final String userPlanJoin = " LEFT OUTER JOIN USR_PLAN ON "
			+ 
			planColumn("PLAN_ID") 
			+ " = " 
			+ userPlanColumn("PLAN_ID");

	/**
	 * Has no WHERE clause, so every plan is returned together with each of its user-plan rows.
	 */
	public static final String allPlansQuery = planSelect + userPlanJoin;

	/**
	 * Gets plans by program id. 
	 */

	public static final String plansByProgramId = 
			planSelectBase + " WHERE " + planColumn("PRGM_ID") + " = ?";
	/**
	 * Gets plans by program sequence id, joining the PLAN and USR_PLAN tables.
	 */

	public static final String plansByProgramSeqId =
        planSelect + 
        userPlanJoin +
        " WHERE " + userPlanColumn("PRGM_SEQ_ID") + " = ?";

	/**
	 * Produces the same SQL text as allPlansQuery.
	 */
	public static final String allPlansJoined =
	        planSelect + 
	        userPlanJoin;

	/**
	 * Binds the program sequence id, two status codes to exclude, and a date; SCHEDLD_DT <= ?
	 * keeps plans scheduled on or before that date. Because the WHERE clause tests USR_PLAN
	 * columns, plans with no user-plan row drop out, since a comparison with null is never true.
	 */
	public static final String dueProgramPlans = 
			planSelect + 
			userPlanJoin +
			" WHERE " + 
			userPlanColumn("PRGM_SEQ_ID") + 
			" = ?" + 
			" AND " + 
			userPlanColumn("STAT_CD") + 
			" <> ?" + 
			" AND " + 
			userPlanColumn("STAT_CD") + 
			" <> ?" + 
			" AND " + 
			userPlanColumn("SCHEDLD_DT") + 
			" <= ?" + 
			" ";
	
	/**
	 * Gets the plans of a program instance. Selects PLAN columns and joins to USR_PLAN
	 * to get the user's status on each plan.
	 */                         
	public static final String plansByProgramAndSeq = 
			planSelect + 
			userPlanJoin +
			" WHERE " + 
			planColumn("PRGM_ID") + 
			" = ?" + 
			" AND " + 
			userPlanColumn("PRGM_SEQ_ID") + 
			" = ?";

	/**
	 * Returns the plan once for each matching USR_PLAN row, or once with null user columns if it
	 * has none.
	 */
	public static final String plansByPlanId = 
			planSelect + 
			userPlanJoin +
			" WHERE " +
			planColumn("PLAN_ID") + 
			" = ?";
	
	/**
	 * Binds the user-plan sequence id first and then the user id.
	 */
	public static final String plansByUserPlanSeqAndUser = 
			planSelect + 
			userPlanJoin +
			" WHERE " +		
			userPlanColumn("USR_PLAN_SEQ_ID") +
			" = ?" + 
			" AND " +
			"USR_ID" +  
			" = ?";


	/**
	 * Binds the program sequence id, program id, start date and end date in that order. BETWEEN
	 * includes both bounds, so a range from day 1 to day 7 keeps plans scheduled on day 1 and on
	 * day 7.
	 */
	public static final String plansInDateRange = 
			planSelect + 
			userPlanJoin +  
			" WHERE " + 
			userPlanColumn("PRGM_SEQ_ID") + 
			" = ?" + 
			" AND " + 	 
			planColumn("PRGM_ID") + 
			" = ?" + 
			" AND " + 
			userPlanColumn("SCHEDLD_DT") + 
			" BETWEEN ? " + 
			" AND " + 
			" ? ";


	/**
	 * Binds one user id; plans without a USR_PLAN row for that user are not returned, because the
	 * WHERE clause tests a USR_PLAN column.
	 */
	public static final String plansByUserId = 
			planSelect + 
			" LEFT OUTER JOIN USR_PLAN ON " + planColumn("PLAN_ID") +
			" = " +  userPlanColumn("PLAN_ID") + 
			" WHERE "  +  
			userPlanColumn("USR_ID") + 				 
			" =?";
	
	/**
	 * Reads only USR_PLAN and binds the user id, program sequence id and plan id in that order. It
	 * returns no row when that user has no record for the plan.
	 */
	public static final String userPlanSeqIdQuery = 
			"SELECT " + 
			"USR_PLAN_SEQ_ID" +				 
			" FROM USR_PLAN" +	 
			" WHERE " +
			userPlanColumn("USR_ID") +      
			" = ?" + 
			" AND " + 
			userPlanColumn("PRGM_SEQ_ID") + 
			" = ?" + 
			" AND " + 
			userPlanColumn("PLAN_ID") + 
			" = ?";
	
	// result text of a completed plan
	public static final String planResultQuery = 
			"SELECT " + 
			"PLAN_RSLT_TXT" +
			" FROM USR_PLAN" +
			" WHERE " +
			"PLAN_ID" +      
			" = ?" + 
			" AND " + 
			"PRGM_SEQ_ID" +
			" = ?" + 
			" AND " + 
			"USR_ID" +
			" = ?" +			
			" AND " + 
			"STAT_CD" +
			" = " +
			IProgramsAndPlans.PlanStatus.COMPLETED.getPlanStatus(); 
		
	/**
	 * Finds the program-instance start date for one user plan by joining USR_PRGM to USR_PLAN,
	 * matching the instance id to USR_PLAN.PRGM_SEQ_ID. It binds the user id first and then the
	 * user-plan sequence id.
	 */
	public static final String programStartDateQuery = 
			"SELECT " + 
			qualifyColumn("USR_PRGM_INST_STRT_DT") +
			" FROM USR_PRGM " +	                
			" INNER JOIN USR_PLAN ON " + 
			qualifyColumn("USR_PRGM_INST_ID") +      
			" = " +
			userPlanColumn("PRGM_SEQ_ID") +
			" WHERE " +
			userPlanColumn("USR_ID") +
			" = ?" +			
			" AND " + 
			userPlanColumn("USR_PLAN_SEQ_ID") +
			" = ?";			
}
