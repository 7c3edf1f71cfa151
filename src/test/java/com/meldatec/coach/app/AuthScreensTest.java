/*
 * Drives sign-up, log-in, password reset and log-out through the real screens, checking that each
 * wrong entry brings up its message as the app's static content gives it. A screen is reached by
 * clicking and then following the screen that the click started. Messages are read from the latest
 * AlertDialog while it shows and are closed with its first visible button, so the next step is not
 * blocked. Facebook and Google sign-in go through the SDKs' test accounts, which
 * signOutOfProviders clears after each test so no sign-in carries over into the next.
 */
package com.meldatec.coach.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.FacebookSdk;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;
import com.meldatec.coach.api.interfaces.ICoachCallBack.CoachError;
import com.meldatec.coach.api.interfaces.ICoachScreen.CoachScreenElement;
import com.meldatec.coach.api.interfaces.IOnBoarding;
import com.meldatec.coach.app.activity.DashboardActivity;
import com.meldatec.coach.app.activity.ForgotPasswordActivity;
import com.meldatec.coach.app.activity.LoginActivity;
import com.meldatec.coach.app.activity.ProfileSetUpActivity;
import com.meldatec.coach.app.activity.RegistrationOptionsActivity;
import com.meldatec.coach.app.activity.SettingsActivity;
import com.meldatec.coach.app.activity.TermsAndConditionsActivity;
import com.meldatec.coach.app.activity.TransitionToAssessmentActivity;
import com.meldatec.coach.app.common.FactoryStringUtil;
import com.meldatec.coach.profile.AuthSession;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

/** The sign-up, log-in, password and log-out screens, driven as a user does. */
@Config(application = CoachApplication.class)
public class AuthScreensTest extends ScreenTestSupport {

    /** Frames run only as the test's clock moves on, so the welcome page's endless animations cannot stall a screen's start. */
    @Before
    public void pauseFrames() {
        ShadowChoreographer.setPaused(true);
    }

    @After
    public void signOutOfProviders() {
        // All three are reset because the tests set a Google account, a Facebook account or both.
        Plus.setTestAccount(null, null);
        FacebookSdk.setTestAccount(null);
        AccessToken.setCurrentAccessToken(null);
    }

    @Test
    public void signUpWithEmailReachesTheAssessment() throws Exception {
        Activity terms = clickAndFollow(AppLauncher.start(app), R.id.btnSignUp);
        assertEquals(TermsAndConditionsActivity.class, terms.getClass());
        assertEquals(Arrays.asList(terms.getString(R.string.subscribe)), texts(terms.findViewById(R.id.subscribe_check)));
        ViewGroup boxes = (ViewGroup) terms.findViewById(R.id.activity_tnc_coach_by_meldatec_tnc);
        // One checkbox per entry that the onboarding API lists, and at least one, so that
        // agreeToTerms has boxes to tick.
        assertEquals(((List<?>) coach.getOnboardingInstance().getTermsAndConditionsList().getObject()).size(), boxes.getChildCount());
        assertTrue(boxes.getChildCount() > 0);
        // Continuing with no box ticked must show the terms error right away.
        click(terms, R.id.activity_tnc_continue_txt);
        assertEquals(text(CoachScreenElement.SCREEEN_1_1_TERMS_CONDITIONS_ERROR_MESSAGE), shownMessage());
        Activity options = agreeToTerms(terms);
        assertEquals(RegistrationOptionsActivity.class, options.getClass());
        assertTrue(texts(options).contains(text(CoachScreenElement.SCREEN_1_1_1_BUTTON_SUBMIT)));

        // The checks come in a fixed order. Empty email comes first, and mismatched passwords are
        // reported while the email is still invalid. These two messages show right after the
        // click, so shownMessage reads them at once; the invalid email and the rejected
        // "Tulip#2024" are waited for with awaitMessage.
        click(options, R.id.registerByEmail);
        assertEquals(text(CoachScreenElement.SCREEN_1_1_1_ERROR_MESSAGE_EMPTY_EMAIL), shownMessage());
        type(options, R.id.enterEmail, "ann.lee");
        type(options, R.id.enterPassword, "secret12");
        type(options, R.id.reEnterPassword, "secret13");
        click(options, R.id.registerByEmail);
        assertEquals(text(CoachScreenElement.SCREEN_1_1_1_ERROR_MESSAGE_UN_MATCHED_PASSWORDS), shownMessage());
        type(options, R.id.reEnterPassword, "secret12");
        click(options, R.id.registerByEmail);
        awaitMessage(text(CoachScreenElement.SCREEN_1_1_1_ERROR_MESSAGE_INVALID_EMAIL));
        type(options, R.id.enterEmail, "ann.lee@example.com");
        type(options, R.id.enterPassword, "Tulip#2024");
        type(options, R.id.reEnterPassword, "Tulip#2024");
        click(options, R.id.registerByEmail);
        awaitMessage(text(CoachScreenElement.SCREEN_1_1_1_ERROR_MESSAGE_INVALID_PASSWORD));
        type(options, R.id.enterPassword, "secret12");
        type(options, R.id.reEnterPassword, "secret12");
        // Only with a valid email and matching accepted passwords does the click start the profile
        // set-up screen.
        click(options, R.id.registerByEmail);
        Activity setUp = follow();
        assertEquals(ProfileSetUpActivity.class, setUp.getClass());

        type(setUp, R.id.edit_name_text, "Ann Lee");
        ((Spinner) setUp.findViewById(R.id.edit_gender_spinner)).setSelection(2);
        pickDate(setUp, R.id.edit_birthdate_value, 1980, 2, 14);
        typeHeightAndWeight(setUp);
        // Height, weight, name, gender and birth date are filled in before registering; the next
        // screen is the transition to the assessment.
        click(setUp, R.id.activity_profile_setup_register_button);
        Activity transition = follow();
        assertEquals(TransitionToAssessmentActivity.class, transition.getClass());
        assertTrue(texts(transition).contains(text(CoachScreenElement.SCREEN_1_3_1_GET_STARTED)));
    }

    @Test
    public void signUpAndLogInWithASignInProvider() throws Exception {
        Activity options = agreeToTerms(clickAndFollow(AppLauncher.start(app), R.id.btnSignUp));
        // Both sign-up providers are offered on the options screen before any country rule
        // applies.
        assertEquals(View.VISIBLE, options.findViewById(R.id.facebook).getVisibility());
        FacebookSdk.setTestAccount(new JSONObject("{id:'fb-42',first_name:'Bo',last_name:'Chan',email:'bo.chan@example.com',"
                + "gender:'male',birthday:'07/21/1975'}"));
        // Sign-up with the Facebook test account goes straight to profile set-up, with the name
        // built from the account's first and last name.
        click(options, R.id.facebook);
        Activity setUp = follow();
        assertEquals(ProfileSetUpActivity.class, setUp.getClass());
        assertEquals("Bo Chan", ((TextView) setUp.findViewById(R.id.edit_name_text)).getText().toString());

        Activity login = clickAndFollow(AppLauncher.start(app), R.id.btnLogin);
        assertEquals(LoginActivity.class, login.getClass());
        assertEquals(View.VISIBLE, login.findViewById(R.id.google).getVisibility());
        // Without a Google test account the sign-in fails and the login failure message shows.
        click(login, R.id.google);
        awaitMessage(FactoryStringUtil.getErrorMessage(CoachError.LOGIN_FAILURE));
        Plus.setTestAccount(new GooglePerson(), "ann.lee@example.com");
        // A Google account that has no user yet is sent from the login screen through the terms
        // first, and then to set-up with the name "Ann Lee" from its given and family names.
        Activity terms = clickAndFollow(login, R.id.google);
        assertEquals(TermsAndConditionsActivity.class, terms.getClass());
        setUp = agreeToTerms(terms);
        assertEquals("Ann Lee", ((TextView) setUp.findViewById(R.id.edit_name_text)).getText().toString());
        // On this path set-up also asks for a password, which the Facebook path above did not fill
        // in.
        type(setUp, R.id.edit_password_first, "secret12");
        type(setUp, R.id.edit_password_second, "secret12");
        typeHeightAndWeight(setUp);
        click(setUp, R.id.activity_profile_setup_register_button);
        assertEquals(TransitionToAssessmentActivity.class, follow().getClass());

        // Once the assessment is done, the same Google log-in lands on the dashboard instead of
        // the transition screen.
        completeAssessment();
        logOut();
        Plus.setTestAccount(new GooglePerson(), "ann.lee@example.com");
        login = clickAndFollow(AppLauncher.start(app), R.id.btnLogin);
        click(login, R.id.google);
        assertEquals(DashboardActivity.class, follow().getClass());

        // A country that suppresses one sign-in provider still offers the other.
        activity.getCoachContext().getDatabase().execSQL("INSERT INTO CNTRY_EXCEP VALUES ('US', 2, 2, ?)",
                String.valueOf(IOnBoarding.CoachAuthType.FACEBOOK.getCoachAuthType()));
        logOut();
        login = clickAndFollow(AppLauncher.start(app), R.id.btnLogin);
        assertNull(login.findViewById(R.id.facebook));
        assertEquals(View.VISIBLE, login.findViewById(R.id.google).getVisibility());
    }

    @Test
    public void logInWithEmailLandsOnTheAssessmentThenTheDashboard() throws Exception {
        register("ann.lee@example.com", "secret12");
        logOut();
        Activity login = clickAndFollow(AppLauncher.start(app), R.id.btnLogin);
        assertTrue(texts(login).contains(text(CoachScreenElement.SCREEN_1_2_LINK_FORGOT_PASSWORD)));
        click(login, R.id.loginByEmail);
        assertEquals(text(CoachScreenElement.SCREEN_1_2_ERROR_MESSAGE_EMPTY_EMAIL), shownMessage());
        // The email is typed with capitals unlike at registration; since the right password then
        // succeeds, the match ignores case, and only the wrong password gives the mismatch
        // message.
        logInOn(login, "Ann.Lee@example.com", "secret13");
        awaitMessage(text(CoachScreenElement.SCREEN_1_2_ERROR_MESSAGE_UN_MATCHED_EMAIL_PASSWORD));
        logInOn(login, "Ann.Lee@example.com", "secret12");
        // A user who has not yet taken the assessment lands on its transition screen; after
        // completeAssessment the same log-in goes to the dashboard.
        assertEquals(TransitionToAssessmentActivity.class, follow().getClass());

        completeAssessment();
        logOut();
        logInOn(clickAndFollow(AppLauncher.start(app), R.id.btnLogin), "ann.lee@example.com", "secret12");
        assertEquals(DashboardActivity.class, follow().getClass());
    }

    @Test
    public void forgottenPasswordIsReplacedOnItsTwoSteps() throws Exception {
        register("ann.lee@example.com", "secret12");
        logOut();
        Activity login = clickAndFollow(AppLauncher.start(app), R.id.btnLogin);
        Activity forgot = clickAndFollow(login, R.id.forgotPassword);
        assertEquals(ForgotPasswordActivity.class, forgot.getClass());
        // First step: name, email and birth date must match the registration before a new password
        // is asked for.
        type(forgot, R.id.edit_name_text, "Ann Lee");
        type(forgot, R.id.edit_email_text, "ann.lee@example.com");
        pickDate(forgot, R.id.edit_birthdate_value, 1980, 2, 14);
        click(forgot, R.id.submitButton);
        TextView instruction = (TextView) forgot.findViewById(R.id.instructionText);
        String newPassword = forgot.getString(R.string.password_choose_new_pw);
        // The instruction changes only after background work, so the test waits for the
        // choose-new-password text before typing.
        idleUntilShown(() -> instruction.getText().toString().equals(newPassword));
        assertEquals(newPassword, instruction.getText().toString());
        type(forgot, R.id.edit_password_first, "newpass34");
        type(forgot, R.id.edit_password_second, "newpass34");
        click(forgot, R.id.submitButton);
        awaitMessage(forgot.getString(R.string.password_change_success));
        // After the success message the screen finishes, which returns to the login screen it was
        // opened from.
        assertTrue(forgot.isFinishing());

        // The login instance from before the reset is reused, and the new password has to work on
        // it.
        logInOn(login, "ann.lee@example.com", "newpass34");
        assertEquals(TransitionToAssessmentActivity.class, follow().getClass());
    }

    @Test
    public void logOutFromSettingsAndAutoLogInOnTheNextStart() throws Exception {
        assessedUser();
        AuthSession.clearSession();
        // Even with the session cleared, the launch ends on the dashboard, so the start logs the
        // user in from what is stored.
        assertEquals(DashboardActivity.class, AppLauncher.start(app).getClass());

        Activity settings = Robolectric.buildActivity(SettingsActivity.class, new Intent(app, SettingsActivity.class)).setup().get();
        // Log-out starts the launcher screen, which moves on to HomeActivity, and a fresh launch
        // also stops at HomeActivity: nothing is left for the start to log in with.
        Activity launcher = clickAndFollow(settings, R.id.btnLogout);
        assertEquals(UserLoggedStatusActivity.class, launcher.getClass());
        assertEquals(HomeActivity.class, follow().getClass());
        assertEquals(HomeActivity.class, AppLauncher.start(app).getClass());
    }

    // --- helpers: the user's taps and what the screen shows ---

    private String text(CoachScreenElement element) throws Exception {
        // The element's name is the failure message, so an element without static content is named
        // in the report.
        String text = (String) coach.getContentInstance().getStaticContent(element).getObject();
        assertNotNull(element.name(), text);
        return text;
    }

    /**
     * Sets the text directly; no key events are sent, so only listeners on text changes see it.
     */
    private static void type(Activity screen, int id, String value) {
        ((TextView) screen.findViewById(id)).setText(value);
    }

    private static void logInOn(Activity login, String email, String password) {
        type(login, R.id.enterEmail, email);
        type(login, R.id.enterPassword, password);
        click(login, R.id.loginByEmail);
    }

    /** 5 ft 5 in and 140 lb on the profile form. */
    private static void typeHeightAndWeight(Activity setUp) {
        type(setUp, R.id.edit_height_value_1, "5");
        type(setUp, R.id.edit_height_value_2, "5");
        type(setUp, R.id.edit_weight_value, "140");
    }

    /** Ticks every box of the terms screen and continues. */
    private Activity agreeToTerms(Activity terms) throws Exception {
        // Clicks every child of the terms container; the screen that follows depends on the path,
        // registration options for sign-up and profile set-up for a new Google account.
        ViewGroup boxes = (ViewGroup) terms.findViewById(R.id.activity_tnc_coach_by_meldatec_tnc);
        for (int i = 0; i < boxes.getChildCount(); i++) {
            boxes.getChildAt(i).performClick();
        }
        return clickAndFollow(terms, R.id.activity_tnc_continue_txt);
    }

    private Activity clickAndFollow(Activity screen, int id) throws Exception {
        click(screen, id);
        return follow();
    }

    /**
     * Returns null when the latest dialog is not an AlertDialog or is no longer showing, which
     * lets awaitMessage poll.
     */
    private static String shownMessageOrNull() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog instanceof AlertDialog && dialog.isShowing() ? shadowOf((AlertDialog) dialog).getMessage().toString() : null;
    }

    /** The message the screen shows; its first button is tapped. */
    private static String shownMessage() {
        // The positive button is tried before the neutral one; if neither is visible the dialog is
        // dismissed, so a later poll cannot match this old message again.
        String message = shownMessageOrNull();
        assertNotNull("no message shown", message);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        for (int which : new int[] {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEUTRAL}) {
            if (dialog.getButton(which) != null && dialog.getButton(which).getVisibility() == View.VISIBLE) {
                dialog.getButton(which).performClick();
                idle();
                return message;
            }
        }
        dialog.dismiss();
        return message;
    }

    private static void awaitMessage(String expected) throws InterruptedException {
        // Waits until exactly this message shows, then closes it through shownMessage.
        idleUntilShown(() -> expected.equals(shownMessageOrNull()));
        assertEquals(expected, shownMessage());
    }

    /** The Google account the stand-in signs in. */
    static class GooglePerson implements Person, Person.Name, Person.Image {
        /**
         * The account returns itself as its name and image; its given and family names fill the
         * set-up form as "Ann Lee".
         */
        public String getId() { return "g-4711"; }
        public Name getName() { return this; }
        public Image getImage() { return this; }
        public int getGender() { return Gender.FEMALE; }
        public String getCurrentLocation() { return "US"; }
        public String getBirthday() { return "1980-03-14"; }
        public boolean hasGivenName() { return true; }
        public String getGivenName() { return "Ann"; }
        public boolean hasFamilyName() { return true; }
        public String getFamilyName() { return "Lee"; }
        public String getUrl() { return "https://example.com/ann.png?sz=50"; }
    }
}
