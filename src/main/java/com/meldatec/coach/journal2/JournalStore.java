/*
 * Reads and writes the local database tables used for journal backup and restore. For a backup,
 * loadJournal starts with a marker entry and then snapshots each listed table. getTableInfo reads
 * the table's columns and primary-key flags. collectEntries turns each row into an INSERT entry:
 * data joins all column values, and key joins the included columns. For a restore, clearTable
 * empties a table and restoreTable reinserts the records, turning "_NULL_" back into a null value.
 * The other methods switch journalling through JRNL_SWITCH, read DB_VERSN, and load or delete the
 * logged-in user's rows in USR_ACTY_JRNL.
 */
package com.meldatec.coach.journal2;

import com.meldatec.coach.base.AbstractCoachComponent;
import com.meldatec.coach.base.RowMapper;
import com.meldatec.coach.base.RowValues;
import com.meldatec.coach.exceptions.CoachException;
import com.meldatec.coach.journal.model.IntRange;
import com.meldatec.coach.journal.model.JournalEntry2;
import com.meldatec.coach.journal.model.JournalRecord;
import com.meldatec.coach.journal.model.TaggedNameSet;
import com.meldatec.coach.profile.AuthSession;
import com.meldatec.coach.sys.CoachContext;
import com.meldatec.coach.utils.CalendarUtil;
import com.meldatec.coach.utils.Log;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TimeZone;

import org.json.JSONException;

public class JournalStore extends AbstractCoachComponent {
	private static final String tag = Log.getTag(JournalStore.class);
	private static Map<String, Properties> propertiesCache = new HashMap<String, Properties>();

	/**
	 * A fresh formatter on each call; SimpleDateFormat keeps mutable parse state, so one shared
	 * instance would need locking. Timestamps are read as UTC.
	 */
	public static DateFormat createDateFormat() {
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
		df.setTimeZone(TimeZone.getTimeZone("UTC"));
		return df;
	}

	public JournalStore(CoachContext coachContext) {
		super(coachContext);
	}

	public void disableJournal() {
		RowValues vals = new RowValues();
		vals.putInteger("JRNL_ON",0);
		// A null where clause updates every row of JRNL_SWITCH.
		getDatabase().update("JRNL_SWITCH", vals, null);
	}

	public void  enableJournal() {
		if (Log.isD(tag)) {
			Log.d(tag, "resumeJournalling: Start");
		}
		RowValues vals = new RowValues();
		vals.putInteger("JRNL_ON",1);
		getDatabase().update("JRNL_SWITCH", vals, null);
		if (Log.isD(tag)) {
			Log.d(tag, "resumeJournalling: End");
		}
	}

	/**
	 * Retrieves the code base id (as min) and the DB version (as max).
	 */
	public IntRange getDbInfo() {
		if (Log.isD(tag)) {
			Log.d(tag, "Retrieving dbversion and code base id ");
		}
		IntRange range = new IntRange();
		try {
			List<RowValues> rows = getDatabase().query("SELECT * FROM DB_VERSN");
			// If DB_VERSN has no rows, the range keeps the values a new IntRange starts with.
			if (rows.size() > 0) {
				range.setMin(rows.get(0).getInteger("CD_BASE_ID"));
				range.setMax(rows.get(0).getInteger("DB_VERSN"));
			}
		} finally {
			if (Log.isD(tag)) {
				Log.d(tag, "Retrieved dbversion " + range.getMax() + "  and code base id " + range.getMin());
			}
		}
		return range;
	}

	public List<JournalEntry2> collectEntries(String tableName, TaggedNameSet tni, int codeBaseId,int dbVersion,List<JournalEntry2> allEntries) {
		if (Log.isD(tag)) {
			Log.d(tag, "Retrieving all journal entries " + tableName);
		}
		// Numbering continues from the list size. After the marker (seq 1), a first table of 3
		// rows gets 2, 3 and 4, and the next table starts at 5.
		int seq = allEntries.size() + 1;
		try {
			List<RowValues> extractedRows = getDatabase().query("SELECT * FROM " + quoteIdentifier(tableName));
			for (RowValues rows : extractedRows) {
				String data = joinColumns(tni.getAllNames(), rows);
				String keys = joinColumns(tni.getIncludedNames(), rows);
				if (Log.isD(tag)) {
					Log.d(tag, "DATA " + data);
					Log.d(tag, "KEYS " + keys);
				}
				// key holds only the included columns, so restore and aggregation can match rows
				// by it while data carries the full row.
				addEntry(tableName,codeBaseId, dbVersion,allEntries, seq++, data, keys);
			}
		} finally {
			if (Log.isD(tag)) {
				Log.d(tag, "Retrieved " + allEntries.size() + " journal entries");
			}
		}
		return allEntries;
	}

	/**
	 * Every entry is an INSERT for the logged-in user, stamped with
	 * CalendarUtil.createTodayCalendar.
	 */
	public void addEntry(String tableName,int cd,int dbv,List<JournalEntry2> cont, int seq, String data, String keys) {
		JournalEntry2 journEntry = new JournalEntry2();
		journEntry.setSeqId(seq);
		journEntry.setCodeBaseId(cd);
		journEntry.setDbVersion(dbv);
		journEntry.setUserId(AuthSession.getLoggedInUserId());
		journEntry.setActionType(JournalEntry2.ActionType.INSERT);
		journEntry.setActionTime(CalendarUtil.createTodayCalendar());
		journEntry.setKey(keys);
		journEntry.setData(data);
		journEntry.setTableName(tableName);
		cont.add(journEntry);
	}

	// Quotes a table name as an SQLite identifier.
	private static String quoteIdentifier(String name) {
		// Doubles any embedded quotes, so my"tbl becomes "my""tbl".
		return "\"" + name.replace("\"", "\"\"") + "\"";
	}

	// Joins the column values with "|", writing "_NULL_" for null values.
	private String joinColumns(Set<String> colNames, RowValues rows){
		StringBuilder result = new StringBuilder();
		for (String col : colNames){
			// Tests the raw object for null first, so a null column becomes the "_NULL_" sentinel
			// instead of being converted to a string.
			if (rows.getObject(col) != null){
				result.append(rows.getString(col));
				result.append("|");
			} else {
				result.append("_NULL_");
				result.append("|");
			}
		}
		// Drops the trailing "|"; for 5, null, x the result is "5|_NULL_|x". An empty column set
		// gives an empty string.
		return result.length() == 0 ? "" : result.substring(0, result.length() - 1);
	}

	/**
	 * Returns the list of journal entries for the user
	 */
	public List<JournalEntry2> loadUserJournal(BackupRestoreManager.ProgressListener progLstnr) {
		if (Log.isD(tag)) {
			Log.d(tag, "Retrieving all journal entries");
		}
		List journalEntries = new LinkedList<JournalEntry2>();
		int usrId = AuthSession.getLoggedInUserId();
		JournalRowMapper jnrlRowMapper = new JournalRowMapper();
		try {
			// Progress is 0.05 before the query and 0.95 after mapping; the rows come back oldest
			// first by ACTN_TIMESTMP.
			progLstnr.update(0.05);
			List<RowValues> rows = getDatabase().query("SELECT * FROM USR_ACTY_JRNL WHERE USR_ID = ? ORDER BY ACTN_TIMESTMP ASC", Integer.toString(usrId));
			journalEntries = jnrlRowMapper.mapTable(rows);
			progLstnr.update(0.95);
		} finally {
			if (Log.isD(tag)) {
				Log.d(tag, "Retrieved " + journalEntries.size() + " journal entries");
			}
		}
		return journalEntries;
	}



	/**
	 * Deletes all journal entries of the logged-in user; the given time is only logged.
	 */
	public void deleteJournalBefore(long lastBkpTime) {
		if (Log.isD(tag)) {
			Log.d(tag, "Deleting all journal entries till " + lastBkpTime);
		}
		int usrId = AuthSession.getLoggedInUserId();
		// The delete is filtered only by user id; the row count is only logged.
		int numofRows = getDatabase().delete("USR_ACTY_JRNL", "USR_ID = ? ",
				new String[] { Integer.toString(usrId)});
		if (Log.isD(tag)) {
			Log.d(tag, "Deleted " + numofRows + " rows from journal table");
		}
	}

	/**
	 * Deletes all rows from the given table.
	 */
	public int clearTable(String tableName) {
		if (Log.isD(tag)) {
			Log.d(tag, "Deleting all entries for user table:" + tableName);
		}
		// Null where arguments delete every row in the table.
		int numofRows = getDatabase().delete(quoteIdentifier(tableName), null, null);
		if (Log.isD(tag)) {
			Log.d(tag, "Deleted " + numofRows + " rows from user table:" + tableName);
		}
		return numofRows;
	}

	/**
	 * Inserts a single row into db table.
	 */
	public long insertRow(String tableName, RowValues values) {
		// The name is passed as given, so callers quote it; restoreTable does this.
		long insRowId = getDatabase().insert(tableName, values);
		return insRowId;
	}

	/**
	 * Restores data records into table
	 */
	public boolean restoreTable(String tableName, List<JournalRecord> entrys) throws JSONException{
		if (Log.isD(tag)) {
			Log.d(tag, "Restoring table:" + tableName + ". Number of records:" + entrys.size());
		}
		// Columns come from the current schema, so each record must supply a value for every
		// column the table has now.
		TaggedNameSet tni = getTableInfo(tableName);
		Set<String> tblFields = tni.getAllNames();
		for (JournalRecord entry: entrys){
			RowValues rowVals = new RowValues();
			for (String fName : tblFields){
				String fVal = entry.getString(fName);
				// Reverses the "_NULL_" sentinel that joinColumns writes for null values.
				if (fVal.equals("_NULL_")) {
					rowVals.putNull(fName);
				}
				else {
					rowVals.putString(fName, fVal);
				}
			}
			insertRow(quoteIdentifier(tableName), rowVals);
		}
		// Returns true whenever it completes; failures surface only as exceptions.
		return true;
	}


	/**
	 * Builds journal entries from the rows of the tables in the tableName list,
	 * starting with a marker entry.
	 */
	public List<JournalEntry2> loadJournal(List<String> tableNames, int cdBaseId, int dbVersn,BackupRestoreManager.ProgressListener progLstnr) throws CoachException {
		progLstnr.update(0.0);
		List<JournalEntry2> allEntries = new LinkedList<JournalEntry2>();
		// The marker takes seq 1 and uses "__MARKER" for the table, data and key;
		// JournalUtils.findMarkerIndex looks for this table name during restore.
		addEntry("__MARKER", cdBaseId, dbVersn, allEntries, 1, "__MARKER", "__MARKER");
		int tableIdx = 0;
		for (String tableName: tableNames) {
			TaggedNameSet tni = getTableInfo(tableName);
			allEntries = collectEntries(tableName, tni,cdBaseId,dbVersn,allEntries);
			// With 4 tables, progress moves 0.25, 0.5, 0.75 and 1.0.
			progLstnr.update(((double) ++tableIdx / tableNames.size()));
		}
		return allEntries;
	}


	/**
	 * Get information about all the tablenames supplied. the tableInformation is a
	 * Set of TaggedNameSet objects.
	 */
	public Set<TaggedNameSet> getTableInfos(List<String> tableNames) {
		if (Log.isD(tag)) {
			Log.d(tag, "Getting journal table information");
		}
		// Keeps the order of the table names.
		Set<TaggedNameSet> allTblInfo = new LinkedHashSet<TaggedNameSet>();
		if (tableNames != null && tableNames.size() > 0) {
			for (String tblName : tableNames) {
				TaggedNameSet tblInfo = getTableInfo(tblName);
				allTblInfo.add(tblInfo);
			}
		} else {
			if (Log.isD(tag)) {
				Log.d(tag, "No table names supplied");
			}
		}
		return allTblInfo;
	}

	/**
	 * Get information regarding a table. The table information will be a
	 * TaggedNameSet object.
	 */
	public TaggedNameSet getTableInfo(String tableName) {
		if (Log.isD(tag)) {
			Log.d(tag, "Looking up table: " + tableName);
		}
		TaggedNameSet tni = new TaggedNameSet(tableName);
		for (RowValues row: getDatabase().query(String.format(" PRAGMA TABLE_INFO(%s) ", quoteIdentifier(tableName)))){
			tni.addName(row.getString("name"), (row.getInteger("pk") > 0));
		}
		return tni;
	}

	/**
	 * Maps USR_ACTY_JRNL rows back into JournalEntry2 objects.
	 */
	private static class JournalRowMapper extends RowMapper {
		@Override
		public Object mapRow(RowValues rows) {
			return toEntry(rows);
		}

		public JournalEntry2 toEntry(RowValues row) {
			JournalEntry2 entry = new JournalEntry2();
			entry.setSeqId(row.getInteger("SEQ_ID"));
			entry.setCodeBaseId(row.getInteger("CD_BASE_ID"));
			entry.setDbVersion(row.getInteger("DB_VERSN"));
			entry.setUserId(row.getInteger("USR_ID"));
			entry.setActionType(JournalEntry2.ActionType.fromCode(row.getInteger("ACTN_CD")));
			String actnTime;
			try {
				actnTime = row.getString("ACTN_TIMESTMP");
				// Parses the stored timestamp with the same UTC pattern; a ParseException is
				// rethrown unchecked and aborts the whole mapping.
				Date dt = createDateFormat().parse(actnTime);
				Calendar cal = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
				cal.setTime(dt);
				entry.setActionTime(cal);
			} catch (ParseException e) {
				throw new RuntimeException(e);
			}
			entry.setKey(row.getString("KEY"));
			entry.setData(row.getString("DATA"));
			entry.setTableName(row.getString("TBL_NM"));
			return entry;
		}
	}
}
