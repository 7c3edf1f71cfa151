/*
 * Migrates the schema so more tables carry a user id, then adds activity journaling. It adds a NOT
 * NULL USR_ID column with default 1 to three item tables, rebuilds USR_REWARDS with its USER_ID
 * column renamed to USR_ID, and copies each item row's user id from its parent row where one
 * exists. It then creates the USR_ACTY_JRNL table, sets up journal triggers for a fixed list of
 * user tables, and rewrites each of those tables while the journal is enabled. Each step runs only
 * after the one before it returns.
 */
package com.meldatec.coach.db.upgrade;

import com.meldatec.coach.base.SqlScriptException;
import com.meldatec.coach.exceptions.CoachException;
import com.meldatec.coach.journal.JournalManager;
import com.meldatec.coach.journal2.BackupRestoreManager;
import com.meldatec.coach.journal2.JournalStore;
import com.meldatec.coach.sys.CoachContext;
import com.meldatec.coach.sys.Database;
import com.meldatec.coach.utils.Log;

import java.util.ArrayList;
import java.util.List;

public class UpgradeEightToNine implements Upgrade {
	
	private static final String TAG = Log.getTag(UpgradeEightToNine.class);
	
	@Override
	public void apply(final CoachContext context, final Database db) throws CoachException{
	
		if(Log.isD(TAG)) {
			Log.d(TAG, "applyUpgrade Eight To Nine: Start" );
			
		}
		
		// Create the queries required for this migration.
		// The rewards table is cloned into a temp table,
		// dropped, recreated and filled back from the temp table
		List<String> sqlScripts = new ArrayList<String>();
		// The columns are added first because backfillUserIds updates them later in the same
		// script list.
		addUserIdColumns(sqlScripts);
		rebuildRewardsTable( sqlScripts );
		backfillUserIds(sqlScripts);
		
		// Statements run in list order; the first one that fails stops the rest and is rethrown as
		// CoachException, and nothing here undoes the statements that already ran.
		runSqlScripts(db, sqlScripts);
		List<String> queries = createJournalTable();
		
		runStatements(db, queries);
		
		//Enable journaling on USER Tables
		final JournalMigration jm = new JournalMigration();
		// The same list drives both trigger setup and the data rewrite, so a table added here gets
		// both.
		final List<String> tableNames = jm.userTableNames();
		
		final BackupRestoreManager backupManager = new BackupRestoreManager(context);
        backupManager.setupJournalTriggers(tableNames);
		// Runs after setupJournalTriggers returns, so the rows restored during enableJournaling
		// are written once trigger setup is done.
		jm.enableJournaling(context, db, tableNames);
		
		if(Log.isD(TAG)) {
			Log.d(TAG, "applyUpgrade Eight To Nine: END" );
		}
		
	}
	/**
	 * Returns a one-statement list; SEQ_ID autoincrements and ACTN_TIMESTMP defaults to the insert
	 * time. The statement has no IF NOT EXISTS, so it fails if USR_ACTY_JRNL already exists.
	 */
	private List<String> createJournalTable() {
		 final List<String> sqlScripts = new ArrayList<String>();
		 final StringBuilder str = new StringBuilder();
	        
		 str.append("CREATE TABLE USR_ACTY_JRNL (");
		 str.append("SEQ_ID   INTEGER PRIMARY KEY AUTOINCREMENT,");
		 str.append("USR_ID   INTEGER NOT NULL,");
		 str.append("CD_BASE_ID INTEGER NOT NULL,");
		 str.append("DB_VERSN INTEGER NOT NULL,");
		 str.append("TBL_NM   TEXT,");
		 str.append("ACTN_TIMESTMP DATETIME DEFAULT CURRENT_TIMESTAMP,");
		 str.append("ACTN_CD  INTEGER,");
		 str.append("KEY      TEXT,");
		 str.append("DATA     TEXT)");

	     sqlScripts.add(str.toString());
		 
		 return sqlScripts;
		
	}

	/**
	 * Runs each query with a semicolon appended and no bind arguments, logging it first when debug
	 * is on; a SqlScriptException stops the loop and is wrapped in CoachException.
	 */
	private void runStatements(final Database db, List<String> queries)
			throws CoachException {
		if(Log.isD(TAG)) {
			Log.d(TAG, "Preparing to execute the SQL scripts from list");
		}
		try {
			
			for(String  query : queries) {
				if(Log.isD(TAG)) {
					Log.d(TAG, "Executing the below sql statement:");
					Log.d(TAG, query);
				}
				db.execSQL(query + ";", new String[0]);
			}
		} catch(SqlScriptException e) {
			Log.e(TAG, "An error occured while executing sql statement");
			Log.e(TAG, "Error is:"+ e.getMessage());
			throw new CoachException(e);
		}
		if(Log.isD(TAG)) {
			Log.d(TAG, "Sql script execution completed");	
		}		
	}
	
	/**
	 * The copy aliases USER_ID as USR_ID and keeps the column order SEQ_ID, USR_ID, TOTAL_POINTS,
	 * LEVEL. That order matches the recreated table, so the positional SELECT * insert carries
	 * existing SEQ_ID values and points across the rebuild.
	 */
	private void rebuildRewardsTable (List<String> sqlScripts) {	
		sqlScripts.add("CREATE TABLE TMP_USR_REWARDS AS SELECT SEQ_ID,USER_ID as USR_ID,TOTAL_POINTS,LEVEL FROM USR_REWARDS");	
		sqlScripts.add ("DROP TABLE USR_REWARDS");	
		sqlScripts.add ("CREATE TABLE USR_REWARDS ( SEQ_ID   INTEGER PRIMARY KEY AUTOINCREMENT,USR_ID INTEGER NOT NULL,TOTAL_POINTS  INTEGER NOT NULL, LEVEL    INTEGER NOT NULL)");	
		sqlScripts.add ("INSERT INTO USR_REWARDS SELECT * FROM TMP_USR_REWARDS");	
		sqlScripts.add ("DROP TABLE TMP_USR_REWARDS");	
	}
	
	private void addUserIdColumns( List<String> sqlScripts )
	{
		// Default 1 lets the NOT NULL column be added to tables that already have rows;
		// backfillUserIds overwrites it wherever a parent row exists.
		sqlScripts.add( "ALTER TABLE USR_TRCK_ITEM ADD COLUMN USR_ID INTEGER DEFAULT 1 NOT NULL" );
		sqlScripts.add( "ALTER TABLE USR_JNL_ITEM ADD COLUMN USR_ID INTEGER DEFAULT 1 NOT NULL" );
		sqlScripts.add( "ALTER TABLE USR_PRGM_COMMTS ADD COLUMN USR_ID INTEGER DEFAULT 1 NOT NULL" );
	}
	
	/**
	 * Each update copies USR_ID from the parent row matched by ACTY_TRCK_SEQ_ID or JNL_ID, and the
	 * EXISTS guard leaves unmatched rows at the default. For example, an item whose
	 * ACTY_TRCK_SEQ_ID has no row in USR_ACTY_TRCK keeps USR_ID 1 instead of getting NULL from the
	 * empty subquery, which the NOT NULL column would reject.
	 */
	private void backfillUserIds( List<String> sqlScripts )
	{
		sqlScripts.add( "UPDATE USR_TRCK_ITEM SET USR_ID=(SELECT USR_ACTY_TRCK.USR_ID FROM USR_ACTY_TRCK WHERE USR_TRCK_ITEM.ACTY_TRCK_SEQ_ID = USR_ACTY_TRCK.ACTY_TRCK_SEQ_ID) WHERE EXISTS (SELECT USR_ACTY_TRCK.USR_ID FROM USR_ACTY_TRCK WHERE USR_TRCK_ITEM.ACTY_TRCK_SEQ_ID = USR_ACTY_TRCK.ACTY_TRCK_SEQ_ID) " );
		sqlScripts.add( "UPDATE USR_JNL_ITEM SET USR_ID=(SELECT USR_JNL.USR_ID FROM USR_JNL WHERE USR_JNL_ITEM.JNL_ID = USR_JNL.JNL_ID) WHERE EXISTS (SELECT USR_JNL.USR_ID FROM USR_JNL WHERE USR_JNL_ITEM.JNL_ID = USR_JNL.JNL_ID) " );		
	}
	
	
	private void runSqlScripts(Database db, List<String> sqlScripts) throws CoachException {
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
	
	/**
	 * Rewrites the user tables around a journal switch. The tableNames field is null until
	 * enableJournaling sets it, and the four query builders iterate it, so they must only be
	 * reached through enableJournaling.
	 */
	private static class JournalMigration {
		
		List<String> tableNames = null;
		
		/**
		 * Steps run in this order: disable the journal, copy each table to TEMP_<name>, empty it,
		 * enable the journal, reinsert from the copy, and drop the copies. A failed copy throws
		 * CoachException before anything is deleted. Failed deletes and drops are only logged. A
		 * failed restore throws IllegalStateException, which is unchecked and not a
		 * CoachException.
		 */
		public void enableJournaling(final CoachContext context, final Database db, 
                final List<String> tableNames ) throws CoachException {
			
			
			if(Log.isD(TAG)) {
                Log.d(TAG, "***********************************Start StartJournalEnableProcess" );
            }
			this.tableNames = tableNames;
			
			new JournalManager(context);
			final JournalStore journalStore = new JournalStore(context);
			journalStore.disableJournal(); // disable the journaling
			copyTablesToTemp(db); 	 //copy user tables into Temp tables
			clearUserTables(db); //Delete current user table contents
			journalStore.enableJournal(); //enable journaling
			restoreFromTemp(db); // bring back content from temp to the original tables
			dropTempTables(db); // Drop the temp tables
			
			if(Log.isD(TAG)) {
                Log.d(TAG, "***********************************End StartJournalEnableProcess" );
            }
		}
		
		/**
		 * Copies each listed table with CREATE TABLE AS, so USR_PROF becomes TEMP_USR_PROF; an
		 * error is logged and rethrown unchanged.
		 */
		private void copyTablesToTemp(final Database db) throws CoachException {
			if(Log.isD(TAG)) {
                Log.d(TAG, "***********************************Start createTempUserTableValues" );
            }
			
			List<String> listCreateTempQueries = buildCreateTempQueries();
			try {
				runSqlScripts(db, listCreateTempQueries);
			} catch(CoachException e) {
				Log.e(TAG, e.getMessage());
				throw e;
			}
			
			if(Log.isD(TAG)) {
	            Log.d(TAG, "***********************************End createTempUserTableValues" );
	        }
		}
		
		/**
		 * Drop failures are logged and swallowed, so any TEMP_ tables left behind do not fail the
		 * upgrade.
		 */
		private void dropTempTables(final Database db) {
			if(Log.isD(TAG)) {
                Log.d(TAG, "***********************************Start deleteAllUserTableValues " );
                }
			
			List<String> listDropTempQueries = buildDropTempQueries();
			try {
				runSqlScripts(db, listDropTempQueries);
			} catch(CoachException e) {
				Log.e(TAG, "error occured while deleting tables: " +e.getMessage());
			}
			
			if(Log.isD(TAG)) {
            Log.d(TAG, "***********************************End deleteAllUserTableValues" );
            }	
		}
		
		/**
		 * Runs before dropTempTables, so if it throws, the TEMP_ copies still hold the rows.
		 */
		private void restoreFromTemp(final Database db) {
			if(Log.isD(TAG)) {
                Log.d(TAG, "***********************************Start insertBackAllUserTableValues" );
                }
			
			List<String> listRestoreQueries = buildRestoreQueries();
			try {
				runSqlScripts(db, listRestoreQueries);
			} catch(CoachException e) {
				Log.e(TAG, "error occured while inserting values: " +e.getMessage());
				throw new IllegalStateException(e);
			}
			if(Log.isD(TAG)) {
                Log.d(TAG, "***********************************End insertBackAllUserTableValues" );
                }			
		}
		
		/**
		 * Failures are logged and swallowed, so the journal is still enabled and the restore still
		 * runs afterwards.
		 */
		private void clearUserTables(final Database db) {
			if(Log.isD(TAG)) {
				Log.d(TAG, "***********************************Start deleteAllUserTableValues " );
			}
			
			List<String> listDeleteQueries = buildDeleteQueries();
			try {
				runSqlScripts(db, listDeleteQueries);
			} catch(CoachException e) {
				Log.e(TAG, "error occured while deleting tables values: " +e.getMessage());
			}
			if(Log.isD(TAG)) {
				Log.d(TAG, "***********************************End deleteAllUserTableValues" );
			}		
		}
		
		/**
		 * As a static nested class it has no outer instance, so it cannot call the outer
		 * runSqlScripts and carries its own copy with the same behaviour.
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
		
		/**
		 * Returns a new list of 19 tables on each call. The builders keep this order, so the
		 * restore inserts USR_ACTY_TRCK before USR_TRCK_ITEM and USR_JNL before USR_JNL_ITEM.
		 */
		private List<String> userTableNames() {
			final List<String> tableNames = new ArrayList<String>();
	        tableNames.add("USR_PROF");
	        tableNames.add("USR_ARTCL");
	        tableNames.add("USR_NOTFTN");
	        tableNames.add("USR_MTRCS");      
	        tableNames.add("USR_MOTIVN");
	        tableNames.add("USR_SOC_DTL"); 
	        tableNames.add("USR_PRGM"); 
	        tableNames.add("USR_PRGM_COMMTS"); 
	        tableNames.add("USR_PLAN"); 
	        tableNames.add("USR_ACTY"); 
	        tableNames.add("USR_LA_RESP"); 
	        tableNames.add("USR_PROF_TY_RSLT"); 
	        tableNames.add("USR_ACTY_TRCK"); 
	        tableNames.add("USR_TRCK_ITEM");
	        tableNames.add("USR_BADGE"); 
	        tableNames.add("USR_REWARDS"); 
	        tableNames.add("USR_JNL"); 
	        tableNames.add("USR_JNL_ITEM"); 
	        tableNames.add("USR_API_CALL_LOG"); 
	        return tableNames; 
			
		}
		
		private List<String> buildCreateTempQueries() {
			final List<String> queries = new ArrayList<String>();
			for(final String tableName: tableNames) {
				final String query = "CREATE TABLE TEMP_" + tableName + " AS SELECT * FROM " + tableName;
				if(Log.isD(TAG)) {
                	Log.d(TAG, "Adding create Query : " + query);
                }
				queries.add(query);
			}
			return queries;
		}
		
		private List<String> buildRestoreQueries() {
			final List<String> queries = new ArrayList<String>();
			for(final String tableName: tableNames) {
				// The insert is positional, and the TEMP_ copy was made with SELECT * from the
				// same table, so the columns line up, as in INSERT INTO USR_JNL SELECT * FROM
				// TEMP_USR_JNL.
				final String query = "INSERT INTO " + tableName + " SELECT * FROM TEMP_" + tableName; 
				if(Log.isD(TAG)) {
					Log.d(TAG, "Adding delete Query : " + query);
				}
				queries.add(query);
			}
			return queries;
		}
		
		private List<String> buildDeleteQueries() {
			final List<String> queries = new ArrayList<String>();
			for(final String tableName: tableNames) {
				final String query = "DELETE FROM " + tableName; 
				if(Log.isD(TAG)) {
					Log.d(TAG, "Adding delete Query : " + query);
				}
				queries.add(query);
			}
			return queries;
		}
		
		private List<String> buildDropTempQueries() {
			final List<String> queries = new ArrayList<String>();
			for(final String tableName: tableNames) {
				final String query = "DROP TABLE TEMP_" + tableName; 
				if(Log.isD(TAG)) {
					Log.d(TAG, "Adding delete Query : " + query);
				}
				queries.add(query);
			}
			return queries;
		}			
		
	}
	
	
}
