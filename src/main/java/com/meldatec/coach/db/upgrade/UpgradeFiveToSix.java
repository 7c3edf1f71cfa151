/*
 * Stores the language of the context's current locale as a LANGUAGE metric for each profile. It
 * then adds SPRSN_ENBLD to USR_PRGM, sets it to 0 on every existing row, and makes program
 * instances 10, 11 and 12 available to each user in USR_PRGM. The steps run in that order, so the
 * rows inserted for the new instances come after the reset.
 */
package com.meldatec.coach.db.upgrade;

import com.meldatec.coach.api.internal.interfaces.IProgramsAndPlans;
import com.meldatec.coach.base.RowValues;
import com.meldatec.coach.base.SqlScriptException;
import com.meldatec.coach.exceptions.CoachException;
import com.meldatec.coach.profile.UserProfileDao;
import com.meldatec.coach.profile.dataobjects.UserMetricData;
import com.meldatec.coach.sys.CoachContext;
import com.meldatec.coach.sys.Database;
import com.meldatec.coach.utils.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class UpgradeFiveToSix implements Upgrade {
	
	private static final String TAG = Log.getTag(UpgradeFiveToSix.class);
	
	@Override
	public void apply(CoachContext context, Database db) throws CoachException {
		
		if(Log.isD(TAG)) {
			Log.d(TAG, "applyUpgrade Five to Six: Start" );			
		}
		
		addLanguageMetrics(context, db);
		List<String> sqlScripts = new ArrayList<String>();
		addSprsnEnabledColumn( sqlScripts );
		resetSprsnEnabled ( sqlScripts );
		// Both scripts run in order; a failure stops them and is rethrown as CoachException, so
		// the program rows are not inserted.
		runSqlScripts(db, sqlScripts);
		// These rows carry no SPRSN_ENBLD value and are inserted after the reset, so the reset
		// does not apply to them.
		addProgramInstances(context, db, 10, 11, 12);
		if(Log.isD(TAG)) {
			Log.d(TAG, "applyUpgrade Five to Six: END" );
		}
		
	}
	
	/**
	 * Reads the locale once and writes one metric per USR_PROF row, all with the same language
	 * code, such as "en" for an English locale.
	 */
	private void addLanguageMetrics(final CoachContext context, final Database db ) {
	    final Locale loc = context.getFactory().currentLocale();
        final UserProfileDao usrProfDao = new UserProfileDao(context);
        // Every profile is updated, not just the users who have programs.
        final List<RowValues> users = db.query("SELECT USR_ID FROM USR_PROF");
        for(final RowValues row : users) {
            usrProfDao.setUserMetric(UserMetricData.UsrMetricType.LANGUAGE, "" + loc.getLanguage(), row.getInteger(
                    "USR_ID"));
        }
        if(Log.isD(TAG)) {
            Log.d(TAG, "Language Code During Registration: " + loc.getLanguage());
        }
	}
	
	/**
	 * Builds one PRGM_INST_ID row per id, so ids 10, 11 and 12 give three rows; an empty array
	 * inserts nothing.
	 */
	private void addProgramInstances(final CoachContext context, final Database db, int... programInstanceIds) {

        if(programInstanceIds != null && programInstanceIds.length > 0){
            final List<RowValues> availablePrograms = new ArrayList<RowValues>();
            for(final int instanceId: programInstanceIds) {
                final RowValues programInstance = new RowValues();
                programInstance.putInteger("PRGM_INST_ID", instanceId);
                availablePrograms.add(programInstance);
            }
            refreshAvailablePrograms(db, availablePrograms);
        }
    }
	
	/**
	 * Pairs each instance with each distinct user, so 3 instances and 5 users give 15 AVAILABLE
	 * rows with the date, completion, rating and error fields at 0, all written by one insertAll
	 * call.
	 */
	public void refreshAvailablePrograms(final Database db, final List<RowValues> availablePrograms) {

        if(Log.isD(TAG)) {
            Log.d(TAG, "refreshAvailablePrograms(): START" );
        }

        // Users come from USR_PRGM, so a user without any program row gets none of the new
        // instances.
        final List<RowValues> users =
                db.query("SELECT DISTINCT(USR_ID) as USR_ID FROM USR_PRGM");

        final List<RowValues> rows = new ArrayList<RowValues>();

        for (final RowValues instanceRow : availablePrograms) {

            for (final RowValues userRow : users) {

                final RowValues row = new RowValues();
                row.putInteger("PRGM_INST_ID", instanceRow.getInteger("PRGM_INST_ID"));
                row.putInteger("USR_ID", userRow.getInteger("USR_ID"));
                row.putInteger("USR_PRGM_INST_STA_CD", IProgramsAndPlans.ProgramStatus.AVAILABLE
                        .getProgramStatus());
                row.putInteger("USR_PRGM_INST_STRT_DT", 0);
                row.putInteger("USR_PRGM_INST_STA_UPDT_DT", 0);
                row.putInteger("USR_PRGM_INST_PRCNT_CMP", 0);
                row.putInteger("RATING", 0);
                row.putInteger("RATING_DT", 0);
                row.putInteger("ERROR", 0);

                rows.add(row);
            }
        }

        db.insertAll("USR_PRGM", rows);

        if(Log.isD(TAG)) {
            Log.d(TAG, "refreshAvailablePrograms(): END" );
        }

     }

	private void addSprsnEnabledColumn ( List<String> sqlScripts ) {
		//The default is set as true, so instead of 0, using 1 
        sqlScripts.add( "ALTER TABLE USR_PRGM ADD COLUMN SPRSN_ENBLD INTEGER DEFAULT 1 NOT NULL" );
        
    }
	
	private void resetSprsnEnabled ( List<String> sqlScripts ) {
		//All the rows are reset as false, so instead of 1, using 0
        sqlScripts.add( "UPDATE USR_PRGM SET SPRSN_ENBLD=0" );
     }
	
	/**
	 * Each script runs with a semicolon appended and no bind arguments; a SqlScriptException is
	 * logged and wrapped in CoachException, and later scripts do not run.
	 */
	private void runSqlScripts(final Database db, List<String> sqlScripts) throws CoachException {
        if (Log.isD(TAG)) {
            Log.d(TAG, "Preparing to execute the SQL scripts from list");
        }
        
        try {
            for (String  query : sqlScripts) {
                if (Log.isD(TAG)) {
                    Log.d(TAG, "Executing the below sql statement:");
                    Log.d(TAG, query);
                }
                db.execSQL(query + ";", new String[0]);
            }
        } catch (SqlScriptException e) {
            Log.e(TAG, "An error occured while executing sql statement");
            Log.e(TAG, "Error is:" + e.getMessage());
            throw new CoachException(e);
        }
        
        if (Log.isD(TAG)) {
            Log.d(TAG, "Sql script execution completed");
        }
    }

}
