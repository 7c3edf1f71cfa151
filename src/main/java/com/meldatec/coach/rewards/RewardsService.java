/*
 * Reads and writes the logged-in user's row in USR_REWARDS, taking the user ID from AuthSession's
 * string each time. getUserRewards maps the queried row to UserRewardsData. insertOrUpdateRewards
 * writes the given total and level, trying an update first and an insert only if that changes
 * nothing. Database failures are logged and turned into a null or false result.
 */
package com.meldatec.coach.rewards;

import com.meldatec.coach.base.AbstractCoachComponent;
import com.meldatec.coach.base.RowMapper;
import com.meldatec.coach.base.RowValues;
import com.meldatec.coach.profile.AuthSession;
import com.meldatec.coach.rewards.dataobjects.UserRewardsData;
import com.meldatec.coach.sys.CoachContext;
import com.meldatec.coach.utils.Log;

import java.util.List;

public class RewardsService extends AbstractCoachComponent {
    private static final String tag = Log.getTag(RewardsService.class);

    private static final RowMapper<UserRewardsData> rowMapper = new UserRewardsRowMapper();

    public RewardsService(CoachContext coachContext) {
        super(coachContext);
    }

    public UserRewardsData getUserRewards() {

        UserRewardsData userRewards = null;

        // This parse sits outside the try, so a non-numeric user ID string throws to the caller
        // instead of being logged.
        int userId = Integer.valueOf(AuthSession.getUserIdString());
        try {
            List<RowValues> rows = getDatabase().query(RewardsQueries.selectRewards,
                    String.valueOf(userId));
            // With several rows the last one wins, and with none the result stays null.
            for (RowValues rowData : rows) {
                userRewards = rowMapper.mapRow(rowData);
            }
        } catch (RuntimeException e) {
            Log.e(tag, "RuntimeException in getUserRewardsInfo *** " + e.toString());
        }
        return userRewards;

    }

    public Boolean insertOrUpdateRewards(int pts, int lvl) {
        try {
            // Inside the try here, so a bad user ID string is logged and gives false.
            int userId = Integer.valueOf(AuthSession.getUserIdString());
            RowValues srcInsert = buildRewardsRow(userId, pts, lvl);
            int retVal = -1;
            // A positive count from update means the row existed; otherwise the same values are
            // inserted as a new row.
            retVal = getDatabase().update("USR_REWARDS", srcInsert, "USR_ID = ?",
                    String.valueOf(userId));
            if (retVal > 0)
                return true;
            retVal = getDatabase().insert("USR_REWARDS", srcInsert);
            if (retVal > 0)
                return true;
        } catch (Throwable e) {
            Log.e(tag, "insertOrUpdateRewards() failed! *** " + e.toString());
        }
        return false;

    }

    /**
     * Sets only USR_ID, TOTAL_POINTS and LEVEL, so the same row values work for both the update
     * and the insert.
     */
    public RowValues buildRewardsRow(int userId, int pts, int lvl) {
        RowValues rewards = new RowValues();
        rewards.putInteger("USR_ID", userId);
        rewards.putInteger("TOTAL_POINTS", pts);
        rewards.putInteger("LEVEL", lvl);
        return rewards;
    }

    private static class UserRewardsRowMapper extends RowMapper<UserRewardsData> {
        @Override
        public UserRewardsData mapRow(RowValues rowData) {
            return toUserRewardsData(rowData);
        }

        /**
         * Reads the four columns that RewardsQueries.selectRewards selects.
         */
        public UserRewardsData toUserRewardsData(RowValues rowData) {
            UserRewardsData userRewards = new UserRewardsData();

            userRewards.setLevel(rowData.getInteger("LEVEL"));
            userRewards.setPoints(rowData.getInteger("TOTAL_POINTS"));
            userRewards.setSeqId(rowData.getInteger("SEQ_ID"));
            userRewards.setUserId(rowData.getInteger("USR_ID"));

            return userRewards;
        }
    }
}
