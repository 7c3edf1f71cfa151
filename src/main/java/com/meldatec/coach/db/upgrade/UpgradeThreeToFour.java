/*
 * Upgrade step that gives existing users an AVAILABLE entry for program instance 9. apply builds a
 * one-element list holding that id and calls refreshAvailablePrograms, which pairs each listed
 * instance with each user id in USR_PRGM and inserts all the rows into USR_PRGM with one insertAll
 * call.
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

/**
 * This class implements the {@link Upgrade} interface and it provides the upgrade
 * logic from database version 3 to version 4.
 */
public class UpgradeThreeToFour implements Upgrade 
{
	private static final String TAG = Log.getTag(UpgradeThreeToFour.class);
	
	/**
	 * Note: This upgrade makes program instance 9 available to every existing user.
	 */
	@Override
	public void apply(CoachContext context, Database database) 
			throws CoachException 
	{
		if(Log.isD(TAG))
		{
			Log.d(TAG, "applyUpgrade Three to Four: Start");
		}
		List<RowValues> availablePrograms = new ArrayList<RowValues>();
		RowValues values = new RowValues();
		values.putInteger("PRGM_INST_ID", 9);
		availablePrograms.add(values);		
		refreshAvailablePrograms(database, availablePrograms);	
		
		if(Log.isD(TAG))
		{
			Log.d(TAG, "applyUpgrade Three to Four: END");
		}
	}

	public void refreshAvailablePrograms(Database database,
			List<RowValues> availablePrograms) {
		if(Log.isD(TAG))
		{
			Log.d(TAG, "refreshAvailablePrograms(): START" );
		}
			
		List<RowValues> allUsrPrgms;
		String getAllUsrPrgm = "SELECT DISTINCT(USR_ID) as USR_ID FROM USR_PRGM";
		// The user list is read before any insert, so the new rows never feed back into it; only
		// users with an existing USR_PRGM row are included.
		allUsrPrgms = database.query(getAllUsrPrgm);
		
		List<RowValues> insertUserPrograms = new ArrayList<RowValues>();
		// Each instance and user pair becomes one row, so one instance and three users give three
		// inserted rows; an empty user list yields an empty insert list.
		for(RowValues actPrgm : availablePrograms)
		{
			for(RowValues usrPrgms :allUsrPrgms)
			{
				RowValues userProgram = new RowValues();
				userProgram.putInteger("PRGM_INST_ID", actPrgm.getInteger("PRGM_INST_ID"));
				userProgram.putInteger("USR_ID", usrPrgms.getInteger("USR_ID"));
				// New rows start AVAILABLE, with the start date, status-update date, completion,
				// rating and error fields all at 0.
				userProgram.putInteger("USR_PRGM_INST_STA_CD",
						IProgramsAndPlans.ProgramStatus.AVAILABLE.getProgramStatus());
				userProgram.putInteger("USR_PRGM_INST_STRT_DT", 0);
				userProgram.putInteger("USR_PRGM_INST_STA_UPDT_DT", 0);
				userProgram.putInteger("USR_PRGM_INST_PRCNT_CMP", 0);  
				userProgram.putInteger( "RATING", 0);
				userProgram.putInteger( "RATING_DT", 0);
				userProgram.putInteger( "ERROR", 0);
				insertUserPrograms.add(userProgram);
			}
		}
		database.insertAll("USR_PRGM", insertUserPrograms);
		
		if(Log.isD(TAG))
		{
			Log.d(TAG, "refreshAvailablePrograms(): END" );
		}
	}

}
