/*
 * Holds SQL text for the health library as string constants, all built once when the class
 * initializes. Column lists are joined with String.format into comma-separated names with no
 * spaces. The category queries splice CATEGORY_COLUMNS into their SELECT.
 */
package com.meldatec.coach.healthlibrary;

public final class HealthLibraryQueries
{
    /**
     * The sub-category id is concatenated into the text rather than bound, so ETOH's code gives
     * "... WHERE A.SUB_CTGRY_ID = 205". Reading this constant initializes HealthLibraryService
     * first.
     */
    static final String SELECT_ARTICLE_IDS_BY_SUB_CATEGORY =
            "SELECT A.ARTCL_ID FROM ARTCL_DTL_VW A" +
                    " WHERE A.SUB_CTGRY_ID = " + HealthLibraryService.alcoholCategoryId;


    static final String CONTENT_COLUMNS = String.format("%s,%s,%s,%s,%s,%s",
            "CNTNT_ID",
            "LOC_TY_IND",
            "LANG_SPCF_CNTNT_IND",
            "CNTNT_TXT",
            "CNTNT_KEYWRD",
            "ACTV_IND");

    static final String ARTICLE_CONTENT_COLUMNS = String.format("%s,%s,%s,%s,%s",
            "ARTCL_ID",
            "CNTNT_ID",
            "DTL_CNTNT_ID",
            "IMG_CNTNT_ID",
            "ACTV_IND");

    static final String USER_ARTICLE_COLUMNS = String.format("%s,%s",
            "USR_ID",
            "ARTCL_ID");

    static final String ARTICLE_CATEGORY_COLUMNS =
            String.format("%s,%s,%s,%s",
                    "ARTCL_ID",
                    "CTGRY_ID",
                    "SUB_CTGRY_ID",
                    "PRIM_ARTCL_IND");

    static final String CATEGORY_COLUMNS =
            String.format("%s,%s,%s,%s",
                    "CTGRY_ID",
                    "CNTNT_ID",
                    "IMG_CNTNT_ID",
                    "THUMB_IMG_CNTNT_ID");

    static final String CATEGORY_QUERY =
            "SELECT " + CATEGORY_COLUMNS + " FROM CTGRY WHERE ACTV_IND = 1 ORDER BY RANK_NUM";

    /**
     * Takes one bound parameter, the CTGRY_ID. Like CATEGORY_QUERY, it returns only rows with
     * ACTV_IND = 1.
     */
    static final String CATEGORY_BY_ID_QUERY =
            "SELECT " + CATEGORY_COLUMNS + " FROM CTGRY WHERE ACTV_IND = 1 AND CTGRY_ID = ?";
}
