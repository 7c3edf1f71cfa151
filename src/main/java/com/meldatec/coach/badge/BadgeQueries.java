/*
 * Holds the SQL for badge reads and counts as constants, built once at class load by concatenation
 * or String.format with table-qualified column names. BadgeRepository passes them to the database
 * with positional string arguments, so the order of placeholders in each string must match its
 * caller. Every query that returns badges selects BADGE_ID, BADGE_CNTNT_ID, BADGE_DESC_CNTNT_ID
 * and BADGE_IMG_CNTNT_ID, which the repository's row mapper reads.
 */
package com.meldatec.coach.badge;

import com.meldatec.coach.badges.util.BadgeColumnNames;
import com.meldatec.coach.programs.columns.ProgramColumn;
import com.meldatec.coach.programs.columns.ProgramInstanceColumn;
import com.meldatec.coach.programs.columns.UsrPrgmColumn;

public final class BadgeQueries {
    /**
     * Ten placeholders, bound in this order: user id for the USR_BADGE exclusion, user id for
     * USR_PRGM, then language, country, OS and manufacturer for the EXCEP_TYPE 1 set, and the same
     * four again for the EXCEP_TYPE 0 set. An active badge not yet in USR_BADGE qualifies through
     * PRGM and PRGM_INST when the user's program row has SPRSN_ENBLD 0 or its instance id is in
     * the first set minus the second. The stored codes are LIKE patterns tested against the user's
     * values, so a CNTRY_CD of '%' matches any country.
     */
    static final String eligibleBadgesQuery = 
            "SELECT  DISTINCT " + 
            BadgeColumnNames.qualify("BADGE_ID") + ", " + 
            BadgeColumnNames.qualify("BADGE_CNTNT_ID") + ", " + 
            BadgeColumnNames.qualify("BADGE_DESC_CNTNT_ID") + ", " + 
            BadgeColumnNames.qualify("BADGE_IMG_CNTNT_ID") + " " + 
            "FROM BADGE " + 
            "INNER JOIN PRGM " + 
            "ON " + BadgeColumnNames.qualify("BADGE_ID") + 
            " = " + ProgramColumn.qualifyColumn("BADGE_ID") + " " + 
            "INNER JOIN PRGM_INST " + 
            "ON " + ProgramColumn.qualifyColumn("PRGM_ID") + 
            " = " + ProgramInstanceColumn.qualifyColumn("PRGM_ID") + " " + 
            "LEFT OUTER JOIN USR_PRGM " + 
            "ON " + ProgramInstanceColumn.qualifyColumn("PRGM_INST_ID") + 
            " = " + UsrPrgmColumn.qualifyColumn("PRGM_INST_ID") + " " + 
            "WHERE " + BadgeColumnNames.qualify("BADGE_ID") + " " + 
            "NOT IN (SELECT BADGE_ID FROM USR_BADGE " + 
            "WHERE USR_ID=?) "+
            " AND " + UsrPrgmColumn.qualifyColumn("USR_ID") + "= ? " + 
            "AND (" + 
            UsrPrgmColumn.qualifyColumn("SPRSN_ENBLD") + "=0 " +
            "OR " + ProgramInstanceColumn.qualifyColumn("PRGM_INST_ID") + " " + 
            "IN (SELECT DISTINCT MODULE_ID " + 
                "FROM SUPRESSION " + 
                "WHERE MODULE_TYPE = 1 " +
                "AND EXCEP_TYPE = 1 " +
                "AND ? LIKE LANG_CD " + 
                "AND ? LIKE CNTRY_CD " + 
                "AND ? LIKE OS_CD " +
                "AND ? LIKE MANUFACTURER_CD " +
                "EXCEPT " +
                "SELECT MODULE_ID " + 
                "FROM SUPRESSION " + 
                "WHERE MODULE_TYPE = 1 " +
                "AND EXCEP_TYPE = 0 " +
                "AND ? LIKE LANG_CD " + 
                "AND ? LIKE CNTRY_CD " + 
                "AND ? LIKE OS_CD " +
                "AND ? LIKE MANUFACTURER_CD" +
                 ") " +
            ") " +
            "AND " + BadgeColumnNames.qualify("ACTV_IND") + "=1 " + 
            " ORDER BY " + BadgeColumnNames.qualify("DISPL_ORDR_NUM");
    
    /**
     * Takes one placeholder, the badge id, and has no ACTV_IND condition, so an inactive badge is
     * still returned.
     */
    public static final String badgeByIdQuery = 
            "SELECT " +
            BadgeColumnNames.qualify("BADGE_ID") + "," +
            BadgeColumnNames.qualify("BADGE_CNTNT_ID") + "," +
            BadgeColumnNames.qualify("BADGE_DESC_CNTNT_ID") + "," +
            BadgeColumnNames.qualify("BADGE_IMG_CNTNT_ID") + " " +
            "FROM BADGE " +
            "WHERE BADGE_ID= ?";

    /**
     * Expands to SELECT BADGE_ID, BADGE_CNTNT_ID, BADGE_DESC_CNTNT_ID, BADGE_IMG_CNTNT_ID FROM
     * BADGE WHERE ACTV_IND=1 ORDER BY DISPL_ORDR_NUM and takes no arguments.
     */
    public static final String allActiveBadgesQuery = String.format(
            "SELECT %s, %s, %s, %s FROM %s WHERE ACTV_IND=1 ORDER BY %s", 
            "BADGE_ID", "BADGE_CNTNT_ID", "BADGE_DESC_CNTNT_ID", "BADGE_IMG_CNTNT_ID",
            "BADGE", 
            "DISPL_ORDR_NUM");

    /**
     * BADGE_ID is qualified in the select list and the join because both BADGE and USR_BADGE have
     * it; CMPLT_DT comes from the USR_BADGE row, and only this query selects it, so only here does
     * the mapper set an earned date.
     */
    public static final String userBadgesQuery = String.format("SELECT %s.%s, %s, %s, %s, %s "
            + "FROM %s "
            + "JOIN %s "
            + "ON %s.%s = %s.%s "
            + "WHERE   %s = ? "
            + "ORDER BY %s.%s",

            "BADGE",
            "BADGE_ID", "BADGE_CNTNT_ID", "BADGE_DESC_CNTNT_ID",
            "BADGE_IMG_CNTNT_ID", "CMPLT_DT",

            "BADGE",
            "USR_BADGE",
            
            "BADGE", "BADGE_ID",
            "USR_BADGE", "BADGE_ID",

            "USR_ID",

            "BADGE", "DISPL_ORDR_NUM"
    );

    /**
     * The COUNT alias is the key that countAllBadges reads from the first row.
     */
    public static final String countActiveBadgesQuery = String.format(
            "SELECT COUNT(*) AS COUNT FROM %s WHERE ACTV_IND=1",
            "BADGE");

    private static final String badgesByIdsQuery = String.format(
            "SELECT %s, %s, %s, %s FROM %s WHERE ACTV_IND=1  AND %s IN (?) ORDER BY %s", 
            "BADGE_ID", "BADGE_CNTNT_ID", "BADGE_DESC_CNTNT_ID", "BADGE_IMG_CNTNT_ID", 
            "BADGE",
            "BADGE_ID",
            "DISPL_ORDR_NUM");

    public static final String countUserBadgesQuery = String.format(
            "SELECT COUNT(*)  AS COUNT FROM %s WHERE ACTV_IND=1",
            "USR_BADGE");

}
