/*
 * Posts a notification each time the user reaches a new level, with the level number as its value
 * and no content tags.
 */
package com.meldatec.coach.sys.notifications.rules;

import com.meldatec.coach.sys.CoachContext;
import com.meldatec.coach.sys.notifications.dataobjects.BaseNotification;
import com.meldatec.coach.utils.Log;

public class Rule07LeveledUp extends EventDrivenRule {
    private static final String logTag = Log.getTag(Rule07LeveledUp.class);

    public Rule07LeveledUp(CoachContext coachContext) {
        super(coachContext, NotificationRuleType.LEVELED_UP);

    }

    @Override
    public void onLevelUp(int level) {
        // Inherited observer handling runs before the notification is posted.
        super.onLevelUp(level);

        if (Log.isD(logTag)) {
            Log.d(logTag, "onLevelUp(): START");
        }
        // Construct Notification
        BaseNotification notification = new BaseNotification();
        // E.g. reaching level 4 posts a notification whose value is 4.
        notification.setValue(level);

        // Post Notification
        postNotifications(notification);

        if (Log.isD(logTag)) {
            Log.d(logTag, "onLevelUp(): END");
        }

    }
}
