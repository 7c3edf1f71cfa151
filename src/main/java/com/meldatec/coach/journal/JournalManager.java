package com.meldatec.coach.journal;

import com.meldatec.coach.api.dataobjects.CoachResponse;
import com.meldatec.coach.api.interfaces.ICoachCallBack;
import com.meldatec.coach.api.interfaces.ICoachCallBack.CoachError;
import com.meldatec.coach.api.interfaces.ICoachScreen;
import com.meldatec.coach.api.internal.dataobjects.CoachUserProfile;
import com.meldatec.coach.api.internal.dataobjects.JournalEntry;
import com.meldatec.coach.api.internal.dataobjects.JournalEntryItem;
import com.meldatec.coach.api.internal.dataobjects.JournalEntryTypeInfo;
import com.meldatec.coach.api.internal.dataobjects.JournalItemProperty;
import com.meldatec.coach.api.internal.dataobjects.UserProfile;
import com.meldatec.coach.api.internal.dataobjects.WeightConfig;
import com.meldatec.coach.api.internal.interfaces.IMenuAndDashboard;
import com.meldatec.coach.base.AbstractCoachComponent;
import com.meldatec.coach.base.RowMapper;
import com.meldatec.coach.base.RowValues;
import com.meldatec.coach.content.ContentInfoDBManager;
import com.meldatec.coach.content.ContentManager;
import com.meldatec.coach.exceptions.CoachException;
import com.meldatec.coach.journal.dataobjects.JournalEntryData;
import com.meldatec.coach.journal.dataobjects.JournalEntryItemData;
import com.meldatec.coach.journal.dataobjects.JournalEntryTypeInfoData;
import com.meldatec.coach.journal.dataobjects.JournalItemPropertyData;
import com.meldatec.coach.profile.AuthSession;
import com.meldatec.coach.profile.ProfileException;
import com.meldatec.coach.profile.UserProfileDao;
import com.meldatec.coach.profile.dataobjects.UserMetricData;
import com.meldatec.coach.registration.UserProfileManager;
import com.meldatec.coach.sys.CoachContext;
import com.meldatec.coach.tracker.TrackerRepository;
import com.meldatec.coach.utils.CalendarUtil;
import com.meldatec.coach.utils.Log;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/*
 * DBManager handles manipulation of Journal DataBase Table
 */
public class JournalManager extends AbstractCoachComponent {

    private static final String tag = Log.getTag(JournalManager.class);
    private static RowMapper<JournalEntryTypeInfoData> typeMapper = new RowMapper() {

        @Override
        public Object mapRow(RowValues row) {
            return mapTypeInfo(row);
        }

        // Maps an active JNL_ENTRY_TYPE_INFO row to its type code plus its display-name and header
        // content ids.
        public JournalEntryTypeInfoData mapTypeInfo(RowValues row) {
            JournalEntryTypeInfoData journalInfoData = new JournalEntryTypeInfoData();
            journalInfoData.setJournalEntryType(IMenuAndDashboard.JournalEntryType
                    .getInstance(row.getInteger("JNL_ENTRY_TYPE")));
            journalInfoData.setDisplayNameCntdId(row.getInteger("DISP_NAME_CNTNT_ID"));
            journalInfoData.setHeaderNameCntdId(row.getInteger("HEADER_CNTNT_ID"));
            return journalInfoData;
        }
    };

    public JournalManager(CoachContext coachContext) {
        super(coachContext);
    }

    /**
     * Inserts or updates a journal and its items, then links it to its tracker row. The response
     * object is the journal id, or -1 when validation fails or nothing was written.
     * matchUsrMetricTable also stores a weight entry as the user's weight metric.
     */
    public CoachResponse<Integer> saveJournal(JournalEntry entry, boolean matchUsrMetricTable)
            throws CoachException {

        if (Log.isD(tag)) {
            Log.d(tag, "Add Journal - START");
            logJournalDetails("addJournal", entry);
        }

        CoachResponse<Integer> response = new CoachResponse<Integer>();
        response.setObject(-1);

        // Validate journal data
        CoachError validyStatus = validateEntry(entry);
        if (validyStatus != CoachError.SUCCESS) {
            response.setCoachErrorCode(validyStatus);
            // WARNING_LOW_BMI is the only failed check that still saves. The warning stays as the
            // response code while the object gets the journal id.
            if (validyStatus != CoachError.WARNING_LOW_BMI) {
                response.setObject(-1);
                return response;
            }
        }

        int rowId = -1;
        RowValues values = new RowValues();

        // Fill journal base data
        values.putString("JNL_TITLE", entry.getJournalTitle());
        values.putString("JNL_TEXT", entry.getJournalNotes());
        values.putString("IMG_URI", entry.getImageURI());
        values.putLong("JNL_DT", CalendarUtil.fromCalendarToMilliSecs(entry.getJournalDate()));

        // -1 marks a new journal. Owner, type and the program, plan, activity and tracker ids are
        // written only on insert; an update changes just title, notes, image and date.
        if (entry.getJournalId() == -1) {

            if (Log.isD(tag)) {
                Log.d(tag, "Add a new journal entry");
            }

            values.putInteger("USR_ID", AuthSession.getLoggedInUserId());
            values.putInteger("JNL_TYPE", entry.getJournalType().getJournalType());
            values.putString("PRGM_SEQ_ID", String.valueOf(entry.getProgramSeqId()));
            values.putString("PLAN_SEQ_ID", String.valueOf(entry.getPlanSeqId()));
            values.putString("ACTY_SEQ_ID", String.valueOf(entry.getActivitySeqId()));
            values.putString("ACTY_TRCK_SEQ_ID", String.valueOf(entry.getTrackerSeqId()));

            rowId = getDatabase().insert("USR_JNL", values);

        } else {

            if (Log.isD(tag)) {
                Log.d(tag, "Update an exisiting journal");
            }

            // update
            String where = "JNL_ID =?";
            String[] sqlParams = new String[] { String.valueOf(entry.getJournalId()) };
            rowId = getDatabase().update("USR_JNL", values, where, sqlParams);
        }

        // add journal items
        saveJournalItems(entry, rowId, matchUsrMetricTable);

        // Update Tracker table to link journal to activity/plan
        int updatedRows = 0;
        // For an update, rowId is the number of rows changed, not an id, so the existing journal
        // id is returned and linked. For an insert, rowId is the new row id. A value of 0 or less
        // leaves the response object at -1 and links no tracker row.
        if (rowId > 0) {

            if (entry.getJournalId() > 0) {
                response.setObject(entry.getJournalId());
                TrackerRepository trackeRepository = new TrackerRepository(getCoachContext());
                updatedRows = trackeRepository.updateJournal(entry.getJournalId(), entry.getTrackerSeqId());
            } else {
                response.setObject(rowId);
                TrackerRepository trackeRepository = new TrackerRepository(getCoachContext());
                updatedRows = trackeRepository.updateJournal(rowId, entry.getTrackerSeqId());
            }
        }

        if (Log.isD(tag)) {
            Log.d(tag, "USR_TRCK_ITEM -> JOURNAL_SEQ_ID updated for " + updatedRows + " rows");
            Log.d(tag,
                    "Add status :: " + (rowId > 0) + " & journal.getJournalId() = " + entry.getJournalId()
                            + " && rowId :" + rowId);
            Log.d(tag, "Add Journal - END");
        }

        return response;
    }

    /**
     * saving journal items: for sleep or weights. add/update journal item row.
     * 
     * @param journal JournalEntry
     * @param rowId row id of the journal, used when the journal is new
     * @param matchUsrMetricTable also store the weight in the user metrics
     */
    private void saveJournalItems(JournalEntry journal, int rowId, boolean matchUsrMetricTable)
            throws CoachException {
        IMenuAndDashboard.JournalEntryType journalType = journal.getJournalType();
        int journalEntryID = journal.getJournalId();

        // A new journal has no id yet, so its items are keyed by the row id that the insert
        // returned.
        if (journalEntryID == -1) {
            journalEntryID = rowId;
        }

        logJournalDetails("addOrUpdateJournalItems", journal);

        // Only SLEEP and WEIGHT journals have items to save; other types write none.
        switch (journalType) {
            case SLEEP:
                // iterate through the list of JournalEntryItems
                for (JournalEntryItem item : journal.getJournalEntryItemList()) {
                    // Items with edit type NONE are never written.
                    if (item.getEditType() != JournalEntryItem.EditType.NONE) {
                        saveJournalItem(item, journalEntryID);
                    }
                }
                break;
            case WEIGHT:
                CoachUserProfile profile = getUserProfile();
                // weightRaw keeps the last parsed weight, still in the user's unit. It stays 0
                // when no item is edited, and that value is what the metric update below stores.
                double weightRaw = 0;
                // iterate through the list of JournalEntryItems
                for (JournalEntryItem item : journal.getJournalEntryItemList()) {
                    if (item.getEditType() != JournalEntryItem.EditType.NONE) {
                        // The value is in the units shown to the user; it is saved in grams
                        String choosenWeight = item.getValue().getValue();
                        if (Log.isD(tag)) {
                            Log.d(tag, "Saving Journal weight. Raw value: " + weightRaw);
                        }
                        try {
                            // Parsing follows the default locale, so "72,5" is 72.5 where the
                            // comma is the decimal separator. Text after a leading number is
                            // ignored, and a string with no leading number gives
                            // INVALID_INPUT_DATA.
                            weightRaw = DecimalFormat.getInstance().parse(choosenWeight).doubleValue();
                        } catch (Exception e) {
                            throw new CoachException(CoachError.INVALID_INPUT_DATA, e);
                        }
                        if (Log.isD(tag)) {
                            Log.d(tag, "Saving Journal weight. English value: " + weightRaw);
                        }
                        JournalItemProperty property = new JournalItemProperty();
                        // The item's value is replaced by grams, for example 150 lb / 0.0022046 ≈
                        // 68039.6 or 70 kg → 70000.0. After this the caller's entry holds grams.
                        // String.valueOf writes a dot decimal, which convertWeight reads back with
                        // Double.valueOf regardless of locale.
                        property.setValue(String.valueOf(toGrams(profile.getWeightUnits(), weightRaw)));
                        item.setValue(property);
                        saveJournalItem(item, journalEntryID);
                    }
                }

                if (matchUsrMetricTable) {
                    // multiply by 1000 for the GRAM unit
                    String valRequired = String.valueOf(profile.getWeightUnits() == UserProfile.WeightUnit.GRAM ?
                            (weightRaw * 1000.0) : weightRaw);
                    // GRAM-unit weights are entered in kilograms and stored as grams (70 →
                    // 70000.0); pound weights are stored as entered.
                    updateWeightMetric(valRequired);
                }
                break;
        }
    }

    /**
     * Validates journal entry data: the title when it is editable, numeric time
     * and integer items, weight and BMI for weight journals and the drop-down
     * index.
     * 
     * @param entry JournalEntry
     * @return SUCCESS or the first error found
     */
    private CoachError validateEntry(JournalEntry entry) throws CoachException {
        try {
            // The title is required only when it is editable; sleep and weight entries built here
            // have fixed titles.
            if ((entry.getJournalTitle() == null || entry.getJournalTitle().isEmpty())
                    && entry.isEditableTitle()) {
                return CoachError.INVALID_INPUT_DATA_TITLE;
            }
            for (JournalEntryItem item : entry.getJournalEntryItemList()) {
                if (item.getEditType() == JournalEntryItem.EditType.TIME) {
                    String val = item.getValue().getValue();
                    if (isNumeric(val)) {
                        // Long.valueOf rejects decimals and grouped digits such as "1,000", even
                        // though isNumeric accepts them. The NumberFormatException lands in the
                        // catch below as INVALID_INPUT_DATA.
                        Long.valueOf(val);
                    } else {
                        return CoachError.INVALID_INPUT_DATA_TIME;
                    }
                } else if (item.getEditType() == JournalEntryItem.EditType.INTEGER) {
                    String val = item.getValue().getValue();
                    if (!isNumeric(val)) {
                        return CoachError.INVALID_INPUT_DATA;
                    }
                } else if (item.getEditType() == JournalEntryItem.EditType.DECIMAL) {
                    String val = item.getValue().getValue();
                    // Decimal items are checked only for weight journals, first against the user's
                    // unit config and then for BMI. A rejected weight is reported before any BMI
                    // warning.
                    if (entry.getJournalType() == IMenuAndDashboard.JournalEntryType.WEIGHT) {
                        CoachError stateCode = validateWeight(val);
                        if (stateCode != CoachError.SUCCESS) {
                            return stateCode;
                        } else if (!isBmiAcceptable(val)) {
                            return CoachError.WARNING_LOW_BMI;
                        }
                    }
                } else if (item.getEditType() == JournalEntryItem.EditType.TEXT) {
                    // nothing to do
                } else if (item.getEditType() == JournalEntryItem.EditType.DROP_DOWN) {
                    List<JournalItemProperty> availableValues = item.getAvailableValues();
                    int index = item.getValue().getIndex();
                    // The selected index must point into the available values, so an empty list
                    // rejects every index.
                    if (!(index >= 0 && index < availableValues.size())) {
                        return CoachError.INVALID_INPUT_DATA_DROP_DOWN;
                    }
                }
            }
        } catch (Exception e) {
            // Any exception, such as a null value or property, counts as invalid input.
            return CoachError.INVALID_INPUT_DATA;
        }
        return CoachError.SUCCESS;
    }

    /**
     * Get user profile. Get weight in entry. If BMI less than 18.5 - unacceptable.
     * 
     * @param string weight as entered
     * @return false when the BMI is below 18.5
     * @throws ParseException
     */
    private boolean isBmiAcceptable(String string) throws ParseException {
        CoachUserProfile profile = getUserProfile();
        double weight = DecimalFormat.getInstance().parse(string).doubleValue();
        // Profile weight is kept in pounds for POUND and in grams otherwise, so a kilogram entry
        // is scaled by 1000 before BMI is computed. This sets the weight on the profile object
        // that getCoachProfile returned.
        profile.setWeight(profile.getWeightUnits() == UserProfile.WeightUnit.POUND ? weight : weight * 1000.0);
        // Exactly 18.5 is acceptable; only values below it warn.
        return !(profile.getBMI() < 18.5);
    }

    /**
     * True only when the locale's NumberFormat consumes the whole string, so "12a" fails and
     * "1,234" passes where the comma groups digits. An empty string leaves the index at 0 and
     * counts as numeric; null throws.
     */
    private boolean isNumeric(String string) {
        NumberFormat numberFormat = NumberFormat.getInstance();
        ParsePosition parsePosition = new ParsePosition(0);
        numberFormat.parse(string, parsePosition);
        return string.length() == parsePosition.getIndex();
    }

    /**
     * Validates the weight against the weight configuration of the user's unit.
     * 
     * @param string of weight in string
     * @return CoachError
     */

    private CoachError validateWeight(String string) {
        /* Get profile weight unit */
        CoachUserProfile profile = getUserProfile();

        List<WeightConfig> weightCngList = UserProfileManager.getWeightConfigs();
        CoachResponse<Boolean> response = CoachResponse.create(true);
        // Only the config whose unit matches the user's triggers validation, and at most once;
        // when none matches, the weight is accepted. The response built here is discarded, and
        // only a thrown ProfileException yields an error.
        for (WeightConfig config : weightCngList) {
            if (config.getWeightUnit() != profile.getWeightUnits()) {
                continue;
            }
            try {
                applyWeight(response, string, profile.getWeightUnits());
            } catch (ProfileException e) {
                return e.getError();
            }
            break;
        }
        return CoachError.SUCCESS;
    }

    public static void applyWeight(CoachResponse<?> response, String weightValue, UserProfile.WeightUnit weightUnit)
            throws ProfileException {

        /* Validate weight. Must be numeric. */
        try {
            double weightDbl = DecimalFormat.getInstance().parse(weightValue).doubleValue();
            // Same scaling as in isBmiAcceptable: GRAM-unit entries are kilograms turned into
            // grams. Any exception inside, from parsing or validation, becomes
            // PROFILE_INVALID_WEIGHT.
            UserProfileManager.validateWeight(response, weightUnit == UserProfile.WeightUnit.GRAM ? weightDbl * 1000.0
                    : weightDbl, weightUnit);
        } catch (Exception e) {
            throw new ProfileException(ICoachCallBack.CoachError.PROFILE_INVALID_WEIGHT);
        }
    }

    /**
     * Saves the weight as the logged-in user's weight metric.
     * 
     * @param string weight value
     */
    private void updateWeightMetric(String string) {
        if (Log.isD(tag)) {
            Log.d(tag, "updateUserMetricTableForWeight:: " + string);
        }
        int rowId = -1;
        int userID = AuthSession.getLoggedInUserId();
        List<UserMetricData> metricList = new ArrayList<UserMetricData>();
        UserMetricData metric = new UserMetricData(userID, UserMetricData.UsrMetricType.WEIGHT, string);
        metricList.add(metric);

        UserProfileDao userProfileDao = new UserProfileDao(getCoachContext());
        // The metric is written before the profile of the same user is invalidated.
        userProfileDao.setUserMetrics(metricList);
        userProfileDao.invalidateProfile(userID);

        if (Log.isD(tag)) {
            Log.d(tag, "updateUserMetricTableForWeight::Updated Row id: " + rowId);
        }
    }

    public static double toGrams(UserProfile.WeightUnit weightUnit, double weight) {

        double grams;
        if (weightUnit == UserProfile.WeightUnit.POUND) {
            // 0.0022046 is pounds per gram, so 150 lb gives about 68039.6 g. Every unit other than
            // POUND is treated as kilograms.
            grams = weight / 0.0022046;// pounds to grams
        } else {
            grams = weight * 1000;// kilo to grams
        }

        if (Log.isD(tag)) {
            Log.d(tag, "getWeightInGrams(" + weightUnit + ", " + weight + "): " + grams);
        }
        return grams;
    }

    /**
     * saving journal items: for sleep or weights. add/update journal item row.
     * 
     * @param item
     * @param rowid journal id
     */
    private void saveJournalItem(JournalEntryItem item, int rowid) {
        int journalID = rowid;

        if (Log.isD(tag)) {
            Log.d(tag, "Journal ID: " + journalID);
        }

        String resultVal;
        int resultType;
        // Drop-downs store the chosen index with RSLT_TY 1, and every other item stores its value
        // text with RSLT_TY 0. ItemPropertyMapper reads them back by that flag.
        if (item.getEditType() == JournalEntryItem.EditType.DROP_DOWN) {
            // user choice index as a string
            resultVal = String.valueOf(item.getValue().getIndex());
            // index result
            resultType = 1;
        } else {
            // user choice value as a string
            resultVal = item.getValue().getValue();
            // string result
            resultType = 0;
        }

        // update the journal item, insert it when no row was updated
        RowValues values = new RowValues();
        values.putInteger("USR_ID", AuthSession.getLoggedInUserId());
        values.putInteger("ITEM_ID", item.getJournalEntryItemId());
        values.putInteger("JNL_ID", journalID);
        values.putInteger("RSLT_TY", resultType);
        values.putString("ITEM_RSLT", resultVal);

        String sql = "JNL_ID =? AND ITEM_ID =?";
        String[] selectionArgs = new String[] {
                String.valueOf(journalID),
                String.valueOf(item.getJournalEntryItemId())
        };
        // The pair JNL_ID and ITEM_ID identifies the row, and the same values, owner included,
        // serve both the update and the insert.
        int n = getDatabase().update("USR_JNL_ITEM", values, sql, selectionArgs);
        if (n <= 0) {

            if (Log.isD(tag)) {
                Log.d(tag, "insert a JournalEntry");
            }

            getDatabase().insert("USR_JNL_ITEM", values);
        }

    }

    /**
     * Returns the logged-in user's journals, sorted.
     * 
     * @return list of JournalEntry
     */
    public List<JournalEntry> getAllJournals() {
        if (Log.isD(tag)) {
            Log.d(tag, "getAllJournals - START");
        }

        List<RowValues> rows =
                getDatabase().query(JournalQueries.journalsByUserQuery, AuthSession.getUserIdString());

        List<JournalEntry> result = new ArrayList<JournalEntry>();
        for (RowValues row : rows) {
            result.add(new JournalEntryMapper().mapJournalEntry(row));
        }

        // Sorts by JournalEntry's natural ordering, not by query order.
        Collections.sort(result);

        if (Log.isD(tag)) {
            Log.d(tag, "getAllJournals - END");
        }
        return result;
    }

    public List<JournalEntryTypeInfo> getJournalEntryTypes() {

        List<JournalEntryTypeInfo> from = new ArrayList<JournalEntryTypeInfo>();

        // Only active types (ACTV_IND = 1) are listed.
        List<RowValues> rows = getDatabase().query(
                "SELECT ACTV_IND, DISP_NAME_CNTNT_ID, HEADER_CNTNT_ID, JNL_ENTRY_TYPE, JNL_INFO_ID FROM JNL_ENTRY_TYPE_INFO WHERE ACTV_IND = 1");

        for (RowValues row : rows) {
            // typeMapper is raw and mapRow returns Object, hence the cast.
            JournalEntryTypeInfo entry = (JournalEntryTypeInfo) typeMapper.mapRow(row);
            from.add(entry);
        }
        return from;
    }

    public void addDefaultWeightJournal() {
        JournalEntry entry = getNewJournalEntry(IMenuAndDashboard.JournalEntryType.WEIGHT, -1);
        try {
            // Saved with false so the user's weight metric is left as is. A CoachException is
            // ignored.
            saveJournal(entry, false);
        } catch (CoachException e) {

        }
    }

    public JournalEntry getJournal(int userId) {

        // Only the first matching row is used; no row gives null.
        List<RowValues> rows = getDatabase().query(JournalQueries.journalsByTrackQuery, String.valueOf(userId));

        if (rows.size() > 0) {
            JournalEntry result = new JournalEntryMapper().mapJournalEntry(rows.get(0));
            return result;
        } else {
            return null;
        }
    }

    /**
     * Creates a new journal entry of the given type. Sleep and weight entries get
     * their journal items.
     * 
     * @param type IMenuAndDashboard.JournalEntryType
     * @param journalId id of an existing journal or -1
     * @return JournalEntry
     */
    public JournalEntry getNewJournalEntry(IMenuAndDashboard.JournalEntryType type, int journalId) {

        if (Log.isD(tag)) {
            Log.d(tag, "DBManager getNewJournalEntry - STARTJournal Type: " + type);
        }
        JournalEntry journal = null;

        if (type == IMenuAndDashboard.JournalEntryType.SLEEP) {
            journal = getNewSleepEntry(journalId);
        } else if (type == IMenuAndDashboard.JournalEntryType.WEIGHT) {
            journal = getNewWeightEntry(journalId);
        } else {
            if (Log.isD(tag)) {
                Log.d(tag, "None Matched - Regular Journal");
            }
            journal = new JournalEntry();
        }
        return journal;
    }

    /**
     * Returns the journal type of the logged-in user's journal found by id.
     * 
     * @param trackerId int
     * @return IMenuAndDashboard.JournalEntryType or null
     */
    public IMenuAndDashboard.JournalEntryType getJournalTypeById(int trackerId) {
        // Only the first matching row is used; no row gives null.
        List<RowValues> rows = getDatabase().query(JournalQueries.journalsByTrackAndUserQuery,
                String.valueOf(trackerId), String.valueOf(AuthSession.getLoggedInUserId()));
        if (rows.size() > 0) {
            RowValues row = rows.get(0);
            JournalEntry entry = new JournalEntryMapper().mapJournalEntry(row);
            return entry.getJournalType();
        } else {
            return null;
        }

    }

    /**
     * Returns the logged-in user's journal with the given id.
     * 
     * @param journalId int
     * @return JournalEntry or null
     * 
     */
    public JournalEntry getUserJournal(int journalId) {

        List<RowValues> rows =
                getDatabase().query(JournalQueries.journalByIdAndUserQuery, String.valueOf(journalId),
                        String.valueOf(AuthSession.getLoggedInUserId()));

        if (rows.size() > 0) {
            RowValues row = rows.get(0);
            JournalEntry journal = new JournalEntryMapper().mapJournalEntry(row);
            return journal;
        } else {
            return null;
        }

    }

    /**
     * Remove journal by deactivating it.
     * 
     * @param journal JournalEntry
     * @return true if a row was updated
     */
    public final boolean removeJournal(JournalEntry journal) {
        boolean success = true;
        int rowId = -1;
        if (Log.isD(tag)) {
            Log.d(tag, "Remove Journal DB Operation:: START");
        }

        RowValues values = new RowValues();
        // Removal is a soft delete: the row stays with ACTV_IND 0 and its items are untouched.
        values.putInteger("ACTV_IND", 0); // deactivate

        // update
        String where = "JNL_ID =?";
        String[] sqlParams = new String[] {
                String.valueOf(journal.getJournalId())
        };

        rowId = getDatabase().update("USR_JNL", values, where, sqlParams);

        if (Log.isD(tag)) {
            Log.d(tag, "Delete status:: " + (rowId > 0));
            Log.d(tag, "Remove Journal DB Operation:: END");
        }

        // update returns the number of rows changed, so zero means no journal had this id.
        if (rowId <= 0) {
            success = false;
        }

        return success;
    }

    /**
     * Creates a new sleep journal entry with its items.
     * 
     * @param journalId id of an existing journal or -1
     * @return JournalEntryData
     */
    private JournalEntryData getNewSleepEntry(int journalId) {
        JournalEntryData journal = new JournalEntryData();
        // set sleep entryJournal
        journal.setJournalType(IMenuAndDashboard.JournalEntryType.SLEEP);
        journal.setAllowPhoto(false);
        journal.setEditableTitle(false);
        List<JournalEntryItem> itemList = new ArrayList<JournalEntryItem>();
        Map<Integer, JournalEntryItemData> map = getJournalItemsMap(IMenuAndDashboard.JournalEntryType
                .SLEEP.getJournalType(), journalId);
        // loop through Map
        for (Map.Entry<Integer, JournalEntryItemData> entry : map.entrySet()) {
            JournalEntryItemData value = entry.getValue();
            // itemValue
            JournalItemProperty propString = value.getValue();
            List<JournalItemProperty> avDataList = value.getAvailableValues();
            try {
                // Fills the content of the drop-down choices. A failure is logged and the entry is
                // still built.
                ContentManager contentManager = new ContentManager(getCoachContext());
                contentManager.setContent(avDataList);
            } catch (CoachException e) {
                Log.logException(e, tag, "getNewSleepJournalEntry()");
            }
            if (value.getEditType() == JournalEntryItem.EditType.DROP_DOWN) {
                // set the text of the selected value
                propString.setValue(avDataList.get(propString.getIndex()).getValue());
            }
            itemList.add(value);
        }
        journal.setJournalEntryItemList(itemList);
        // sleep journal title content id
        journal.setJournaltitleCntntId(102096);
        return journal;
    }

    /**
     * Creates a new weight journal entry with its items, showing the weight in
     * the user's unit.
     * 
     * @param journalId id of an existing journal or -1
     * @return Journal Entry
     */
    private JournalEntryData getNewWeightEntry(int journalId) {
        // initialize
        JournalEntryData journal = new JournalEntryData();
        // set weight journal type.
        journal.setJournalType(IMenuAndDashboard.JournalEntryType.WEIGHT);
        journal.setAllowPhoto(true);
        journal.setEditableTitle(false);
        List<JournalEntryItem> itemList = new ArrayList<JournalEntryItem>();
        // get the user profile
        CoachUserProfile profile = getUserProfile();

        // load available item text and values from journalItemsMap
        Map<Integer, JournalEntryItemData> map = getJournalItemsMap(IMenuAndDashboard.JournalEntryType
                .WEIGHT.getJournalType(), journalId);

        // loop through Map
        for (Map.Entry<Integer, JournalEntryItemData> entry : map.entrySet()) {
            JournalEntryItemData value = entry.getValue();
            // the weight unit label as the only available value
            JournalItemProperty prop0 = new JournalItemProperty();
            prop0.setIndex(0);
            // get weight unit, kg or lb
            String weightUnit = getWeightUnitLabel(profile.getWeightUnits());
            prop0.setValue(weightUnit);
            // The unit label is appended as choice 0 of each weight item.
            value.getAvailableValues().add(prop0);
            // get item value raw weight value
            JournalItemProperty itemValue = value.getValue();
            if (itemValue.getValue() == null) {
                // no saved value: use the profile weight
                itemValue.setValue(formatWeightValue(profile.getWeightUnits(), profile.getWeight()));
            } else {
                // saved value is in grams, convert based on unit
                String weight = itemValue.getValue();
                // Saved grams are shown in the user's unit to one decimal: 68039.6 g → "150" lb,
                // 72460 g → "72.5" kg.
                itemValue.setValue(formatOneDecimal(convertWeight(profile
                        .getWeightUnits(), weight)));
            }
            itemList.add(value);
        }
        journal.setJournalEntryItemList(itemList);
        return journal;
    }

    /**
     * Formats the number with at most one decimal place.
     * 
     * @param str
     * @return string to one decimal place, or the input if it is not a number.
     */
    public static String formatOneDecimal(String str) {
        // "#.#" drops a trailing zero (70.0 → "70") and uses the default locale's decimal
        // separator. Double.valueOf expects a dot, so input like "72,5" is returned unchanged.
        DecimalFormat decimalFormat = new DecimalFormat("#.#");
        try {
            str = decimalFormat.format(Double.valueOf(str));
        } catch (Exception e) {
            Log.e(tag, e.getMessage());
        }
        return str;
    }

    /**
     * Rounds the number to the nearest half.
     * 
     * @param str
     * @return the rounded number, or the input if it is not a number.
     */
    public static String roundToHalf(String str) {
        DecimalFormat decimalFormat = new DecimalFormat("#.#");
        try {
            double val = Double.valueOf(str);
            // Doubling, rounding and halving gives the nearest half, with ties going up: 72.2 →
            // "72", 72.3 → "72.5", 72.25 → "72.5".
            str = decimalFormat.format(Math.round(val * 2) / 2.0D);
        } catch (Exception e) {
            Log.e(tag, e.getMessage());
        }
        return str;
    }

    /*
     * Rounds the number to a whole number; returns the input if it is not a number.
     */
    public static String roundToWholeNumber(String str) {
        DecimalFormat decimalFormat = new DecimalFormat("#");
        try {
            float val = Float.valueOf(str);
            // Parsed as a float and rounded half up, so "72.5" → "73".
            str = decimalFormat.format(Math.round(val));
        } catch (Exception e) {
            Log.e(tag, e.getMessage());
        }
        return str;

    }

    private String formatWeightValue(UserProfile.WeightUnit weightUnit, double weight) {
        double theResult = 0;
        if (weightUnit == UserProfile.WeightUnit.POUND) {
            theResult = weight;
        } else { // kg
            // Non-pound profile weights are grams: 70000 → "70".
            theResult = weight / 1000;
        }
        String result = formatNumber(theResult);
        return result;
    }

    private String formatNumber(double val) {
        DecimalFormat decimalFormat = (DecimalFormat) DecimalFormat.getInstance();
        // Grouping size 0 turns off digit grouping, so 1234.5 prints as "1234.5". The default
        // locale still sets the decimal separator, and the default instance keeps at most three
        // fraction digits.
        decimalFormat.setGroupingSize(0x0);
        String result = decimalFormat.format(val);
        return result;
    }

    /**
     * Converts a weight in grams to pounds or kilograms.
     * 
     * @param weightUnit - kg or lb.
     * @param val weight in grams
     * @return converted weight
     */
    public static String convertWeight(UserProfile.WeightUnit weightUnit, String val) {
        // Inverse of toGrams: grams × 0.0022046 for pounds, ÷ 1000 otherwise. Double.valueOf needs
        // dot-decimal text and throws on anything else.
        double num = weightUnit == UserProfile.WeightUnit.POUND
                ? Double.valueOf(val).doubleValue() * 0.0022046D : Double.valueOf(val).doubleValue() / 1000.0D;
        return String.valueOf(num);
    }

    private CoachUserProfile getUserProfile() {
        // A new AuthSession is created on each call.
        return new AuthSession(coachContext).getCoachProfile();
    }

    private String getWeightUnitLabel(UserProfile.WeightUnit weightUnit) {
        String state = "";
        if (weightUnit == UserProfile.WeightUnit.POUND) {
            state = getScreenText(ICoachScreen.CoachScreenElement.SCREEN_9_1_PROFILE_SETTINGS_TEXT_FIELD_LB);
        } else {
            state = getScreenText(ICoachScreen.CoachScreenElement.SCREEN_9_1_PROFILE_SETTINGS_TEXT_FIELD_KGS);
        }
        return state;
    }

    private String getScreenText(ICoachScreen.CoachScreenElement elementId) {
        ContentInfoDBManager dbManager = new ContentInfoDBManager(coachContext);
        String st = dbManager.getStaticContent(elementId);
        // Missing content gives an empty label; the text is trimmed.
        return (st == null) ? "" : st.trim();
    }

    /**
     * Load JournalItem map based on the Journal Entry Type.
     * If the journal ID has saved item rows, those are used; otherwise the item
     * configuration of the journal type is used.
     * 
     * @param journalEntryType int
     * @param journalId
     * @return mapped journal values by display order.
     */
    private Map<Integer, JournalEntryItemData> getJournalItemsMap(int journalEntryType, int journalId) {
        List<RowValues> rows = null;
        // Saved item rows of an existing journal take precedence. With id -1, or when no saved
        // rows exist, the defaults of the journal type are loaded.
        if (journalId != -1) {
            // journal ID provided -- is this an existing journal?
            rows = getDatabase().query(JournalQueries.itemsWithResultsQuery, String.valueOf(journalId));
        }
        if (rows == null || rows.size() == 0) {
            // not an existing journal: use default values
            rows = getDatabase().query(JournalQueries.itemsByTypeQuery, String.valueOf(journalEntryType));
        }
        Map<Integer, JournalEntryItemData> result = new LinkedHashMap<Integer, JournalEntryItemData>();
        // Rows sharing a DISPLAY_ORDER build one item. The first row sets its fields and value,
        // and for drop-downs every row, the first included, adds one choice. LinkedHashMap keeps
        // the first-seen order of the query rows.
        for (RowValues row : rows) {
            int displayOrder = row.getInteger("DISPLAY_ORDER");
            JournalEntryItemData itemData;
            List<JournalItemProperty> values;
            if (result.containsKey(displayOrder)) {
                itemData = result.get(displayOrder);
                values = itemData.getAvailableValues();
            } else {
                itemData = new JournalEntryItemData();
                itemData.setDisplayOrder(row.getInteger("DISPLAY_ORDER"));
                itemData.setMandatory(row.getInteger("IS_MNDY") == 1);
                JournalEntryItem.EditType editType = JournalEntryItem.EditType.getInstance(row
                        .getInteger("EDIT_TY_CD"));

                itemData.setEditType(editType);
                itemData.setLabelCntntId(row.getInteger("LBL_CNTNT_ID"));
                itemData.setJournalEntryItemId(row.getInteger("ITEM_ID"));
                values = new ArrayList<JournalItemProperty>();
                JournalItemProperty property = new ItemPropertyMapper(false).mapItemProperty(row);
                // hint: current time for time items and "00" for integer items

                if (itemData.getEditType() == JournalEntryItem.EditType.TIME) {
                    itemData.setHintText(String.valueOf(CalendarUtil.createTodayCalendar().getTimeInMillis()));
                } else if (itemData.getEditType() == JournalEntryItem.EditType.INTEGER) {
                    itemData.setHintText("00");
                } else {
                    itemData.setHintTextCntntId(row.getInteger("HINT_TXT_CNTNT_ID"));
                }
                itemData.setValue(property);
            }
            if (itemData.getEditType() == JournalEntryItem.EditType.DROP_DOWN) {
                values.add(new ItemPropertyMapper(true).mapItemProperty(row));
            }
            itemData.setAvailableValues(values);
            result.put(displayOrder, itemData);
        }
        return result;
    }

    /**
     * map row values.
     * 
     * @param row
     * @return
     */
    private JournalEntry createRegularEntry(RowValues row) {

        // Regular entries carry only the program name here; the mapper fills the rest.
        JournalEntryData entry = new JournalEntryData();
        // set Program and the title
        if (row.getInteger("TITLE_CNTNT_ID") != null) {
            entry.setProgramNameCntntId(row.getInteger("TITLE_CNTNT_ID"));
        }

        return entry;

    }

    /**
     * map weight entry from rows
     * 
     * @param row
     * @param journalID
     * @return
     */
    private JournalEntry createWeightEntry(RowValues row, int journalID) {
        JournalEntryData entry = getNewWeightEntry(journalID);
        // set Program and the title
        if (row.getInteger("TITLE_CNTNT_ID") != null) {
            entry.setProgramNameCntntId(row.getInteger("TITLE_CNTNT_ID"));
        }
        return entry;

    }

    /*
     * Return sleep entry from rows
     *
     */
    private JournalEntry createSleepEntry(RowValues row, int journalID) {
        JournalEntryData entry = getNewSleepEntry(journalID);
        // fixed sleep journal title content id
        entry.setJournaltitleCntntId(102096);

        // set Program and the title
        if (row.getInteger("TITLE_CNTNT_ID") != null) {
            entry.setProgramNameCntntId(row.getInteger("TITLE_CNTNT_ID"));
        }
        return entry;
    }

    /**
     * Logs the journal details at debug level.
     * 
     * @param methodName tag
     * @param object
     */
    public void logJournalDetails(String methodName, JournalEntry object) {
        if (Log.isD(tag)) {
            Log.d(tag, "----------------printJournalDetails :Start ------------");
            Log.d(tag, "methodname: " + methodName);
            Log.d(tag, "Journal Type: " + object.getJournalType());
            Log.d(tag, "Journal ID: " + object.getJournalId());
            Log.d(tag, "getProgramSeqId ID: " + object.getProgramSeqId());
            Log.d(tag, "getProgramName ID: " + object.getProgramName());
            Log.d(tag, "getPlanSeqId ID: " + object.getPlanSeqId());
            Log.d(tag, "getActivitySeqId ID: " + object.getActivitySeqId());
            Log.d(tag, "getTrackerSeqId ID: " + object.getTrackerSeqId());
            Log.d(tag, "Journal Title: " + object.getJournalTitle());
            Log.d(tag, "Journal Notes: " + object.getJournalNotes());
            Log.d(tag, "Journal Image UI: " + object.getImageURI());

            Log.d(tag, "Journal Date: " + CalendarUtil.formatCalendarAsString(object.getJournalDate()));

            for (JournalEntryItem item : object.getJournalEntryItemList()) {
                Log.d(tag, "----Item Id: " + item.getJournalEntryItemId());
                Log.d(tag, "Journal ID: " + item.getJournalId());
                Log.d(tag, "Display Order: " + item.getDisplayOrder());
                Log.d(tag, "Hint text: " + item.getHintText());
                Log.d(tag, "Label: " + item.getLabelText());
                Log.d(tag, "IS MNDY: " + item.isMandatory());
                Log.d(tag, "Result Edit Type: " + item.getEditType());
                Log.d(tag, "Result Index: " + item.getValue().getIndex());
                Log.d(tag, "Result Value: " + item.getValue().getValue());

                for (JournalItemProperty prop : item.getAvailableValues()) {
                    Log.d(tag, "AVAILABLE VALUES :");
                    Log.d(tag, "Index: " + prop.getIndex());
                    Log.d(tag, "Value: " + prop.getValue());

                }

            }
            Log.d(tag, "----------------printJournalDetails :END ------------");
        }

    }

    /* Maps a USR_JNL row to a journal entry of its type. */
    private class JournalEntryMapper extends RowMapper {

        @Override
        public Object mapRow(RowValues row) {
            return mapJournalEntry(row);
        }

        /**
         * This mapper is an inner class because it calls the manager's create methods.
         */
        public JournalEntry mapJournalEntry(RowValues row) {
            if (Log.isD(tag)) {
                Log.d(tag, "Inserting into Journal Row Mapper");
            }
            JournalEntry journalEntry = null;

            IMenuAndDashboard.JournalEntryType journalType;
            // Sleep and weight entries rebuild their items from the journal id. The row's own
            // fields then overwrite what those builders set, including the type.
            journalType = IMenuAndDashboard.JournalEntryType.getInstance(row.getInteger("JNL_TYPE"));

            switch (journalType) {
                case REGULAR:
                    journalEntry = createRegularEntry(row);
                    break;
                case SLEEP:
                    // create new sleep journal using mapped rows
                    journalEntry = createSleepEntry(row, row.getInteger("JNL_ID"));
                    break;
                case WEIGHT:
                    journalEntry = createWeightEntry(row, row.getInteger("JNL_ID"));
                    break;
                default:
                    break;
            }
            // An unknown JNL_TYPE leaves the entry null, and null is returned.
            if (journalEntry != null) {
                journalEntry.setJournalId(row.getInteger("JNL_ID"));
                // set program IDs: USR_JNL
                journalEntry.setProgramSeqId(row.getInteger("PRGM_SEQ_ID"));
                journalEntry.setPlanSeqId(row.getInteger("PLAN_SEQ_ID"));
                journalEntry.setActivitySeqId(row.getInteger("ACTY_SEQ_ID"));
                journalEntry.setTrackerSeqId(row.getInteger("ACTY_TRCK_SEQ_ID"));
                // journal title and text user inputted
                journalEntry.setJournalTitle(row.getString("JNL_TITLE"));
                journalEntry.setJournalNotes(row.getString("JNL_TEXT"));

                // image and journal date
                journalEntry.setImageURI(row.getString("IMG_URI"));
                journalEntry.setJournalDate(CalendarUtil.fromMilliSecToCalendar(row.getLong("JNL_DT")));
                // set journalType.
                journalEntry.setJournalType(journalType);
            }
            return journalEntry;
        }
    }

    /**
     * Static because it needs no manager state.
     */
    private static class ItemPropertyMapper extends RowMapper {

        private boolean dropDown = false;

        @Override
        public Object mapRow(RowValues row) {
            return mapItemProperty(row);
        }

        ItemPropertyMapper(boolean dropDown) {
            this.dropDown = dropDown;
        }

        /*
         * Maps a row to an item property: a drop-down choice when dropDown is set,
         * otherwise the saved result of the item, if there is one.
         */
        public JournalItemProperty mapItemProperty(RowValues row) {
            JournalItemPropertyData item = new JournalItemPropertyData();
            // Drop-down choices take RANK_NUM as their index and VALUE_CNTNT_ID as their content
            // id.
            if (dropDown) {
                // dropDown value
                item.setIndex(row.getInteger("RANK_NUM"));
                item.setValueCntntId(row.getInteger("VALUE_CNTNT_ID"));
            } else {
                // A null RSLT_TY means the row has no saved result, which leaves an empty
                // property.
                if (row.getInteger("RSLT_TY") != null) {
                    // result type 0 is a string value, otherwise an index
                    if (row.getInteger("RSLT_TY") == 0) {
                        item.setIndex(0);
                        item.setValue(row.getString("ITEM_RSLT"));
                    } else {
                        item.setIndex(row.getInteger("ITEM_RSLT"));
                        row.getInteger("RANK_NUM");
                    }
                }
            }
            return item;
        }
    }

}
