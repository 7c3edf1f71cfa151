/*
 * Reads metaphor rows from MTPHR and reads and writes the current user's rows in USR_PROF_TY_RSLT,
 * each query scoped by the user id that AuthSession supplies. getArchetypeInfo runs one lookup per
 * metaphor type code (1, 2 and 3) with the same id and fills a single ArchetypeData.
 * getAssessmentResults reads the rows with SRC_REF 0, while getCustomizedFocus reads those with
 * SRC_REF 1. setCustomizedFocusMix first calls getCustomizedFocus for the attempt and uses its
 * result to choose between inserting and updating rows.
 */
package com.meldatec.coach.assessment;

import com.meldatec.coach.api.internal.dataobjects.FocusItem;
import com.meldatec.coach.api.internal.dataobjects.FocusMix;
import com.meldatec.coach.api.internal.interfaces.IOnBoarding;
import com.meldatec.coach.assessment.dataobjects.ArchetypeData;
import com.meldatec.coach.assessment.dataobjects.AssessmentResultItem;
import com.meldatec.coach.base.AbstractCoachComponent;
import com.meldatec.coach.base.RowValues;
import com.meldatec.coach.profile.AuthSession;
import com.meldatec.coach.sys.CoachContext;
import com.meldatec.coach.utils.CalendarUtil;
import com.meldatec.coach.utils.Log;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Reads and writes the archetype data and the assessment results of the current user.
 */
public class AssessmentResultRepository extends AbstractCoachComponent {

    /** The log (tag) name. */
    private static final String TAG = Log.getTag(AssessmentResultRepository.class);

    public AssessmentResultRepository(final CoachContext coachContext) {
        super(coachContext);
    }

    /**
     * Returns the {@code ArchetypeData} for the specified id. The archetype, animal metaphor and mythical
     * metaphor entries are looked up with the same id.
     *
     * @param attemptId The id to look up.
     * @return The {@code ArchetypeData} for the specified id.
     */
    public ArchetypeData getArchetypeInfo(final int attemptId) {

        if (Log.isD(TAG)) {
            Log.d(TAG, "getArchetypeInfo(" + attemptId + "):: START");
        }

        // A new ArchetypeData is always returned; any part whose MTPHR row is missing keeps its
        // default values rather than causing an error.
        ArchetypeData archetypeData = new ArchetypeData();
        // Type code 1 selects the archetype row, matched by MTPHR_ID against the given id; the
        // same id is then handed to Archetype.getInstance.
        List<RowValues> list =
                getDatabase().query("SELECT * FROM MTPHR " + "WHERE MTPHR_ID=? AND MTPHR_TY_CD=?", String.valueOf(attemptId),
                        String.valueOf(1));

        // Only the first matching row is read, so duplicate MTPHR_ID and type pairs are ignored.
        if (list.size() > 0) {
            RowValues rowValues = list.get(0);
            archetypeData.setArcheType(IOnBoarding.Archetype.getInstance(attemptId));
            archetypeData.setArcheTypeDisplayTextContentId(rowValues.getInteger("MTPHR_NAME_CNTNT_ID"));
            archetypeData.setArcheTypeDescriptionContentId(rowValues.getInteger("MTPHR_DESC_CNTNT_ID"));
            archetypeData.setArcheTypeDisplayImageContentId(rowValues.getInteger("MTPHR_IMG_CNTNT_ID"));
        }

        // The list variable is reused; type code 2 fills the animal metaphor fields the same way,
        // with AnimalMetaphoreType.getInstance on the same id.
        list =
                getDatabase().query("SELECT * FROM MTPHR " + "WHERE MTPHR_ID=? AND MTPHR_TY_CD=?", String.valueOf(attemptId),
                        String.valueOf(2));
        if (list.size() > 0) {
            RowValues rowValues = list.get(0);
            archetypeData.setAnimalMetaphoreType(IOnBoarding.AnimalMetaphoreType.getInstance(attemptId));
            archetypeData.setAnimalMetaphoreDisplayTextContentId(rowValues.getInteger("MTPHR_NAME_CNTNT_ID"));
            archetypeData.setAnimalMetaphoreDescriptionContentId(rowValues.getInteger("MTPHR_DESC_CNTNT_ID"));
            archetypeData.setAnimalMetaphoreDisplayImageContentId(rowValues.getInteger("MTPHR_IMG_CNTNT_ID"));
        }

        // Type code 3 fills the mythical metaphor fields, keyed again by the same id.
        list =
                getDatabase().query("SELECT * FROM MTPHR " + "WHERE MTPHR_ID=? AND MTPHR_TY_CD=?", String.valueOf(attemptId),
                        String.valueOf(3));
        if (list.size() > 0) {
            RowValues rowValues = list.get(0);
            archetypeData.setMythicalMetaphoreType(IOnBoarding.MythicalMetaphoreType.getInstance(attemptId));
            archetypeData.setMythicalMetaphoreDisplayTextContentId(rowValues.getInteger("MTPHR_NAME_CNTNT_ID"));
            archetypeData.setMythicalMetaphoreDescriptionContentId(rowValues.getInteger("MTPHR_DESC_CNTNT_ID"));
            archetypeData.setMythicalMetaphoreDisplayImageContentId(rowValues.getInteger("MTPHR_IMG_CNTNT_ID"));
        }

        if (Log.isD(TAG)) {
            Log.d(TAG, "getArchetypeInfo(" + attemptId + "):: END");
        }

        return archetypeData;
    }

    /**
     * Returns the assessment results for the current user and specified assessment attempt id.
     *
     * @param attemptId The assessment attempt Id.
     * @return The assessment results for the current user and specified assessment attempt id.
     */
    public List<AssessmentResultItem> getAssessmentResults(final int attemptId) {

        if (Log.isD(TAG)) {
            Log.d(TAG, "getAssessmentResults(" + attemptId + "): START");
        }

        final String userId = AuthSession.getUserIdString();

        // The inner join on both LA_TY_ID and LA_RSLT_ID drops any result row without a matching
        // LA_RSLT entry. Because ACTV_IND is not filtered, active and inactive rows of the attempt
        // are both returned. SRC_REF 0 leaves out the customized rows read by getCustomizedFocus.
        final List<RowValues> rowTable = getDatabase().query(
                "SELECT "
                        + "USR_PROF_TY_RSLT.LA_TY_ID,USR_PROF_TY_RSLT.LA_RSLT_ID,"
                        + "USR_PROF_TY_RSLT.RSLT_VAL,"
                        + "USR_PROF_TY_RSLT.USR_CTGRY_RSLT_ID,USR_PROF_TY_RSLT.USR_ID,"
                        + "USR_PROF_TY_RSLT.LA_ATMPT_REF,"
                        + "USR_PROF_TY_RSLT.RSLT_DTTM,"
                        + "USR_PROF_TY_RSLT.SRC_REF,"
                        + "USR_PROF_TY_RSLT.ACTV_IND,LA_RSLT.RSLT_TITLE_CNTNT_ID,"
                        + "LA_RSLT.RSLT_DTL_CNTNT_ID,LA_RSLT.RSLT_IMG_CNTNT_ID "
                        + "FROM USR_PROF_TY_RSLT "
                        + "JOIN LA_RSLT ON LA_RSLT.LA_TY_ID=USR_PROF_TY_RSLT.LA_TY_ID AND LA_RSLT.LA_RSLT_ID=USR_PROF_TY_RSLT.LA_RSLT_ID "
                        + "WHERE LA_ATMPT_REF=? AND USR_ID=? AND SRC_REF =0", String.valueOf(attemptId), userId);
        // The shared row mapper on AssessmentResultItem turns each joined row into one item, so
        // the list order follows the database's row order.
        final List<AssessmentResultItem> resultList = AssessmentResultItem.rowMapper.mapTable(rowTable);

        if (Log.isD(TAG)) {
            Log.logList(resultList, TAG, "Result", "Results");
            Log.d(TAG, "getAssessmentResults(" + attemptId + "): END");
        }

        return resultList;
    }

    /**
     * Inserts assessment results into the table USR_PROF_TY_RSLT.
     *
     * @param itemList The assessment results to be inserted.
     */
    public void setAssessmentResults(final List<AssessmentResultItem> itemList) {

        if (Log.isD(TAG)) {
            Log.d(TAG, "setAssessmentResults :: START");
        }
        // Each item is converted to its own RowValues first, so that all rows go to the database
        // in one insertAll call.
        final List<RowValues> entries = new ArrayList<>();
        for (AssessmentResultItem item : itemList) {

            entries.add(item.toContentValues());

        }

        /*To insert Focus and Core Profile assessment results in the database */

        int insertedRowsCount = getDatabase().insertAll(
                "USR_PROF_TY_RSLT", entries);

        if (Log.isD(TAG)) {
            // Only whether any row was inserted is logged, not whether every item was.
            Log.d(TAG, "Insertion status: " + (insertedRowsCount > 0));
            Log.d(TAG, "setAssessmentResults :: END");
        }
    }

    /**
     * Sets the customized focus mix assessment results. Only a focus mix with exactly five items is stored;
     * existing customized results are updated, otherwise new rows are inserted.
     *
     * @param attemptId The assessment attempt Id.
     * @param focusMix  The customized focus mix.
     */
    public void setCustomizedFocusMix(final int attemptId, final FocusMix focusMix) {

        if (Log.isD(TAG)) {
            Log.d(TAG, "setCustomizedFocusMix(" + attemptId + "): START");
            AssessmentResultItem.logFocusMix(focusMix, new Log.IndentedLog(TAG));
        }

        // Any mix whose size is not exactly five is ignored without a write and without the END
        // log entry.
        if (focusMix.getFocusItems().size() == 5) {

            final String userId = AuthSession.getUserIdString();

            final AssessmentResultItem.ResultSourceType radioButton = AssessmentResultItem.ResultSourceType.USER;

            // The existing customized rows are read once, before the loop, so the insert-or-update
            // choice is the same for all five items. For example, a first call with no stored rows
            // inserts five rows, and a later call for the same attempt updates them in place.
            List<AssessmentResultItem> assessmentList = getCustomizedFocus(attemptId);

            for (FocusItem focusItem : focusMix.getFocusItems()) {
                RowValues dbEntry = new RowValues();
                // Every entry is stored under the FOCUS category type, and the focus spectrum key
                // of the item serves as the result id.
                dbEntry.putInteger("LA_TY_ID",
                        IOnBoarding.AssessmentCategoryType.FOCUS.getCategoryTypeKey());

                dbEntry.putInteger("LA_RSLT_ID",
                        focusItem.getFocusCategoryType().getFocusSpectrumKey());
                dbEntry.putInteger("RSLT_VAL", focusItem.getFocusValue());
                dbEntry.putInteger("LA_ATMPT_REF", attemptId);
                // A new today calendar is made for each item, and its milliseconds become
                // RSLT_DTTM.
                Calendar today = CalendarUtil.createTodayCalendar();
                dbEntry.putLong("RSLT_DTTM", today.getTimeInMillis());
                dbEntry.putInteger("SRC_REF", radioButton.getResultSourceType());
                dbEntry.putBoolean("ACTV_IND", true);
                dbEntry.putString("USR_ID", userId);

                // A null list and an empty list are both treated as having nothing stored yet.
                if (assessmentList == null || assessmentList.size() == 0) {
                    int insertedRowsCount = getDatabase().insert(
                            "USR_PROF_TY_RSLT", dbEntry);

                    if (Log.isD(TAG)) {
                        Log.d(TAG, "Insertion status: " + (insertedRowsCount > 0));
                    }
                } else {
                    // The WHERE clause picks the active row with the same attempt, source, FOCUS
                    // type, result id and user. If no row has that result id, the update changes
                    // nothing and no insert is done in its place.
                    int updateStatus = getDatabase().update(
                            "USR_PROF_TY_RSLT",
                            dbEntry,
                            "LA_ATMPT_REF =? AND SRC_REF =? AND LA_TY_ID =? AND LA_RSLT_ID =? AND USR_ID =? AND ACTV_IND = 1",
                            String.valueOf(attemptId),
                            String.valueOf(radioButton.getResultSourceType()),
                            String.valueOf(IOnBoarding.AssessmentCategoryType.FOCUS.getCategoryTypeKey()),
                            String.valueOf(focusItem.getFocusCategoryType().getFocusSpectrumKey()),
                            userId);
                    if (Log.isD(TAG)) {
                        Log.d(TAG, "updateStatus status: " + (updateStatus > 0));
                    }
                }
            }

            if (Log.isD(TAG)) {
                Log.d(TAG, "setCustomizedFocusMix :: END");
            }
        }
    }

    /**
     * Returns the customized focus mix assessment results.
     *
     * @param attemptId The assessment attempt Id.
     * @return The customized focus mix assessment results.
     */
    public List<AssessmentResultItem> getCustomizedFocus(final int attemptId)
    {

        if (Log.isD(TAG)) {
            Log.d(TAG, "getCustomizedFocus(" + attemptId + "): START");
        }

        // The user id comes from the static AuthSession accessor, so the caller cannot pick
        // another user.
        final String userId = AuthSession.getUserIdString();

        // This uses the same joined select as getAssessmentResults but filters on SRC_REF 1. It
        // does not filter on ACTV_IND, so inactive customized rows of the attempt are returned
        // too.
        final List<RowValues> rowTable = getDatabase().query(
                "SELECT "
                        + "USR_PROF_TY_RSLT.LA_TY_ID,USR_PROF_TY_RSLT.LA_RSLT_ID,"
                        + "USR_PROF_TY_RSLT.RSLT_VAL,"
                        + "USR_PROF_TY_RSLT.USR_CTGRY_RSLT_ID,USR_PROF_TY_RSLT.USR_ID,"
                        + "USR_PROF_TY_RSLT.LA_ATMPT_REF,"
                        + "USR_PROF_TY_RSLT.RSLT_DTTM,"
                        + "USR_PROF_TY_RSLT.SRC_REF,"
                        + "USR_PROF_TY_RSLT.ACTV_IND,LA_RSLT.RSLT_TITLE_CNTNT_ID,"
                        + "LA_RSLT.RSLT_DTL_CNTNT_ID,LA_RSLT.RSLT_IMG_CNTNT_ID "
                        + "FROM USR_PROF_TY_RSLT "
                        + "JOIN LA_RSLT ON LA_RSLT.LA_TY_ID=USR_PROF_TY_RSLT.LA_TY_ID AND LA_RSLT.LA_RSLT_ID=USR_PROF_TY_RSLT.LA_RSLT_ID "
                        + "WHERE LA_ATMPT_REF=? AND USR_ID=? AND SRC_REF =1", String.valueOf(attemptId), userId);

        // The returned list may be empty but is built by mapTable, which setCustomizedFocusMix
        // takes as its sign that inserts are needed.
        final List<AssessmentResultItem> resultList = AssessmentResultItem.rowMapper.mapTable(rowTable);

        if (Log.isD(TAG)) {
            Log.logList(resultList, TAG, "Result", "Results");

        }

        if (Log.isD(TAG)) {
            Log.d(TAG, "getCustomizedFocus(" + attemptId + "): END");
        }
        return resultList;
    }

}
