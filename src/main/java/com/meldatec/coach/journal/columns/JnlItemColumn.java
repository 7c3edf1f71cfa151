/*
 * Prefixes a column name with JNL_ITEM. for qualified SQL references.
 */
package com.meldatec.coach.journal.columns;

public class JnlItemColumn {
    public static String qualify(String columnName) {
        return "JNL_ITEM." + columnName;
    }
}
