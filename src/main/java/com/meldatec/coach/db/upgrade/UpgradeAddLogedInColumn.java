/*
 * Upgrade step that adds a non-null integer column LOGED_IN_IND, defaulting to 0, to USR_SOC_DTL.
 * apply builds the statement list and hands it to executeScripts, which runs each statement in
 * list order through the Database and wraps any SqlScriptException in a CoachException.
 */
package com.meldatec.coach.db.upgrade;

import com.meldatec.coach.exceptions.CoachException;
import com.meldatec.coach.base.SqlScriptException;
import com.meldatec.coach.sys.CoachContext;
import com.meldatec.coach.sys.Database;
import com.meldatec.coach.utils.Log;

import java.util.ArrayList;
import java.util.List;

public class UpgradeAddLogedInColumn implements Upgrade
{
    private static final String TAG = Log.getTag(UpgradeAddLogedInColumn.class);

    @Override
    public void apply(CoachContext context, Database database) throws CoachException
    {
        if(Log.isD(TAG))
        {
            Log.d(TAG, "applyUpgrade: Start");
        }

        List<String> upgradeSqls = getAlterStatements();

        executeScripts(database, upgradeSqls);

        if(Log.isD(TAG))
        {
            Log.d(TAG, "applyUpgrade: END");
        }
    }

    private List<String> getAlterStatements()
    {
        List<String> upgradeStatements = new ArrayList<String>();
        // The DEFAULT 0 gives every row already in the table a value for the new NOT NULL column.
        upgradeStatements.add("ALTER TABLE USR_SOC_DTL ADD COLUMN LOGED_IN_IND INTEGER DEFAULT 0 NOT NULL");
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
            for (String sqlScript : sqlScripts)
            {
                if (Log.isD(TAG))
                {
                    Log.d(TAG, "Executing the below sql statement:");
                    Log.d(TAG, sqlScript);
                }
                // A semicolon is appended to each statement, and an empty bind-argument array is
                // passed because the statements carry no placeholders.
                database.execSQL(sqlScript + ";", new String[0]);
            }
        }
        catch (SqlScriptException e)
        {
            Log.e(TAG, "An error occured while executing sql statement");
            Log.e(TAG, "Error is:" + e.getMessage());

            // The loop stops at the first failing statement, and the original exception is kept as
            // the cause.
            throw new CoachException(e);
        }

        if (Log.isD(TAG))
        {
            Log.d(TAG, "Sql script execution completed");
        }
    }
}
