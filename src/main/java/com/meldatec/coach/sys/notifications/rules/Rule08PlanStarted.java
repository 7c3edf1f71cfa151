/*
 * Announces plan starts: at midnight it posts one notification per plan active on that date, and
 * on enrollment it posts one if the new program has a plan active today. Each notification carries
 * a grouping key built from the rule type and plan instance id, and the same key is used to clear
 * it when the plan completes or is cancelled.
 */
package com.meldatec.coach.sys.notifications.rules;

import com.meldatec.coach.api.internal.dataobjects.Plan;
import com.meldatec.coach.api.internal.dataobjects.Program;
import com.meldatec.coach.plans.PlanRepository;
import com.meldatec.coach.plans.dataobject.PlanData;
import com.meldatec.coach.programs.ProgramRepository;
import com.meldatec.coach.sys.CoachContext;
import com.meldatec.coach.sys.notifications.dataobjects.BaseNotification;
import com.meldatec.coach.utils.CalendarUtil;
import com.meldatec.coach.utils.Log;

import java.util.Calendar;

public class Rule08PlanStarted extends EventDrivenRule {
    private static final String logTag = Log.getTag(Rule08PlanStarted.class);

    public Rule08PlanStarted(CoachContext coachContext) {
        super(coachContext, NotificationRuleType.PLAN_STARTED);

    }

    /**
     * The default enum toString gives the constant name, so plan instance 42 yields
     * "PLAN_STARTED_42"; posting and clearing both use this method so their keys agree.
     */
    private String buildGroupingKey(Plan plan) {
        return "" + ruleId + "_" + plan.getPlanInstanceId();
    }

    @Override
    public void onMidnight(Calendar calendar) {
        super.onMidnight(calendar);
        if (Log.isD(logTag)) {
            Log.d(logTag, "onMidnight(): START");
        }

        ProgramRepository programRepository = new ProgramRepository(coachContext);

        //Construct Notification of PLAN_START
        BaseNotification templateNotification = new BaseNotification();
        // Only the post date is set on the template; the grouping key is set on each per-plan
        // notification.
        templateNotification.setPostDate(calendar);

        //loop through active plans and post notifications
        for (Plan activePlan : programRepository.getPlansForDate(calendar)) {
            // A new notification is constructed from the template for each plan so keys are set on
            // separate objects, not on the shared template; no active plans means nothing is
            // posted.
            BaseNotification notification = new BaseNotification(templateNotification);
            // Set unique key for a plan
            notification.setGroupingKey(buildGroupingKey(activePlan));
            postNotifications(notification);
        }

        if (Log.isD(logTag)) {
            Log.d(logTag, "onMidnight(): END");
        }
    }

    @Override
    public void onProgramEnroll(Program program) {
        super.onProgramEnroll(program);
        if (Log.isD(logTag)) {
            Log.d(logTag, "onProgramEnroll(): START");
        }

        // Post only if a plan of the enrolled program is active today
        Calendar todayCalendar = CalendarUtil.getStartOfToday();
        PlanRepository planRepository = new PlanRepository(coachContext);
        // Looks up the plan of this specific program instance on today's date; null means nothing
        // starts today and nothing is posted.
        PlanData activePlan = planRepository.findPlanOnDate(program.getProgramId(), program.getProgramInstanceId(), todayCalendar);
        if (activePlan != null) {
            BaseNotification notification = new BaseNotification();
            notification.setPostDate(todayCalendar);
            // The found PlanData goes through the same key builder, so a plan instance gets the
            // same key here as at midnight and on completion.
            notification.setGroupingKey(buildGroupingKey(activePlan));
            postNotifications(notification);
        }
        if (Log.isD(logTag)) {
            Log.d(logTag, "onProgramEnroll(): END");
        }
    }

    @Override
    public void onPlanComplete(Plan plan) {
        super.onPlanComplete(plan);

        if (Log.isD(logTag)) {
            Log.d(logTag, "onPlanComplete(): START");
        }

        //Cancel PLAN_START notification for specified plan
        BaseNotification notification = new BaseNotification();
        // Only the grouping key and, via clearNotifications, the rule type are set on this
        // template.
        notification.setGroupingKey(buildGroupingKey(plan));
        clearNotifications(notification);

        if (Log.isD(logTag)) {
            Log.d(logTag, "onPlanComplete(): END");
        }
    }

    @Override
    public void onPlanCancel(Plan plan) {
        super.onPlanCancel(plan);
        if (Log.isD(logTag)) {
            Log.d(logTag, "onPlanCancel(): START");
        }

        //Cancel PLAN_START notification for specified plan
        BaseNotification notification = new BaseNotification();
        // Same clearing as on completion, using the same key format.
        notification.setGroupingKey(buildGroupingKey(plan));
        clearNotifications(notification);


        if (Log.isD(logTag)) {
            Log.d(logTag, "onPlanCancel(): END");
        }
    }

}
