/*
 * Base type for rules that post a notification in response to a single event.
 */
package com.meldatec.coach.sys.notifications.rules;

import com.meldatec.coach.sys.CoachContext;

public abstract class EventDrivenRule extends NotificationRule {

    public EventDrivenRule(CoachContext coachContext, NotificationRuleType ruleId) {
        super(coachContext, ruleId);

    }

}
