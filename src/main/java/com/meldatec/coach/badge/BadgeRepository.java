/*
 * Reads badges for the current user from the local database and records earned badges. Read
 * methods run a BadgeQueries string with positional string arguments and turn each row into a
 * BadgeData through one shared BadgeRowMapper; saveReward builds a USR_BADGE row with
 * buildRewardRecord, saves it and asks the broadcaster to invalidate the nav bar. A static flag
 * read by the mapper decides whether image content ids come from the row or from a fixed value, so
 * each list method sets it before mapping.
 */
package com.meldatec.coach.badge;

import com.meldatec.coach.api.internal.dataobjects.Badge;
import com.meldatec.coach.badges.dataobjects.BadgeData;
import com.meldatec.coach.base.AbstractCoachComponent;
import com.meldatec.coach.base.RowMapper;
import com.meldatec.coach.base.RowValues;
import com.meldatec.coach.profile.AuthSession;
import com.meldatec.coach.profile.dataobjects.UserMetricData;
import com.meldatec.coach.programs.ProgramRepository;
import com.meldatec.coach.sys.CoachContext;
import com.meldatec.coach.utils.CalendarUtil;
import com.meldatec.coach.utils.Log;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class BadgeRepository extends AbstractCoachComponent {
    private static final String TAG = Log.getTag(BadgeRepository.class);
    /**
     * Static, so one value is shared by every repository instance and by the mapper; getUserBadges
     * sets it false and getEligibleBadges sets it true just before mapping.
     */
    private static boolean useImageOverride = false;

    static private final RowMapper<BadgeData> mapper = new BadgeRowMapper();
    
    public BadgeRepository(CoachContext coachContext) {
        super(coachContext);

    }

    /**
     * Any failure, including an empty result where get(0) throws, is logged and reported as a
     * count of 0.
     */
    public int countAllBadges() {
        int badgeCount;
        try {

            RowValues result = getDatabase().query(BadgeQueries.countActiveBadgesQuery).get(0);
            badgeCount = result.getInteger("COUNT");
        } catch (Throwable throwable) {
            Log.e(TAG, "getCountOfAllBadges() failed");
            badgeCount = 0;
        }

        return badgeCount;
    }

    /**
     * Clears the image override so each badge keeps its own image id from the row.
     */
    public List<Badge> getUserBadges() {
        useImageOverride = false;

        List<Badge> list = new ArrayList<Badge>();
        try {
            // Parsing and re-formatting turns a user id string such as "042" into "42" before
            // binding; a non-numeric id throws NumberFormatException, which is logged and
            // rethrown.
            int userId = Integer.valueOf(AuthSession.getUserIdString());
            List<RowValues> rows = getDatabase().query(BadgeQueries.userBadgesQuery, Integer.toString(userId));
            for (final RowValues row : rows) {
                list.add(mapper.mapRow(row));
            }
            return list;
        } catch (RuntimeException e) {
            Log.e(TAG, "getBadgesById error", e);
            throw e;
        }
    }

    /**
     * Sets the override so every badge returned here gets the fixed image id instead of the row's
     * BADGE_IMG_CNTNT_ID.
     */
    public List<Badge> getEligibleBadges() {
        useImageOverride = true;

        List<Badge> list = new ArrayList<Badge>();
        try {

            ProgramRepository programRepo = new ProgramRepository(getCoachContext());
            int userId = Integer.valueOf(AuthSession.getUserIdString());
            final String country = programRepo.getUserMetric(UserMetricData.UsrMetricType.COUNTRY);
            final String language = programRepo.getUserMetric(UserMetricData.UsrMetricType.LANGUAGE);
            final String osName = programRepo.getUserMetric(UserMetricData.UsrMetricType.OS_NAME);
            final String manufacturer = programRepo.getUserMetric(UserMetricData.UsrMetricType.MANUFACTURER_NAME);
            // The argument order must match eligibleBadgesQuery: the user id twice, then language,
            // country, OS and manufacturer, and those four again.
            List<RowValues> rows = getDatabase().query(
                    BadgeQueries.eligibleBadgesQuery, String.valueOf(userId), String.valueOf(userId), language, country, osName, manufacturer, language, country, osName, manufacturer);
            for (final RowValues row : rows) {
                list.add(mapper.mapRow(row));
            }
            return list;
        } catch (RuntimeException e) {
            Log.e(TAG, "getBadgesById error", e);
            throw e;
        }
    }

    /**
     * Saves the reward badge for the current user to the USR_BADGE table.
     * 
     * @param pBadgeId
     *            the reward badge id.
     * @param pCompleteDate
     *            the complete date Calendar.
     * @return true if >0 row changed in the database.
     */
    public boolean saveReward(int pBadgeId, Calendar pCompleteDate) {
        // A failure to read the user id is rethrown, while a failure during the save is only
        // logged and gives false.
        int userId = -1;
        try {
            userId = Integer.valueOf(AuthSession.getUserIdString());
        } catch (RuntimeException e) {
            Log.e(TAG, "getBadgesById error", e);
            throw e;
        }
        try {

            RowValues badgeRec = buildRewardRecord(userId, pBadgeId, pCompleteDate);
            int count = getDatabase().save("USR_BADGE", badgeRec);
            coachContext.getFactory().getBroadcaster().sendNavBarInvalidateBroadcast();
            // true only when the save reports at least one changed row; a count of 0 falls through
            // to false.
            if (count > 0) {
                coachContext.getFactory().getBroadcaster().sendNavBarInvalidateBroadcast();
                return true;
            }

        } catch (Throwable throwable) {
            Log.e(TAG, "insertOrUpdateRewards() failed! *** " + throwable.toString());
        }
        return false;
    }

    /**
     * Keys are USR_BADGE column names; the date is stored as a long, which BadgeRowMapper turns
     * back into a Calendar with fromMilliSecToCalendar.
     */
    public RowValues buildRewardRecord(int pUserId, int pBadgeId, Calendar pCompleteDate) {
        RowValues rec = new RowValues();
        // badge id
        rec.putInteger("BADGE_ID", pBadgeId);
        // user id
        rec.putInteger("USR_ID", pUserId);
        // completed date - long
        long longDate = CalendarUtil.fromCalendarToMilliSecs(pCompleteDate);
        rec.putLong("CMPLT_DT", longDate);

        return rec;
    }

    /**
     * Static nested class, so it cannot see instance state and reads only the static
     * useImageOverride flag.
     */
    private static class BadgeRowMapper extends RowMapper {
        @Override
        public Object mapRow(RowValues thisRow) {
            return mapBadge(thisRow);
        }

        public BadgeData mapBadge(RowValues thisRow) {
            BadgeData badge = new BadgeData();
            badge.setBadgeId(thisRow.getInteger("BADGE_ID"));
            badge.setContentId(thisRow.getInteger("BADGE_CNTNT_ID"));
            badge.setDescriptionContentId(thisRow.getInteger("BADGE_DESC_CNTNT_ID"));
            // When the flag is set, the fixed content id 101037 replaces the row's image column
            // for every badge.
            if (useImageOverride) {
                badge.setImageContentId(101037);
            } else {
                badge.setImageContentId(thisRow.getInteger("BADGE_IMG_CNTNT_ID"));
            }
            // Skipped when the row has no CMPLT_DT value, which leaves the earned date unset on
            // the badge.
            if (thisRow.getLong("CMPLT_DT") != null)
                badge.setBadgeEarnedDate(CalendarUtil.fromMilliSecToCalendar(thisRow.getLong("CMPLT_DT")));

            return badge;
        }
    }

    /**
     * Keeps the last mapped row, and returns null when no row matches or a RuntimeException is
     * caught. It does not set useImageOverride, so the image id follows whichever list method ran
     * last.
     */
    public final Badge getBadgeById(int badgeId) {
        Badge badge = null;
        try {
            List<RowValues> rows = getDatabase().query(BadgeQueries.badgeByIdQuery, String.valueOf(badgeId));
            for (final RowValues row : rows) {
                badge = mapper.mapRow(row);
            }
        } catch (RuntimeException e2) {
            Log.e(TAG, "RuntimeException in getUserRewardsInfo *** " + e2.toString());
        }
        return badge;
    }

}
