/*
 * Holds the SQL text for program lookups as string constants plus one builder for a user's
 * programs. Table-qualified column names come from the small column helper classes, each of which
 * only prefixes a table name. The suppression filter is shared: suppressionWhereClause is spliced
 * into countActiveNewProgramsQuery, and programWeightsQuery repeats the same subquery inline.
 * Callers bind each ? positionally in the order it appears in the final string. Status codes from
 * ProgramStatus are turned into literal numbers when the class loads, so they are never bound.
 */
package com.meldatec.coach.programs;

import com.meldatec.coach.api.internal.interfaces.IProgramsAndPlans.ProgramFilterType;
import com.meldatec.coach.api.internal.interfaces.IProgramsAndPlans.ProgramStatus;
import com.meldatec.coach.programs.columns.ProgramInstanceColumn;
import com.meldatec.coach.programs.columns.ProgramWtDtColumn;
import com.meldatec.coach.programs.columns.UsrPrgmColumn;

import java.util.List;

public class ProgramQueries {
    // Bind parameters: language, country, OS and manufacturer, once for inclusions and once for exclusions.
    public static final String suppressionWhereClause = " WHERE  ( " + ProgramInstanceColumn.qualifyColumn("PRGM_INST_ID") + " IN (SELECT DISTINCT MODULE_ID FROM SUPRESSION WHERE MODULE_TYPE = 1 AND EXCEP_TYPE = 1 AND ? LIKE LANG_CD AND ? LIKE CNTRY_CD AND ? LIKE OS_CD AND ? LIKE MANUFACTURER_CD EXCEPT SELECT MODULE_ID FROM SUPRESSION WHERE MODULE_TYPE = 1 AND EXCEP_TYPE = 0 AND ? LIKE LANG_CD AND ? LIKE CNTRY_CD AND ? LIKE OS_CD AND ? LIKE MANUFACTURER_CD)) AND ";
    /**
     * The user id sits in the ON clause rather than the WHERE clause, so instances the user has no
     * row for still appear with null USR_PRGM columns; IS NULL then keeps exactly those.
     */
    public static final String availableProgramsQuery = String.format("SELECT PRGM_INST.PRGM_INST_ID FROM PRGM_INST " +
            "LEFT OUTER JOIN USR_PRGM ON PRGM_INST.PRGM_INST_ID=USR_PRGM.PRGM_INST_ID AND USR_PRGM.USR_ID=? WHERE USR_PRGM.USR_PRGM_INST_ID IS NULL");
    /**
     * Moves the user's rows from the AVAILABLE code to the RECOMMENDED code; the only bind
     * parameter is the user id.
     */
    public static final String updateProgramStatusQuery = String.format("UPDATE USR_PRGM SET USR_PRGM_INST_STA_CD=%d " +
            "WHERE USR_PRGM_INST_STA_CD=%d AND USR_ID=?", ProgramStatus.RECOMMENDED.getProgramStatus(), ProgramStatus.AVAILABLE.getProgramStatus());

    /**
     * Nine bind values in order: the eight suppression values, then the IS_NEW value. Only
     * instances of programs with ACTV_IND = 1 are counted.
     */
    public static final String countActiveNewProgramsQuery =
            "SELECT COUNT(*) AS COUNT FROM PRGM_INST INNER JOIN PRGM ON " + ProgramInstanceColumn.qualifyColumn("PRGM_ID") + " = " + com.meldatec.coach.programs.columns.ProgramColumn.qualifyColumn("PRGM_ID") + suppressionWhereClause + ProgramInstanceColumn.qualifyColumn("IS_NEW") +
                    " = ? AND " + com.meldatec.coach.programs.columns.ProgramColumn.qualifyColumn("ACTV_IND") + " = 1 ";


    /**
     * One bind value, the IS_NEW flag. A USR_PRGM row with no matching instance gets a null IS_NEW
     * from the outer join, so it never matches.
     */
    public static final String countNewUserProgramsQuery =
            "SELECT COUNT(*) AS COUNT FROM USR_PRGM LEFT OUTER JOIN PRGM_INST ON USR_PRGM.PRGM_INST_ID=" + ProgramInstanceColumn.qualifyColumn("PRGM_INST_ID") + " WHERE IS_NEW = ?";
    /**
     * Takes no bind values. It keeps weights of active programs whose user status is either absent
     * or not ACTIVE. Rows are grouped by program, with the heaviest weight first and ties broken
     * by the latest status update.
     */
    public static final String activeProgramWeightsQuery = "select " + ProgramWtDtColumn.qualifyColumn("PRGM_ID") + "," + ProgramWtDtColumn.qualifyColumn("LA_RSLT_ID") + "," + ProgramWtDtColumn.qualifyColumn("WT") + " FROM PRGM_WT_DT INNER JOIN PRGM ON " + ProgramWtDtColumn.qualifyColumn("PRGM_ID") + " = " + com.meldatec.coach.programs.columns.ProgramColumn.qualifyColumn("PRGM_ID") +
            " LEFT OUTER JOIN USR_PRGM ON " + UsrPrgmColumn.qualifyColumn("PRGM_INST_ID") + " = " + ProgramWtDtColumn.qualifyColumn("PRGM_ID") + " WHERE " +
            com.meldatec.coach.programs.columns.ProgramColumn.qualifyColumn("ACTV_IND") + " = 1 AND ( " + UsrPrgmColumn.qualifyColumn("USR_PRGM_INST_STA_CD") + " IS NULL OR " + UsrPrgmColumn.qualifyColumn("USR_PRGM_INST_STA_CD") + " NOT IN ( " + ProgramStatus.ACTIVE.getProgramStatus() + " ) ) " +
            " order by " + ProgramWtDtColumn.qualifyColumn("PRGM_ID") + "," + ProgramWtDtColumn.qualifyColumn("WT") + " DESC  , " + UsrPrgmColumn.qualifyColumn("USR_PRGM_INST_STA_UPDT_DT") + " DESC";
    /**
     * Eight bind values, the same inclusion and exclusion set as suppressionWhereClause, but
     * matched against program ids instead of instance ids. Results are ordered by program, then by
     * descending weight.
     */
    public static final String programWeightsQuery = "select " + ProgramWtDtColumn.qualifyColumn("PRGM_ID") + "," + ProgramWtDtColumn.qualifyColumn("LA_RSLT_ID") + "," + ProgramWtDtColumn.qualifyColumn("WT") + " FROM PRGM_WT_DT INNER JOIN PRGM ON " + ProgramWtDtColumn.qualifyColumn("PRGM_ID") + " = " + com.meldatec.coach.programs.columns.ProgramColumn.qualifyColumn("PRGM_ID") +
            " WHERE " + com.meldatec.coach.programs.columns.ProgramColumn.qualifyColumn("PRGM_ID") + " IN (SELECT DISTINCT MODULE_ID FROM SUPRESSION WHERE MODULE_TYPE = 1 AND EXCEP_TYPE = 1 AND ? LIKE LANG_CD AND ? LIKE CNTRY_CD AND ? LIKE OS_CD AND ? LIKE MANUFACTURER_CD EXCEPT SELECT MODULE_ID FROM SUPRESSION WHERE MODULE_TYPE = 1 AND EXCEP_TYPE = 0 AND ? LIKE LANG_CD AND ? LIKE CNTRY_CD AND ? LIKE OS_CD AND ? LIKE MANUFACTURER_CD) " +
            " order by " + ProgramWtDtColumn.qualifyColumn("PRGM_ID") + "," + ProgramWtDtColumn.qualifyColumn("WT") + " DESC ";
    /**
     * Filter codes are joined with OR inside one parenthesised group. For example, codes 1 and 3
     * give "(B.USR_PRGM_INST_STA_CD = 1 OR B.USR_PRGM_INST_STA_CD = 3)". An empty list leaves the
     * parentheses empty, and a null list throws at size().
     */
    public static final String buildUserProgramsQuery(List<ProgramFilterType> programFilterTypes) {
        String programFilterWhereClause = "";
        for(int i=0; i< programFilterTypes.size(); i++){
            programFilterWhereClause += "B.USR_PRGM_INST_STA_CD = " + programFilterTypes.get(i).getProgramFilterType();
            // The separator is added after every item except the last, so the chain never ends in
            // a dangling OR.
            if(i < programFilterTypes.size()-1){
                programFilterWhereClause += " OR ";
            }
        }
        // Aliases: A is PRGM, B is USR_PRGM, C is PRGM_INST, D is the coach table and E the
        // third-party info. Binds the user id; the filter chain is appended last.
        return "SELECT  A.PRGM_ID, A.TYPE_ID, A.TITLE_CNTNT_ID, A.SHRT_DESC_CNTNT_ID, A.SMRY_CNTNT_ID, A.MIME_TY_CD, A.IMG_CNTNT_ID, A.VID_URL_CNTNT_ID, A.VID_IMG_CNTNT_ID, A.ACT_DFLT_VID_TMBNAIL_CNTNT_ID," +
                " A.LVL_CNTNT_ID, A.DURATION, A.DURATION_CNTNT_ID, A.NO_PLANS_PER_WEEK, B.USR_PRGM_INST_ID, B.USR_ID, B.PRGM_INST_ID, B.USR_PRGM_INST_STRT_DT, B.USR_PRGM_INST_STA_CD, B.USR_PRGM_INST_STA_UPDT_DT, B.USR_PRGM_INST_PRCNT_CMP, B.SPRSN_ENBLD, B.RATING, B.RATING_DT," +
                " C.COACH_ID, C.THIRD_PARTY_PROGRAM_INFO, C.RANK, C.USERS_ENROLLED, C.STRT_DT, C.PRGM_INST_STA_CD, C.STA_UPDT_DT, D.NM_CNTNT_ID, E.LOGO_IMAGE_CNTNT_ID, E.NAME_CNTNT_ID, E.URL_CNTNT_ID "+
                "FROM PRGM A INNER JOIN PRGM_INST C ON A.PRGM_ID = C.PRGM_ID  INNER JOIN USR_PRGM B ON B.PRGM_INST_ID = C.PRGM_INST_ID INNER JOIN MELDATEC_COACHES D On D.COACH_ID = C.COACH_ID LEFT OUTER JOIN THIRD_PARTY_PROGRAM_INFO E ON C.PRGM_INST_ID = E.PRGM_ID " +
                "WHERE B.USR_ID = ? AND A.ACTV_IND = 1 " + "AND (" + programFilterWhereClause + ")";
    }
}
