package com.meldatec.coach.sys.notifications.rules;

import com.meldatec.coach.api.internal.dataobjects.UserProfile;
import com.meldatec.coach.sys.CoachContext;
import com.meldatec.coach.sys.notifications.dataobjects.BaseNotification;

/**
 * Rules which are designed to recompute current state of UI given current state of Coach are referred as State-driven
 * rules
 *
 * <p> Update method within a State-driven rule should compute current state of Coach and return appropriate
 * {@link BaseNotification}. Core framework will post the notification initially and whenever a rule asks for recomputing.
 *
 */
public abstract class StateDrivenRule extends NotificationRule {

    /**
     * update() runs here before the subclass constructor body, so it may rely only on
     * coachContext, ruleId and static fields. Subclass instance fields are still unset at this
     * point.
     */
    public StateDrivenRule(CoachContext coachContext, NotificationRuleType ruleId) {
        super(coachContext, ruleId);
        postUpdate();
    }

    protected abstract BaseNotification update();

    /**
     * All State-driven rules must call this method by themselves whenever they intend to recompute the notification.
     * Whenever update method is called, core framework will automatically post the updated notification accordingly.
     */
    protected void postUpdate() {
        postNotifications(update());
    }

    /**
     * Login and logout both recompute, so the posted state follows the current user.
     */
    @Override
    public void onLogin(UserProfile userProfile) {
        postUpdate();
    }

    @Override
    public void onLogout(UserProfile userProfile) {
        postUpdate();
    }
}
