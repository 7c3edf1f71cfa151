/*
 * Keeps a notification counting the plans active today, taken from
 * ProgramRepository.getPlansForDate and exposed as the PLANS tag. It recounts at midnight, on
 * program enrollment, and on plan completion or cancellation, and StateDrivenRule also recomputes
 * it at construction, login and logout; each of these callbacks runs the inherited handling before
 * recounting.
 */
package com.meldatec.coach.sys.notifications.rules;

import com.meldatec.coach.api.internal.dataobjects.Plan;
import com.meldatec.coach.api.internal.dataobjects.Program;
import com.meldatec.coach.programs.ProgramRepository;
import com.meldatec.coach.sys.CoachContext;
import com.meldatec.coach.sys.notifications.dataobjects.BaseNotification;
import com.meldatec.coach.utils.CalendarUtil;
import com.meldatec.coach.utils.Log;

import java.util.Calendar;

public class Rule09CountOfActivePlans extends StateDrivenRule {
    private static final String logTag = Log.getTag(Rule09CountOfActivePlans.class);

    public Rule09CountOfActivePlans(CoachContext coachContext) {
        super(coachContext, NotificationRuleType.COUNT_OF_ACTIVE_PLANS);

    }

    @Override
    protected BaseNotification update() {

        if (Log.isD(logTag)) {
            Log.d(logTag, "update(): START");
        }

        // Get Count of Active Plans
        Calendar todayCalendar = CalendarUtil.createTodayCalendar();
        ProgramRepository programRepository = new ProgramRepository(coachContext);
        // Three plans active today give value 3 and PLANS "3"; with none, the count 0 is still
        // posted.
        int activePlansCount = programRepository.getPlansForDate(todayCalendar).size();

        // Set value(Count of Active Plans)
        BaseNotification notification = new BaseNotification();
        notification.setValue(activePlansCount);

        // Add Content Tag (PLANS)
        notification.setContentTagValue("PLANS", notification.getValue() + "");

        if (Log.isD(logTag)) {
            Log.d(logTag, "update(): END");
        }

        return notification;
    }

    @Override
    public void onMidnight(Calendar calendar) {
        super.onMidnight(calendar);
        // The passed calendar is not used; update reads today's date itself.
        postUpdate();
    }

    @Override
    public void onProgramEnroll(Program program) {
        super.onProgramEnroll(program);
        postUpdate();
    }

    @Override
    public void onPlanComplete(Plan plan) {
        super.onPlanComplete(plan);
        postUpdate();
    }

    @Override
    public void onPlanCancel(Plan plan) {
        super.onPlanCancel(plan);
        postUpdate();
    }


}
