/*
 * Reduces journal records to the latest state of each key. byTimestamp orders records by action
 * time with nulls first, breaking ties by id. byKey groups records by key and then applies
 * byTimestamp. aggregateByTable runs latestPerKey on each table's list and reports progress.
 * latestPerKey sorts that list in place with byKey, so the last record in each run of equal keys
 * is the latest one.
 */
package com.meldatec.coach.journal2;

import com.meldatec.coach.journal.model.JournalEntry2;
import com.meldatec.coach.journal.model.JournalRecord;
import com.meldatec.coach.utils.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class JournalAggregator {
	private static final String tag = Log.getTag(JournalAggregator.class);

	private JournalAggregator() {
	}

	public static final Comparator<JournalRecord> byTimestamp = new Comparator<JournalRecord>() {
		@Override
		public int compare(JournalRecord d1, JournalRecord d2) {
			int result = compareNullable(d1.getActionTime(), d2.getActionTime());
			if (result == 0){
				// Equal times fall back to id order, lower id first.
				result = (int)(d1.getId() - d2.getId());
			}
			return result;
		}
	};

	// Null sorts before any non-null value.
	public static <T> int compareNullable(Comparable<T> o1, T o2) {
	    // For example, (null, null) gives 0, (null, "a") gives -1, and ("a", null) gives 1.
	    return o1 == null ? (o2 == null ? 0 : -1) : (o2 == null ? 1 : o1.compareTo(o2));
	}

	public static final Comparator<JournalRecord> byKey = new Comparator<JournalRecord>() {
		@Override
		public int compare(JournalRecord d1, JournalRecord d2) {
			int result = compareNullable(d1.getKey(), d2.getKey());
			if (result == 0) {
				result = byTimestamp.compare(d1, d2);
			}
			return result;
		}
	};

	/**
	 * Reduces the records of each table to the latest record per key, dropping
	 * keys whose latest record is a delete.
	 */
	public static Map<String, List<JournalRecord>> aggregateByTable(Map<String, List<JournalRecord>> recordsByTable, BackupRestoreManager.ProgressListener progLstnr) {
		if (Log.isD(tag)) {
			Log.d(tag, "Aggregating user journal data records");
		}
		Map<String, List<JournalRecord>> aggregatedRecords = new HashMap<String, List<JournalRecord>>();
		if (recordsByTable != null && recordsByTable.size() > 0) {
			int tblIdx = 0;
			for (String tblName : recordsByTable.keySet()) {
				// Reported before each table is processed: with 4 tables the values are 0, 0.25,
				// 0.5 and 0.75, then 1.0 after the loop.
				progLstnr.update((tblIdx++*1.0)/recordsByTable.size());
				if (Log.isD(tag)) {
					Log.d(tag, "Reading  data for table:" + tblName);
				}
				List<JournalRecord> origRecords = recordsByTable.get(tblName);
				List<JournalRecord> aggRecords = latestPerKey(origRecords);
				// A table with a null or empty list maps to null, not to an empty list.
				aggregatedRecords.put(tblName, aggRecords);
			}
		} else {
			if (Log.isD(tag)) {
				Log.d(tag, "No records to aggregate");
			}
		}
		progLstnr.update(1.0);
		return aggregatedRecords;
	}

	/*
	 * Keeps only the latest record for each key; a key whose latest record is
	 * a DELETE is dropped. Returns null when there are no records.
	 */
	private static List<JournalRecord> latestPerKey(List<JournalRecord> rowSet) {
		List<JournalRecord> latestRows = null;

		if (rowSet != null && rowSet.size() > 0) {
			if (Log.isD(tag)) {
				Log.d(tag, "Processing " + rowSet.size() + " records");
			}
			latestRows = new ArrayList<JournalRecord>();
			// Sort the rows by key and time.
			Collections.sort(rowSet, byKey);
			JournalRecord currRow = rowSet.get(0);
			if (currRow != null){
				String currKey = currRow.getKey();
				// The first pass compares the first row with its own key, so nothing is added
				// until the key changes.
				for (JournalRecord nextRow : rowSet) {
					// When the key changes, currRow is the latest record of the previous key. For
					// example, A INSERT, A DELETE, B INSERT keeps only B.
					if (!currKey.equals(nextRow.getKey())) {
						currKey = nextRow.getKey();
						if (!currRow.getActionType().equals(JournalEntry2.ActionType.DELETE)){
							latestRows.add(currRow);
						}
					}
					currRow = nextRow;
				}
				// The last key has no following key change, so it is flushed here.
				if (!currRow.getActionType().equals(JournalEntry2.ActionType.DELETE)){
					latestRows.add(currRow);
				}
			}
		} else {
			if (Log.isD(tag)) {
				Log.d(tag, "No records to process");
			}
		}
		return latestRows;
	}
}
