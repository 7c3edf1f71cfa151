/*
 * Reports and updates the user's reward points, levels and badge counts. getRewardsInfo reads the
 * stored rewards row and splits the total into 1000-point levels, then adds badge counts from
 * BadgeRepository. awardPoints reads the current total and records positive points against the
 * current challenge through LeaderboardManager. It adds a 75-point bonus when that challenge is
 * complete, writes the new total and level through RewardsService, then fires the level-up notice
 * and the nav bar broadcast.
 */
package com.meldatec.coach.rewards;

import com.meldatec.coach.api.internal.MenuAndDashBoard;
import com.meldatec.coach.api.internal.ProgramsAndPlans;
import com.meldatec.coach.api.internal.dataobjects.RewardsInfo;
import com.meldatec.coach.api.internal.dataobjects.UserBadgeDetails;
import com.meldatec.coach.badge.BadgeRepository;
import com.meldatec.coach.base.AbstractCoachComponent;
import com.meldatec.coach.points.LeaderboardManager;
import com.meldatec.coach.rewards.dataobjects.BadgeInfoData;
import com.meldatec.coach.rewards.dataobjects.LevelInfoData;
import com.meldatec.coach.rewards.dataobjects.PointsInfoData;
import com.meldatec.coach.rewards.dataobjects.UserRewardsData;
import com.meldatec.coach.sys.CoachContext;
import com.meldatec.coach.sys.notifications.DelegatingCoachObserver;
import com.meldatec.coach.utils.Log;

import java.util.HashMap;

public class RewardsManager extends AbstractCoachComponent {
    private static final String tag = Log.getTag(RewardsManager.class);

    /**
     * codeLookup is filled from these codes; 0 through 5 in declaration order.
     */
    public enum RewardsSource {
        PROFILE(0),
        RECOMMENDED(1),
        MOTIVATION(2),
        PROGRAMS(3),
        BONUS_POINT(4),
        DONT_ADD(5);

        /**
         * This field is declared before the static block, so it is initialised before the loop
         * fills it; swapping them would let the field initialiser wipe the map.
         */
        private static HashMap<Integer, RewardsSource> codeLookup = new HashMap<Integer, RewardsSource>();

        RewardsSource(int code) {
            this.code = code;
        }

        int code;

        static {
            for (RewardsSource source : RewardsSource.values()) {
                codeLookup.put(source.getCode(), source);
            }
        }

        public int getCode() {
            return code;
        }
    }

    public RewardsManager(CoachContext coachContext) {
        super(coachContext);
    }

    /**
     * @return rewards information object
     */
    public RewardsInfo getRewardsInfo() {
        if (Log.isD(tag))
            Log.d(tag, "getRewardsInfo : START");

        // Reads the logged-in user's single rewards row; null here means no row or a failed read.
        RewardsService db = new RewardsService(getCoachContext());
        UserRewardsData userRewards = db.getUserRewards();

        RewardsInfo rewards = null;
        if (userRewards != null) {
            int points = userRewards.getPoints();
            // Each level spans 1000 points: a total of 2350 gives 350 earned in the level and 650
            // remaining, and 3000 gives 0 and 1000, so remaining never reaches 0.
            int pointsEarnedInCurrentLevel = (points % 1000);
            int remPts = 1000 - (points % 1000);

            PointsInfoData pointsInfoData = new PointsInfoData();

            pointsInfoData.setEarnedPointsInCurrentLevel(pointsEarnedInCurrentLevel);
            pointsInfoData
                    .setEarnedPointsInCurrentLevelCntntId(100023);

            pointsInfoData.setRemainingPointsToLevelUp(remPts);
            pointsInfoData.setRemPts(remPts);
            pointsInfoData
                    .setRemainingPointsToLevelUpCntntId(100021);

            pointsInfoData.setTotalEarnedPoints(points);
            pointsInfoData.setEarnedPts(points);
            pointsInfoData.setTotalEarnedPointsCntntId(100023);

            LevelInfoData levelInfoData = new LevelInfoData();
            // Level comes from the stored row as written by awardPoints; it is not recomputed from
            // the point total here.
            levelInfoData.setLevelCount(userRewards.getLevel());
            levelInfoData.setCurLevel(userRewards.getLevel());
            levelInfoData.setLevelDispTextCntntId(100020);

            BadgeRepository badgeRepository = new BadgeRepository(getCoachContext());

            BadgeInfoData badgeInfoData = new BadgeInfoData();
            badgeInfoData.setAvailableBadgesCount(badgeRepository.countAllBadges());
            badgeInfoData.setEarnedBadgesCount(badgeRepository.getUserBadges().size());
            badgeInfoData.setAvailableBadgesDisplayCntntId(8633);
            badgeInfoData.setEarnedBadgesDisplayCntntId(35016);
            badgeInfoData.setRemainingBadgesDisplayCntntId(35016);
            badgeInfoData.setErndBadges(badgeRepository.getUserBadges().size());

            if (userRewards != null) {
                rewards = new RewardsInfo();
                rewards.setLevelInfo(levelInfoData);
                rewards.setPointsInfo(pointsInfoData);
                rewards.setBadgeInfo(badgeInfoData);
            }
        }

        // Null when no rewards row exists for the user.
        return rewards;
    }

    /**
     * Returns false in every case, including success; only positive point values change anything.
     */
    public boolean awardPoints(int points, RewardsSource src, int eventId) {
        if (points > 0) {
            RewardsService rewardsService = new RewardsService(getCoachContext());
            LeaderboardManager fem = new LeaderboardManager(getCoachContext());
            // A user with no rewards row starts from 0 points.
            UserRewardsData rewards = rewardsService.getUserRewards();

            int oldPoints;
            if (rewards != null) {
                oldPoints = rewards.getPoints();
            } else {
                oldPoints = 0;
            }

            Boolean donotAddPoints = false;
            String eventChallengeId = null;

            // donotAddPoints only skips the challenge bonus check; PROFILE points, and points
            // earned with no current challenge, are still added to the total below.
            if (src.equals(RewardsSource.PROFILE)) {
                donotAddPoints = true;
            } else {
                eventChallengeId = fem.getCurrentChallengeId();
                if (eventChallengeId == null) {
                    donotAddPoints = true;
                } else {
                    fem.recordPoints(points, src, eventId, eventChallengeId);
                }
            }

            if (donotAddPoints == false) {
                //check if the challenge is completed only if user earned the points that are relevant to the challenge
                if (fem.isChallengeCompleted(eventChallengeId)) {
                    fem.updateCounter(eventChallengeId, 0);
                    //award the points for challenge completion here.
                    int bonusPoint = 75;
                    // The bonus joins points so it counts toward the new total and level: 950 old
                    // plus 25 earned plus 75 bonus gives 1050, moving from level 1 to level 2.
                    points += bonusPoint;
                    //if the bonus is earned record it as challenge completion.
                    fem.recordPoints(bonusPoint, RewardsSource.BONUS_POINT, eventId, eventChallengeId);
                    //update the bonus points earned
                    addBonusPoints(src, bonusPoint);
                }
            }

            int newPoints = oldPoints + points;
            // Level is points / 1000 + 1, so 0 to 999 is level 1; this is the same formula whose
            // result is stored as LEVEL.
            int oldLevel = (oldPoints / 1000) + 1;
            int newLevel = (newPoints / 1000) + 1;

            // The Boolean result is not checked, so the level-up notice and broadcast below run
            // whether or not the write succeeded.
            rewardsService.insertOrUpdateRewards(newPoints, newLevel);

            if (oldLevel != newLevel) {
                // Fires once per award even when several levels are crossed, passing only the
                // final level.
                DelegatingCoachObserver.getMainObserver().onLevelUp(newLevel);
            }

            //When the points are awarded then send a broadcast to updated points displayed
            coachContext.getFactory().getBroadcaster().sendNavBarInvalidateBroadcast();
        }

        return false;
    }

    /**
     * Builds the same counts and content IDs as getRewardsInfo, plus the eligible and earned badge
     * lists; BadgeInfoData is returned as the UserBadgeDetails type.
     */
    public UserBadgeDetails getBadgeDetails() {
        BadgeRepository badgeRepository = new BadgeRepository(getCoachContext());
        BadgeInfoData badgeInfoData = new BadgeInfoData();
        badgeInfoData.setAvailableBadgesCount(badgeRepository.countAllBadges());
        badgeInfoData.setEarnedBadgesCount(badgeRepository.getUserBadges().size());
        badgeInfoData.setAvailableBadgesDisplayCntntId(8633);
        badgeInfoData.setEarnedBadgesDisplayCntntId(35016);
        badgeInfoData.setRemainingBadgesDisplayCntntId(35016);
        badgeInfoData.setErndBadges(badgeRepository.getUserBadges().size());
        badgeInfoData.setAvailableBadges(badgeRepository.getEligibleBadges());
        badgeInfoData.setEarnedBadges(badgeRepository.getUserBadges());
        return badgeInfoData;

    }

    /**
     * PROGRAMS and RECOMMENDED both store the bonus in ProgramsAndPlans and MOTIVATION in
     * MenuAndDashBoard; other sources store nothing.
     */
    private void addBonusPoints(RewardsSource src, int points) {
        if (src == RewardsSource.PROGRAMS) {
            ProgramsAndPlans.setBonusPoint(points);
        } else if (src == RewardsSource.RECOMMENDED) {
            ProgramsAndPlans.setBonusPoint(points);
        } else if (src == RewardsSource.MOTIVATION) {
            MenuAndDashBoard.setBonusPoint(points);
        }
    }
}
