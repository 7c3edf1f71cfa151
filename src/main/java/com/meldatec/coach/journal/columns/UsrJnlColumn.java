/*
 * Prefixes a column name with USR_JNL. for qualified SQL references.
 */
package com.meldatec.coach.journal.columns;

public class UsrJnlColumn {
    public static String qualify(String columnName) {
        return "USR_JNL." + columnName;
    }
}
