package com.meldatec.coach.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.meldatec.coach.BackendTestSupport;
import com.meldatec.coach.api.dataobjects.CoachAuthProvider;
import com.meldatec.coach.api.dataobjects.CoachResponse;
import com.meldatec.coach.api.dataobjects.UserProfile;
import com.meldatec.coach.api.interfaces.ICoachCallBack.CoachError;
import com.meldatec.coach.api.interfaces.IOnBoarding;
import com.meldatec.coach.profile.dataobjects.UserMetricData;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;

/**
 * The onboarding jobs against the back-end stand-in, driven as the app's screens drive them:
 * registration (RegistrationOptionsActivity, then the profile set-up form), log-in and log-out
 * (LoginActivity, SettingsActivity), the forgotten password (ForgotPasswordActivity) and the
 * e-mail verification the server confirms.
 */
public class OnboardingJobsTest extends BackendTestSupport {

    private static final String EMAIL = "ann.lee@example.com";
    private static final String PASSWORD = "secret12";

    /** What a callback answered: the success response, or the error. */
    private static final class Answer {
        final CoachResponse<?> response;
        final CoachError error;

        Answer(CoachResponse<?> response, CoachError error) {
            this.response = response;
            this.error = error;
        }
    }

    /** Keeps the answer of the password-reset or the logged-in check, as the screens get it. */
    private static final class AnswerCallback implements IOnBoarding.IOnResetPassword, IOnBoarding.IOnIsLoggedIn {
        final AtomicReference<Answer> answer = new AtomicReference<>();

        @Override
        public void onResetPassword(CoachResponse<Boolean> response) {
            answer.set(new Answer(response, null));
        }

        @Override
        public void onIsLoggedIn(CoachResponse<Boolean> response) {
            answer.set(new Answer(response, null));
        }

        @Override
        public void onFailure(CoachError error, String message) {
            answer.set(new Answer(null, error));
        }
    }

    private Answer resetPassword(UserProfile profile) throws Exception {
        AnswerCallback callback = new AnswerCallback();
        coach.getOnboardingInstance().resetPassword(profile, callback);
        return await(callback.answer);
    }

    @Test
    public void registeredUserLogsOutAndInAndFiveWrongPasswordsLockTheAccount() throws Exception {
        register(EMAIL, PASSWORD);
        logOut();

        assertEquals(null, logIn(EMAIL, PASSWORD));
        assertEquals("Ann Lee", coach.getMenuAndSettingsInstance().getCoachUserProfileDetails().getObject()
                .getProfileName());
        logOut();

        for (int attempt = 1; attempt <= 4; attempt++) {
            assertEquals("attempt " + attempt, CoachError.INVALID_CREDENTIALS, logIn(EMAIL, "wrong123"));
        }
        assertEquals(CoachError.USER_ACCOUNT_LOCKED, logIn(EMAIL, "wrong123"));
        assertEquals(CoachError.USER_ACCOUNT_LOCKED, logIn(EMAIL, PASSWORD));
    }

    @Test
    public void forgottenPasswordIsResetAndTheNewOneLogsIn() throws Exception {
        register(EMAIL, PASSWORD);
        logOut();

        // The forgot-password form: name, e-mail and birth date; then the new password.
        UserProfile profile = new UserProfile();
        profile.setDisplayName("Ann Lee");
        profile.setProfileName("Ann Lee");
        profile.setEmail(EMAIL);
        profile.setDob(birthDate());
        profile.setGender(UserProfile.Gender.UNKNOWN);
        Answer check = resetPassword(profile);
        assertEquals(null, check.error);
        assertEquals(false, check.response.getObject());
        assertEquals(CoachError.NEW_PASSWORD_NEEDED, check.response.getCoachErrorCode());

        CoachAuthProvider provider = profile.getCoachAuthProvider();
        provider.setPassword("newpass34");
        profile.setCoachAuthProvider(provider);
        Answer reset = resetPassword(profile);
        assertEquals(null, reset.error);
        assertEquals(true, reset.response.getObject());

        assertEquals(CoachError.INVALID_CREDENTIALS, logIn(EMAIL, PASSWORD));
        assertEquals(null, logIn(EMAIL, "newpass34"));
    }

    @Test
    public void emailVerifiedOnTheServerIsSeenByTheApp() throws Exception {
        register(EMAIL, PASSWORD);
        assertEquals(false, coach.getMenuAndSettingsInstance().getCoachUserProfileDetails().getObject()
                .getIsEmailVerified());

        assertTrue("no verification mail pending", server.verifyEmail(EMAIL));

        // Every screen asks whether the user is logged in as it starts; that syncs the flag.
        AnswerCallback loggedIn = new AnswerCallback();
        coach.getOnboardingInstance().isLoggedIn(activity, loggedIn);
        assertEquals(true, await(loggedIn.answer).response.getObject());
        assertEquals(true, coach.getMenuAndSettingsInstance().getCoachUserProfileDetails().getObject()
                .getIsEmailVerified());
        // The user-verified flag is kept as well, so the checker stops asking the server.
        assertEquals("1", query(activity.getCoachContext(),
                "SELECT USR_METRC_VAL FROM USR_MTRCS WHERE USR_METRC_ID = ?",
                "" + UserMetricData.UsrMetricType.IS_USER_EMAIL_VERIFIED.getMetricCode())
                .get(0).getString("USR_METRC_VAL"));

        // Logging in again keeps what the app knows: the server's profile carries no such flag.
        logOut();
        assertEquals(null, logIn(EMAIL, PASSWORD));
        assertEquals(true, coach.getMenuAndSettingsInstance().getCoachUserProfileDetails().getObject()
                .getIsEmailVerified());
    }
}
