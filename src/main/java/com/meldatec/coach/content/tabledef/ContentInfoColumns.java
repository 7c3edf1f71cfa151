package com.meldatec.coach.content.tabledef;

/**
 * Encapsulates all the column names of CONTENT table. This table is used for getting static content and button labels.
 * 
 */
public final class ContentInfoColumns {

    /**
     * Table name
     */
    public static final String TABLE_NAME = "CONTENT";

    /**
     * Content ID is a unique identifier for the static content.
     */
    public static final String KEY_CNTNT_ID = "CNTNT_ID";

    /**
     * Locale type indicator to provide localization support
     */
    public static final String KEY_LOC_TY_IND = "LOC_TY_IND";

    /**
     * Flag to denote multi-language content
     */
    public static final String KEY_LANG_SPCF_CNTNT_IND = "LANG_SPCF_CNTNT_IND";

    /**
     * Active flag
     */
    public static final String KEY_ACTV_IND = "ACTV_IND";

    /**
     * This keyword is used to identify different type of content
     */
    public static final String KEY_CNTNT_KEYWRD = "CNTNT_KEYWRD";

    /**
     * Country code
     */
    public static final String KEY_CNTRY_CD = "CNTRY_CD";

    /**
     * Language code
     */
    public static final String KEY_LANG_CD = "LANG_CD";

    /**
     * Stores the text for the content id.
     */
    public static final String KEY_CNTNT_TXT = "CNTNT_TXT";

    /**
     * This is the type of content
     */
    public static final String KEY_CNTNT_TYPE = "CNTNT_TYPE";

    /**
     * This denotes to which screen the content blongs.
     */
    public static final String KEY_SCRN_ID = "SCRN_ID";


}
