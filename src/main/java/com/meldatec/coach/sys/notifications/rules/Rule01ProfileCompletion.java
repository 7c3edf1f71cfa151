/*
 * Reports how complete the user's profile is as a percentage: update() asks
 * AssessmentQuestionManager for the status and wraps it in a notification with a PERCENT tag.
 * Being state-driven, it is posted at construction and on login and logout, and recomputed after
 * each assessment response.
 */
package com.meldatec.coach.sys.notifications.rules;

import com.meldatec.coach.api.internal.dataobjects.QuestionAnswers;
import com.meldatec.coach.assessment.AssessmentQuestionManager;
import com.meldatec.coach.sys.CoachContext;
import com.meldatec.coach.sys.notifications.dataobjects.BaseNotification;
import com.meldatec.coach.utils.Log;

public class Rule01ProfileCompletion extends StateDrivenRule {
    private static final String logTag = Log.getTag(Rule01ProfileCompletion.class);

    public Rule01ProfileCompletion(CoachContext coachContext) {
        super(coachContext, NotificationRuleType.PROFILE_COMPLETION);

    }

    @Override
    public BaseNotification update() {

        if (Log.isD(logTag)) {
            Log.d(logTag, "update(): START");
        }

        // Get AssessmentQuestionsManager
        AssessmentQuestionManager assessmentQuestionsManager = new AssessmentQuestionManager(coachContext);
        // A new manager is created on each recompute rather than kept as a field.
        int profileCompletionPercentage = assessmentQuestionsManager.getProfileCompletionStatus();

        // Set value(Profile Completion)
        BaseNotification notification = new BaseNotification();
        // The PERCENT tag below is the string form of this value, e.g. 80 becomes "80".
        notification.setValue(profileCompletionPercentage);

        // Set Content Tag Value(PERCENT)
        notification.setContentTagValue("PERCENT", notification.getValue() + "");

        if (Log.isD(logTag)) {
            Log.d(logTag, "update(): END");
        }

        return notification;
    }

    @Override
    public void onAssessmentResponse(QuestionAnswers questionsAnswers) {
        // Any answered question can change completion, so the percentage is recomputed and
        // reposted through postUpdate.
        postUpdate();
    }
}
