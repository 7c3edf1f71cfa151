/*
 * Holds SQL constants over PLAN_ACTY_RSLT_MSG_MAPNG, each selecting the five columns that
 * ResultMappingService's row mapper reads. The result type code is joined into each string when
 * the class loads, taken from ResultMappingService.ResultType. selectDidIt and selectSkipIt
 * compare the range bounds inclusively, and the ByProgram and ByPlan variants compare strictly.
 */
package com.meldatec.coach.result.query;

import com.meldatec.coach.result.ResultMappingService.ResultType;

public class ResultMappingQueries {
    /**
     * The bound comparisons are strict, so a value equal to RSLT_MAX_VAL or RSLT_MIN_VAL does not
     * match.
     */
    public static final String selectDidItByProgram = "SELECT MAPNG_SEQ_ID , RSLT_LVL_CD ,"
            + " RSLT_MIN_VAL , RSLT_MAX_VAL , MSG_CNTNT_ID FROM "
            + "PLAN_ACTY_RSLT_MSG_MAPNG WHERE PRGM_ID = ? AND PLAN_ID = ? AND ACTY_ID = ? AND "
            + "RSLT_MAX_VAL > ? AND RSLT_MIN_VAL < ? AND RSLT_TY_CD = " + ResultType.DID_IT.getCode();

    /**
     * Placeholders in order are plan ID, activity ID, the value compared with RSLT_MAX_VAL, then
     * the value compared with RSLT_MIN_VAL.
     */
    public static final String selectSkipIt = "SELECT MAPNG_SEQ_ID , RSLT_LVL_CD , RSLT_MIN_VAL "
            + ", RSLT_MAX_VAL , MSG_CNTNT_ID FROM PLAN_ACTY_RSLT_MSG_MAPNG WHERE "
            + "PLAN_ID = ? AND ACTY_ID = ? AND RSLT_MAX_VAL >= ? AND "
            +
            "RSLT_MIN_VAL <= ? AND RSLT_TY_CD = " + ResultType.SKIP_IT.getCode();

    /**
     * With a row of min 0 and max 50, a value of 50 matches here (50 >= 50) but not in
     * selectDidItByPlan (50 > 50 is false).
     */
    public static final String selectDidIt = "SELECT MAPNG_SEQ_ID , RSLT_LVL_CD , RSLT_MIN_VAL ,"
            + " RSLT_MAX_VAL , MSG_CNTNT_ID FROM PLAN_ACTY_RSLT_MSG_MAPNG WHERE PLAN_ID = ? "
            + "AND ACTY_ID = ? AND RSLT_MAX_VAL >= ? AND RSLT_MIN_VAL <= ? AND RSLT_TY_CD = "
            + ResultType.DID_IT.getCode();

    public static final String selectDidItByPlan = "SELECT MAPNG_SEQ_ID , RSLT_LVL_CD , "
            + "RSLT_MIN_VAL , RSLT_MAX_VAL , MSG_CNTNT_ID FROM "
            + "PLAN_ACTY_RSLT_MSG_MAPNG WHERE PLAN_ID = ? AND PRGM_ID = ? AND RSLT_MAX_VAL > ? AND RSLT_MIN_VAL < "
            + "? AND RSLT_TY_CD = " + ResultType.DID_IT.getCode();

    /**
     * Matches only DID_IT rows, so a sequence ID belonging to a SKIP_IT row returns nothing.
     */
    public static final String selectBySeqId = "SELECT MAPNG_SEQ_ID , RSLT_LVL_CD , RSLT_MIN_VAL ,"
            + " RSLT_MAX_VAL , MSG_CNTNT_ID FROM PLAN_ACTY_RSLT_MSG_MAPNG WHERE MAPNG_SEQ_ID = ?"
            + " AND RSLT_TY_CD = " + ResultType.DID_IT.getCode();
}
