package com.meldatec.coach.content.tabledef;

/**
 * Encapsulates all the column names of VERSN table. This table is used for 'version control' of content in various tables.
 * 
 */
public class VersionTableColumns {

    /**
     * Table name
     */
    public static final String TABLE_NAME = "VERSN";

    /**
     * refers to the file name for which the version is being stored
     */
    public static final String KEY_FILE_NAME = "FILE_NAME";

    /**
     * Denotes the versionCode of the data currently in the relevant table
     */
    public static final String KEY_VERSION_CODE = "VERSN_CODE";

    /**
     * Represents sha1 checksum of the data currently in the relevant table
     */
    public static final String KEY_CHK_SUM = "CHK_SUM";

    /**
     * Represents whether data is loaded or not
     */
    public static final String KEY_IS_LOADED = "LOAD_IND";

}
