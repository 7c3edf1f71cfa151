/*
 * Upgrade step that creates two challenge tables: USR_CHALLENGE_DET, holding one row per challenge
 * and user, and USR_CHALLENGE_POINTS, holding point entries tied to a challenge. apply collects
 * both CREATE statements and passes them to executeScripts, which runs them in list order and
 * turns a SqlScriptException into a CoachException.
 */
package com.meldatec.coach.db.upgrade;

import com.meldatec.coach.base.SqlScriptException;
import com.meldatec.coach.exceptions.CoachException;
import com.meldatec.coach.sys.CoachContext;
import com.meldatec.coach.sys.Database;
import com.meldatec.coach.utils.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * This class is responsible to apply database upgrade from version 17 to version 18
 */
public class UpgradeSeventeenToEighteen implements Upgrade
{

	private static final String TAG = Log.getTag(UpgradeSeventeenToEighteen.class);

	@Override
	public void apply(CoachContext context,Database database) throws CoachException
	{
		if(Log.isD(TAG))
		{
			Log.d(TAG, "applyUpgrade Seventeen To Eighteen: Start");
		}

		List<String> upgradeSqls = createTableStatements();

		executeScripts(database, upgradeSqls);

		if(Log.isD(TAG))
		{
			Log.d(TAG, "applyUpgrade Seventeen To Eighteen: END");
		}
	}



	private List<String> createTableStatements() 
	{
		List<String> upgradeStatements = new ArrayList<String>();
		// The composite primary key allows one row per challenge and user pair; the tab runs
		// inside the literal are only whitespace between each column name and its type.
		upgradeStatements.add("CREATE TABLE USR_CHALLENGE_DET (" +
				"CHALLENGE_ID\t\t \t\t\tTEXT NOT NULL ," +
				"USR_ID\t\t\t\t\t\tINTEGER NOT NULL," +
				"PROMO_CODE\t\t\t\t\tTEXT NOT NULL," +
				"SHORT_DESC\t\t \t\t\tTEXT NOT NULL ," +
				"LONG_DESC\t\t \t\t\t\tTEXT NOT NULL ," +
				"START_DATE\t\t\t\t\tDATETIME NOT NULL," +
				"END_DATE\t\t\t\t\t\tDATETIME NOT NULL," +
				"IS_DELETED\t\t\t\t\tINTEGER NOT NULL DEFAULT 0," +
				"COUNTER_BP\t\t\t\t\tINTEGER NOT NULL DEFAULT 0," +
				"IS_USER_ACTIVE\t\t\t\tINTEGER NOT NULL DEFAULT 0," +
				"PRIMARY KEY (CHALLENGE_ID,USR_ID)" +
				")" );

		// Added second, after the details table that its CHALLENGE_ID foreign key refers to;
		// CHALLENGE_PID is assigned by AUTOINCREMENT, and IS_PUSHED starts at 0 for each new row.
		upgradeStatements.add("CREATE TABLE USR_CHALLENGE_POINTS (" +
				"CHALLENGE_PID\t\t \t\tINTEGER PRIMARY KEY AUTOINCREMENT," +
				"CHALLENGE_ID\t\t \t\t\tTEXT NOT NULL," +
				"USR_ID\t\t\t\t\t\tINTEGER NOT NULL," +
				"PROGRAM_ID\t\t\t\t\tINTEGER NOT NULL," +
				"POINTS_TYPE\t\t\t\t\tINTEGER NOT NULL," +
				"POINTS\t\t\t\t\t\tINTEGER NOT NULL," +
				"EARNED_DATE\t\t\t\t\tINTEGER NOT NULL," +
				"IS_PUSHED\t\t\t\t\tINTEGER NOT NULL DEFAULT 0," +
				"FOREIGN KEY (CHALLENGE_ID) REFERENCES USR_CHALLENGE_DET (CHALLENGE_ID)" +
				")" );
		return upgradeStatements;
	}

	private void executeScripts(Database database, List<String> sqlScripts) throws CoachException
	{
		if (Log.isD(TAG)) 
		{
			Log.d(TAG, "Preparing to execute the SQL scripts from list");
		}

		try
		{		
			for (String sqlScript: sqlScripts) 
			{
				if (Log.isD(TAG)) 
				{
					Log.d(TAG, "Executing the below sql statement:");
					Log.d(TAG, sqlScript);
				}
				// Each statement gets a trailing semicolon and an empty bind-argument array, since
				// none has placeholders; a failure stops the loop before later statements run.
				database.execSQL(sqlScript + ";", new String[0]);
			}
		}
		catch (SqlScriptException e)
		{
			Log.e(TAG, "An error occured while executing sql statement");
			Log.e(TAG, "Error is:" + e.getMessage());

			throw new CoachException(e);
		}

		if (Log.isD(TAG)) 
		{
			Log.d(TAG, "Sql script execution completed");
		}
	}
}
