package com.meldatec.coach.content.tabledef;

/**
 * Table columns for current loaded locale type.
 * 
 */
public class CurrentLocaleTypeColumns {

    /** Table name **/
    public static final String TABLE_NAME = "CNTNT_CUR_LOC_TY";

    /** Key column **/
    public static final String KEY_LOC_TY_IND = "LOC_TY_IND";

}
