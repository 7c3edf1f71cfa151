/*
 * Checks which screen the app launcher opens: a fresh install starts on the welcome screen, and an
 * assessed user with a complete profile starts on the dashboard.
 */
package com.meldatec.coach.app;

import static org.junit.Assert.assertEquals;

import com.meldatec.coach.BackendTestSupport;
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
        assessedUser();
        // The dashboard case depends on this precondition, so profile completion must read exactly
        // 100 first.
        assertEquals(Integer.valueOf(100), coach.getOnboardingInstance().getProfileCompletionStatus().getObject());

        assertEquals(DashboardActivity.class, AppLauncher.start(app).getClass());
    }
}
