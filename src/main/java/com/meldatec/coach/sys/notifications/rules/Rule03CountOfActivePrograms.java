/*
 * Keeps a notification showing how many programs are active: update() counts the list from
 * ProgramRepository.getActivePrograms and exposes it as the PROGRAMS tag. The count is recomputed
 * on enroll, cancel and complete, and by StateDrivenRule at construction, login and logout.
 */
package com.meldatec.coach.sys.notifications.rules;

import com.meldatec.coach.api.internal.dataobjects.Program;
import com.meldatec.coach.programs.ProgramRepository;
import com.meldatec.coach.sys.CoachContext;
import com.meldatec.coach.sys.notifications.dataobjects.BaseNotification;
import com.meldatec.coach.utils.Log;

public class Rule03CountOfActivePrograms extends StateDrivenRule {
    private static final String logTag = Log.getTag(Rule03CountOfActivePrograms.class);

    public Rule03CountOfActivePrograms(CoachContext coachContext) {
        super(coachContext, NotificationRuleType.COUNT_OF_ACTIVE_PROGRAMS);

    }

    @Override
    protected BaseNotification update() {

        if (Log.isD(logTag)) {
            Log.d(logTag, "update(): START");
        }

        // Get Count of Active Programs
        ProgramRepository programRepository = new ProgramRepository(coachContext);
        // Only the list size is used; an empty list yields 0, which is still posted rather than
        // skipped.
        int activeProgramsCount = programRepository.getActivePrograms().size();

        // Set value(Count of Active Programs)
        BaseNotification notification = new BaseNotification();
        notification.setValue(activeProgramsCount);

        // Add Content Tag (PROGRAMS)
        notification.setContentTagValue("PROGRAMS", notification.getValue() + "");

        if (Log.isD(logTag)) {
            Log.d(logTag, "update(): END");
        }

        return notification;
    }

    @Override
    public void onProgramEnroll(Program program) {
        // Each of the three program callbacks ignores its argument and just recounts, since any of
        // them can change the active total.
        postUpdate();
    }

    @Override
    public void onProgramCancel(Program program) {
        postUpdate();
    }

    @Override
    public void onProgramComplete(Program program) {
        postUpdate();
    }
}
