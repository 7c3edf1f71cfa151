/*
 * Defines the common base for notification rules: each rule keeps the coach context and its rule
 * type, and hands notification templates to the shared NotificationUpdater after stamping them
 * with that type. The nested enum ties each numeric rule id to an event-driven flag and to the
 * class implementing the rule; each flag matches whether that class extends EventDrivenRule or
 * StateDrivenRule. Subclasses react to observer callbacks and call postNotifications or
 * clearNotifications.
 */
package com.meldatec.coach.sys.notifications.rules;

import com.meldatec.coach.api.internal.interfaces.CoachObserver;
import com.meldatec.coach.sys.CoachContext;
import com.meldatec.coach.sys.notifications.NotificationUpdater;
import com.meldatec.coach.sys.notifications.dataobjects.BaseNotification;

import java.util.HashMap;

/**
 * Abstract class for System Notification rules.
 *
 * <p> Developers are suggested that they must use this class as a base for any Notification Rule that they implement.
 */
public abstract class NotificationRule extends CoachObserver {
    protected final CoachContext coachContext;
    protected final NotificationRuleType ruleId;

    /**
     * Registry of the nine rules; ids run 1 to 9 with no gaps or duplicates, so each id maps back
     * to exactly one constant.
     */
    public enum NotificationRuleType {
        PROFILE_COMPLETION(1, false, Rule01ProfileCompletion.class),
        ASSESSMENT_SUBMITTED(2, true, Rule02AssessmentSubmitted.class),
        COUNT_OF_ACTIVE_PROGRAMS(3, false, Rule03CountOfActivePrograms.class),
        BADGE_EARNED(4, true, Rule04BadgeEarned.class),
        POINTS_EARNED(5, true, Rule05PointsEarned.class),
        POINTS_TO_LEVEL_UP(6, false, Rule06PointsToLevelUp.class),
        LEVELED_UP(7, true, Rule07LeveledUp.class),
        PLAN_STARTED(8, true, Rule08PlanStarted.class),
        COUNT_OF_ACTIVE_PLANS(9, false, Rule09CountOfActivePlans.class);


        private final int ruleId;
        private final boolean eventDriven;
        private final Class<? extends NotificationRule> ruleClass;
        /**
         * Filled once by the static block below, which runs after all constants exist; a repeated
         * id would replace the earlier entry.
         */
        private static HashMap<Integer, NotificationRuleType> rulesById = new HashMap<>();

        static {
            for (NotificationRuleType type : NotificationRuleType.values()) {
                rulesById.put(type.getRuleId(), type);
            }
        }

        NotificationRuleType(int ruleId, boolean isEventDriven, Class<? extends NotificationRule> ruleClass) {
            this.ruleId = ruleId;
            this.eventDriven = isEventDriven;
            this.ruleClass = ruleClass;
        }

        public int getRuleId() {
            return ruleId;
        }

        public boolean isEventDriven() {
            return eventDriven;
        }

        public boolean isStateDriven() {
            return !eventDriven;
        }

        public Class<? extends NotificationRule> getRuleClass() {
            return ruleClass;
        }

        /**
         * Looks up a rule by numeric id; for an unknown id HashMap.get returns null, e.g.
         * getInstance(10) gives null.
         */
        public static NotificationRuleType getInstance(int ruleType) {
            return rulesById.get(ruleType);
        }
    }

    /**
     * Constructor
     *
     * @param coachContext Coach context
     */
    public NotificationRule(CoachContext coachContext, NotificationRuleType ruleId) {
        this.coachContext = coachContext;
        this.ruleId = ruleId;

    }

    /**
     * Sets the rule type on the caller's template before delegating, so the caller's object itself
     * is modified and callers need not set the type.
     */
    protected void clearNotifications(BaseNotification template) {
        template.setRuleType(ruleId);
        NotificationUpdater.getInstance().clearNotifications(template);
    }

    /**
     * Same stamping as clearNotifications, then posts; the subclasses build bare BaseNotification
     * objects and rely on this to attach the rule type.
     */
    protected void postNotifications(BaseNotification template) {
        template.setRuleType(ruleId);
        NotificationUpdater.getInstance().postNotifications(template);
    }
}
