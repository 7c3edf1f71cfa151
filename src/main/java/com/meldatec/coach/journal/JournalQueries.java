/*
 * Holds the SQL for reading user journals and their item templates as static strings built once.
 * Every column passes through a column helper, so it expands to TABLE.COLUMN. The journal queries
 * share one select-and-join prefix and differ only in their WHERE clauses. The item queries join
 * each item to its properties and, in one case, to the user's stored results. Callers bind the ?
 * placeholders in the order they appear.
 */
package com.meldatec.coach.journal;

import com.meldatec.coach.journal.columns.JnlItemPropColumn;
import com.meldatec.coach.journal.columns.JnlItemColumn;
import com.meldatec.coach.journal.columns.UsrJnlColumn;
import com.meldatec.coach.journal.columns.UsrJnlItemColumn;
import com.meldatec.coach.programs.columns.ProgramColumn;
import com.meldatec.coach.programs.columns.ProgramInstanceColumn;
import com.meldatec.coach.programs.columns.UsrPrgmColumn;

public class JournalQueries {

    /**
     * Left outer joins go from USR_JNL through USR_PRGM and PRGM_INST to PRGM, so a journal with
     * no linked program is still returned, with TITLE_CNTNT_ID null.
     */
    private static final String baseSelect =
            "SELECT "
                    + UsrJnlColumn.qualify("JNL_ID") + " , "
                    + UsrJnlColumn.qualify("USR_ID") + " , "
                    + UsrJnlColumn.qualify("PRGM_SEQ_ID") + " , "
                    + UsrJnlColumn.qualify("PLAN_SEQ_ID") + " , "
                    + UsrJnlColumn.qualify("ACTY_SEQ_ID") + " , "
                    + UsrJnlColumn.qualify("ACTY_TRCK_SEQ_ID") + " , "
                    + UsrJnlColumn.qualify("JNL_TITLE") + " , "
                    + UsrJnlColumn.qualify("JNL_TEXT") + " , "
                    + UsrJnlColumn.qualify("ACTV_IND") + ", "
                    + UsrJnlColumn.qualify("JNL_DT") + " , "
                    + UsrJnlColumn.qualify("JNL_TYPE") + " , "
                    + UsrJnlColumn.qualify("IMG_URI") + " , "
                    + ProgramColumn.qualifyColumn("TITLE_CNTNT_ID") +
                    " FROM USR_JNL"
                    + " LEFT OUTER JOIN USR_PRGM"
                    + " ON " + UsrPrgmColumn.qualifyColumn("USR_PRGM_INST_ID") + " = " + UsrJnlColumn.qualify("PRGM_SEQ_ID")
                    + " LEFT OUTER JOIN PRGM_INST"
                    + " ON " + UsrPrgmColumn.qualifyColumn("PRGM_INST_ID") + " = " + ProgramInstanceColumn.qualifyColumn("PRGM_INST_ID")
                    + " LEFT OUTER JOIN PRGM"
                    + " ON " + ProgramInstanceColumn.qualifyColumn("PRGM_ID") + " = " + ProgramColumn.qualifyColumn("PRGM_ID");

    /**
     * This list has no SELECT keyword, so the queries below add their own. ITEM_ID and ACTV_IND
     * also appear in itemPropSelect, so joined rows carry two columns with each of those bare
     * names.
     */
    private static final String itemSelect =
            JnlItemColumn.qualify("ITEM_ID") + " , "
                    + JnlItemColumn.qualify("DISPLAY_ORDER") + " , "
                    + JnlItemColumn.qualify("EDIT_TY_CD") + " , "
                    + JnlItemColumn.qualify("LBL_CNTNT_ID") + " , "
                    + JnlItemColumn.qualify("HINT_TXT_CNTNT_ID") + " , "
                    + JnlItemColumn.qualify("IS_MNDY") + " , "
                    + JnlItemColumn.qualify("ACTV_IND");

    private static final String itemPropSelect =
            JnlItemPropColumn.qualify("PROP_ID") +" , "+
            JnlItemPropColumn.qualify("ITEM_ID") +" , "+
            JnlItemPropColumn.qualify("RANK_NUM") +" , "+
            JnlItemPropColumn.qualify("VALUE_CNTNT_ID") +" , "+
            JnlItemPropColumn.qualify("ACTV_IND");

    /**
     * Takes the user id and returns only active journals, newest JNL_DT first.
     */
    public static final String journalsByUserQuery =
            baseSelect + " WHERE " + UsrJnlColumn.qualify("USR_ID") + " =?"
                    + " AND " + UsrJnlColumn.qualify("ACTV_IND") + " =1"
                    + " ORDER BY "+UsrJnlColumn.qualify("JNL_DT")+" DESC";

    /**
     * Takes the track id. The track column is unqualified here, which the database resolves only
     * while no joined table has a column of that name.
     */
    public static final String journalsByTrackQuery =
            baseSelect + " WHERE ACTY_TRCK_SEQ_ID =?"
                    + " AND " + UsrJnlColumn.qualify("ACTV_IND") + " = 1";

    /**
     * The inner join gives one row per property of each active item, repeating the item columns.
     * Items with no property row are dropped.
     */
    public static final String itemsByTypeQuery =
            "SELECT "
                    +itemSelect
                    +", "+itemPropSelect
                    +" FROM JNL_ITEM INNER JOIN JNL_ITEM_PROP"
                    +" ON "+JnlItemColumn.qualify("ITEM_ID")
                    +" = "+JnlItemPropColumn.qualify("ITEM_ID")
            +" WHERE " + JnlItemColumn.qualify("JNL_TYPE") + " =?"
            +" AND " + JnlItemColumn.qualify("ACTV_IND") +" =1";

    /**
     * Because the WHERE tests USR_JNL_ITEM.JNL_ID, only items with a result row for the given
     * journal come back, despite the outer join.
     */
    public static final String itemsWithResultsQuery =
            "SELECT "
                    +itemSelect
                    +" , "+itemPropSelect
                    +" , "+ UsrJnlItemColumn.qualify("ITEM_RSLT")
                    +" , "+ UsrJnlItemColumn.qualify("RSLT_TY")
                    +" FROM JNL_ITEM INNER JOIN JNL_ITEM_PROP ON "
                    +JnlItemColumn.qualify("ITEM_ID")
                    +" = "+JnlItemPropColumn.qualify("ITEM_ID")
                    +" LEFT OUTER JOIN USR_JNL_ITEM"
                    +" ON "+JnlItemColumn.qualify("ITEM_ID")
                    +" = "+ UsrJnlItemColumn.qualify("ITEM_ID")
                    + " WHERE "+ UsrJnlItemColumn.qualify("JNL_ID")
                    +" = ? AND "+JnlItemColumn.qualify("ACTV_IND")
                    +" = 1";

    /**
     * Takes the track id, then the user id. There is no ACTV_IND condition, so inactive journals
     * are included.
     */
    public static final String journalsByTrackAndUserQuery =
            baseSelect + " WHERE " + UsrJnlColumn.qualify("ACTY_TRCK_SEQ_ID") + " =?"
                    + " AND " + UsrJnlColumn.qualify("USR_ID") + " =?";

    /**
     * Takes the journal id, then the user id, so a journal belonging to another user returns no
     * rows.
     */
    public static final String journalByIdAndUserQuery =
            baseSelect + " WHERE " + UsrJnlColumn.qualify("JNL_ID") + " =?"
                    + " AND " + UsrJnlColumn.qualify("USR_ID") + " =?"
                    + " AND " + UsrJnlColumn.qualify("ACTV_IND") + " =1";

}
