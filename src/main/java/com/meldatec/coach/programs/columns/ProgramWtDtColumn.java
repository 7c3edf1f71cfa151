/*
 * Prefixes a column name with "PRGM_WT_DT." for use in joined queries.
 */
package com.meldatec.coach.programs.columns;

public class ProgramWtDtColumn {
    public static String qualifyColumn(String columnName){
        return "PRGM_WT_DT." + columnName;
    }
}
