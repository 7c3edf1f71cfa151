package com.meldatec.coach.app;

import static org.junit.Assert.assertEquals;

import com.meldatec.coach.BackendTestSupport;
import com.meldatec.coach.api.dataobjects.QuestionAnswers;
import com.meldatec.coach.api.interfaces.IOnBoarding;
import com.meldatec.coach.app.activity.DashboardActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;

@Config(application = CoachApplication.class)
public class LauncherTest extends BackendTestSupport {

    @Test
    public void newInstallStartsOnTheWelcomeScreen() throws Exception {
        assertEquals(HomeActivity.class, AppLauncher.start(app).getClass());
    }

    @Test
    public void userLoggedInWithACompleteProfileStartsOnTheDashboard() throws Exception {
        register("ann.lee@example.com", "secret12");
        IOnBoarding onboarding = coach.getOnboardingInstance();
        for (QuestionAnswers question : onboarding.getAssessmentQuestionAnswers().getObject()) {
            if (question.getAnswerCadinality() == 1) {
                question.setSelectedAnswer(question.getAnswerList().get(0));
            }
            onboarding.setAssessmentAnswer(question);
        }
        assertEquals(Integer.valueOf(100), onboarding.getProfileCompletionStatus().getObject());

        assertEquals(DashboardActivity.class, AppLauncher.start(app).getClass());
    }
}
