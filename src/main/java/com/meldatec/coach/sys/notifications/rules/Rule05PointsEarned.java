/*
 * Posts a notification for every points award, with the amount both as the value and as the POINTS
 * tag.
 */
package com.meldatec.coach.sys.notifications.rules;

import com.meldatec.coach.sys.CoachContext;
import com.meldatec.coach.sys.notifications.dataobjects.BaseNotification;
import com.meldatec.coach.utils.Log;

public class Rule05PointsEarned extends EventDrivenRule {
    private static final String logTag = Log.getTag(Rule05PointsEarned.class);

    public Rule05PointsEarned(CoachContext coachContext) {
        super(coachContext, NotificationRuleType.POINTS_EARNED);

    }

    @Override
    public void onPointsReceive(int points) {
        // The inherited callback runs before the notification is built.
        super.onPointsReceive(points);

        if (Log.isD(logTag)) {
            Log.d(logTag, "onPointsReceive(): START");
        }

        // Post Notification
        BaseNotification notification = new BaseNotification();
        notification.setValue(points);
        // Tag text is derived from the value just set, so receiving 25 points yields value 25 and
        // POINTS "25".
        notification.setContentTagValue("POINTS", notification.getValue() + "");
        postNotifications(notification);

        if (Log.isD(logTag)) {
            Log.d(logTag, "onPointsReceive(): END");
        }
    }
}
