/*
 * Prefixes a column name with "PRGM_INST." for use in joined queries.
 */
package com.meldatec.coach.programs.columns;

public class ProgramInstanceColumn {
    public static String qualifyColumn(String columnName){
        return "PRGM_INST." + columnName;
    }
}
