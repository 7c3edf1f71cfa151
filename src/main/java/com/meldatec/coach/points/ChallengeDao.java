/*
 * Stores and reads a user's challenge data in the local SQL database. USR_CHALLENGE_DET keeps one
 * row per challenge and user, with its dates, the streak counter COUNTER_BP and the IS_DELETED and
 * IS_USER_ACTIVE flags. USR_CHALLENGE_POINTS keeps one row per award, ordered by CHALLENGE_PID and
 * flagged by IS_PUSHED. Points are uploaded as a snapshot in three calls: getLastPointId fixes an
 * upper row id, getPointUpdates reads the unpushed rows up to it, and markPointsPushed flags that
 * same range once the upload succeeds. Methods without a user id parameter parse it from
 * AuthSession as an int.
 */
package com.meldatec.coach.points;

import com.meldatec.coach.api.internal.dataobjects.leaderboards.Challenge;
import com.meldatec.coach.api.internal.dataobjects.leaderboards.PointUpdate;
import com.meldatec.coach.api.internal.interfaces.IOnBoarding;
import com.meldatec.coach.base.AbstractCoachComponent;
import com.meldatec.coach.base.RowMapper;
import com.meldatec.coach.base.RowValues;
import com.meldatec.coach.base.SqlScriptException;
import com.meldatec.coach.profile.AuthSession;
import com.meldatec.coach.rewards.RewardsManager;
import com.meldatec.coach.sys.CoachContext;
import com.meldatec.coach.utils.CalendarUtil;
import com.meldatec.coach.utils.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ChallengeDao extends AbstractCoachComponent
{
    private static final String TAG = Log.getTag(ChallengeDao.class);

    /**
     * One mapper serves every instance and fills only points and earned time, so getPointUpdates
     * adds the challenge id and archetype afterwards.
     */
    private static final RowMapper<PointUpdate> pointUpdateMapper = new PointUpdateMapper();

    public ChallengeDao(CoachContext coachContext)
    {
        super(coachContext);
    }

    /**
     * Returns only point rows with IS_PUSHED = 0 up to the given row id, each tagged with the given
     * challenge id and archetype. If addEmptyForNowIfNeeded is set and no rows are found, it returns
     * one zero-point update dated today, so a leaderboard sync still has something to send.
     */
    public List<PointUpdate> getPointUpdates(String challengeId,IOnBoarding.Archetype archetype,int userId,boolean addEmptyForNowIfNeeded,long lastPointId) {
        // All arguments are bound as strings, and the CHALLENGE_PID bound keeps rows inserted
        // after getLastPointId was read out of this batch.
        List<RowValues> list = getDatabase().query("SELECT POINTS"
                + " , EARNED_DATE FROM USR_CHALLENGE_POINTS WHERE USR_ID = ? AND CHALLENGE_ID = ? AND IS_PUSHED = 0 AND CHALLENGE_PID <= ? ",
                String.valueOf(userId),
                String.valueOf(challengeId),
                String.valueOf(lastPointId));
        List<PointUpdate> updates = new ArrayList<>();
        for(RowValues r : list){
            PointUpdate update = new PointUpdate();
            update = pointUpdateMapper.mapRow(r);
            update.setChallengeId(String.valueOf(challengeId));
            update.setArchetype(archetype);
            updates.add(update);
        }

        if(addEmptyForNowIfNeeded && updates.isEmpty()){ //if none exist, add a blank one
            PointUpdate update = new PointUpdate();
            update.setChallengeId(String.valueOf(challengeId));
            update.setArchetype(archetype);
            update.setPoints(0);
            // The placeholder carries the same today value that buildChallengePointsRow stores as
            // EARNED_DATE, but no database row is written for it.
            update.setLastUpdated(CalendarUtil.fromCalendarToMilliSecs(CalendarUtil.createTodayCalendar()));
            updates.add(update);
        }
        return updates;
    }

    /**
     * Returns true only when the insert reports a positive result; any Throwable, including a
     * NumberFormatException from a non-numeric session user id, is logged and gives false.
     * DONT_ADD is stored as PROGRAMS, so no row records DONT_ADD, while the caller in
     * LeaderboardManager still holds the original reason and uses it to skip syncing.
     */
    public Boolean insertChallengePoints(int value, RewardsManager.RewardsSource reason, int programId, String challengeId){
        boolean success = false;
        try {
            if(reason.equals(RewardsManager.RewardsSource.DONT_ADD)){
                reason = RewardsManager.RewardsSource.PROGRAMS;
            }
            RowValues rowValues = buildChallengePointsRow(Integer.valueOf(AuthSession.getUserIdString()).intValue(),
                    value, reason, programId,
                    challengeId);
            if (getDatabase().insert("USR_CHALLENGE_POINTS", rowValues) > 0) {
                success = true;
            }
        } catch (Throwable t)
        {
            Log.e(TAG, "insertChallengePoints() failed! *** " + t.toString());
        }
        return success;
    }


    /**
     * IS_PUSHED and CHALLENGE_PID are not set here, so the table must supply them for the sync
     * queries in this class to find the new row; EARNED_DATE is taken at build time from today's
     * calendar.
     */
    public RowValues buildChallengePointsRow(int userId,int value,RewardsManager.RewardsSource reason,int programId,String challengeId)
    {
        RowValues rowValues = new RowValues();
        rowValues.putString("CHALLENGE_ID",challengeId);
        rowValues.putInteger("USR_ID", userId);
        rowValues.putInteger("PROGRAM_ID", programId);
        rowValues.putInteger("POINTS_TYPE",reason.getCode());
        rowValues.putInteger("POINTS", value);
        rowValues.putLong("EARNED_DATE", CalendarUtil.fromCalendarToMilliSecs(CalendarUtil.createTodayCalendar()));
        return rowValues;
    }

    /**
     * Returns true when either the update or the fallback insert touches a row; database
     * exceptions are not caught here. The built row has no COUNTER_BP, IS_DELETED or
     * IS_USER_ACTIVE, so updating an existing challenge leaves those columns as they were.
     */
    public boolean saveChallenge(Challenge challenge){
        int userId = Integer.valueOf(AuthSession.getUserIdString());
        RowValues rowValues = buildChallengeRow(challenge,userId);

        // update the existing row first, insert only if none was updated
        int updated = 0;
        String where = "CHALLENGE_ID =? AND USR_ID =?";
        String[] whereArgs = new String[] { String.valueOf(challenge.getChallengeId()), String.valueOf(userId) };
        updated = getDatabase().update("USR_CHALLENGE_DET",rowValues,where,whereArgs);
        if (updated > 0 || getDatabase().insert("USR_CHALLENGE_DET",rowValues) > 0) {
            return true;
        }
       return false;
    }

    private RowValues buildChallengeRow(Challenge challenge, int userId)
    {
        RowValues rowValues = new RowValues();
        rowValues.putString("CHALLENGE_ID", challenge.getChallengeId());
        rowValues.putString("PROMO_CODE", challenge.getCode());
        rowValues.putInteger("USR_ID", userId);
        rowValues.putString("SHORT_DESC", challenge.getShortDescription());
        rowValues.putString("LONG_DESC", challenge.getLongDescription());
        // getCurrentChallengeId compares these columns through SQLite strftime, which yields null
        // for text it cannot parse, so the format written here decides whether the challenge can
        // ever be found as current.
        rowValues.putString("START_DATE", CalendarUtil.changeDateFormat(challenge.getChallengeStartDateStr()));
        rowValues.putString("END_DATE", CalendarUtil.changeDateFormat(challenge.getChallengeEndDateStr()));
        return rowValues;
    }

    /**
     * Finds the non-deleted challenge whose START_DATE to END_DATE range contains today, comparing
     * all three as Unix seconds; both ends are inclusive, so a challenge is still current on its
     * end date. With no ORDER BY, the first row the database returns wins when ranges overlap, and
     * no match gives null.
     */
    public String getCurrentChallengeId(){
        int userId = Integer.valueOf(AuthSession.getUserIdString());
        Date date = new Date();
        // Locale.US keeps the digits ASCII so that strftime can parse the formatted date.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        String currentDate = simpleDateFormat.format(date);
        String id = null;
        List<RowValues> list = getDatabase().query("SELECT CHALLENGE_ID  FROM USR_CHALLENGE_DET WHERE"
                +" IS_DELETED= 0"
                +" AND USR_ID=? AND strftime('%s', ?) BETWEEN strftime('%s',START_DATE) AND strftime('%s',END_DATE)",
                String.valueOf(userId),
                String.valueOf(currentDate));
        if(list != null && !list.isEmpty()) {
            id = list.get(0).getString("CHALLENGE_ID");
        }
        return id;
    }

    /**
     * Marks the point rows the user has for the challenge up to the given row id, so rows added
     * since they were read stay unpushed. SQL errors are printed and swallowed.
     */
    public void markPointsPushed(String challengeId,int userId,long lastPointId){
        RowValues rowValues = new RowValues();
        rowValues.putString("IS_PUSHED",String.valueOf(1));
        String where = "USR_ID =? AND CHALLENGE_ID =? AND CHALLENGE_PID <= ?";
        String[] whereArgs = new String[] { String.valueOf(userId), String.valueOf(challengeId), String.valueOf(lastPointId) };
        try {
            int update = getDatabase().update("USR_CHALLENGE_POINTS",rowValues,where,whereArgs);
        } catch (SqlScriptException e) {
            e.printStackTrace();
        }
    }

    /**
     * The highest point row id the user has for the challenge, or 0 when there are none.
     */
    public long getLastPointId(String challengeId,int userId){
        // An aggregate without GROUP BY always yields exactly one row, so get(0) needs no empty
        // check.
        return getDatabase().query("SELECT IFNULL(MAX(CHALLENGE_PID), 0) AS CHALLENGE_PID FROM USR_CHALLENGE_POINTS WHERE USR_ID = ? AND CHALLENGE_ID = ?",
                String.valueOf(userId),
                String.valueOf(challengeId)).get(0).getLong("CHALLENGE_PID");
    }

    /**
     * Returns EARNED_DATE of the point row with the highest CHALLENGE_PID, or 0 when the query
     * finds none; recordPoints treats 0 as no points earned yet.
     */
    public long getLastEarnedDate(String challengeId,int userId){
        List<RowValues> list = getDatabase().query("SELECT EARNED_DATE FROM USR_CHALLENGE_POINTS WHERE "
                +"CHALLENGE_PID = (SELECT MAX(CHALLENGE_PID) FROM USR_CHALLENGE_POINTS WHERE USR_ID = ? AND CHALLENGE_ID = ? )",
                String.valueOf(userId),
                String.valueOf(challengeId));
        if(list != null && !list.isEmpty()) {
            return list.get(0).getLong("EARNED_DATE");
        }else{
            return 0;
        }
    }

    /**
     * If no detail row matches, the update changes nothing and raises no error; COUNTER_BP is
     * written as the decimal text of count.
     */
    public void updateCounter(String challengeId,int userId,int count){
        RowValues rowValues = new RowValues();
        rowValues.putString("COUNTER_BP",String.valueOf(count));
        String where = "USR_ID =? AND CHALLENGE_ID =?";
        String[] whereArgs = new String[] { String.valueOf(userId), String.valueOf(challengeId) };
        try {
            int update = getDatabase().update("USR_CHALLENGE_DET",rowValues,where,whereArgs);
        } catch (SqlScriptException e) {
            e.printStackTrace();
        }
    }

   /**
    * fieldName is used as the column key, so it must name a USR_CHALLENGE_DET column;
    * LeaderboardManager passes IS_DELETED and IS_USER_ACTIVE with value 1.
    */
   public void updateChallengeField(String challengeId,int userId,int value,String fieldName){
       RowValues rowValues = new RowValues();
       rowValues.putString(fieldName,String.valueOf(value));
       String where = "USR_ID =? AND CHALLENGE_ID =?";
       String[] whereArgs = new String[] { String.valueOf(userId), String.valueOf(challengeId) };
       try {
           int update = getDatabase().update("USR_CHALLENGE_DET", rowValues, where, whereArgs);
       } catch (SqlScriptException e) {
           e.printStackTrace();
       }
   }

    /**
     * LeaderboardManager passes yesterday's date here, which puts today outside the range
     * getCurrentChallengeId checks, so the challenge stops being current.
     */
    public void updateEndDate(String challengeId,int userId,String value){
        RowValues rowValues = new RowValues();
        rowValues.putString("END_DATE",String.valueOf(value));
        String where = "USR_ID =? AND CHALLENGE_ID =?";
        String[] whereArgs = new String[] { String.valueOf(userId), String.valueOf(challengeId) };
        try {
            int update = getDatabase().update("USR_CHALLENGE_DET",rowValues,where,whereArgs);
        } catch (SqlScriptException e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns 0 when the user has no detail row for the challenge.
     */
    public int getCounter(int userId,String challengeId){
        int count = 0;
        List<RowValues> list = getDatabase().query("SELECT COUNTER_BP FROM USR_CHALLENGE_DET WHERE "
                +"USR_ID= ? AND CHALLENGE_ID= ?",
                String.valueOf(userId),
                String.valueOf(challengeId));
        if(list != null && !list.isEmpty()) {
            count = list.get(0).getInteger("COUNTER_BP");
        }
        return count;
    }

    /**
     * Any positive IS_USER_ACTIVE counts as active; a missing row reads as inactive.
     */
    public boolean isUserActive(int userId,String challengeId){
        int count = 0;
        List<RowValues> list = getDatabase().query("SELECT IS_USER_ACTIVE FROM USR_CHALLENGE_DET WHERE "
                        +"USR_ID= ? AND CHALLENGE_ID= ?",
                String.valueOf(userId),
                String.valueOf(challengeId));
        if(list != null && !list.isEmpty()) {
            count = list.get(0).getInteger("IS_USER_ACTIVE");
        }
        return count > 0;
    }

    /**
     * Any detail row counts, including rows flagged IS_DELETED.
     */
    public boolean hasChallenges(int userId){
        int count = 0;
        List<RowValues> list = getDatabase().query("SELECT CHALLENGE_ID FROM USR_CHALLENGE_DET WHERE "
                        +"USR_ID= ?",
                String.valueOf(userId));
        if(list != null && !list.isEmpty()) {
            count = list.size();
        }
        return count > 0;
    }

    /**
     * Maps each archetype to its display text by joining MTPHR to CONTENT on the name content id,
     * within the CNTNT_ID range bound below with both ends inclusive. A later row for the same
     * archetype overwrites an earlier one, and no match gives an empty map.
     */
    public Map<IOnBoarding.Archetype,String> getArchetypeNames(){
        List<RowValues> list = null;
        Map<IOnBoarding.Archetype,String> archetypeMap = new HashMap<>();
        list = getDatabase().query("SELECT m.MTPHR_ID,c.CNTNT_TXT "
                        +"FROM MTPHR m, CONTENT c WHERE "
                        +"m.MTPHR_NAME_CNTNT_ID= c.CNTNT_ID AND CNTNT_ID BETWEEN ? AND ?",
                String.valueOf(34000),
                String.valueOf(34007)
        );
        if(list != null && !list.isEmpty()){
            for(RowValues r : list){
                archetypeMap.put(IOnBoarding.Archetype.getInstance(r.getInteger("MTPHR_ID")),r.getString("CNTNT_TXT"));
            }
        }
    return archetypeMap;
    }

    /**
     * Reads the user's active result for the archetype assessment category and converts its id
     * with Archetype.getInstance; only the first row is used, and no row gives null.
     */
    public IOnBoarding.Archetype getArchetype() {
    	int userId=Integer.valueOf(AuthSession.getUserIdString());
        List<RowValues> list = getDatabase().query("SELECT USR_PROF_TY_RSLT.LA_RSLT_ID FROM USR_PROF_TY_RSLT "
                + "WHERE "
                + "USR_PROF_TY_RSLT.LA_TY_ID = ? "
                + "AND USR_PROF_TY_RSLT.USR_ID = ? "
                + "AND USR_PROF_TY_RSLT.ACTV_IND = 1 ",
                String.valueOf(IOnBoarding.AssessmentCategoryType.ARCHETYPE.getCategoryTypeKey()),
                String.valueOf(userId));
        IOnBoarding.Archetype result=(list != null && !list.isEmpty()) ? IOnBoarding.Archetype.getInstance(list.get(0).getInteger("USR_PROF_TY_RSLT.LA_RSLT_ID")):null;
        return result;
    }

    /**
     * Mapper for PointUpdates
     */
    private static class PointUpdateMapper extends RowMapper
    {
        @Override
        public Object mapRow(RowValues inRows)
        {
            return toPointUpdate(inRows);
        }

        /**
         * Only POINTS and EARNED_DATE are read, matching the two columns that getPointUpdates
         * selects.
         */
        public PointUpdate toPointUpdate(RowValues inRows)
        {
            PointUpdate pointUpdate = new PointUpdate();
            pointUpdate.setPoints(inRows.getInteger("POINTS"));
            pointUpdate.setLastUpdated(inRows.getLong("EARNED_DATE"));
            return pointUpdate;
        }
    }

}
