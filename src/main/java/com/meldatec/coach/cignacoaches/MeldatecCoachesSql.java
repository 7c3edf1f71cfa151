package com.meldatec.coach.cignacoaches;

/**
 *
 * All SQL used in loading meldatec coaches.
 *
 */
public final class MeldatecCoachesSql
{
   /** List of meldatec coach table columns */
   static final String columnList = String.format("%s,%s,%s,%s,%s,%s,%s,%s,%s", "COACH_ID","NM_CNTNT_ID","BIO_NM_CNTNT_ID", "DISPL_ORDR_NUM","PIC_CNTNT_ID","CRDTL_CNTNT_ID","FULL_BIO_CNTNT_ID","TWTR__LNK_CNTNT_ID","ACTV_IND");

    /**
     * Active coaches included and not excluded by the suppression rules, ordered by display order.
     */
   static final String listQuery = "SELECT  " + columnList
                                   + " FROM MELDATEC_COACHES where ACTV_IND=1 AND "
                                   + "COACH_ID IN ("
                                   + "SELECT DISTINCT MODULE_ID FROM SUPRESSION WHERE MODULE_TYPE = ? AND EXCEP_TYPE = 1 "
                                   + "AND ? LIKE LANG_CD AND ? LIKE CNTRY_CD AND ? LIKE OS_CD AND ? LIKE MANUFACTURER_CD "
                                   + "EXCEPT "
                                   + "SELECT MODULE_ID FROM SUPRESSION WHERE MODULE_TYPE = ? AND EXCEP_TYPE = 0 "
                                   + "AND ? LIKE LANG_CD AND ? LIKE CNTRY_CD AND ? LIKE OS_CD AND ? LIKE MANUFACTURER_CD"
                                   + ") "
                                   + "ORDER BY DISPL_ORDR_NUM";

   /** Coach rows filtered by COACH_ID and active indicator. */
   static final String detailQuery = "SELECT  " + columnList
                                     + " FROM MELDATEC_COACHES where COACH_ID = ? and ACTV_IND = ? ORDER BY DISPL_ORDR_NUM";
}
