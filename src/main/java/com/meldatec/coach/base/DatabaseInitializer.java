/*
 * Builds and upgrades the app's SQLite schema from script and data files that CMSHelper returns as
 * a map from file name to lines. createOrUpgradeIfNeeded is the entry point: inside one
 * transaction it compares the stored version with the requested one, then runs createDatabase for
 * an empty store or upgradeDatabase for an older one. Both paths run SQL lines through
 * executeSqlScripts, fill reference tables through loadReferenceData and createContentValues, and
 * then load content rows. The upgrade path drops every non-user table and every view, recreates
 * the master schema, and gives each existing user a USR_PRGM row for any program that no user has
 * yet.
 */
package com.meldatec.coach.base;

import com.meldatec.coach.api.internal.interfaces.IProgramsAndPlans;
import com.meldatec.coach.db.upgrade.UpgradeRunner;
import com.meldatec.coach.content.CMSHelper;
import com.meldatec.coach.content.ContentManager;
import com.meldatec.coach.exceptions.CoachException;
import com.meldatec.coach.journal2.BackupRestoreManager;
import com.meldatec.coach.profile.UserProfileDao;
import com.meldatec.coach.profile.dataobjects.UserMetricData;
import com.meldatec.coach.sys.CoachContext;
import com.meldatec.coach.sys.Database;
import com.meldatec.coach.utils.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public final class DatabaseInitializer extends DatabaseUpgrader {

    /**
     * Each Log.d call in this class is guarded by Log.isD(TAG), so debug strings are built only
     * when debug logging is on for this tag.
     */
    private static final String TAG = Log.getTag(DatabaseInitializer.class);


    public DatabaseInitializer(CoachContext coachContext) {
        super(coachContext);
    }

    /**
     * This method executes the list of scripts that will created the tables and also insert data into
     * various reference tables
     * @param theMap
     * @throws CoachException
     */
    private void executeCreateScripts(Map<String, String[]> theMap) throws CoachException{
        if(Log.isD(TAG)) {
        	Log.d(TAG, "***********************************");
        	Log.d(TAG, "Printing the incoming map structure");
        }
    	Set<String> fileSet = theMap.keySet();
        if(Log.isD(TAG)) {
        	Iterator i = fileSet.iterator();
        	while(i.hasNext())
        		Log.d(TAG, "File key:"+i.next());
        	Log.d(TAG, "***********************************");
        	Log.d(TAG, "Executing table create scripts");
        	Log.d(TAG, "Getting file:dbcreate_master");
        }
    	// Precondition: the map holds both "dbcreate_master" and "dbcreate_user". The master
    	// scripts run first and the user scripts second.
    	String[] sqlScripts = theMap.get("dbcreate_master");
        if(Log.isD(TAG)) {
        	Log.d(TAG, "Got:"+sqlScripts.length+" records");
        }
        executeSqlScripts(sqlScripts);
        
        String[] scripts2 = theMap.get("dbcreate_user");
        if(Log.isD(TAG)) {
        	Log.d(TAG, "Got:"+scripts2.length+" records");
        }
        executeSqlScripts(scripts2);
        
        // Reference rows load after both script sets, so every table named in dbinsertfields
        // already exists when its rows are inserted.
        loadReferenceData(theMap, false);
        if(Log.isD(TAG)) {
        	Log.d(TAG, "Reference data loaded");
        }
    }
    
 

    /**
     * This method executes the master table scripts and also inserts data into
     * various reference tables
     * @param theMap
     * @throws CoachException
     */
    private void executeMasterScripts(Map<String, String[]> theMap) throws CoachException{
        if(Log.isD(TAG)) {
        	Log.d(TAG, "***********************************");
        	Log.d(TAG, "Printing the incoming map structure");
        }
    	Set<String> fileSet = theMap.keySet();
        if(Log.isD(TAG)) {
        	Iterator i = fileSet.iterator();
        	while(i.hasNext())
        		Log.d(TAG, "File key:"+i.next());
        	Log.d(TAG, "***********************************");
        	Log.d(TAG, "Executing table create scripts");
        	Log.d(TAG, "Getting file:dbcreate_master");
        }
    	// Unlike executeCreateScripts, only "dbcreate_master" runs here, because the upgrade keeps
    	// the USR_ tables and does not replay their create script.
    	String[] sqlScripts = theMap.get("dbcreate_master");
        if(Log.isD(TAG)) {
        	Log.d(TAG, "Got:"+sqlScripts.length+" records");
        }
        executeSqlScripts(sqlScripts);

        loadReferenceData(theMap, false);
        if(Log.isD(TAG)) {
        	Log.d(TAG, "Reference data loaded");
        }
    }

    // if clearFirst is true, clear the data before initializing it. This can be
    // used when an existing table is changed outside of using create/upate scripts
    protected void loadReferenceData(Map<String,String[]> theMap, boolean clearFirst) throws CoachException{
        // A null or empty map, a missing "dbinsertfields" entry and a malformed property line are
        // only logged, never thrown, so the caller carries on with whatever did load.
        if(theMap!=null && theMap.size()>0){
        	if(Log.isD(TAG))
        	Log.d(TAG, "Figuring out which table need to have data pre populated");
            // figure out which table needs data to be pre populated
        	if(Log.isD(TAG))
        	Log.d(TAG, "Getting file:dbinsertfields");
            String[] refProperties = theMap.get("dbinsertfields");
            if(refProperties!=null && refProperties.length>0){
            	if(Log.isD(TAG))
                Log.d(TAG, "Got:"+refProperties.length+" records"); 
                for(String property : refProperties){
                    // Each property line has the form TABLE=COL1,COL2; the text before the first
                    // '=' names the table and the text up to the next '=' lists the columns. For
                    // example, PRGM=PRGM_ID,NAME gives table PRGM, columns PRGM_ID,NAME and data
                    // lines read from the map key "prgm".
                    String[] propertyArr = property.split("=");
                    if(propertyArr!=null && propertyArr.length>1){
                        String tableName = propertyArr[0];
                        if(clearFirst){
                            // With clearFirst the table is cleared through delete with a null
                            // condition before its rows go in; both callers here pass false.
                            getDatabase().delete(tableName, null, new String[0]);
                        }
                        if(Log.isD(TAG))
                        Log.d(TAG, "Preparing to insert data into table:"+tableName);
                        String columnsValue = propertyArr[1];
                        // Locale.ROOT keeps the lower-casing independent of the device's default
                        // locale, so a table name always maps to the same data-file key.
                        String keyName = tableName.toLowerCase(Locale.ROOT);
                        if(Log.isD(TAG))
                        Log.d(TAG, "Reading data from file:"+keyName);
                        String[] arrayValue = theMap.get(keyName);
                        if(arrayValue!=null){
                        	if(Log.isD(TAG))
                            Log.d(TAG, " "+arrayValue.length+" lines read from "+keyName);
                            for(String value : arrayValue){
                                // Blank lines are skipped, and each other line becomes one
                                // inserted row.
                                if(value!=null && value.trim().length()>0){
                                    // Turn replacement characters into quotes and collapse tripled quotes
                                    value = value.replaceAll("\uFFFD", "'");
                                    value = value.replaceAll("'''", "'");
                                    getDatabase().insert(tableName, createContentValues(columnsValue, value));
                                }
                            }
                        }
                        else{
                            if(Log.isD(TAG))
                            Log.d(TAG, keyName+" is empty.");
                        }
                    }
                    else{
                        Log.e(TAG, "Insert data property is invalid: "+property);
                    }
                }
            }
            else{
            	Log.e(TAG, "No data to be inserted");
            }
        }

        else{
            Log.e(TAG, "Received data is empty.");
        }
    }

    /**
     * Executes each non-comment line as a SQL statement, with '~' standing for ';'.
     * @param data
     */

    private void executeSqlScripts(String[] data)
            throws CoachException {
    	if(Log.isD(TAG))
        Log.d(TAG, "Preparing to execute the SQL scripts from map");
        	try{
            	for(int i=0;i<data.length;i++){
            		String value = data[i].trim();
                    if(!value.startsWith("/**")){
                        if(value.length()>0){
                            value = value.replace('~', ';');
                        }
                        if(Log.isD(TAG))
                        Log.d(TAG, "Executing the below sql statement:");
                        if(Log.isD(TAG))
                        Log.d(TAG, value);
                        if(value.length()>0){
                        	getDatabase().execSQL(value+";", new String[0]);
                        }
                    }
                    else{
                        if(Log.isD(TAG))
                        Log.d(TAG, "Ignoring comment:"+value);
                    }
            	}
            }
            catch(SqlScriptException ex){
            	Log.e(TAG, "An error occured while executing sql statement");
            	Log.e(TAG, "Error is:"+ex.getMessage());
                throw new CoachException(ex);
            }
        if(Log.isD(TAG))
        Log.d(TAG, "Sql script execution completed");
    }




    /**
     * Create all the tables that are required for the application and initialize them
     * with the data since the app is born with this data.
     *
     * @throws CoachException
     */
    public final void createDatabase() throws CoachException {
        if (Log.isD(TAG)) {
            Log.d(TAG, "Initializing the database for first time");
        }
        long startTime = System.currentTimeMillis();
        CMSHelper cmsHelper = new CMSHelper(getCoachContext());
        // The copy step runs before retrieveAllMasterTables, in the same order that prepareUpgrade
        // uses.
        cmsHelper.checkAndCopyDefaultZipFilesToLocalPath(false);
        // The map is keyed by file name, such as "dbcreate_master", "dbinsertfields" and one
        // lower-case key per reference table. A null map skips the table scripts, the reference
        // data and the final content insert.
        Map<String,String[]> theMap = cmsHelper.retrieveAllMasterTables();
        //first execute the create table statements and load the data into the system tables.
        if(theMap!=null){
            executeCreateScripts(theMap);
            
        }
        
        // The versions table is initialized even when the map is null.
        cmsHelper.initializeVersionsTable();
        
        BackupRestoreManager restoreManager = new BackupRestoreManager(
                getCoachContext());
        // Journal triggers are set up only after the tables exist and the versions table is initialized.
        restoreManager.setupJournalTriggers(restoreManager.loadRestoreSequence());
        UserProfileDao userProfileDao = new UserProfileDao(getCoachContext());
        // A newly created database gets a UserProfileDao with the user metric backup type set to
        // FULL.
        userProfileDao.setBackupType(UserMetricData.UserMetricBackupType.FULL);
        

        if (Log.isD(TAG)) {
            Log.d(TAG, "Reference tables created and loaded in "
                    + (System.currentTimeMillis() - startTime) + " ms");
        }
        // Initialize Content Table and Insert Multi-Lingual contents
        String[] language_data = cmsHelper.retrieveAllLanguageContent();
        // The all-language content is cached with the flag true and the locale content with false;
        // both arrays are kept for the insert below.
        cmsHelper.cacheContent(language_data, true);
        if (Log.isD(TAG)) {
                Log.d(TAG, "Multi language content cached");
        }
        ContentManager.LocaleType localeType = ContentManager.LocaleType.getInstance(getFactory().currentLocale());
        String[] locale_specific_data = cmsHelper
                .retrieveContentForLocaleType(localeType);
        cmsHelper.cacheContent(locale_specific_data, false);
        if (Log.isD(TAG)) {
            Log.d(TAG, "Locale specific content cached");
        }
        // Insert content data
        CMSHelper.InsertContentThread contentThread = new CMSHelper.InsertContentThread(
                getCoachContext(), language_data, locale_specific_data);
        if (Log.isD(TAG)) {
            Log.d(TAG, "Create database method completed in "
                    + (System.currentTimeMillis() - startTime) + " ms");
        }

        // contentThread has just been constructed, so only the null check on theMap decides
        // whether content rows are inserted.
        if (theMap != null && contentThread != null) {
            // run() is called directly, so rows are inserted on the calling thread and, when
            // reached from createOrUpgradeIfNeeded, inside its open transaction.
            contentThread.run();
        }
        else {
            if (Log.isD(TAG)) {
                Log.d(TAG, "No content data to insert");
            }
        }
    }

    public final void upgradeDatabase(int currentVersion, int newVersion) {
        if (Log.isD(TAG)) {
            Log.d(TAG, "Upgrading database from version " + currentVersion
                    + " to " + newVersion);
        }
        // Equal or lower new versions only log. Errors from either step are logged and rethrown
        // unchecked, so the caller does not record the new version.
        if (newVersion > currentVersion) {
            try {
                // prepareUpgrade rebuilds the master tables and content first; only then is
                // UpgradeRunner.migrate given both versions and the same database.
                prepareUpgrade();
            } catch (CoachException e) {
                Log.e(TAG, e.getMessage());
                throw new RuntimeException(e);
            }
            UpgradeRunner runner = new UpgradeRunner();
            try {
                runner.migrate(getCoachContext(), currentVersion,newVersion,getDatabase());
            } catch (CoachException e) {
                Log.e(TAG, e.getMessage());
                throw new RuntimeException(e);
            }
        }
        if (Log.isD(TAG)) {
            Log.d(TAG, "Finished upgrading database from version "
                    + currentVersion + " to " + newVersion);
        }
    }

    /**
     * Prepare for upgrade
     * @throws CoachException
     */
    private void prepareUpgrade() throws CoachException {
        // File access setup is the first step of the upgrade, before the zip copy.
        getCoachContext().getFactory().newFileAccess().checkAndInitialize();
        CMSHelper cmsHelper = new CMSHelper(getCoachContext());
        cmsHelper.checkAndCopyDefaultZipFilesToLocalPath(false);

        // The script map is read before any table is dropped. The drop runs even if the map is
        // null, and in that case no master tables are recreated.
        Map<String, String[]> theMap = cmsHelper.retrieveAllMasterTables();
        dropObsoleteTablesAndViews();

        if (theMap != null) {
            executeMasterScripts(theMap);
        }
        // CONTENT was dropped above: the all-language rows go in again, as createDatabase loads them.
        new CMSHelper.InsertContentThread(getCoachContext(), cmsHelper.retrieveAllLanguageContent(), null).run();
        cmsHelper.updateLanguageContent(getFactory().currentLocale());
        
        // Program rows are added last, so the PRGM query sees the tables that were just rebuilt.
        addMissingProgramsToUsers(getCoachContext());
    }
    
    private void addMissingProgramsToUsers(CoachContext coachContext) {
        // Selects programs that have no USR_PRGM row for any user. If USR_PRGM is empty, every
        // program is selected, but insertUserProgramRows then finds no users, so nothing is
        // inserted.
        List<RowValues> rows = getDatabase().query("SELECT PRGM_ID FROM PRGM WHERE PRGM_ID NOT IN (SELECT DISTINCT(PRGM_INST_ID) FROM USR_PRGM )");
        int prgmIds[] = new int[rows.size()];
        
        for (int i=0; i < rows.size(); i++ ) {
            RowValues rv = rows.get(i);
            // PRGM_ID is read as a string and parsed. A non-numeric value throws
            // NumberFormatException, which createOrUpgradeIfNeeded logs and rethrows.
            prgmIds[i] = Integer.parseInt(rv.getString("PRGM_ID"));
        }
        
        addProgramsToUsers(coachContext, getDatabase(), prgmIds);
    }
    
    /**
     * Drop tables and views, keeping user tables
     */
    private void dropObsoleteTablesAndViews() {
        // get all existing table names not starting with USR_
        List<RowValues> rows = getDatabase().query("SELECT name FROM sqlite_master WHERE type='table' AND substr(name,1,7) != 'sqlite_' AND substr(name,1,8) != 'android_' AND substr(name,1,4) != 'USR_'");
        
        // drop all tables
        for (RowValues rv : rows) {
            // The query compares the first 7, 8 and 4 characters of each name with "sqlite_",
            // "android_" and "USR_", so USR_PRGM survives while tables such as PRGM are dropped.
            String name = rv.getString("name");
            // IF EXISTS keeps the statement from failing if the table is already gone.
            getDatabase().execSQL("DROP TABLE IF EXISTS " + name, new String[0]);
        }
        
        // get all views
        rows = getDatabase().query("SELECT name FROM sqlite_master WHERE type='view'");
        
        // drop all views
        for (RowValues rv : rows) {
            String name = rv.getString("name");
            // Every view is dropped whatever tables it reads, since no prefix filter applies to
            // views.
            getDatabase().execSQL("DROP VIEW IF EXISTS " + name, new String[0]);
        }
    }

    @Override
    public boolean createOrUpgradeIfNeeded(int newVersion) {
        boolean updated = false;

        // count() is read as the stored schema version, where 0 leads to a full createDatabase.
        int currentVersion = getDatabase().count();
        if (newVersion != currentVersion) {
            getDatabase().beginTransaction();
            try {
                // The version is read again once the transaction has begun, so the branch taken
                // matches the value seen inside the transaction.
                currentVersion = getDatabase().count();
                if (currentVersion == 0) {
                    createDatabase();
                } else if (currentVersion < newVersion) {
                    upgradeDatabase(currentVersion, newVersion);
                }
                // Both calls come after the work, so a failure skips them and endTransaction
                // closes the transaction without marking it successful.
                getDatabase().setVersion(newVersion);
                getDatabase().setTransactionSuccessful();
            } catch (RuntimeException r) {
                // Failures are logged and rethrown unchecked, so the version is not recorded, the
                // method does not return true and the caller can run it again.
                Log.logException(r, TAG,
                        "createOrUpgradeIfNeeded(), Error while running initilization scripts");
                throw r;
            } catch (CoachException s) {
                Log.logException(s, TAG,
                        "createOrUpgradeIfNeeded(), Error while running initilization scripts");
                throw new RuntimeException(s);
            } finally {
                getDatabase().endTransaction();
            }

            // Reached only when the try block completes, since both catch branches rethrow.
            updated = true;
        }

        return updated;
    }



    /**
     * This method creates content values object based on the column name and values passed in
     * @param columns
     * @param values
     * @return
     */

    private RowValues createContentValues(String columns, String values) {
        RowValues contentValues = new RowValues();
        // Columns and values are split on every comma, trimmed and paired by position, so a value
        // cannot hold a comma. For example, columns "PRGM_ID, NAME" with the line "7, Walk" give
        // PRGM_ID=7 and NAME=Walk. The line "7,Walk,Fast" gives 3 values against 2 columns.
        String[] columnsArray = columns.split(",");
        String[] valuesArray = values.split(",");
        // On a count mismatch the error is logged only when debug is on, and an empty RowValues is
        // still returned, which the caller inserts.
        if (columnsArray.length != valuesArray.length) {
            if (Log.isD(TAG)) {
                Log
                        .e(TAG,
                                "createContentValues(): columnsArray.length != valuesArray.length");
            }
        } else {
            for (int i = 0; i < columnsArray.length; i++) {
                contentValues.putString(columnsArray[i].trim(), valuesArray[i]
                        .trim());
            }
        }
        return contentValues;
    }


    /**
     * Add the specified programs for all existing users.
     *
     * @param prgmIds
     */
    private void addProgramsToUsers(CoachContext coachContext, Database database, int... prgmIds) {
        // A null or empty id list inserts nothing. Otherwise each id becomes a RowValues holding
        // only PRGM_INST_ID, which insertUserProgramRows expands per user.
        if (prgmIds != null && prgmIds.length > 0) {
            // Set a list of rowvalues function args
            List<RowValues> contentValuesList = new ArrayList<RowValues>();
            
            for(int prgmId : prgmIds) {
                RowValues contentValues = new RowValues();
                contentValues.putInteger("PRGM_INST_ID", prgmId);
                contentValuesList.add(contentValues);
            }
            insertUserProgramRows(database, contentValuesList);
        }
    }
    
    public void insertUserProgramRows(Database db, List<RowValues> prgmIds) {
        if (Log.isD(TAG)) {
            Log.d(TAG,"refreshAvailablePrograms(): START");
        }
        // Identify the users based on the USR_PRGM table

        List<RowValues> rows = db
                .query("SELECT DISTINCT(USR_ID) as USR_ID FROM USR_PRGM");
        List<RowValues> programRows = new ArrayList<RowValues>();
        
        // The rows form the cross product of programs and users: 2 programs and 3 users give 6
        // rows. Each row is marked AVAILABLE, with the date, progress, rating and error columns
        // set to 0.
        for (RowValues contentValues : prgmIds) {
            for (RowValues row : rows) {
                RowValues cv = new RowValues();
                cv.putInteger("PRGM_INST_ID",contentValues.getInteger("PRGM_INST_ID"));
                cv.putInteger("USR_ID", row.getInteger("USR_ID"));
                cv.putInteger("USR_PRGM_INST_STA_CD",
                        Integer.valueOf(IProgramsAndPlans.ProgramStatus.AVAILABLE
                                .getProgramStatus()));
                cv.putInteger("USR_PRGM_INST_STRT_DT",Integer.valueOf(0));
                cv.putInteger("USR_PRGM_INST_STA_UPDT_DT",Integer.valueOf(0));
                cv.putInteger("USR_PRGM_INST_PRCNT_CMP",Integer.valueOf(0));
                cv.putInteger("RATING",Integer.valueOf(0));
                cv.putInteger("RATING_DT",Integer.valueOf(0));
                cv.putInteger("ERROR", Integer.valueOf(0));

                programRows.add(cv);
            }
        }

        // All rows go to USR_PRGM in one insertAll call; with no users the list is empty.
        db.insertAll("USR_PRGM", programRows);
        
        if (Log.isD(TAG)) {
            Log.d(TAG,"refreshAvailablePrograms(): END");
        }
    }
}
