/*
 * Posts a notification each time a badge is earned, with the badge id as its value and the awarded
 * points in the POINTS tag.
 */
package com.meldatec.coach.sys.notifications.rules;

import com.meldatec.coach.api.internal.dataobjects.Badge;
import com.meldatec.coach.sys.CoachContext;
import com.meldatec.coach.sys.notifications.dataobjects.BaseNotification;
import com.meldatec.coach.utils.Log;

public class Rule04BadgeEarned extends EventDrivenRule {
    private static final String logTag = Log.getTag(Rule04BadgeEarned.class);

    public Rule04BadgeEarned(CoachContext coachContext) {
        super(coachContext, NotificationRuleType.BADGE_EARNED);

    }

    @Override
    public void onBadgeEarn(Badge earnedBadge, int points) {
        // Inherited handling runs before posting.
        super.onBadgeEarn(earnedBadge, points);

        if (Log.isD(logTag)) {
            Log.d(logTag, "onBadgeEarn(): START");
        }

        // Post Notification
        BaseNotification notification = new BaseNotification();
        // Value and tag come from different inputs: a badge with id 3 awarded with 50 points gives
        // value 3 and POINTS "50".
        notification.setValue(earnedBadge.getBadgeId());
        notification.setContentTagValue("POINTS", points + "");
        postNotifications(notification);

        if (Log.isD(logTag)) {
            Log.d(logTag, "onBadgeEarn(): END");
        }
    }
}
