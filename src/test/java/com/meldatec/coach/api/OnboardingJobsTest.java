package com.meldatec.coach.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.meldatec.coach.BackendTestSupport;
import com.meldatec.coach.api.dataobjects.CoachAuthProvider;
import com.meldatec.coach.api.dataobjects.CoachResponse;
import com.meldatec.coach.api.dataobjects.UserProfile;
import com.meldatec.coach.api.dataobjects.UserProfileField;
import com.meldatec.coach.api.interfaces.ICoachCallBack.CoachError;
import com.meldatec.coach.api.interfaces.IOnBoarding;
import com.meldatec.coach.profile.dataobjects.UserMetricData;

import java.util.Calendar;
import java.util.List;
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

    private static Calendar birthDate() {
        Calendar dob = Calendar.getInstance();
        dob.clear();
        dob.set(1980, Calendar.MARCH, 14);
        return dob;
    }

    private static CoachAuthProvider emailProvider(String email, String password) {
        CoachAuthProvider provider = new CoachAuthProvider();
        provider.setCoachAuthType(IOnBoarding.CoachAuthType.COACH_EMAIL);
        provider.setEmail(email);
        provider.setPassword(password);
        return provider;
    }

    /** Sign-up, then the profile set-up form filled in and submitted, as a new user does. */
    private void register() throws Exception {
        IOnBoarding onboarding = coach.getOnboardingInstance();
        CoachAuthProvider provider = emailProvider(EMAIL, PASSWORD);
        AtomicReference<Answer> signUp = new AtomicReference<>();
        onboarding.signUp(activity, provider, new IOnBoarding.IOnSignUp() {
            @Override
            public void onSignUpSuccess(CoachResponse<List<UserProfileField>> response) {
                signUp.set(new Answer(response, null));
            }

            @Override
            public void onFailure(CoachError error, String message) {
                signUp.set(new Answer(null, error));
            }
        });
        assertEquals(null, await(signUp).error);
        @SuppressWarnings("unchecked")
        List<UserProfileField> fields = (List<UserProfileField>) signUp.get().response.getObject();
        for (UserProfileField field : fields) {
            switch (field.getField()) {
                case NAME:
                    field.setValue("Ann Lee");
                    break;
                case EMAIL:
                    field.setValue(EMAIL);
                    break;
                case DOB:
                    field.setValue(birthDate());
                    break;
                case GENDER:
                    field.setValue(com.meldatec.coach.api.internal.dataobjects.UserProfile.Gender.FEMALE);
                    break;
                case HEIGHT:
                    UserProfileField.Height height = field.new Height();
                    height.setHeightUnits(UserProfile.HeightUnit.INCH);
                    height.setHeight(65);
                    field.setValue(height);
                    break;
                case WEIGHT:
                    UserProfileField.Weight weight = field.new Weight();
                    weight.setWeightUnits(UserProfile.WeightUnit.POUND);
                    weight.setWeight(140);
                    field.setValue(weight);
                    break;
                case EMPLOYER_NAME:
                    field.setValue("");
                    break;
                default:
                    break;
            }
        }
        AtomicReference<Answer> registered = new AtomicReference<>();
        onboarding.register(activity, provider, fields, new IOnBoarding.IOnRegister() {
            @Override
            public void onRegisterSuccess(CoachResponse<Boolean> response) {
                registered.set(new Answer(response, null));
            }

            @Override
            public void onFailure(CoachError error, String message) {
                registered.set(new Answer(null, error));
            }
        });
        Answer answer = await(registered);
        assertEquals(null, answer.error);
        assertEquals(true, answer.response.getObject());
    }

    private Answer logIn(String email, String password) throws Exception {
        AtomicReference<Answer> answer = new AtomicReference<>();
        coach.getOnboardingInstance().logIn(activity, emailProvider(email, password), new IOnBoarding.IOnLogin() {
            @Override
            public void onLoginSuccess(CoachResponse<Boolean> response) {
                answer.set(new Answer(response, null));
            }

            @Override
            public void onFailure(CoachError error, String message) {
                answer.set(new Answer(null, error));
            }
        });
        return await(answer);
    }

    private void logOut() throws Exception {
        AtomicReference<Answer> answer = new AtomicReference<>();
        coach.getOnboardingInstance().logOut(activity, new IOnBoarding.IOnLogOut() {
            @Override
            public void onLogOut(CoachResponse<Boolean> response) {
                answer.set(new Answer(response, null));
            }

            @Override
            public void onFailure(CoachError error, String message) {
                answer.set(new Answer(null, error));
            }
        });
        assertEquals(true, await(answer).response.getObject());
    }

    private Answer resetPassword(UserProfile profile) throws Exception {
        AtomicReference<Answer> answer = new AtomicReference<>();
        coach.getOnboardingInstance().resetPassword(profile, new IOnBoarding.IOnResetPassword() {
            @Override
            public void onResetPassword(CoachResponse<Boolean> response) {
                answer.set(new Answer(response, null));
            }

            @Override
            public void onFailure(CoachError error, String message) {
                answer.set(new Answer(null, error));
            }
        });
        return await(answer);
    }

    @Test
    public void registeredUserLogsOutAndInAndFiveWrongPasswordsLockTheAccount() throws Exception {
        register();
        logOut();

        Answer login = logIn(EMAIL, PASSWORD);
        assertEquals(null, login.error);
        assertEquals(true, login.response.getObject());
        assertEquals("Ann Lee", coach.getMenuAndSettingsInstance().getCoachUserProfileDetails().getObject()
                .getProfileName());
        logOut();

        for (int attempt = 1; attempt <= 4; attempt++) {
            assertEquals("attempt " + attempt, CoachError.INVALID_CREDENTIALS, logIn(EMAIL, "wrong123").error);
        }
        assertEquals(CoachError.USER_ACCOUNT_LOCKED, logIn(EMAIL, "wrong123").error);
        assertEquals(CoachError.USER_ACCOUNT_LOCKED, logIn(EMAIL, PASSWORD).error);
    }

    @Test
    public void forgottenPasswordIsResetAndTheNewOneLogsIn() throws Exception {
        register();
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

        assertEquals(CoachError.INVALID_CREDENTIALS, logIn(EMAIL, PASSWORD).error);
        assertEquals(null, logIn(EMAIL, "newpass34").error);
    }

    @Test
    public void emailVerifiedOnTheServerIsSeenByTheApp() throws Exception {
        register();
        assertEquals(false, coach.getMenuAndSettingsInstance().getCoachUserProfileDetails().getObject()
                .getIsEmailVerified());

        assertTrue("no verification mail pending", server.verifyEmail(EMAIL));

        // Every screen asks whether the user is logged in as it starts; that syncs the flag.
        AtomicReference<Answer> loggedIn = new AtomicReference<>();
        coach.getOnboardingInstance().isLoggedIn(activity, new IOnBoarding.IOnIsLoggedIn() {
            @Override
            public void onIsLoggedIn(CoachResponse<Boolean> response) {
                loggedIn.set(new Answer(response, null));
            }

            @Override
            public void onFailure(CoachError error, String message) {
                loggedIn.set(new Answer(null, error));
            }
        });
        assertEquals(true, await(loggedIn).response.getObject());
        assertEquals(true, coach.getMenuAndSettingsInstance().getCoachUserProfileDetails().getObject()
                .getIsEmailVerified());
        // The user-verified flag is kept as well, so the checker stops asking the server.
        assertEquals("1", query(activity.getCoachContext(),
                "SELECT USR_METRC_VAL FROM USR_MTRCS WHERE USR_METRC_ID = ?",
                "" + UserMetricData.UsrMetricType.IS_USER_EMAIL_VERIFIED.getMetricCode())
                .get(0).getString("USR_METRC_VAL"));

        // Logging in again keeps what the app knows: the server's profile carries no such flag.
        logOut();
        assertEquals(null, logIn(EMAIL, PASSWORD).error);
        assertEquals(true, coach.getMenuAndSettingsInstance().getCoachUserProfileDetails().getObject()
                .getIsEmailVerified());
    }
}
