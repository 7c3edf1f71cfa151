/*
 * Backs up the user's activity journal to a remote service and restores user tables from it. A
 * backup reads the stored backup type, serializes either every journaled row (FULL) or the pending
 * journal (otherwise), marks the type FULL and posts the data; BackupCallback then trims the
 * journal and marks the type INCREMENTAL. A restore posts a RESTORE request whose response goes
 * through RestoreCallback to applyRestore, which parses one data set per device, picks one with
 * DatasetEntry ordering and rewrites the user tables inside one transaction. setupJournalTriggers
 * installs the SQL triggers that fill the journal, and all stages report progress through nested
 * ProgressSubrange scaling.
 */
package com.meldatec.coach.journal2;

import com.meldatec.coach.api.interfaces.ICoachCallBack.CoachError;
import com.meldatec.coach.base.AbstractCoachComponent;
import com.meldatec.coach.exceptions.CoachException;
import com.meldatec.coach.journal.model.IntRange;
import com.meldatec.coach.journal.model.JournalEntry2;
import com.meldatec.coach.journal.model.JournalRecord;
import com.meldatec.coach.journal.model.TaggedNameSet;
import com.meldatec.coach.profile.AuthSession;
import com.meldatec.coach.profile.UserIdMapper;
import com.meldatec.coach.profile.UserProfileDao;
import com.meldatec.coach.profile.dataobjects.UserMetricData.UserMetricBackupType;
import com.meldatec.coach.sys.Broadcaster;
import com.meldatec.coach.sys.CoachContext;
import com.meldatec.coach.utils.CalendarUtil;
import com.meldatec.coach.utils.IOUtils;
import com.meldatec.coach.utils.Log;
import com.meldatec.coach.utils.OrderedProperties;
import com.meldatec.coach.webservice.WebService;
import com.meldatec.coach.webservice.WebService.Endpoint;
import com.meldatec.coach.webservice.WebService.ResponseCallback;
import com.meldatec.coach.webservice.WebService.ServiceType;
import com.meldatec.coach.webservice.WebServiceRequest;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each method builds its own UserProfileDao, JournalStore and UserIdMapper from the coach context,
 * so the only state shared across calls and instances is the static restore-sequence cache.
 */
public class BackupRestoreManager extends AbstractCoachComponent {

	private static final String	TAG							= Log
																		.getTag(BackupRestoreManager.class);

	/**
	 * The same properties resource gives both the restore order (its keys, via
	 * loadRestoreSequence) and the wipe order (those keys reversed, via loadProperties and
	 * wipeUserTables).
	 */
	private static final String	BACKUP_RESTORE_SEQUENCE_JSON = "backup_restore_sequence";
	
	/**
	 * Filled on the first successful loadRestoreSequence call and then reused by every instance
	 * for the life of the process.
	 */
	private static List<String>	cachedSequence				= null;

	/**
	 * Values passed to update are fractions of the whole operation from 0 to 1; finish is the
	 * single end signal, carrying the outcome.
	 */
	public interface ProgressListener {
		void start();

		void update(double value);

		void finish(boolean success, CoachError err, String errorMsg);
	}

	/**
	 * Lets a sub-step report its own 0-to-1 progress while the parent sees it mapped into
	 * [startFraction, endFraction]; subranges nest, so each stage can be written without knowing
	 * where it sits in the overall flow.
	 */
	public static class ProgressSubrange implements ProgressListener {
		private ProgressListener	parent;
		private double					startFraction, endFraction;

		public ProgressSubrange(ProgressListener parent, double startFraction, double endFraction) {

			this.parent = parent;
			this.startFraction = startFraction;
			this.endFraction = endFraction;
		}

		/**
		 * Example: with a parent range of 0.1 to 1.0, update(0.5) reaches the parent as 0.1 + 0.9
		 * * 0.5 = 0.55.
		 */
		public void update(double value) {
			// Scale the parameter value to the correct subrange.
			parent.update(startFraction + (endFraction - startFraction) * value);
		}

		public void start() {
			parent.start();
		}

		/**
		 * finish is passed through unscaled, so finishing any nested subrange finishes the
		 * outermost listener.
		 */
		public void finish(boolean success, CoachError err, String errorMsg) {
			parent.finish(success, err, errorMsg);
		}
	}

	/**
	 * Shared listener that ignores everything; substituted when a caller passes null, so later
	 * code can call the listener without null checks.
	 */
	public static final ProgressListener	NO_OP_LISTENER	= new ProgressListener() {

																public void update(double value) {}

																public void start() {}

																public void finish(boolean success, CoachError err, String errorMsg) {}
															};

	public BackupRestoreManager(CoachContext coachContext) {
		super(coachContext);
	}

	/**
	 * Sends the restore request; true only means the request ran without throwing, and the real
	 * outcome reaches the listener later through RestoreCallback.
	 */
	private boolean restore(ProgressListener progressListener) {

		if (Log.isD(TAG)) {
			Log.d(TAG, "Startng restore request");
		}

		getFactory().getBroadcaster();

		if (progressListener == null) {
			progressListener = NO_OP_LISTENER;
		}

		progressListener.start();

		// The first 10% is reported here before the request runs, so the callback gets the
		// remaining 0.1 to 1.0.
		ResponseCallback responseCallback = new RestoreCallback(
				new ProgressSubrange(progressListener, 0.1, 1.0));

		// The body asks for the widest 13-digit startDate/endDate string range, plus the uuid
		// mapped from the logged-in user id.
		try {
			// Now run the service.
			WebServiceRequest webServiceRequest = new WebServiceRequest(
					getWebService(ServiceType.ONBOARDING),
					WebService.Endpoint.RESTORE.getPath(),
					responseCallback,
					new JSONObject(
							"{\"startDate\":\"0000000000000\", \"endDate\":\"9999999999999\"}")
								.put("uuid", new UserIdMapper(coachContext).getUuidByUserId(AuthSession.getLoggedInUserId())));

			progressListener.update(0.1);
			webServiceRequest.run();

		} catch (Exception e) {
			Log.e(TAG, "Error while creating remote connection");
			// A request that cannot be built or run ends the listener at once with GENERIC_ERROR.
			progressListener.finish(false, CoachError.GENERIC_ERROR, e.getMessage());
			return false;
		}

		return true;

	}

	/**
	 * Always asks for a restore after the backup and reports progress nowhere.
	 */
	public boolean startBackup() {

		return backup(true, NO_OP_LISTENER);
	}

	/**
	 * The listener must be non-null here, unlike restore and applyRestore, which substitute
	 * NO_OP_LISTENER.
	 */
	private boolean backup(boolean restoreAfterSuccess, ProgressListener listener) {

		getFactory().getBroadcaster();
		UserMetricBackupType backupType;
		listener.start();
		listener.update(0.05);

		if (Log.isD(TAG)) {
			Log.d(TAG, "Determining backup type");
		}
		UserProfileDao userProfileDao = new UserProfileDao(getCoachContext());
		// The stored type chooses between serializing every journaled row (FULL) and only the
		// pending journal.
		backupType = userProfileDao.getBackupType();
		listener.update(0.1);
		if (Log.isD(TAG)) {
			Log.d(TAG, "DB says backup type is " + backupType);
		}

		// The first 10% covers reading the backup type; the backup itself gets 0.1 to 1.0.
		return performBackup(restoreAfterSuccess, backupType,
				new ProgressSubrange(listener, 0.1, 1.0));

	}

	/**
	 * Serializes, stores FULL as the backup type, posts the data and, if asked, starts a restore;
	 * any exception ends the listener with GENERIC_ERROR and returns false.
	 */
	private boolean performBackup(boolean restoreAfterSuccess, UserMetricBackupType backupType,
			ProgressListener listener) {

		if (Log.isD(TAG)) {
			Log.d(TAG, "Starting backup process: " + backupType);
			Log.d(TAG, "Before restore flag:" + restoreAfterSuccess);
		}

		ProgressSubrange restoreProgress = null;

		// When a restore follows, the backup gets the first half of the range and the restore the
		// second.
		if (restoreAfterSuccess) {
			restoreProgress = new ProgressSubrange(listener, 0.5, 1.0);
			listener = new ProgressSubrange(listener, 0, 0.5);
		}

		getFactory().getBroadcaster();

		listener.update(0.05);
		ResponseCallback backupCompleteCallback;

		// Passed to BackupCallback as the cut-off for trimming the journal, so journal rows
		// written after this moment stay for the next backup.
		long startTime = System.currentTimeMillis();

		try {
			// Nested example: with a restore following, update(0.05) on this subrange reaches
			// backup's listener as 0.1 + 0.9 * (0.5 * (0.05 + 0.35 * 0)) = 0.1225.
			JSONObject json = serializeBackup(backupType, new ProgressSubrange(listener, 0.05, 0.4));

			if (Log.isD(TAG)) {
				Log.d(TAG, "Sending json data to server");
			}

			// FULL is stored before the upload, and only BackupCallback.onFinish sets INCREMENTAL,
			// so an upload that fails or never finishes leaves the next backup a full one.
			getDatabase().beginTransaction();
			try {
				new UserProfileDao(getCoachContext()).setBackupType(UserMetricBackupType.FULL);
				getDatabase().setTransactionSuccessful();
			} finally {
				getDatabase().endTransaction();
			}

			backupCompleteCallback = new BackupCallback(startTime, Endpoint.BACKUP,
					new ProgressSubrange(listener, 0.4, 1.0));

			// A null JSON sends nothing but still counts as success. The type then stays FULL, so
			// no restore follows.
			if (json != null) {
				try {

					WebServiceRequest postRequest = new WebServiceRequest(
							getWebService(ServiceType.ONBOARDING),
							WebService.Endpoint.BACKUP.getPath(),
							backupCompleteCallback, json);

					listener.update(0.4);

					postRequest.run();

				} catch (Exception e) {
					// Wrapped so the outer catch reports it through the listener and returns
					// false.
					throw new CoachException("Error while creating remote connection", e);
				}
			}

			// Restore if required, once the upload has succeeded (only then is the type INCREMENTAL).
			if (restoreAfterSuccess && new UserProfileDao(getCoachContext()).getBackupType() == UserMetricBackupType.INCREMENTAL) {
				restore(restoreProgress);
			}
			// True means the request was sent, not that the server accepted it; that outcome
			// arrives through BackupCallback.
			return true;

		} catch (Exception e) {
			// finish goes to the backup subrange, which passes it unscaled to the caller's
			// listener.
			listener.finish(false, CoachError.GENERIC_ERROR, e.getMessage());

			Log.e(TAG, "An error occured while startBackup");
			Log.e(TAG, "Error is " + e.getClass().getSimpleName() + ": " + e.getMessage());

		}

		return false;
	}

	/**
	 * Public entry used by performBackup; any failure is logged and rethrown as a CoachException
	 * wrapping the cause.
	 */
	public JSONObject serializeBackup(UserMetricBackupType backupType, ProgressListener listener)
			throws Exception {
		try {
			listener.update(0.05);

			JournalStore journalStore = new JournalStore(getCoachContext());
			List<JournalEntry2> changedStateOfEntries;
			// Full request.
			if (backupType == UserMetricBackupType.FULL) {

				// A full backup reads the journal for every table in the restore sequence across
				// the row range getDbInfo reports.
				IntRange row_min_max = journalStore.getDbInfo();

				changedStateOfEntries = journalStore.loadJournal(loadRestoreSequence(),
						row_min_max.getMin(), row_min_max.getMax(),
						new ProgressSubrange(listener, 0.2, 0.9));

			} else {
				// Any other type reads only the user's journal entries recorded since they were
				// last trimmed.
				changedStateOfEntries = journalStore
						.loadUserJournal(new ProgressSubrange(listener, 0.2, 0.9));
			}

			if (Log.isD(TAG)) {
				Log.d(TAG, "Got " + changedStateOfEntries.size() + " journal entries form db");
			}

			listener.update(0.9);

			JSONObject json = buildRequestJson("N", changedStateOfEntries);
			listener.update(1.0);

			return json;
		} catch (Exception e) {
			Log.e(TAG, "An error occured while serializeBackupRequest");
			Log.e(TAG, "Error is:" + e.getMessage());
			throw new CoachException("Error while serializeBackupRequest.", e);
		}
	}

	/**
	 * Builds the upload body: deviceId, the uuid of the logged-in user, and a "data" array with
	 * one object per entry in list order; an empty list yields an empty array.
	 */
	public JSONObject buildRequestJson(String backupType, List<JournalEntry2> changedStateOfEntries)
			throws JSONException {

		UserIdMapper userIdMap = new UserIdMapper(coachContext);

		JSONObject jo = new JSONObject();
		jo.put("deviceId", getCoachContext().getFactory().getUtils().getDeviceId());
		jo.put("uuid", userIdMap.getUuidByUserId(AuthSession.getLoggedInUserId()));

		JSONArray jArray = new JSONArray();
		for (JournalEntry2 entry : changedStateOfEntries) {
			jArray.put(journalEntryToJson(entry));
		}

		jo.put("data", jArray);

		return jo;
	}

	/**
	 * Maps one journal entry to the wire field names the service expects.
	 */
	private JSONObject journalEntryToJson(JournalEntry2 journalEntry) throws JSONException {
		JSONObject jsonMainObj = new JSONObject();

		if (Log.isD(TAG)) {
		}

		jsonMainObj.put("cdBaseId", journalEntry.getCodeBaseId());

		jsonMainObj.put("dbVersn", journalEntry.getDbVersion());

		jsonMainObj.put("tblNm", journalEntry.getTableName());
		// Concatenation with "" sends the timestamp as a string of milliseconds, not as a JSON
		// number.
		jsonMainObj.put("actnTimestamp", "" + journalEntry.getActionTime().getTimeInMillis());

		jsonMainObj.put("actnCd", journalEntry.getActionType().getCode());

		jsonMainObj.put("key", journalEntry.getKey());
		jsonMainObj.put("data", journalEntry.getData());

		return jsonMainObj;
	}

	/**
	 * Returns null for null or empty input; otherwise returns the table map of the device whose
	 * DatasetEntry ranks highest.
	 */
	private Map<String, List<JournalRecord>> selectDataset(
			Map<String, Map<String, List<JournalRecord>>> dataSets, ProgressListener listener)
			throws JSONException {

		Map<String, List<JournalRecord>> dataSet;

		// Check if we have any data.
		if (dataSets == null || dataSets.size() == 0) {
			dataSet = null;

			if (Log.isD(TAG)) {
				Log.d(TAG, "Picking null dataset from null or empty array");
			}

		} else {
			// Select highest number of badges, then highest last entry.
			if (Log.isD(TAG)) {
				Log.d(TAG, "Picking one dataset from array of " + dataSets.size());
			}

			List<DatasetEntry> dataSetEntries = new ArrayList<BackupRestoreManager.DatasetEntry>(
					dataSets.size());

			for (Map.Entry<String, Map<String, List<JournalRecord>>> entry : dataSets.entrySet()) {
				dataSetEntries.add(new DatasetEntry(entry.getKey(), entry.getValue()));
			}

			// Collections.max keeps the first of equal maxima, and HashMap iteration order is
			// unspecified, so among fully tied devices the pick is arbitrary.
			DatasetEntry selection = Collections.max(dataSetEntries);

			if (Log.isD(TAG)) {
				Log.d(TAG, "Selected devide id: " + selection.getDeviceId());
				Log.d(TAG, "=========================");
			}

			dataSet = selection.getDataset();
		}
		return dataSet;
	}

	/**
	 * Parses the data sets received from the server, keyed by device id.
	 * Returns null if the server sent no data sets.
	 */
	private Map<String, Map<String, List<JournalRecord>>> parseRestoreResponse(
			JSONObject data, ProgressListener listener) throws JSONException, CoachException {

		if (Log.isD(TAG)) {
			Log.d(TAG, "Parsing data received from server");
		}

		Map<String, Map<String, List<JournalRecord>>> parsedData;

		try {

			// getString and getJSONArray throw JSONException when a key is missing, so a response
			// without code, message or dataSet fails the whole restore.
			String code = data.getString("code");
			String message = data.getString("message");
			if (Log.isD(TAG)) {
				Log.d(TAG, "Top level value CODE:" + code);
				Log.d(TAG, "Top level value MESSAGE:" + message);
			}

			// Restore data.
			JSONArray dataSetsArray = data.getJSONArray("dataSet");

			// An empty dataSet array returns null, which applyRestore treats as nothing to
			// restore.
			if (dataSetsArray == null || dataSetsArray.length() == 0) {
				parsedData = null;
			} else {

				if (Log.isD(TAG)) {
					Log.d(TAG, "Number of data sets:" + dataSetsArray.length());
				}
				parsedData = new HashMap<String, Map<String, List<JournalRecord>>>();

				for (int i = 0; i < dataSetsArray.length(); i++) {
					// Each data set gets an equal slice; with 4 sets, set 1 reports within 0.25 to
					// 0.5 of this listener.
					ProgressListener datasetListener = new ProgressSubrange(listener,
							((double) i) / dataSetsArray.length(),
							((double) (i + 1)) / dataSetsArray.length());

					if (Log.isD(TAG)) {
						Log.d(TAG, "Parsing dataset :" + i);
					}

					JSONObject dataSetObj = dataSetsArray.getJSONObject(i);
					String deviceId = dataSetObj.getString("deviceId");
					if (Log.isD(TAG)) {
						Log.d(TAG, "Adding data for deviceId:" + deviceId);
					}

					JSONArray dataSetRecordsArray = dataSetObj.getJSONArray("data");

					datasetListener.update(0.1);
					// Records pass through parse, sort-and-trim, grouping by keys, reward lookup
					// and aggregation by table, each stage in its own slice of the data set's
					// range.
					List<JournalRecord> dataSetRecords = JournalUtils.parseEntries(dataSetRecordsArray,
							new ProgressSubrange(datasetListener, 0.1, 0.25));

					JournalUtils.sortAndTrim(dataSetRecords, new ProgressSubrange(datasetListener, 0.25, 0.4));
					Map<Integer, Map<Integer, Map<String, List<JournalRecord>>>> groupedRecords = JournalUtils.groupByKeys(
							dataSetRecords, new ProgressSubrange(datasetListener, 0.4, 0.55));

					// Use the reward map lookup
					Map<String, List<JournalRecord>> rewardMapByKeys = RewardLookup
							.lookupRewardMap(groupedRecords, new ProgressSubrange(datasetListener, 0.55, 0.7));
					
					Map<String, List<JournalRecord>> parsedDataSet = JournalAggregator
							.aggregateByTable(rewardMapByKeys, new ProgressSubrange(datasetListener, 0.7, 0.9));

					if (Log.isD(TAG)) {
						Log.d(TAG, "Adding data into map for deviceId:" + deviceId + "and data: "
								+ parsedDataSet);

					}

					if (Log.isD(TAG)) {
						Log.d(TAG, "printing the consolidated records by table name--");
						for (Map.Entry<String, List<JournalRecord>> singleRecord : parsedDataSet.entrySet()) {

							Log.d(TAG, "key:" + singleRecord.getKey());
							for (JournalRecord record : singleRecord.getValue()) {

								logRecord(record);
							}
						}

					}

					// A later data set with the same deviceId replaces the earlier one.
					parsedData.put(deviceId, parsedDataSet);

					datasetListener.update(1);

				}
			}
		} catch (JSONException e) {
			Log.e(TAG, String.format(
					"Unable to extract top-level values from restore dump: %s.", e.getMessage()));
			// Rethrown after logging so applyRestore fails and reports it; exceptions other than
			// JSONException propagate without this log.
			throw e;
		}

		return parsedData;
	}

	private void logRecord(JournalRecord record) {

		if (Log.isD(TAG)) {
			Log.d(TAG, "--------");
			Log.d(TAG, "KEY_SEQ_ID:" + record.getId());
			Log.d(TAG, "KEY_CD_BASE_ID:" + record.getCodeBaseId());
			Log.d(TAG, "KEY_DB_VERSN:" + record.getDbVersion());
			Log.d(TAG, "KEY_TBL_NM:" + record.getTableName());
			Log.d(TAG, "KEY_ACTN_TIMESTMP:" + record.getActionTime());
			Log.d(TAG, "KEY_ACTN_CD:" + record.getActionType());
			Log.d(TAG, "KEY_KEY:" + record.getKey());


		}
	}

	/**
	 * Applies a restore response to the local database inside one transaction; returns true and
	 * finishes the listener with SUCCESS, or returns false after finishing it with GENERIC_ERROR.
	 */
	public boolean applyRestore(JSONObject jsonObj, ProgressListener listener) {

		if (Log.isD(TAG)) {
			Log.d(TAG, "Restore data from server:" + jsonObj);
		}
		// Begun before the try, so the finally always ends it; if an exception occurs,
		// setTransactionSuccessful is never reached.
		getDatabase().beginTransaction();

		JournalStore journalStore = new JournalStore(getCoachContext());

		getFactory().getBroadcaster();

		try {

			// Parse the server response.
			if (listener == null) {
				listener = NO_OP_LISTENER;
			}
			// Column names for every sequenced table are cached, over the same row range a full
			// backup uses, before the response is parsed.
			IntRange dbInfo = journalStore.getDbInfo();
			for (TaggedNameSet info : journalStore.getTableInfos(loadRestoreSequence())) {
				JournalUtils.cacheColumnNames(dbInfo.getMin(), dbInfo.getMax(), info);
			}

			Map<String, Map<String, List<JournalRecord>>> recoveryData = parseRestoreResponse(
					jsonObj, new ProgressSubrange(listener, 0.0, 0.3));

			// With no data sets nothing is wiped; the flow still sets FULL, re-enables the journal
			// and reports success.
			if (recoveryData != null && recoveryData.size() > 0) {
				// Got some data - parse it out and apply it.
				Map<String, List<JournalRecord>> recoveryDataByTable = selectDataset(recoveryData,
						new ProgressSubrange(listener, 0.3, 0.4));
				if (recoveryDataByTable == null) {
					throw new CoachException("failed to select a dataset");
				}

				// The journal stays disabled through the wipe and re-insert and is re-enabled only
				// after the restore loop.
				journalStore.disableJournal();

				// Delete all entries.
				Properties tableOrder = null;
				try {
					tableOrder = loadProperties(BACKUP_RESTORE_SEQUENCE_JSON);
				} catch (Exception ex) {
					throw new CoachException(String.format(
							"Unable to load the restore ordering from file '%s'.",
							BACKUP_RESTORE_SEQUENCE_JSON), ex);
				}

				// All user tables are cleared first, in reverse restore order, so restored rows
				// never mix with old ones.
				wipeUserTables(journalStore, tableOrder);

				// Drop the journal entries recorded before now.
				journalStore
						.deleteJournalBefore(new GregorianCalendar().getTimeInMillis());
				listener.update(0.5);

				// Restore all rows.
				ProgressSubrange restoreProgression = new ProgressSubrange(listener, 0.5,
						0.9);
				// Example: with 8 tables in the file, the third table reports 3 / 8 = 0.375, which
				// reaches the listener as 0.5 + 0.4 * 0.375 = 0.65.
				int tableCount = 0;
				for (String tableName : loadRestoreSequence()) {
					tableCount++;
					restoreProgression.update((tableCount * 1.0)
							/ tableOrder.stringPropertyNames().size());

					if (Log.isD(TAG)) {
						Log.d(TAG, "Retrieving records for table:" + tableName);
					}

					List<JournalRecord> tableData = recoveryDataByTable.get(tableName);
					// Tables missing from the chosen data set, or with no records, are left empty
					// after the wipe.
					if (tableData == null || tableData.size() <= 0) {
						if (Log.isD(TAG)) {
							Log.d(TAG, "No records to inset");
						}
					} else {
						// Got table data - insert in correct 'order'.
						journalStore.restoreTable(tableName, tableData);
					}
				}
			}

			UserProfileDao userProfileDao = new UserProfileDao(getCoachContext());

			// After a restore the next backup is forced to be full.
			userProfileDao.setBackupType(UserMetricBackupType.FULL);

			journalStore.enableJournal();

			listener.update(0.95);

			getDatabase().setTransactionSuccessful();

			listener.update(1.0);

			if (Log.isD(TAG)) {
				Log.d(TAG, "Restore complete");
			}

			// Success is reported before the finally block ends the transaction.
			listener.finish(true, CoachError.SUCCESS, null);

			return true;

		} catch (Exception e) {
			listener.finish(false, CoachError.GENERIC_ERROR, e.getMessage());
			Log.e(TAG, "An error occured while applyRestoreResponse");
			Log.e(TAG, "Error is " + e.getClass().getSimpleName() + ": " + e.getMessage());
		} finally {

			getDatabase().endTransaction();

		}

		return false;
	}

	/**
	 * Clears every table named in the properties, in the reverse of the order keys() yields.
	 */
	private void wipeUserTables(JournalStore journalStore, Properties tableOrder) {
		if (Log.isD(TAG)) {
			Log.d(TAG, "Wiping user tables in preparation for restore...");
		}

		// Iterate in reverse order.
		List<String> tableNames = new ArrayList<String>();

		// Populate the list in "backwards" order so it will be deleted that
		// way.
		for (Enumeration<Object> e = tableOrder.keys(); e.hasMoreElements();) {
			// Inserting each key at index 0 reverses the order; keys A, B, C are cleared as C, B,
			// A.
			tableNames.add(0, (String) e.nextElement());
		}

		for (String tableName : tableNames) {

			if (Log.isD(TAG)) {
				Log.d(TAG, "Deleting all rows from table:" + tableName);
			}

			journalStore.clearTable(tableName);
		}
	}

	/**
	 * Creates insert, update and delete triggers for each given table; each records changes into
	 * USR_ACTY_JRNL only while that table's JRNL_SWITCH row has JRNL_ON > 0.
	 */
	public void setupJournalTriggers(List<String> tablesToJournal) {

		if (Log.isD(TAG)) {
			Log.d(TAG, "Setting up journal triggers");
		}

		long startTime = System.currentTimeMillis();

		// Format slots: %1$s the table, %2$s the key expression over included columns, %3$s the
		// data expression over all columns; the version columns come from the first DB_VERSN row.
		String insertTriggerString = " CREATE TRIGGER %1$s_AI " + " AFTER INSERT ON %1$s "
				+ " WHEN ( (SELECT JRNL_ON FROM JRNL_SWITCH WHERE TBL_NM='%1$s') > 0) " + " BEGIN "
				+ " \tDELETE FROM USR_ACTY_JRNL WHERE USR_ID=new.USR_ID AND KEY = (%2$s) AND TBL_NM='%1$s' AND ACTN_CD = "
				+ JournalEntry2.ActionType.INSERT.getCode() + ";"
				+ " \tINSERT INTO USR_ACTY_JRNL(CD_BASE_ID, DB_VERSN, USR_ID, TBL_NM, ACTN_CD, KEY, DATA)"
				+ " \t\tSELECT CD_BASE_ID , DB_VERSN, new.USR_ID, '%1$s', "
				+ JournalEntry2.ActionType.INSERT.getCode()
				+ ", (%2$s), (%3$s) FROM DB_VERSN" + " LIMIT 1; END;";

		// An update first removes earlier UPDATE and DELETE journal rows for the same user, key
		// and table, then records a single UPDATE row.
		String updateTriggerString = " CREATE TRIGGER %1$s_AU "
				+ " AFTER UPDATE ON %1$s "
				+ " WHEN ( (SELECT JRNL_ON FROM JRNL_SWITCH WHERE TBL_NM='%1$s') > 0) "
				+ " BEGIN "
				+ " \tDELETE FROM USR_ACTY_JRNL WHERE USR_ID=new.USR_ID AND KEY = (%2$s) AND TBL_NM='%1$s' AND ACTN_CD IN ("
				+ JournalEntry2.ActionType.UPDATE.getCode() + ","
				+ JournalEntry2.ActionType.DELETE.getCode() + ");"
				+ " \tINSERT INTO USR_ACTY_JRNL(CD_BASE_ID, DB_VERSN, USR_ID, TBL_NM, ACTN_CD, KEY, DATA)"
				+ " \t\tSELECT CD_BASE_ID ,DB_VERSN ,new.USR_ID, '%1$s', "
				+ JournalEntry2.ActionType.UPDATE.getCode()
				+ ", (%2$s), (%3$s) FROM DB_VERSN" + " LIMIT 1; END;";

		// Trace: the DELETE row is added first; if an INSERT row exists for the key, every row for
		// that key becomes TEMP, so an insert followed by a delete leaves no journal trace;
		// otherwise only UPDATE rows become TEMP; finally all TEMP rows are removed, leaving just
		// the DELETE.
		String deleteTriggerString = " CREATE TRIGGER %1$s_BD1 "
				+ " BEFORE DELETE ON %1$s "
				+ " WHEN ( (SELECT JRNL_ON FROM JRNL_SWITCH WHERE TBL_NM='%1$s') > 0) "
				+ " BEGIN "
				+ " \tINSERT INTO USR_ACTY_JRNL(CD_BASE_ID, DB_VERSN, USR_ID, TBL_NM, ACTN_CD, KEY, DATA)"
				+ " \t\tSELECT CD_BASE_ID , DB_VERSN , old.USR_ID, '%1$s', "
				+ JournalEntry2.ActionType.DELETE.getCode() + ", (%2$s), (%3$s)"
				+ " FROM DB_VERSN LIMIT 1;"
				+ " \tUPDATE USR_ACTY_JRNL SET ACTN_CD="
				+ JournalEntry2.ActionType.TEMP.getCode()
				+ " WHERE USR_ID=old.USR_ID AND KEY = (%2$s) AND TBL_NM='%1$s' AND"
				+ " \t\t(SELECT COUNT(*) FROM USR_ACTY_JRNL WHERE USR_ID=old.USR_ID AND KEY = (%2$s) AND TBL_NM='%1$s' AND ACTN_CD ="
				+ JournalEntry2.ActionType.INSERT.getCode()
				+ ") !=0 ;"
				+ " \tUPDATE USR_ACTY_JRNL SET ACTN_CD="
				+ JournalEntry2.ActionType.TEMP.getCode()
				+ " WHERE USR_ID=old.USR_ID AND KEY = (%2$s) AND ACTN_CD="
				+ JournalEntry2.ActionType.UPDATE.getCode()
				+ " AND TBL_NM='%1$s' AND"
				+ " \t\t(SELECT COUNT(*) FROM USR_ACTY_JRNL WHERE USR_ID=old.USR_ID AND KEY = (%2$s) AND TBL_NM='%1$s' AND ACTN_CD ="
				+ JournalEntry2.ActionType.UPDATE.getCode()
				+ ") !=0 ;"
				+ " \tDELETE FROM USR_ACTY_JRNL WHERE USR_ID=old.USR_ID AND KEY = (%2$s) AND TBL_NM='%1$s' AND ACTN_CD ="
				+ JournalEntry2.ActionType.TEMP.getCode() + "; END;";

		JournalStore journalStore = new JournalStore(getCoachContext());

		Set<TaggedNameSet> infos = journalStore.getTableInfos(tablesToJournal);

		if (infos != null && infos.size() > 0) {

			for (TaggedNameSet info : infos) {

				if (Log.isD(TAG)) {
					Log.d(TAG, "Setting up triggers for table:" + info.getName());
				}

				String table = info.getName();
				// Insert and update triggers use new. column values and the delete trigger old.
				// values; the key covers only included names, while the data covers all names.
				String filter_new_key = coalesceKeyExpr(info.getIncludedNames(), "new.", '|');
				String new_key = coalesceKeyExpr(info.getAllNames(), "new.", '|');
				String filter_old_key = coalesceKeyExpr(info.getIncludedNames(), "old.", '|');
				String old_key = coalesceKeyExpr(info.getAllNames(), "old.", '|');

				String insertTrigger = String.format(insertTriggerString, table, filter_new_key,
						new_key);

				if (Log.isD(TAG)) {
					Log.d(TAG, insertTrigger);
				}

				// A failure creating any of the triggers propagates and stops the remaining
				// tables.
				try {

					getDatabase().execSQL(insertTrigger, new String[] {});

				} catch (Exception e) {

					e.printStackTrace();
					throw new RuntimeException(e);
				}

				String updateTrigger = String.format(updateTriggerString, table, filter_new_key,
						new_key);
				if (Log.isD(TAG)) {
					Log.d(TAG, updateTrigger);
				}
				// Update and delete trigger failures propagate unwrapped and likewise stop the
				// remaining tables.
				getDatabase().execSQL(updateTrigger, new String[] {});

				String deleteTrigger = String.format(deleteTriggerString, table, filter_old_key,
						old_key);
				if (Log.isD(TAG)) {
					Log.d(TAG, deleteTrigger);
				}
				getDatabase().execSQL(deleteTrigger, new String[] {});
			}
		} else {
			if (Log.isD(TAG)) {
				Log.d(TAG, "No table info returned");
			}
		}

		if (Log.isD(TAG)) {
			Log.d(TAG,
					"Triggers set in " + (System.currentTimeMillis() - startTime) + " ms");
		}

	}

	// ////////////
	// Helpers.
	// ////////////

	private static String coalesceKeyExpr(Set<String> keyNames, String newPrefix, char delimiter) {

		// Example: names {A, B} with prefix "new." and '|' give COALESCE(new.A,
		// '_NULL_')||'|'||COALESCE(new.B, '_NULL_'); a null or empty set gives "".
		StringBuffer sb = new StringBuffer("");

		String concatDelim = "||'" + delimiter + "'||";

		if (keyNames != null) {

			for (String c : keyNames) {

				if (sb.length() > 0) {

					sb.append(concatDelim);
				}

				sb.append("COALESCE(" + newPrefix + c + ", '_NULL_')");
			}

		}

		return sb.toString();
	}

	/**
	 * Table names come in the key order OrderedProperties yields from the resource; the result is
	 * unmodifiable.
	 */
	public synchronized List<String> loadRestoreSequence() throws CoachException {
		if (cachedSequence == null) {
			List<String> sequence = new ArrayList<String>();

			String resourceName = BACKUP_RESTORE_SEQUENCE_JSON;

			String filePath = getFactory().newFileAccess().readFile(resourceName);

			InputStream is = null;
			try {
				is = new FileInputStream(filePath);
				OrderedProperties props = new OrderedProperties();
				props.load(is);

				for (Enumeration<Object> e = props.keys(); e.hasMoreElements();) {
					String tableName = (String) e.nextElement();
					sequence.add(tableName);
				}

				// Only set after a full successful read, so a failed read leaves the cache null
				// and the next call retries.
				cachedSequence = Collections.unmodifiableList(sequence);

			} catch (Exception e) {
				throw new CoachException(String.format(
						"Failed to read field mapping from '%s'.", resourceName), e);
			} finally {
				IOUtils.close(is);
			}
		}
		return cachedSequence;
	}
	

	/**
	 * Reads the resource into an OrderedProperties; only IOException is wrapped with the file
	 * name, and other exceptions propagate as thrown.
	 */
	private Properties loadProperties(String filename) throws Exception {

		Properties result = new OrderedProperties();

		InputStream json = null;
		try {
			String filePath = getFactory().newFileAccess().readFile(filename);

			json = new FileInputStream(filePath);
			result.load(json);
		} catch (IOException e) {
			throw new Exception(String.format("Failed to read properties from '%s'.", filename), e);
		} finally {

			if (json != null) {
				json.close();
			}
		}

		return result;
	}

	// Progress callbacks for webservice.
	private class RestoreCallback implements ResponseCallback {
		/**
		 * The first 60% of its range follows download progress; the remaining 40% covers applying
		 * the response.
		 */
		ProgressListener	applyProgressListener;
		ProgressListener	finishProgressListener;

		public RestoreCallback(ProgressListener listener) {
			applyProgressListener = new ProgressSubrange(listener, 0.0, 0.6);
			finishProgressListener = new ProgressSubrange(listener, 0.6, 1.0);
		}

		@Override
		public void onComplete(int complete, int total) {}

		@Override
		public void onProgress(int complete, int total) {
			// Float division means a total of 0 yields NaN or Infinity rather than an exception.
			applyProgressListener.update((complete * 1.0f) / total);
		}

		@Override
		public void onFinish(JSONObject response) {
			finishProgressListener.update(0.0);
			// applyRestore finishes the listener itself on both success and failure.
			applyRestore(response, finishProgressListener);
		}

		@Override
		public void onFailure(CoachError error, String message) {
			Log.e(TAG, "Restore request completed with error..Details below");
			Log.e(TAG, "Restore request error >>isSuccess:false");
			Log.e(TAG, "Restore request error >>error:" + error);

			getFactory().getBroadcaster();

			// Server failures go out unchanged to the outermost listener through the subrange
			// chain.
			finishProgressListener.finish(false, error, message);
		}
	}

	/**
	 * Handles BACKUP and ERASE results; in either case, on success it trims the journal up to
	 * startTime inside a transaction.
	 */
	private class BackupCallback implements ResponseCallback {
		ProgressListener	backupProgressListener, overallProgressListener;
		long				startTime		= System.currentTimeMillis();
		Endpoint			requestType;
		Broadcaster			broadcaster		= getFactory().getBroadcaster();

		public BackupCallback(long finalJournalEntryTime, Endpoint requestType,
				ProgressListener listener) {

			// The field initializer's current time is replaced by the time passed in, which
			// performBackup captured before serializing.
			startTime = finalJournalEntryTime;
			this.requestType = requestType;

			// Upload progress fills 0 to 0.9; local clean-up after the response fills the rest.
			backupProgressListener = new ProgressSubrange(listener, 0.0, 0.9);
			overallProgressListener = new ProgressSubrange(listener, 0.9, 1.0);

		}

		@Override
		public void onProgress(int complete, int total) {}

		@Override
		public void onComplete(int complete, int total) {
			// Progress here is driven by onComplete, while onProgress is ignored.
			backupProgressListener.update((complete * 1.0f) / total);
		}

		@Override
		public void onFinish(JSONObject jsonObj) {
			Log.d(TAG, "onFinish : BackupCompleteCallback");

			overallProgressListener.update(0.0);

			// Any exception below skips setTransactionSuccessful; the finally still ends the
			// transaction.
			getDatabase().beginTransaction();

			try {

				JournalStore journalStore = new JournalStore(getCoachContext());

				journalStore.disableJournal();

				Log.d(TAG, "Deleting all journal entries");

				// Only journal rows older than startTime are deleted, so changes made during the
				// upload remain for the next incremental backup.
				journalStore.deleteJournalBefore(startTime);

				overallProgressListener.update(0.3);

				overallProgressListener.update(0.9);

				// Handle the backup if it was a backup.
				if (requestType == Endpoint.BACKUP) {

					Log.d(TAG, "Backup Block");

					// INCREMENTAL is set only here, on a successful response, which is what lets
					// performBackup's follow-up restore run.
					new UserProfileDao(getCoachContext())
							.setBackupType(UserMetricBackupType.INCREMENTAL);

					if (Log.isD(TAG)) {
						Log.d(TAG, "Deleting all journal entries and call log complete");
					}

					// Handle the erase if it was one.
				} else if (requestType == Endpoint.ERASE) {

					Log.d(TAG, "Erase Block");

					Properties tableOrder = null;
					try {
						tableOrder = loadProperties(BACKUP_RESTORE_SEQUENCE_JSON);
					} catch (Exception ex) {
						throw new Exception(String.format(
								"Unable to load the restore ordering from file '%s'.",
								BACKUP_RESTORE_SEQUENCE_JSON), ex);
					}

					// An erase also clears every user table, in reverse restore order, while the
					// journal is disabled.
					wipeUserTables(journalStore, tableOrder);

					if (Log.isD(TAG)) {
						Log.d(
								TAG,
								"Deleting all journal entries,user table entries and call log complete");
					}
				} else {
					throw new Exception("Unexpected requestType: " + requestType);
				}

				journalStore.enableJournal();

				overallProgressListener.update(0.95);

				if (requestType == Endpoint.BACKUP) {
					if (Log.isD(TAG)) {
						Log.d(TAG, "Backup complete");
					}
					// Success is reported before the transaction is marked successful and ended.
					overallProgressListener.finish(true, CoachError.SUCCESS, null);
				} else if (requestType == Endpoint.ERASE) {
					if (Log.isD(TAG)) {
						Log.d(TAG, "Erase complete");
					}
					overallProgressListener.finish(true, CoachError.SUCCESS, null);
				} else {
					throw new Exception("Unexpected requestType: " + requestType);
				}

				getDatabase().setTransactionSuccessful();

				overallProgressListener.update(1.0);

			} catch (Exception exp) {
				// A failure after finish(true) was called would call finish a second time, now
				// with false.
				Log.e(TAG, "An error occured while BackupCompleteCallback.onFinish");
				Log.e(TAG, "Error is:" + exp.getMessage());
				overallProgressListener.finish(false, CoachError.GENERIC_ERROR, exp.getMessage());

			} finally {
				getDatabase().endTransaction();
			}
		}

		@Override
		public void onFailure(CoachError error, String message) {

			Log.e(TAG, "Backup request completed with error..Details below");
			Log.e(TAG, "Backup request error >>isSuccess:false");
			Log.e(TAG, "Backup request error >>error:" + error);

			// Only BACKUP and ERASE report failure; any other request type fails without finishing
			// the listener.
			if (requestType == Endpoint.BACKUP) {
				if (Log.isD(TAG)) {
					Log.d(TAG, "Backup failed");
				}
				overallProgressListener.finish(false, error, message);

			} else if (requestType == Endpoint.ERASE) {
				if (Log.isD(TAG)) {
					Log.d(TAG, "Erase failed");
				}
				overallProgressListener.finish(false, error, message);
			}
		}
	}

	/**
	 * Wraps one device's restore data so devices can be ranked: more USR_BADGE records first, then
	 * the later latest record; compareTo casts its argument and throws ClassCastException for
	 * other types.
	 */
	public static class DatasetEntry implements Comparable {

		/**
		 * -1 and null mark values not computed yet; each getter computes once and then returns the
		 * cached value.
		 */
		private int					cachedBadgeLength	= -1;
		private int					cachedValue			= -1;
		private JournalRecord		cachedLatestRecord	= null;
		private final String		deviceId;
		private final Map<String, List<JournalRecord>>	dataset;

		@Override
		public int compareTo(Object arg0) {
			return compareDevices((DatasetEntry) arg0);
		}

		/**
		 * Rejects a null dataset at construction, so the ranking getters never see one; deviceId
		 * may be null.
		 */
		public DatasetEntry(String deviceId, Map<String, List<JournalRecord>> dataset) {
			if (dataset == null) {
				throw new NullPointerException("dataset cannot be null");
			}

			this.deviceId = deviceId;
			this.dataset = dataset;
		}

		/**
		 * Returns 0 when the table is absent from the dataset.
		 */
		private int countRecordsFor(String tableName) {

			int result = 0;
			List<JournalRecord> data = dataset.get(tableName);
			if (data != null) {
				result = data.size();
			}
			return result;
		}

		public String getDeviceId() {
			return deviceId;
		}

		public Map<String, List<JournalRecord>> getDataset() {
			return dataset;
		}

		/**
		 * Gets the badge length: the record count only, not the value.
		 */
		public int getBadgeLength() {
			if (cachedBadgeLength == -1) {
				// Counts USR_BADGE records for this device; the record contents are not examined.
				cachedBadgeLength = countRecordsFor("USR_BADGE");
				if (Log.isD(TAG)) {
					Log.d(TAG, "Badge Length : " + cachedBadgeLength + " Device Id : "
							+ deviceId);
				}
			}

			return cachedBadgeLength;
		}

		/**
		 * Takes the latest record of each table, then the latest of those; Collections.max throws
		 * NoSuchElementException if the dataset or any of its lists is empty.
		 */
		public JournalRecord getLatestRecord() {
			if (cachedLatestRecord == null) {
				List<JournalRecord> latestDataSetRecords = new ArrayList<JournalRecord>(
						dataset.size());
				for (List<JournalRecord> records : dataset.values()) {
					latestDataSetRecords.add(Collections.max(records, JournalAggregator.byTimestamp));
				}

				cachedLatestRecord = Collections.max(latestDataSetRecords, JournalAggregator.byTimestamp);
				Log.d(TAG, "Latest entry time : " + CalendarUtil.formatCalendarAsString(cachedLatestRecord.getActionTime())
						+ " Device Id : " + deviceId);

			}

			return cachedLatestRecord;
		}

		// Returns >0 if this dataset ranks above the other: more badges first,
		// then the later latest entry.
		public int compareDevices(DatasetEntry other) {
			// Example: 5 badges against 3 gives 2, so this entry wins; with 5 against 5 the
			// byTimestamp comparison of the latest records decides.
			int badgeDifference = getBadgeLength() - other.getBadgeLength();
			return (badgeDifference == 0) ? JournalAggregator.byTimestamp.compare(
					getLatestRecord(), other.getLatestRecord()) : badgeDifference;
		}

		@Override
		public boolean equals(Object obj) {
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			if (getClass() != obj.getClass())
				return false;
			DatasetEntry other = (DatasetEntry) obj;
			// Equal entries have the same badge count and a latest record with the same action
			// time and id; a null action time makes the entry unequal even to an identical one.
			return getBadgeLength() == other.getBadgeLength()
					&& getLatestRecord().getActionTime() != null
					&& getLatestRecord().getActionTime().equals(
							other.getLatestRecord().getActionTime()) && getLatestRecord().getId() == other.getLatestRecord().getId();
		}

		@Override
		public int hashCode() {
			// Consistent with equals, since equal entries always have equal badge counts.
			return getBadgeLength();
		}
	}
}
