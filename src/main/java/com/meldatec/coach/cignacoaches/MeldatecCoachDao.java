/*
 * Loads coach records for the current user from MELDATEC_COACHES. getMeldatecCoaches reads the
 * user's country, language, OS and manufacturer from ProgramRepository, binds them into the
 * suppression-filtered list query and maps each row. getMeldatecCoach fetches one active coach by
 * id. Both methods turn rows into MeldatecCoachesLibraryData through one shared mapper, and both
 * log a RuntimeException and rethrow it unchanged.
 */
package com.meldatec.coach.cignacoaches;

import com.meldatec.coach.api.internal.dataobjects.MeldatecCoach;
import com.meldatec.coach.base.AbstractCoachComponent;
import com.meldatec.coach.base.RowMapper;
import com.meldatec.coach.base.RowValues;
import com.meldatec.coach.cignacoaches.dataobjects.MeldatecCoachesLibraryData;
import com.meldatec.coach.healthlibrary.HealthLibraryService;
import com.meldatec.coach.profile.dataobjects.UserMetricData.UsrMetricType;
import com.meldatec.coach.programs.ProgramRepository;
import com.meldatec.coach.sys.CoachContext;
import com.meldatec.coach.utils.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads coach rows from MELDATEC_COACHES through the context's database; column names in the mapper
 * must match columnList in MeldatecCoachesSql.
 */
public class MeldatecCoachDao extends AbstractCoachComponent
{

   private static final String logTag = Log.getTag(MeldatecCoachDao.class);
   /**
    * Shared by every DAO instance; the mapper class declares no fields, so one instance serves all
    * calls.
    */
   private static final RowMapper<MeldatecCoachesLibraryData> rowMapper = new MeldatecCoachRowMapper();
   public MeldatecCoachDao(final CoachContext context)
   {
      super(context);
   }
   /**
    * Returns the visible coaches in ascending DISPL_ORDR_NUM order, as the query sorts them. A new
    * ProgramRepository is built on each call, so the user metrics are read again every time. An
    * empty result gives an empty list, not null.
    */
   public final List<MeldatecCoach> getMeldatecCoaches()
   {
       final List<MeldatecCoach> meldatecCoachList = new ArrayList<MeldatecCoach>();
       try {
	   List<RowValues> results = null;
           ProgramRepository programRepository = new ProgramRepository(getCoachContext());
           //Get UserMetric values.
           String country = programRepository.getUserMetric(UsrMetricType.COUNTRY);
           String language = programRepository.getUserMetric(UsrMetricType.LANGUAGE);
           String osName = programRepository.getUserMetric(UsrMetricType.OS_NAME);
           String manufacturer = programRepository.getUserMetric(UsrMetricType.MANUFACTURER_NAME);
           // Bind order must follow the placeholders in each half: MODULE_TYPE, LANG_CD, CNTRY_CD,
           // OS_CD, MANUFACTURER_CD, so language comes before country. Each user value sits on the
           // left of LIKE, so the stored columns act as patterns; a stored '%' matches any value.
           String coachType=String.valueOf(HealthLibraryService.CoachModule.COACH.getValue());
           // The filters are bound twice: once for the included set, once for the excluded set.
           results = getDatabase().query(MeldatecCoachesSql.listQuery, coachType, language, country, osName, manufacturer,coachType,language,country,osName,manufacturer);
           for (final RowValues rowValues : results)
           {
                meldatecCoachList.add(rowMapper.mapRow(rowValues));
           }
           return meldatecCoachList;
       } catch (RuntimeException e) {
           Log.e(logTag, "getMeldatecCoaches error", e);
           throw e;
       }
   }

   /**
    * Looks up one coach whose active indicator is "1". With no match an empty MeldatecCoach is
    * returned, not null; if several rows match, the last one mapped wins.
    */
   public final MeldatecCoach getMeldatecCoach(final int coachId)
   {
      MeldatecCoach meldatecCoach = new MeldatecCoach();

      try {
    	    List<RowValues> results = null;
            // The id is bound as a string and the active indicator as "1". Rows come back in
            // ascending DISPL_ORDR_NUM, so when several rows match, the coach kept is the one with
            // the highest display order.
            results = getDatabase().query(MeldatecCoachesSql.detailQuery, "" +coachId, "1");
            for (final RowValues rowValues : results)
            {
         	   meldatecCoach = rowMapper.mapRow(rowValues);
            }
            return meldatecCoach;
        } catch (RuntimeException e) {
        	Log.e(logTag, "getMeldatecCoachDetails error", e);
        	throw e;
        }
   }

   /**
    * Columns are read by name, so each name must match columnList exactly, including the double
    * underscore in TWTR__LNK_CNTNT_ID.
    */
   private static class MeldatecCoachRowMapper extends RowMapper
   {
       @Override
       public Object mapRow(RowValues rowValues)
       {
           return toLibraryData(rowValues);
       }
       public MeldatecCoachesLibraryData toLibraryData(RowValues rowValues)
       {
           MeldatecCoachesLibraryData meldatecCoachesLibraryData = new MeldatecCoachesLibraryData();

           meldatecCoachesLibraryData.setCoachId(rowValues.getInteger("COACH_ID"));
           // BIO_NM_CNTNT_ID feeds the display name and NM_CNTNT_ID the short name.
           // DISPL_ORDR_NUM, read below, is an order number stored in the display-order field.
           meldatecCoachesLibraryData.setDisplayNameCntntId(rowValues.getInteger("BIO_NM_CNTNT_ID"));
           meldatecCoachesLibraryData.setShortNameCntntId(rowValues.getInteger("NM_CNTNT_ID"));
           meldatecCoachesLibraryData.setPicCntntId(rowValues.getInteger("PIC_CNTNT_ID"));
           meldatecCoachesLibraryData.setCrdtlCntntId(rowValues.getInteger("CRDTL_CNTNT_ID"));
           meldatecCoachesLibraryData.setFullBioCntntId(rowValues.getInteger("FULL_BIO_CNTNT_ID"));
           meldatecCoachesLibraryData.setTwtrLnkCntntId(rowValues.getInteger("TWTR__LNK_CNTNT_ID"));
           meldatecCoachesLibraryData.setDisplayOrderCntntId(rowValues.getInteger("DISPL_ORDR_NUM"));

           return meldatecCoachesLibraryData;
       }
   }
}
