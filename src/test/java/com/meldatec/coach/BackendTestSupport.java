/*
 * Gives back-end tests a shared lifecycle and helpers that drive the app's public API against a
 * local BackendServer. Before each test it starts the server, builds a TestCoachActivity and wraps
 * that activity's core in a CoachFactory. After each test it clears the session and stops the
 * server. JUnit runs the inherited setup, which resets process state, before this one. Each
 * asynchronous API call stores its success value or its CoachError in an AtomicReference, and
 * await polls that reference while idling the main looper. otherDeviceJoins skips the app and
 * posts JSON straight to the server to act as a second user.
 */
package com.meldatec.coach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import backend.BackendServer;

import com.meldatec.coach.api.dataobjects.CoachAuthProvider;
import com.meldatec.coach.api.dataobjects.CoachResponse;
import com.meldatec.coach.api.dataobjects.QuestionAnswers;
import com.meldatec.coach.api.dataobjects.UserProfile;
import com.meldatec.coach.api.dataobjects.UserProfileField;
import com.meldatec.coach.api.factory.CoachFactory;
import com.meldatec.coach.api.interfaces.ICoachCallBack.CoachError;
import com.meldatec.coach.api.interfaces.IOnBoarding;
import com.meldatec.coach.profile.AuthSession;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;

/**
 * Base of the tests that reach the back end: the stand-in server runs on the port the app's
 * settings name, and the app's public API is used through a started screen, as the app uses it.
 */
public abstract class BackendTestSupport extends CoachTestSupport {

    /**
     * Created anew in each test by startBackend and stopped in stopBackend.
     */
    protected BackendServer server;
    protected TestCoachActivity activity;
    protected CoachFactory coach;

    @Before
    public void startBackend() throws Exception {
        // The server starts before the activity is built, so any request the screen's core sends
        // already has a listener.
        server = BackendServer.start(BackendServer.DEFAULT_PORT);
        // Robolectric's setup() takes the activity through create, start and resume, so the core
        // is built and started as a real screen would do it.
        activity = Robolectric.buildActivity(TestCoachActivity.class).setup().get();
        // The factory wraps the activity's own context, so API calls and the screen share one core
        // and one database.
        coach = new CoachFactory(activity.getCoachContext());
    }

    @After
    public void stopBackend() {
        // AuthSession is cleared through a static call, so without this step a log-in could carry
        // over into the next test's activity.
        AuthSession.clearSession();
        server.stop();
    }

    protected static Calendar birthDate() {
        Calendar dob = Calendar.getInstance();
        // clear() drops the current time, so the result is always midnight of 14 March 1980.
        // Sign-up and the forgot-password check then get the same date.
        dob.clear();
        dob.set(1980, Calendar.MARCH, 14);
        return dob;
    }

    /**
     * These credentials are taken by sign-up, register and log-in alike.
     */
    protected static CoachAuthProvider emailProvider(String email, String password) {
        CoachAuthProvider provider = new CoachAuthProvider();
        provider.setCoachAuthType(IOnBoarding.CoachAuthType.COACH_EMAIL);
        provider.setEmail(email);
        provider.setPassword(password);
        return provider;
    }

    /** Sign-up, then the profile set-up form filled in and submitted, as a new user does. */
    @SuppressWarnings("unchecked")
    protected void register(String email, String password) throws Exception {
        IOnBoarding onboarding = coach.getOnboardingInstance();
        CoachAuthProvider provider = emailProvider(email, password);
        // Holds the field list on success or the CoachError on failure; the instanceof check below
        // tells them apart.
        AtomicReference<Object> signedUp = new AtomicReference<>();
        onboarding.signUp(activity, provider, new IOnBoarding.IOnSignUp() {
            public void onSignUpSuccess(CoachResponse<List<UserProfileField>> response) { signedUp.set(response.getObject()); }
            public void onFailure(CoachError error, String message) { signedUp.set(error); }
        });
        // The message carries the error when sign-up fails instead of returning fields.
        assertTrue("sign-up: " + await(signedUp), signedUp.get() instanceof List);
        List<UserProfileField> fields = (List<UserProfileField>) signedUp.get();
        // Each field that sign-up returned is filled the way the profile form would fill it;
        // fields of other kinds keep the values they came with.
        for (UserProfileField field : fields) {
            switch (field.getField()) {
                case NAME:
                    field.setValue("Ann Lee");
                    break;
                case EMAIL:
                    field.setValue(email);
                    break;
                case DOB:
                    field.setValue(birthDate());
                    break;
                case GENDER:
                    field.setValue(com.meldatec.coach.api.internal.dataobjects.UserProfile.Gender.FEMALE);
                    break;
                case HEIGHT:
                    // Height is an inner class of UserProfileField, so it is created on this field
                    // instance.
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
        AtomicReference<Object> registered = new AtomicReference<>();
        onboarding.register(activity, provider, fields, new IOnBoarding.IOnRegister() {
            public void onRegisterSuccess(CoachResponse<Boolean> response) { registered.set(response.getObject()); }
            public void onFailure(CoachError error, String message) { registered.set(error); }
        });
        // register answers a Boolean, and only true passes.
        assertEquals(true, await(registered));
    }

    /** Registers, logs in and answers the assessment with each question's first answer. */
    protected void assessedUser() throws Exception {
        register("ann.lee@example.com", "secret12");
        completeAssessment();
    }

    /** Answers every assessment question (the first answer where one is picked), which completes the profile. */
    protected void completeAssessment() throws Exception {
        IOnBoarding onboarding = coach.getOnboardingInstance();
        // The question list comes back at once, without a callback; each question is then sent
        // back one by one.
        for (QuestionAnswers question : onboarding.getAssessmentQuestionAnswers().getObject()) {
            // An answer is picked only when getAnswerCadinality is 1, and it is the first in the
            // list; every other question is sent as it came.
            if (question.getAnswerCadinality() == 1) {
                question.setSelectedAnswer(question.getAnswerList().get(0));
            }
            onboarding.setAssessmentAnswer(question);
        }
    }

    /** Logs in as LoginActivity does; null when it succeeds, else the error. */
    protected CoachError logIn(String email, String password) throws Exception {
        AtomicReference<Object> login = new AtomicReference<>();
        coach.getOnboardingInstance().logIn(activity, emailProvider(email, password), new IOnBoarding.IOnLogin() {
            public void onLoginSuccess(CoachResponse<Boolean> response) { login.set(response.getObject()); }
            public void onFailure(CoachError error, String message) { login.set(error); }
        });
        Object answer = await(login);
        // Any answer that is not a CoachError counts as success and returns null.
        return answer instanceof CoachError ? (CoachError) answer : null;
    }

    /** Another user registers, joins and earns points from another device, through the server's own API. */
    protected void otherDeviceJoins(String challengeId, String gameName, int points) throws Exception {
        // A random uuid gives each simulated device its own identity, so repeated calls create
        // separate users.
        String uuid = UUID.randomUUID().toString();
        // Gets a client-credentials token from the server's OAuth endpoint; its access_token goes,
        // as it is, into the Authorization header of the next three calls.
        String token = new JSONObject(post("/oauth/token", "grant_type=client_credentials&client_id="
                + BackendServer.DEFAULT_CLIENT_ID + "&client_secret=" + BackendServer.DEFAULT_CLIENT_SECRET, null))
                .getString("access_token");
        post("/api/profile/register", new JSONObject().put("uuid", uuid).put("profileId", gameName + "@example.com")
                .put("pswd", "Secret123!").put("authType", "1").toString(), token);
        post("/api/challenges/join", new JSONObject().put("uuid", uuid).put("challengeId", challengeId)
                .put("gameName", gameName).put("avatar", "3").toString(), token);
        // Points go as an array of challenge-and-points pairs; here there is one pair, for example
        // CH-1001 with 35 for Player3.
        post("/api/leaderboard/points", new JSONObject().put("uuid", uuid).put("points", new JSONArray()
                .put(new JSONObject().put("challengeId", challengeId).put("points", points))).toString(), token);
    }

    private String post(String path, String body, String token) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.getUrl() + path).openConnection();
        connection.setRequestMethod("POST");
        // setDoOutput must be set before getOutputStream for the request to carry a body.
        connection.setDoOutput(true);
        if (token != null) {
            connection.setRequestProperty("Authorization", token);
        }
        // The stream is closed before the response code is read, so the whole body has been sent
        // first.
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        // Any status other than 200 fails the test, and the path in the message names the failing
        // step.
        assertEquals(path, 200, connection.getResponseCode());
        return new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** Logs out as the settings screen does. */
    protected void logOut() throws Exception {
        AtomicReference<Object> answer = new AtomicReference<>();
        coach.getOnboardingInstance().logOut(activity, new IOnBoarding.IOnLogOut() {
            public void onLogOut(CoachResponse<Boolean> response) { answer.set(response.getObject()); }
            public void onFailure(CoachError error, String message) { answer.set(error); }
        });
        assertEquals(true, await(answer));
    }

    /** Runs the main looper until the callback has given its answer, as the screen would wait for it. */
    protected static <T> T await(AtomicReference<T> answer) throws InterruptedException {
        // An answer only counts once it is non-null, so a callback that sets null looks as if
        // nothing arrived.
        assertTrue("no answer from the back end", idleUntil(() -> answer.get() != null));
        return answer.get();
    }

    /** Runs the main looper until the condition holds or 20 s have passed; whether it holds. */
    public static boolean idleUntil(BooleanSupplier condition) throws InterruptedException {
        // By default each step runs the tasks queued on Robolectric's main looper, which delivers
        // callbacks posted there.
        return idleUntil(condition, () -> shadowOf(Looper.getMainLooper()).idle());
    }

    /** The same, idling by the given step between looks; the back end answers on its own thread meanwhile. */
    public static boolean idleUntil(BooleanSupplier condition, Runnable idleStep) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        boolean holds;
        // The condition is checked before any idling, so one that already holds returns at once.
        // After the deadline, the result of the last check is returned. A callback that arrives
        // after about 300 ms ends the loop after about 30 rounds.
        while (!(holds = condition.getAsBoolean()) && System.currentTimeMillis() < end) {
            idleStep.run();
            // The 10 ms sleep gives the server's threads time to answer between checks.
            Thread.sleep(10);
        }
        return holds;
    }
}
