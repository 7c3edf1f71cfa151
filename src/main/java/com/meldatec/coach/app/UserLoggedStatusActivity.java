/*
 * Chooses the first screen at launch. The login check answers through a callback. Only a response
 * holding Boolean.TRUE leads to showMainFlow; false, null, a failure callback or a thrown
 * CoachException lead to the welcome screen. showMainFlow then reads the profile completion and
 * the terms flag synchronously and starts the dashboard, the terms screen or the assessment. Each
 * of these paths ends in finish, so this screen does not stay behind the one it starts.
 */
package com.meldatec.coach.app;

import android.content.Intent;
import android.os.Bundle;

import com.meldatec.coach.api.dataobjects.CoachResponse;
import com.meldatec.coach.api.interfaces.ICoachCallBack.CoachError;
import com.meldatec.coach.api.interfaces.IOnBoarding;
import com.meldatec.coach.app.activity.BaseActivity;
import com.meldatec.coach.app.activity.DashboardActivity;
import com.meldatec.coach.app.activity.TermsAndConditionsActivity;
import com.meldatec.coach.app.activity.TransitionToAssessmentActivity;
import com.meldatec.coach.app.utils.CommonUtils;
import com.meldatec.coach.exceptions.CoachException;
import com.meldatec.coach.utils.Log;

/**
 * Launcher. Restores the saved login and sends a logged-in user on as the login screen does:
 * to the dashboard (through the terms when they must be shown again) once the profile is
 * complete, otherwise to the assessment. Anyone else goes to the welcome screen.
 */
public class UserLoggedStatusActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            getCoachFactory().getOnboardingInstance().isLoggedIn(this, new IOnBoarding.IOnIsLoggedIn() {
                @Override
                public void onIsLoggedIn(CoachResponse<Boolean> response) {
                    // Boolean.TRUE.equals also treats a null object as not logged in, without
                    // unboxing it.
                    if (response != null && Boolean.TRUE.equals(response.getObject())) {
                        showMainFlow();
                    } else {
                        showHome();
                    }
                }

                @Override
                public void onFailure(CoachError errorCode, String message) {
                    showHome();
                }
            });
        } catch (CoachException e) {
            Log.e("UserLoggedStatusActivity", "Could not determine the login status", e);
            showHome();
        }
    }

    private void showHome() {
        startActivity(new Intent(this, HomeActivity.class));
        finish();
    }

    /**
     * Only a completion status of exactly 100 counts as complete; a failed lookup leads to the
     * assessment.
     */
    private void showMainFlow() {
        boolean isProfileComplete = false;
        try {
            CoachResponse<Integer> profileCompletionStatus = getCoachFactory().getOnboardingInstance().getProfileCompletionStatus();
            if (profileCompletionStatus != null) {
                // The Integer is unboxed and compared with 100, so a status of 99 still counts as
                // incomplete and leads to the assessment.
                isProfileComplete = 100 == profileCompletionStatus.getObject();
            }
        } catch (CoachException e) {
            CommonUtils.handleCoachError(this, e);
        }

        if (isProfileComplete) {
            Intent newIntent = new Intent();
            // CLEAR_TASK together with NEW_TASK starts the destination in a fresh task, so Back
            // from the dashboard or the terms screen cannot return to earlier screens.
            newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP
                    | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

            boolean shouldShowTermsOfUse = false;
            try {
                // If this lookup throws, the flag stays false and the user goes straight to the
                // dashboard.
                shouldShowTermsOfUse = (Boolean) getCoachFactory().getOnboardingInstance().shouldShowTermsOfUse().getObject();
            } catch (CoachException e) {
                Log.e("UserLoggedStatusActivity", "Could Not determine whether to show Terms or not", e);
            }
            if (!shouldShowTermsOfUse) {
                newIntent.setClass(this, DashboardActivity.class);
            } else {
                newIntent.setClass(this, TermsAndConditionsActivity.class);
                // These extras mark the terms screen as shown again to a returning user opened
                // from the launcher, not as the start of sign-up.
                newIntent.putExtra("_registration_", false);
                newIntent.putExtra("_direct_launch_", true);
            }
            // A pending destination passed to the launcher is handed on, as the login screen does.
            if (getIntent().getExtras() != null
                    && getIntent().getExtras().containsKey("com.meldatec.coach.app_DESTINATION_")) {
                newIntent.putExtra("com.meldatec.coach.app_DESTINATION_", (Intent) getIntent().getExtras()
                        .get("com.meldatec.coach.app_DESTINATION_"));
            }
            startActivity(newIntent);
        } else {
            // An incomplete profile or a failed lookup opens the assessment transition, also in a
            // cleared new task.
            startActivity(new Intent(this, TransitionToAssessmentActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        }
        finish();
    }
}
