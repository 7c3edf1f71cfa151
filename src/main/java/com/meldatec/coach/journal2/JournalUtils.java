/*
 * Helpers for the restore side. They parse a JSON array of journal objects into JournalRecords,
 * sort them by timestamp and drop everything up to and including the last marker, then group what
 * remains by code base id, db version and table name. parseEntry splits each record's pipe-joined
 * data into column values. It takes the column names from a static cache, which cacheColumnNames
 * must fill for that code base, version and table before parsing; without a cache entry, a record
 * is returned with no column values.
 */
package com.meldatec.coach.journal2;

import com.meldatec.coach.exceptions.CoachException;
import com.meldatec.coach.journal.model.JournalEntry2;
import com.meldatec.coach.journal.model.JournalRecord;
import com.meldatec.coach.journal.model.TaggedNameSet;
import com.meldatec.coach.utils.CalendarUtil;
import com.meldatec.coach.utils.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class JournalUtils {
	private static final String tag = Log.getTag(JournalUtils.class);
	private static String pendingKey = null;
	/**
	 * Keys have the form codeBase|dbVersion|table, for example 3|12|NOTES; the sets are sorted by
	 * natural string order.
	 */
	private static Map<String, TreeSet<String>> columnCache = new HashMap<String, TreeSet<String>>();

	public static List<JournalRecord> parseEntries(JSONArray journalEntries,BackupRestoreManager.ProgressListener progLstnr) throws JSONException {
		if (Log.isD(tag)) {
			Log.d(tag, "Parsing journal entries");
		}
		List<JournalRecord> entries = new ArrayList<JournalRecord>(journalEntries.length());
		for (int i = 0; i < journalEntries.length(); i++) {
			// Reported before each entry, so an array of 4 gives 0, 0.25, 0.5 and 0.75, then 1.0.
			progLstnr.update((i*1.0)/journalEntries.length());
			JSONObject journalObj = journalEntries.getJSONObject(i);
			JournalRecord newEntry = parseEntry(journalObj);
			// parseEntry returns null for a non-marker entry with empty data, and that entry is
			// skipped.
			if (newEntry != null) {
				entries.add(newEntry);
			}
		}
		progLstnr.update(1.0);
		return entries;
	}


	public static int findMarkerIndex(List<JournalRecord> entries) {
		int markerIdx = -1;
		// Scans from the end, so the last marker wins; the result is -1 when there is no marker.
		for (int i = entries.size() - 1; i >= 0; i--) {
			if (entries.get(i).getTableName().equals("__MARKER")) {
				markerIdx = i;
				break;
			}
		}
		return markerIdx;
	}

	/**
	 * Sorts the journal entries by timestamp and removes all the entries up to
	 * and including the last marker.
	 */
	public static void sortAndTrim(List<JournalRecord> entries,BackupRestoreManager.ProgressListener progLstnr) {
		if (Log.isD(tag)) {
			Log.d(tag, "Sorting journal entries by timestamp");
		}
		// Sorts by action time then id, so after this the marker index marks the point in time of
		// the latest snapshot.
		Collections.sort(entries, JournalAggregator.byTimestamp);
		progLstnr.update(0.8);
		// Removes markerIdx + 1 items from the front: a marker at index 3 removes 4 entries, and
		// -1 removes none.
		for (int i = findMarkerIndex(entries); i >= 0; i--) {
			entries.remove(0);
		}
		progLstnr.update(1.0);
	}

	/*
	 * Return entries grouped by code base id, db version and table name.
	 */
	public static Map<Integer, Map<Integer, Map<String, List<JournalRecord>>>> groupByKeys(List<JournalRecord> entries,BackupRestoreManager.ProgressListener progLstnr) {
		if (Log.isD(tag)) {
			Log.d(tag, "Grouping journal entries by code base, db version, table");
		}
		Map<Integer, Map<Integer, Map<String, List<JournalRecord>>>> grouped = new HashMap<Integer, Map<Integer, Map<String, List<JournalRecord>>>>();
		int idx = 0;
		for (JournalRecord entry : entries) {
			progLstnr.update((idx++ *1.0)/entries.size());
			String tableName = entry.getTableName();
			int cbId = entry.getCodeBaseId();
			int dbVersn = entry.getDbVersion();
			// The inner maps and lists are created on first use, and each list keeps the input
			// order.
			Map<Integer, Map<String, List<JournalRecord>>> forDbVersn = grouped.get(cbId);
			if (forDbVersn == null) {
				forDbVersn = new HashMap<Integer, Map<String, List<JournalRecord>>>();
				grouped.put(cbId, forDbVersn);
			}
			Map<String, List<JournalRecord>> forTableName = forDbVersn.get(dbVersn);
			if (forTableName == null) {
				forTableName = new HashMap<String, List<JournalRecord>>();
				forDbVersn.put(dbVersn, forTableName);
			}
			List<JournalRecord> jnlRecords = forTableName.get(tableName);
			if (jnlRecords == null) {
				jnlRecords = new ArrayList<JournalRecord>();
				forTableName.put(tableName, jnlRecords);
			}
			jnlRecords.add(entry);
		}
		progLstnr.update(1.0);
		return grouped;
	}

	/**
	 * Parses a JSON message to extract a journal record.
	 */
	public static JournalRecord parseEntry(JSONObject journalObj) {
		if (Log.isD(tag)) {
			Log.d(tag, "Parsing journal entry");
		}
		try {
			if (Log.isD(tag)) {
				// While debug logging is on, these reads also throw if a field is missing.
				Log.d(tag, "table name:" + journalObj.getString("tblNm"));
				Log.d(tag, "code base id:" + journalObj.getString("cdBaseId"));
				Log.d(tag, "db model version:" + journalObj.getString("dbVersn"));
				Log.d(tag, "data:" + journalObj.getString("data"));
			}
			// Any missing or mistyped field throws JSONException, which the catch at the end wraps
			// in a RuntimeException.
			long seqId = journalObj.getLong("seqId");
			int cdBaseId = journalObj.getInt("cdBaseId");
			int dbVersn = journalObj.getInt("dbVersn");
			String tblName = journalObj.getString("tblNm");
			String key = journalObj.getString("key");
			int actnCd = journalObj.getInt("actnCd");
			long actnTimestamp = journalObj.getLong("actnTimestamp");
			JournalRecord newEntry = new JournalRecord(seqId, cdBaseId, dbVersn, tblName, key,JournalEntry2.ActionType.fromCode(actnCd), CalendarUtil.fromMilliSecToCalendar(actnTimestamp));

			/*
			 * Split the data field into column values using the cached column
			 * names and add them to the journal record.
			 */
			if (!tblName.equals("__MARKER")) {
				String data = journalObj.getString("data");
				// A null set (no cached columns) leaves the record without column values, but the
				// record is still returned.
				TreeSet<String> columnSet = getColumnNames(cdBaseId,dbVersn,tblName);
				if (data != null && data.length() != 0) {
					// The limit -1 keeps trailing empty values, so "a|b|" yields three values.
					String[] fieldRecs = data.split("\\|", -1);
					if (columnSet != null) {
						// Values are assigned by position in sorted column order. For columns
						// {AGE, ID, NAME} and data "41|7|_NULL_", this gives AGE=41, ID=7 and
						// NAME="_NULL_".
						if (fieldRecs.length == columnSet.size()) {
							int i=0;
							for (String colName: columnSet) {
								newEntry.put(colName, fieldRecs[i++]);
							}
						} else {
							Log.e(tag, "Number of field values does not match columns[fields:" + columnSet.size() + ",values:" + fieldRecs.length + "]: Data is:" + data);
							// The catch below wraps this, so callers see a RuntimeException.
							throw new CoachException("Number of field values does not match columns[fields:" + columnSet.size() + ",values:" + fieldRecs.length + "]: Data is:" + data);
						}
					}
				} else {
					// A non-marker entry with no data yields null, and parseEntries drops it.
					newEntry = null;
				}
			}
			return newEntry;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Remembers a table's columns, in the sorted order in which its backup data lists them.
	 */
	public static void cacheColumnNames(int cbId, int dbVersn, TaggedNameSet tableInfo) {
		// Replaces any earlier entry for the same code base, version and table; the TreeSet fixes
		// the sorted order that parseEntry relies on.
		columnCache.put(cbId + "|" + dbVersn + "|" + tableInfo.getName(), new TreeSet<String>(tableInfo.getAllNames()));
	}

	/**
	 * Look up column names from cache.
	 */
	private static TreeSet<String> getColumnNames(int cbId, int dbVersn, String tblName) throws CoachException {
		String columnKey = cbId + "|" + dbVersn + "|" + tblName;
		TreeSet<String> columnNames = columnCache.get(columnKey);
		return columnNames;
	}
}
