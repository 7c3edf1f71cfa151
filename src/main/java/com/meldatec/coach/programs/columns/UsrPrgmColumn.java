/*
 * Prefixes a column name with "USR_PRGM." for use in joined queries.
 */
package com.meldatec.coach.programs.columns;

public class UsrPrgmColumn {
    public static String qualifyColumn(String columnName) {
        return "USR_PRGM." + columnName;
    }
}
