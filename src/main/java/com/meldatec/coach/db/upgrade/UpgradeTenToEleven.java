/*
 * Upgrade step that gives existing users an AVAILABLE entry for program instance 13. apply passes
 * the instance id to refreshForInstances, which wraps each id in a RowValues and calls
 * refreshAvailablePrograms; that method pairs every requested instance with every user id found in
 * USR_PRGM and inserts the resulting rows in one insertAll call.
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
 * logic from database version 10 to version 11.
 */
public class UpgradeTenToEleven implements Upgrade 
{
	private static final String TAG = Log.getTag(UpgradeTenToEleven.class);
	
	/**
	 * Note: This upgrade makes program instance 13 available to every existing user.
	 */
	@Override
	public void apply(CoachContext context, Database database) 
			throws CoachException 
	{
		if(Log.isD(TAG))
		{
			Log.d(TAG, "applyUpgrade Ten to Eleven: Start");
		}
		refreshForInstances(context, database,13);
		if(Log.isD(TAG))
		{
			Log.d(TAG, "applyUpgrade Ten to Eleven: END");
		}
	}


	private void refreshForInstances(CoachContext context, Database database, int ...intArray)
	{
		// A null or empty id list skips the query and the insert entirely.
		if(intArray != null && intArray.length > 0)
		{
			List<RowValues> availablePrograms = new ArrayList<RowValues>();
			for (int i = 0; i < intArray.length; i++) 
			{
				RowValues values = new RowValues();
				values.putInteger("PRGM_INST_ID", intArray[i]);
				availablePrograms.add(values);
			}
			
			refreshAvailablePrograms(database, availablePrograms);
		}
	}




	public void refreshAvailablePrograms(Database database,
			List<RowValues> availablePrograms) 
	{
		if(Log.isD(TAG))
		{
			Log.d(TAG, "refreshAvailablePrograms(): START" );
		}
			
		List<RowValues> allUsrPrgms;
		// Users come from USR_PRGM, so only users who already own at least one program row receive
		// the new instance; DISTINCT keeps one id per user.
		String getAllUsrPrgm = "SELECT DISTINCT(USR_ID) as USR_ID FROM USR_PRGM";
		allUsrPrgms = database.query(getAllUsrPrgm);
		List<RowValues> insertUserPrograms = new ArrayList<RowValues>();
		// Builds the cross product of instances and users: instance 13 with users 4 and 7 yields
		// two rows, (13, 4) and (13, 7); the status is AVAILABLE, and the start, update, progress,
		// rating and error fields start at 0.
		for(RowValues actPrgm : availablePrograms)
		{
			for(RowValues usrPrgms :allUsrPrgms)
			{
				RowValues userProgram = new RowValues();
				userProgram.putInteger("PRGM_INST_ID", actPrgm.getInteger("PRGM_INST_ID"));
				userProgram.putInteger("USR_ID", usrPrgms.getInteger("USR_ID"));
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
