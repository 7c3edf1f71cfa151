/*
 * Posts a one-off notification whenever an assessment is submitted, carrying the attempt id as its
 * value; no content tags are set and nothing is recomputed later.
 */
package com.meldatec.coach.sys.notifications.rules;

import com.meldatec.coach.sys.CoachContext;
import com.meldatec.coach.sys.notifications.dataobjects.BaseNotification;
import com.meldatec.coach.utils.Log;

public class Rule02AssessmentSubmitted extends EventDrivenRule {
    private static final String logTag = Log.getTag(Rule02AssessmentSubmitted.class);

    public Rule02AssessmentSubmitted(CoachContext coachContext) {
        super(coachContext, NotificationRuleType.ASSESSMENT_SUBMITTED);

    }


    @Override
    public void onAssessmentSubmit(int attemptId) {
        // The inherited observer handling runs first, before this rule posts.
        super.onAssessmentSubmit(attemptId);

        if (Log.isD(logTag)) {
            Log.d(logTag, "onAssessmentSubmit(): START");
        }

        BaseNotification notification = new BaseNotification();
        notification.setValue(attemptId);
        postNotifications(notification);

        if (Log.isD(logTag)) {
            Log.d(logTag, "onAssessmentSubmit(): END");
        }
    }
}
