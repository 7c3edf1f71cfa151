/*
 * Stores, soft-deletes and reads the logged-in user's motivations in the USR_MOTIVN table, and
 * labels each row read back as FUTURE, ACHIEVED or ACTIVE by comparing its dates with the start of
 * today. Every query and update is filtered by AuthSession's logged-in user id. Saving a
 * motivation also links it to a tracker item through TrackerRepository, and a new insert awards
 * points and notifies the main observer. Read methods map rows through the shared
 * MotivationRowMapper, attach content ids from MotivationRepository for the computed status, and
 * list methods sort by descending motivation id. getActiveMotivation builds on the private
 * active-only loader.
 */
package com.meldatec.coach.motivation;

import com.meldatec.coach.api.internal.dataobjects.Motivation;
import com.meldatec.coach.api.internal.interfaces.IMenuAndDashboard;
import com.meldatec.coach.base.AbstractCoachComponent;
import com.meldatec.coach.base.RowMapper;
import com.meldatec.coach.base.RowValues;
import com.meldatec.coach.exceptions.CoachException;
import com.meldatec.coach.motivation.dataobjects.MotivationData;
import com.meldatec.coach.profile.AuthSession;
import com.meldatec.coach.rewards.RewardsManager;
import com.meldatec.coach.sys.CoachContext;
import com.meldatec.coach.sys.notifications.DelegatingCoachObserver;
import com.meldatec.coach.tracker.TrackerRepository;
import com.meldatec.coach.utils.CalendarUtil;
import com.meldatec.coach.utils.Log;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Each public method reads the logged-in user id at call time, so results depend on whoever
 * AuthSession reports when the call is made.
 */
public class MotivationDao extends AbstractCoachComponent {
    /**
     * Shared by every read method; the mapper keeps no state between rows, so one static instance
     * serves all calls.
     */
    private static final RowMapper<MotivationData> ROW_MAPPER = new MotivationRowMapper();

    private static final String TAG = Log.getTag(MotivationDao.class);

    public MotivationDao(CoachContext context) {
        super(context);
    }

    /**
     * Inserts when the motivation id is -1 and updates otherwise, then links the resulting id to
     * the tracker item. It returns the stored motivation id, or -1 when no row was written.
     */
    public final int addMotivation(Motivation motivation) throws CoachException {
        if (Log.isD(TAG)) {
            Log.d(TAG, "Add Motivation DB Operation:: START");
        }

        Calendar startDate = motivation.getStartDate();
        Calendar endDate = motivation.getEndDate();


        // A null start date or empty text is rejected before any database work, so nothing is
        // written and no points are awarded.
        if (startDate == null || motivation.getMotivationText().isEmpty()) {
            if (Log.isD(TAG)) {
                Log.d(TAG, "Invalid Entries");
                Log.d(TAG, "Add/Update operation failed");
            }
            throw new CoachException("Invalid Entries");
        }

        // Used both as a column value on insert and as a where argument on update, so an update
        // only touches a row the current user owns.
        int userId = AuthSession.getLoggedInUserId();
        int motivationId = motivation.getMotivationId();
        int result;
        // The update branch rewrites only the text and the two dates; USR_ID and ACTY_TRCK_SEQ_ID
        // keep their stored values, and no points are awarded.
        if (motivationId != -1) {
            if (Log.isD(TAG)) {
                Log.d(TAG, "Updating an existing entry from the table");
            }
            // A motivation id other than -1 means an update

            RowValues values = new RowValues();
            // Update the values
            values.putString("MOTIVN_TEXT", motivation.getMotivationText());
            values.putLong("STRT_DT", CalendarUtil.fromCalendarToMilliSecs(motivation.getStartDate()));
            values.putLong("END_DT", CalendarUtil.fromCalendarToMilliSecs(motivation.getEndDate()));

            // Where clause
            String whereClause = "MOTIVN_ID =?" + " AND "  + "USR_ID =?";
            // Arguments for where clause
            String[] whereArgs = {String.valueOf(motivationId), String.valueOf(userId)};
            // Perform the update
            result = getDatabase().update("USR_MOTIVN", values, whereClause, whereArgs);
            if (Log.isD(TAG)) {
                Log.d(TAG, "Update status:: " + (result > 0));
            }
        } else {
            if (Log.isD(TAG)) {
                Log.d(TAG, "Adding a new entry into the table");
            }
            // enter entry... since id is '-1'
            RowValues values = new RowValues();

            // Count the existing entries to derive the new id
            RowValues mRowValues;
            if (Log.isD(TAG)) {
                Log.d(TAG, "Fetching exisiting entries from the table");
            }

            // The count covers every row in USR_MOTIVN, whatever the user or ACTV_IND value,
            // because removeMotivation only clears a flag and leaves the row in place.
            List<RowValues> tableFetchedValues = getDatabase().query("SELECT COUNT(*) AS COUNT FROM USR_MOTIVN");
            mRowValues = tableFetchedValues.get(0);
            motivationId = mRowValues.getInteger("COUNT");
            if (Log.isD(TAG)) {
                Log.d(TAG, "Exisitng entries count:: " + motivationId);
            }
            // The new id is the row count plus one, so with 5 rows already in the table the
            // inserted motivation gets id 6.
            motivationId++;
            values.putInteger("MOTIVN_ID", motivationId);
            values.putInteger("USR_ID", userId);
            values.putString("MOTIVN_TEXT", motivation.getMotivationText());
            values.putLong("STRT_DT", CalendarUtil.fromCalendarToMilliSecs(startDate));
            values.putLong("END_DT", CalendarUtil.fromCalendarToMilliSecs(endDate));
            // The tracker sequence id is stored as text here, while the read methods query the
            // column with a string argument built the same way.
            values.putString("ACTY_TRCK_SEQ_ID", String.valueOf(motivation.getActivityTrackerSeqId()));

            //insert it into the database table - USR_MOTIVN
            result = getDatabase().insert("USR_MOTIVN", values);

            //Motivation Points Allocation
            if (result > 0) {
                // Points are granted only after a successful insert, so editing an existing
                // motivation earns nothing; the observer is told the same 100 points.
                new RewardsManager(getCoachContext()).awardPoints(100, RewardsManager.RewardsSource.MOTIVATION, -1);
                //Notification Service Called
                DelegatingCoachObserver.getMainObserver().onPointsReceive(100);
            }
            if (Log.isD(TAG)) {
                Log.d(TAG, "Add status:: " + (result > 0));
            }
        }

        //Update Motivation ID into the USR_TRCK_ITEM table
        TrackerRepository trackerRepository = new TrackerRepository(getCoachContext());
        // This receives motivationId, and it runs only when a row was written.
        int i = result > 0 ? trackerRepository.updateMotivation(motivationId, motivation.getActivityTrackerSeqId()) : 0;
        if (Log.isD(TAG)) {
            Log.d(TAG, "USR_TRCK_ITEM -> MOTIVATION_SEQ_ID updated for " + i + " rows");
        }
        if (Log.isD(TAG)) {
            Log.d(TAG, "Add Motivation DB Operation:: END");
        }
        // A result of zero or less from either the insert or the update yields -1, so callers can
        // test for -1 to detect failure.
        if (result <= 0) {
            return -1;
        } else
            return motivationId;
    }

    /**
     * Soft delete: sets ACTV_IND to 0 for the matching id and user instead of removing the row, so
     * the row drops out of every ACTV_IND=1 query.
     */
    public final boolean removeMotivation(Motivation mMotivation) {
        if (Log.isD(TAG)) {
            Log.d(TAG, "Remove Motivation DB Operation:: START");
        }
        // Update the values
        RowValues values = new RowValues();
        // Only the active flag changes; text, dates and tracker link stay stored.
        values.putInteger("ACTV_IND", 0);

        int userId = AuthSession.getLoggedInUserId();
        // Where clause
        String whereClause = "MOTIVN_ID =?" + " AND "  + "USR_ID =?";
        // Arguments for where clause
        String[] whereArgs = {String.valueOf(mMotivation.getMotivationId()), String.valueOf(userId)};
        // Perform the update
        int result =  getDatabase().update("USR_MOTIVN", values, whereClause, whereArgs);
        if (Log.isD(TAG)) {
            Log.d(TAG, "Delete status:: " + (result > 0));
            Log.d(TAG, "Remove Motivation DB Operation:: END");
        }
        // False when no row matched, for example when the id belongs to another user or does not
        // exist.
        return result > 0;
    }

    /**
     * Returns only motivations whose status works out as ACTIVE; FUTURE and ACHIEVED rows are read
     * and logged but not added to the list.
     */
    private List<Motivation> loadActiveMotivations() {
        List<Motivation> motivationList = new ArrayList<>();
        int userId = AuthSession.getLoggedInUserId();

        List<RowValues> valueObjects = getDatabase().query("SELECT * FROM USR_MOTIVN WHERE ACTV_IND=1 AND USR_ID=?", String.valueOf(userId));
        MotivationRepository motivationRepository = new MotivationRepository(getCoachContext());

        for(RowValues values : valueObjects) {
            MotivationData motivationData = ROW_MAPPER.mapRow(values);

            // Status rule shared by every read method: a start date after the start of today means
            // FUTURE; an end date before the start of today means ACHIEVED; anything else,
            // including a missing end date or one ending today, is ACTIVE.
            if (motivationData.getStartDate().after(CalendarUtil.getStartOfToday())) {
                motivationData.setMotivationStatus(IMenuAndDashboard.MotivationStatus.FUTURE);
            } else if(motivationData.getEndDate() != null && motivationData.getEndDate().before(CalendarUtil.getStartOfToday())) {
                motivationData.setMotivationStatus(IMenuAndDashboard.MotivationStatus.ACHIEVED);
            } else {
                // Content ids are looked up only in this branch, since the other statuses never
                // reach the returned list.
                motivationData.setMotivationStatus(IMenuAndDashboard.MotivationStatus.ACTIVE);
                // get matching motivation content
                MotivationData repMotivation = motivationRepository.getMotivationByStatus(motivationData.getMotivationStatus().getMotivationStatus());
                if (repMotivation != null) {
                    motivationData.setMotivnCntntId(repMotivation.getMotivnCntntId());
                    motivationData.setMotivnImgCntntId(repMotivation.getMotivnImgCntntId());
                }

                // The list is sorted by descending id before it is returned, so the newest insert
                // comes first.
                motivationList.add(motivationData);
            }

            if (Log.isD(TAG)) {
                Log.d(TAG, "Motivation Status: " + motivationData.getMotivationStatus());
            }
        }

        if (Log.isD(TAG)) {
            Log.d(TAG, "Motivation List count:: " + motivationList.size());
            Log.d(TAG, "Get Motivation DB Operation:: END");
        }

        // Ensure most recent to be displayed first
        Collections.sort(motivationList, ID_DESC_COMPARATOR);

        return motivationList;
    }

    /**
     * Unlike the private loader, keeps every active-flag row whatever its date status, and
     * attaches matching content ids to each one.
     */
    public final  List<Motivation> getMotivations() {
        if (Log.isD(TAG)) {
            Log.d(TAG, "Get Motivation DB Operation:: START");
        }
        List<Motivation> motivationList = new ArrayList<>();

        Collections.emptyList();
        List<RowValues> tableFetchedValues;
        RowValues mRowValues;
        int userId = AuthSession.getLoggedInUserId();


        tableFetchedValues = getDatabase().query("SELECT * FROM USR_MOTIVN WHERE ACTV_IND=1 AND USR_ID=?", String.valueOf(userId));
        MotivationRepository motivationRepository = new MotivationRepository(getCoachContext());
        MotivationData motivationData;
        for (RowValues rowValues : tableFetchedValues) {
            mRowValues = rowValues;
            motivationData = ROW_MAPPER.mapRow(mRowValues);

            // Same date classification as loadActiveMotivations; for example a row that started
            // last week and ends yesterday becomes ACHIEVED.
            if (motivationData.getStartDate().after(CalendarUtil.getStartOfToday())) {
                motivationData.setMotivationStatus(IMenuAndDashboard.MotivationStatus.FUTURE);
            } else if(motivationData.getEndDate() != null && motivationData.getEndDate().before(CalendarUtil.getStartOfToday())) {
                motivationData.setMotivationStatus(IMenuAndDashboard.MotivationStatus.ACHIEVED);
            } else {
                motivationData.setMotivationStatus(IMenuAndDashboard.MotivationStatus.ACTIVE);
            }

            if (Log.isD(TAG)) {
                Log.d(TAG, "Motivation Status: " + motivationData.getMotivationStatus());
            }

            // get matching motivation content
            MotivationData repMotivation = motivationRepository.getMotivationByStatus(motivationData.getMotivationStatus().getMotivationStatus());
            if (repMotivation != null) {
                motivationData.setMotivnCntntId(repMotivation.getMotivnCntntId());
                motivationData.setMotivnImgCntntId(repMotivation.getMotivnImgCntntId());
            }

            // Rows of all three statuses are added, so callers must check getMotivationStatus
            // themselves.
            motivationList.add(motivationData);
        }


        if (Log.isD(TAG)) {
            Log.d(TAG, "Motivation List count:: " + motivationList.size());
            Log.d(TAG, "Get Motivation DB Operation:: END");
        }

        // Ensure most recent to be displayed first
        Collections.sort(motivationList, ID_DESC_COMPARATOR);
        // Sorted by ID_DESC_COMPARATOR, e.g. ids 2, 9, 5 come back as 9, 5, 2.
        return motivationList;
    }
    /**
     * Finds the active motivation linked to one tracker item for the logged-in user and returns
     * null when there is none.
     */
    public final  Motivation getTrackerMotivation(int activityTrackerSeqId) {
        if (Log.isD(TAG)) {
            Log.d(TAG, "Get Trckr Motivation DB Operation:: START");
        }

        Collections.emptyList();
        List<RowValues> tableFetchedValues;
        RowValues mRowValues;
        int userId = AuthSession.getLoggedInUserId();


        // The lookup is made with the logged-in user id
        tableFetchedValues = getDatabase().query("SELECT * FROM USR_MOTIVN WHERE ACTY_TRCK_SEQ_ID=? AND USR_ID=? AND ACTV_IND=1", String.valueOf(activityTrackerSeqId), String.valueOf(userId));

        MotivationRepository motivationRepository = new MotivationRepository(getCoachContext());
        MotivationData motivationData = null;
        // When several active rows share the tracker sequence id, only the first row returned by
        // the query is used.
        if (tableFetchedValues.size() > 0) {
            mRowValues = tableFetchedValues.get(0);
            motivationData = ROW_MAPPER.mapRow(mRowValues);
            if (motivationData.getStartDate().after(CalendarUtil.getStartOfToday())) {
                motivationData.setMotivationStatus(IMenuAndDashboard.MotivationStatus.FUTURE);
            } else if(motivationData.getEndDate() != null && motivationData.getEndDate().before(CalendarUtil.getStartOfToday())) {
                motivationData.setMotivationStatus(IMenuAndDashboard.MotivationStatus.ACHIEVED);
            } else {
                motivationData.setMotivationStatus(IMenuAndDashboard.MotivationStatus.ACTIVE);
            }

            if (Log.isD(TAG)) {
                Log.d(TAG, "Motivation Status: " + motivationData.getMotivationStatus());
            }
            // get matching motivation content
            MotivationData repMotivation = motivationRepository.getMotivationByStatus(motivationData.getMotivationStatus().getMotivationStatus());
            if (repMotivation != null) {
                motivationData.setMotivnCntntId(repMotivation.getMotivnCntntId());
                motivationData.setMotivnImgCntntId(repMotivation.getMotivnImgCntntId());
            }
        }

        // Null here means no active row matched, unlike getMotivationById, which returns an empty
        // object.
        return motivationData;
    }
    /**
     * Retrieves Motivation based on motivation Id
     */
    public final  Motivation getMotivationById(int motivationId) {
        // Looks up one active motivation by id for the logged-in user.
        if (Log.isD(TAG)) {
            Log.d(TAG, "Get Trckr Motivation DB Operation:: START");
        }

        Collections.emptyList();
        List<RowValues> tableFetchedValues;
        RowValues mRowValues;
        int userId = AuthSession.getLoggedInUserId();


        // The lookup is made with the logged-in user id
        tableFetchedValues = getDatabase().query("SELECT * FROM USR_MOTIVN WHERE MOTIVN_ID=? AND USR_ID=? AND ACTV_IND=1", String.valueOf(motivationId), String.valueOf(userId));

        MotivationRepository motivationRepository = new MotivationRepository(getCoachContext());
        MotivationData motivationData = null;

        if (tableFetchedValues.size() > 0) {
            mRowValues = tableFetchedValues.get(0);
            motivationData = ROW_MAPPER.mapRow(mRowValues);
            if (motivationData.getStartDate().after(CalendarUtil.getStartOfToday())) {
                motivationData.setMotivationStatus(IMenuAndDashboard.MotivationStatus.FUTURE);
            } else if(motivationData.getEndDate() != null && motivationData.getEndDate().before(CalendarUtil.getStartOfToday())) {
                motivationData.setMotivationStatus(IMenuAndDashboard.MotivationStatus.ACHIEVED);
            } else {
                motivationData.setMotivationStatus(IMenuAndDashboard.MotivationStatus.ACTIVE);
            }

            if (Log.isD(TAG)) {
                Log.d(TAG, "Motivation Status: " + motivationData.getMotivationStatus());
            }
            // get matching motivation content
            MotivationData repMotivation = motivationRepository.getMotivationByStatus(motivationData.getMotivationStatus().getMotivationStatus());
            if (repMotivation != null) {
                motivationData.setMotivnCntntId(repMotivation.getMotivnCntntId());
                motivationData.setMotivnImgCntntId(repMotivation.getMotivnImgCntntId());
            }
        }

        // A missing or inactive id yields a new empty Motivation instead of null, so callers
        // cannot tell absence by a null check.
        if (motivationData == null) {
            return new Motivation();
        }

        return motivationData;
    }

    /**
     * Returns the newest ACTIVE motivation, or null when none is active today.
     */
    public final Motivation getActiveMotivation() {
        if (Log.isD(TAG)) {
            Log.d(TAG, "Active Motivation DB Operation:: START");
        }

        Motivation activeMotivation;
        List<Motivation> motivationList = loadActiveMotivations();
        // Every element here is already ACTIVE, because loadActiveMotivations drops the other
        // statuses.
        if (motivationList.size() > 1) {

            if (Log.isD(TAG)) {
                Log.d(TAG, "Found more than One Active motivation");
            }
            // This comparator ranks a lower id as larger, so Collections.min ends on the highest
            // id; for ids 3, 8 and 5 it returns 8.
            activeMotivation = Collections.min(motivationList, new Comparator<Motivation>() {
                @Override
                public int compare(Motivation lhs, Motivation rhs) {
                    if (lhs.getMotivationId() < rhs.getMotivationId()) {
                        return 1;
                    } else {
                        return -1;
                    }
                }
            });

            if (Log.isD(TAG)) {
                Log.d(TAG, "Active Motivation ID: " + activeMotivation.getMotivationId() + " Active Motivation Text: " + activeMotivation.getMotivationText());
            }
        } else if (motivationList.size() == 1 && motivationList.get(0).getMotivationStatus() == IMenuAndDashboard.MotivationStatus.ACTIVE) {
            if (Log.isD(TAG)) {
                Log.d(TAG, "One Active motivation found! ");
            }
            // The status test repeats the loader's filter, so a single-element list is always
            // accepted.
            activeMotivation = motivationList.get(0);
        } else {
            if (Log.isD(TAG)) {
                Log.d(TAG, "No motivation found");
            }
            // An empty list means no motivation is active for today's date.
            activeMotivation = null;
        }

        return activeMotivation;
    }

    /**
     * Converts one USR_MOTIVN row into MotivationData; status and content ids are filled in later
     * by the callers.
     */
    private static class MotivationRowMapper extends RowMapper<MotivationData> {
        @Override
        public MotivationData mapRow(RowValues values) {
            return toMotivationData(values);
        }

        /**
         * Reads the id, text and start date unconditionally, so each row needs a STRT_DT value.
         */
        public MotivationData toMotivationData(RowValues values) {
            if (Log.isD(TAG)) {
                Log.d(TAG, "Inserting into Row Mapper");
            }
            MotivationData motivationData = new MotivationData();

            motivationData.setMotivationId(values.getInteger("MOTIVN_ID"));
            motivationData.setMotivationText(values.getString("MOTIVN_TEXT"));
            motivationData.setStartDate(CalendarUtil.fromMilliSecToCalendar(values.getLong("STRT_DT")));
            // The instanceof test is false for null, so the unboxing comparison with 0 runs only
            // on a present value; zero or negative END_DT leaves the end date unset by this
            // mapper.
            if ((values.getLong("END_DT") instanceof Long) && (values.getLong("END_DT") > 0)) {
                motivationData.setEndDate(CalendarUtil.fromMilliSecToCalendar(values.getLong("END_DT")));
                values.getLong("END_DT");
            }
            return motivationData;
        }
    }

    /**
     * Orders motivations by descending id for the list methods; it is a raw Comparator, so each
     * argument is cast to Motivation.
     */
    private static Comparator<Motivation> ID_DESC_COMPARATOR = new Comparator() {
        @Override
        public int compare(Object objectOne, Object objectTwo) {

            Motivation mOne = (Motivation) objectOne;
            Motivation mTwo = (Motivation) objectTwo;

            return compareIds(mOne, mTwo);
        }

        // Returns a positive value when the second id is larger, placing it first; comparing ids 4
        // and 10 gives 6, so 10 sorts ahead of 4.
        public int compareIds(Motivation oOne, Motivation oTwo) {
            int goalid1 = oOne.getMotivationId();
            int goalid2 = oTwo.getMotivationId();
            // Equal ids give 0, so duplicates keep their relative order under Collections.sort.
            return (goalid2 - goalid1);
        }
    };
}
