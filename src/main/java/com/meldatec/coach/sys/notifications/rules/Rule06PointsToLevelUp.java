/*
 * Keeps a notification of how many points remain before the next level, recomputed after every
 * points award and by StateDrivenRule at construction, login and logout.
 */
package com.meldatec.coach.sys.notifications.rules;

import com.meldatec.coach.api.internal.dataobjects.RewardsInfo;
import com.meldatec.coach.rewards.RewardsManager;
import com.meldatec.coach.sys.CoachContext;
import com.meldatec.coach.sys.notifications.dataobjects.BaseNotification;
import com.meldatec.coach.utils.Log;

public class Rule06PointsToLevelUp extends StateDrivenRule {
    private static final String logTag = Log.getTag(Rule06PointsToLevelUp.class);

    public Rule06PointsToLevelUp(CoachContext coachContext) {
        super(coachContext, NotificationRuleType.POINTS_TO_LEVEL_UP);

    }

    @Override
    protected BaseNotification update() {

        if (Log.isD(logTag)) {
            Log.d(logTag, "update(): START");
        }

        // Get RewardsManager
        RewardsManager rewardsManager = new RewardsManager(coachContext);

        // Fallback used when the rewards manager returns no info; with info present it is replaced
        // by the remaining-points figure.
        int pointsToLevelUp = 1000;
            RewardsInfo rewardsInfo = rewardsManager.getRewardsInfo();
            if (rewardsInfo != null) {
            pointsToLevelUp = rewardsInfo.getPointsInfo().getRemainingPointsToLevelUp();
            }


        // Create Notification
        BaseNotification notification = new BaseNotification();
        notification.setValue(pointsToLevelUp);
        // The tag is built from the local variable, which equals the value set just above.
        notification.setContentTagValue("POINTS", "" + pointsToLevelUp);

        if (Log.isD(logTag)) {
            Log.d(logTag, "update(): END");
        }

        return notification;
    }

    @Override
    public void onPointsReceive(int points) {
        // The received amount is unused; the remaining points are read again from RewardsManager.
        postUpdate();
    }


}
