/*
 * Maintains the VERSN table, which keeps one row per FILE_NAME with a version code, a checksum and
 * a LOAD_IND flag. updateVersionTable writes a row by trying an update and inserting when nothing
 * changed. getTableVersion reads one name's version and falls back when the name is absent.
 * getVersionTableAllData lists every name and version, and updateIsLoadedFlag sets LOAD_IND to 1
 * on an existing row. Database errors are logged and wrapped in CoachException.
 */
package com.meldatec.coach.content;

import com.meldatec.coach.base.AbstractCoachComponent;
import com.meldatec.coach.base.RowMapper;
import com.meldatec.coach.base.RowValues;
import com.meldatec.coach.content.dataobjects.VersionTableData;
import com.meldatec.coach.exceptions.CoachException;
import com.meldatec.coach.sys.CoachContext;
import com.meldatec.coach.utils.Log;

import java.util.List;

public class CMSDBManager extends AbstractCoachComponent {

    private static final String logTag = Log.getTag(CMSDBManager.class);

    public CMSDBManager(CoachContext coachContext) {
        super(coachContext);
    }


    /**
     * Updates the version row for the table; inserts it when no row was updated.
     */
    public void updateVersionTable(VersionTableData versionTableData, int isLoaded) throws CoachException {
        // With a null table name the method returns without touching the database or raising an
        // error.
        if(versionTableData.getTableName()!=null) {//Don't call for NULL values of TableName

            if (Log.isD(logTag)) {Log.d(logTag,"updateVersionTable");}
            int checkresult = -1;
            String[] keyValuesQ = {versionTableData.getTableName()};
            try {
                RowValues rowValue = new RowValues();
                rowValue.putString("FILE_NAME", versionTableData.getTableName());
                // Version code and checksum are only put in when they are non-null, so an update
                // with a null value keeps the stored value instead of clearing it.
                if(versionTableData.getVersionCode()!=null)
                    rowValue.putString("VERSN_CODE", versionTableData.getVersionCode());
                if(versionTableData.getChksum()!=null)
                    rowValue.putString("CHK_SUM", versionTableData.getChksum());
                // -1 means leave LOAD_IND untouched; any other value, such as 0 or 1, is written
                // as given.
                if(isLoaded!=-1)
                    rowValue.putInteger("LOAD_IND",isLoaded);
                checkresult=getDatabase().update("VERSN", rowValue, "FILE_NAME = ?", keyValuesQ);
                // When no row is updated, FILE_NAME is treated as new and the same values are
                // inserted. For example, a first call with version "3", a null checksum and
                // isLoaded -1 inserts only FILE_NAME and VERSN_CODE.
                if (checkresult == -1 || checkresult == 0) {
                    getDatabase().insert("VERSN", rowValue);
                }
            } catch (Exception e) {
                Log.e(logTag, "An error occured while inserting into the Version table");
                Log.e(logTag, "Error is:" + e.getMessage());
                throw new CoachException(e);
            }
        }

    }

    public VersionTableData getTableVersion(final String tableName) throws CoachException {

        if (Log.isD(logTag)) Log.d(logTag, "getTableVersion("+tableName+"): START");

        // The mapper copies tableName from the argument because the query selects only VERSN_CODE
        // and CHK_SUM.
        final RowMapper<VersionTableData> versionRowMapper = new RowMapper<VersionTableData>() {
            @Override
            public VersionTableData mapRow(RowValues rowValues) {
                VersionTableData versionTableData = new VersionTableData();
                versionTableData.setTableName(tableName);
                versionTableData.setVersionCode(rowValues.getString("VERSN_CODE"));
                versionTableData.setChksum(rowValues.getString("CHK_SUM"));
                return versionTableData;
            }
        };
        try {
            List<VersionTableData> versionTableDataList = versionRowMapper
                    .mapTable(getDatabase().query("SELECT VERSN_CODE,CHK_SUM FROM VERSN WHERE FILE_NAME = ?", tableName));

            VersionTableData versionTableData = null;
            // If several rows share the name, only the first one returned is used. With no rows,
            // the placeholder from nullVersion is returned instead of null.
            if (versionTableDataList != null && versionTableDataList.size() > 0) {
                versionTableData = versionTableDataList.get(0);
                if (Log.isD(logTag)) Log.d(logTag, "getTableVersion: found version");
            } else {
                versionTableData = VersionTableData.nullVersion(tableName);
                if (Log.isD(logTag)) Log.d(logTag, "getTableVersion: no versions found; using null version");
            }

            if (Log.isD(logTag)) Log.d(logTag, "getTableVersion: version: "+versionTableData.getVersionCode()+"; checksum: "+versionTableData.getChksum());
            if (Log.isD(logTag)) Log.d(logTag, "getTableVersion: END");

            return versionTableData;
        } catch (RuntimeException ex) {
            Log.e(logTag, "getTableVersion: ERROR: "+ex.getMessage());
            throw new CoachException(ex);
        }
    }

    /**
     * Returns the file name and version code of every row in the version table.
     */
    public List<VersionTableData> getVersionTableAllData() throws CoachException {
        if (Log.isD(logTag)) {Log.d(logTag,"getVersionTableAllData") ;}
        final RowMapper<VersionTableData> versionTableAllDataRowMapper = new RowMapper<VersionTableData>() {
            @Override
            public VersionTableData mapRow(RowValues rowValues) {
                VersionTableData versiontableDataAllData = new VersionTableData();
                versiontableDataAllData.setTableName(rowValues.getString("FILE_NAME"));
                versiontableDataAllData.setVersionCode(rowValues.getString("VERSN_CODE"));
                return versiontableDataAllData;
            }
        };
        try {
            // CHK_SUM is not selected and the mapper does not set a checksum, so these entries
            // carry only a name and a version.
            List<VersionTableData> versionTableAllData = versionTableAllDataRowMapper
                    .mapTable(getDatabase().query("SELECT FILE_NAME,VERSN_CODE FROM VERSN"));
            return versionTableAllData;
        } catch (RuntimeException ex) {
            Log.e(logTag,"getVersionTableAllData");
            Log.e(logTag, "Error is:" + ex.getMessage());
            throw new CoachException(ex);
        }
    }

    public int updateIsLoadedFlag(String tableName) throws CoachException {
        // A null name returns -1 without querying. Otherwise the method returns the update count,
        // which is 0 when no row has this FILE_NAME, because unlike updateVersionTable it does not
        // insert.
        if(tableName==null){
            return -1;
        }
        if (Log.isD(logTag)) {Log.d(logTag,"updateVersionTable");}
        int checkresult = -1;
        String[] keyValuesQ = {tableName};
        try {
            RowValues rowValue = new RowValues();
            rowValue.putString("FILE_NAME", tableName);
            // FILE_NAME is written back with its own value; only LOAD_IND actually changes.
            rowValue.putInteger("LOAD_IND",1);
            checkresult=getDatabase().update("VERSN", rowValue, "FILE_NAME = ?", keyValuesQ);
        } catch (Exception e) {
            Log.e(logTag, "An error occured while inserting into the Version table");
            Log.e(logTag, "Error is:" + e.getMessage());
            throw new CoachException(e);
        }
        return checkresult;
    }

}
