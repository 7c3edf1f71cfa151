/*
 * Prefixes a column name with USR_JNL_ITEM. for qualified SQL references.
 */
package com.meldatec.coach.journal.columns;

public class UsrJnlItemColumn {

    public static String qualify(String columnName){
        return "USR_JNL_ITEM."+columnName;
    }

}
