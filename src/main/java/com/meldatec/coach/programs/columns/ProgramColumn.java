/*
 * Prefixes a column name with "PRGM." for use in joined queries.
 */
package com.meldatec.coach.programs.columns;

public class ProgramColumn {
    public static String qualifyColumn(String columnName){
        return "PRGM." + columnName;
    }
}
