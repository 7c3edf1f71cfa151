/*
 * Makes program instance 18 available in USR_PRGM for every user who already has a row there,
 * adding one row per distinct user.
 */
package com.meldatec.coach.db.upgrade;

import com.meldatec.coach.api.internal.interfaces.IProgramsAndPlans;
import com.meldatec.coach.base.RowValues;
import com.meldatec.coach.exceptions.CoachException;
import com.meldatec.coach.sys.CoachContext;
import com.meldatec.coach.sys.Database;
import com.meldatec.coach.utils.Log;

import java.util.ArrayList;
import java.util.List;

public class UpgradeEighteenRefresh implements Upgrade {
	
	private static final String TAG = Log.getTag(UpgradeEighteenRefresh.class);

	@Override
	public void apply(CoachContext context, Database db) throws CoachException {
		
		if(Log.isD(TAG)) {
			Log.d(TAG, "applyUpgrade Five to Six: Start" );
		}
		// The call takes varargs; any further ids listed here would each get one row per user.
		addProgramInstances(context, db, 18);
		if(Log.isD(TAG)) {
			Log.d(TAG, "applyUpgrade Five to Six: END" );
		}
		
	}
	
	/**
	 * Wraps each id in a RowValues holding only PRGM_INST_ID; a null or empty array skips both the
	 * query and the insert.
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
	 * Builds the cross product of instances and users, so 1 instance and 4 distinct users give 4
	 * rows, all sent in one insertAll call. Status is AVAILABLE, and the start date, status date,
	 * completion, rating, rating date and error fields are 0.
	 */
	public void refreshAvailablePrograms(final Database db, final List<RowValues> availablePrograms) {

        if(Log.isD(TAG)) {
            Log.d(TAG, "refreshAvailablePrograms(): START" );
        }

        // Only users with at least one USR_PRGM row get the new instance; if there are none, an
        // empty list is passed to insertAll.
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

}
