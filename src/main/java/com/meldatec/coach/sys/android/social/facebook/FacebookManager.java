/*
 * Signs a user in with Facebook and turns the Graph API /me response into a UserProfile delivered
 * through a LoginCallback. A single instance from getInstance sets up the SDK and a
 * CallbackManager. login registers a callback on that manager, then either starts the SDK login
 * flow or, when a valid token already exists, requests the profile at once. A login result arrives
 * only after the hosting activity forwards it through onActivityResult to the CallbackManager.
 * Success then leads to requestUserProfile, which fetches and parses the profile asynchronously
 * and calls onLogin.
 */
package com.meldatec.coach.sys.android.social.facebook;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Bundle;

import com.meldatec.coach.app.R;
import com.meldatec.coach.api.android.CoachActivity;
import com.meldatec.coach.api.dataobjects.CoachResponse;
import com.meldatec.coach.api.internal.dataobjects.UserProfile;
import com.meldatec.coach.api.internal.interfaces.IOnBoarding;
import com.meldatec.coach.sys.android.social.ImageDownloader;
import com.meldatec.coach.sys.android.social.SocialLoginHandler;
import com.meldatec.coach.utils.Log;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookRequestError;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.login.DefaultAudience;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Only silences lint warnings about API level 19; it gates nothing at runtime.
 */
@TargetApi(19)
public class FacebookManager implements SocialLoginHandler {

    private static final String TAG = FacebookManager.class.getCanonicalName();

    /** The instance. */
    private static FacebookManager instance = null;

    /** appId */
    private static String appId;

    /** The login config object */
    private static FacebookConfig loginConfig = new FacebookConfig.FacebookConfigBuilder().build();

    /** The login listener. */
    private LoginCallback loginListener;

    /** The login in progress. */
    private boolean loginInProgress = false;

    /**
     * Set from createSession right after the login flow is started or skipped, before any
     * asynchronous result arrives, so it may be null or an older token.
     */
    private AccessToken accessToken;

    /**
     * Receives activity results passed in through onActivityResult and dispatches them to the
     * callback that login registered.
     */
    private CallbackManager callbackManager;

    /**
     * Static and overwritten by every getInstance call, so the single instance targets the most
     * recently supplied activity.
     */
    static private CoachActivity activity;

    private UserProfile userProfile;

    /** Static initializer method to define the configuration for the account Session SDK. */
    static {

        // The permission list built here is what login requests and later compares against the
        // permissions granted on the current token.
        Permission[] permissions = {Permission.PUBLIC_PROFILE, Permission.PUBLISH_ACTION, Permission.EMAIL,
                Permission.USER_BIRTHDAY};

        loginConfig = new FacebookConfig.FacebookConfigBuilder().setAppId(appId).setNamespace("cignacoachgraphics")
                .setPermissions(permissions)
                .setDefaultAudience(DefaultAudience.FRIENDS)
                .setTrackingEnabled(false)
                .build();
    }

    /**
     * Constructor for FacebookManager
     */
    private FacebookManager(CoachActivity coachActivity) {
        // Reads the production app id from string resources and gives it to the SDK before
        // sdkInitialize; the CallbackManager created here serves every later login on this
        // instance.
        activity = coachActivity;
        appId = activity.getApplicationContext().getString(R.string.facebook_app_id_prod);

        FacebookSdk.setApplicationId(appId);
        FacebookSdk.sdkInitialize(coachActivity.getApplicationContext());

        callbackManager = CallbackManager.Factory.create();
    }

    public static FacebookManager getInstance(CoachActivity coachActivity) {
        // Only the first call constructs the instance and initializes the SDK, while later calls
        // just swap in the given activity. logout resets instance to null, so the next call builds
        // a fresh one with a new CallbackManager.
        if (instance == null) {

            instance = new FacebookManager(coachActivity);
        }
        activity = coachActivity;

        return instance;
    }

    /**
     * Method will be called to login to Facebook.
     * 
     * @param resultCode
     *            - The CoachAuthType enum to identify which social media service is requested
     * @param callback
     *            - The LoginCallback callback instance.
     */
    @Override
    public void login(IOnBoarding.CoachAuthType resultCode, final LoginCallback callback) {

        // Compares the values of getCoachAuthType; for any other type the method returns without
        // touching the callback.
        if (resultCode.getCoachAuthType() == IOnBoarding.CoachAuthType.FACEBOOK.getCoachAuthType()) {
            if (callback == null) {

                Log.e(TAG, "OnLoginListener can't be null in -> 'login(OnLoginListener onLoginListener)' method.");
                return;
            }
            // Stored before the activity check so that the failure message reaches this listener.
            loginListener = callback;

            if (activity == null) {

                loginListener.onFail("You must initialize the FacebookManager instance with you current Activity.");
                return;
            }

            // The registered callback fires only when onActivityResult forwards the login
            // activity's result to callbackManager.
            LoginManager.getInstance().registerCallback(callbackManager,
                    new FacebookCallback() {

                        @Override
                        public void onSuccess(Object o) {
                            // The LoginResult itself is not read; the profile request uses the
                            // SDK's current access token instead.
                            handleLoginResult((LoginResult) o);
                        }

                        public void handleLoginResult(LoginResult loginResult) {
                            requestUserProfile(callback);
                        }

                        @Override
                        public void onCancel() {
                            // Cancellation is reported to the caller as a failure carrying the
                            // string "4".
                            callback.onFail("4");
                        }

                        @Override
                        public void onError(FacebookException e) {
                            callback.onException(e);
                        }

                    });


            // Either launches the login UI or, with a valid token, requests the profile directly;
            // in both cases the callback is answered later and asynchronously.
            accessToken = createSession(callback);

            Log.d(TAG, "User is logged in!!");

            // Reads the current token, so while a new login flow is still pending it compares
            // against an older token or an empty set. A shortfall is only logged and is not
            // reported to the callback.
            if (!getPermissions().containsAll(loginConfig.getPermissions())) {
                Log.e(TAG,
                        "Some permissions are missing from the Facebook. However, this will not be show-stopper until the App actually call the function with missing permission");
                return;
            }
        }

    }

    /**
     * Method will be called to logout from Facebook.
     * 
     * @param callback
     *            - The LogoutCallback callback instance.
     */
    @Override
    public void logout(LogoutCallback callback) {

        if (callback == null) {

            Log.e(TAG, "OnLogoutListener can't be null in -> 'logout(OnLogoutListener onLogoutListener)' method");
            return;
        }

        // Uses the SDK's current token, not the field set during login.
        AccessToken accessToken = AccessToken.getCurrentAccessToken();

        // Every path past the null check reports true, whether or not a logout actually took
        // place.
        CoachResponse<Boolean> response = new CoachResponse<Boolean>();

        if (accessToken != null) {
            if (accessToken.isExpired()) {

                if (Log.isD(TAG)) {

                    Log.d(TAG, "You were already logged out before calling 'logout()' method");
                }
                response.setObject(true);
                callback.onLogout(response);
            } else {
                // Only a live token triggers an SDK logout and drops the singleton, so the next
                // getInstance call initializes the SDK again.
                LoginManager.getInstance().logOut();
                response.setObject(true);
                instance = null;
                callback.onLogout(response);
            }
        } else {
            if (Log.isD(TAG))

                Log.d(TAG, "Session is null");
            response.setObject(true);
            callback.onLogout(response);
        }
    }

    /**
     * Returns null when no activity is set. With a missing or expired token it starts the
     * read-permission login flow and rereads the token at once, so the value can still be the old
     * one or null. With a valid token it skips the UI and requests the profile right away.
     */
    private AccessToken createSession(LoginCallback callback) {

        if (activity == null) {

            if (Log.isD(TAG))

                Log.d(TAG, "You must initialize the ISocial instance with you current Activity.");
            return null;
        }

        AccessToken accessToken = AccessToken.getCurrentAccessToken();

        if (accessToken == null || accessToken.isExpired()) {
            LoginManager.getInstance().logInWithReadPermissions(activity, loginConfig.getPermissions());
            accessToken = AccessToken.getCurrentAccessToken();

        } else {
            requestUserProfile(callback);
        }

        if (Log.isD(TAG)) {

            Log.d(TAG, "Session is created for Facebook Manager");
        }
        return accessToken;
    }

    /**
     * Returns the permissions granted on the current token, or a new empty set when there is no
     * token.
     */
    public Set<String> getPermissions() {

        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        if (accessToken != null) {
            return accessToken.getPermissions();
        }

        return new HashSet<String>();
    }

    /**
     * Request user data.
     * 
     * @param callback
     *            - Login callback
     */
    private void requestUserProfile(final LoginCallback callback) {

        Bundle params = new Bundle();
        // Only these fields are requested, and parseProfile reads them back under the same names.
        String fields = "id,name,link,first_name,last_name,email,gender,birthday,location,locale";
        params.putString("fields", fields);

        // make request to the /me API
        GraphRequest request = new GraphRequest(AccessToken.getCurrentAccessToken(), "/me", params, HttpMethod.GET, new GraphRequest.Callback() {

            @Override
            public void onCompleted(GraphResponse graphResponse) {


                FacebookRequestError requestError = graphResponse.getError();
                // An error response goes to onException, and only a response with a JSON body
                // reaches onLogin. Otherwise the raw response text is passed to onFail.
                if (requestError != null) {

                    Log.e(TAG, requestError.getErrorMessage());
                    callback.onException(requestError.getException());
                }
                else if (graphResponse.getJSONObject() != null) {

                    try {
                        // If parsing throws, the stack trace is printed and userProfile keeps its
                        // previous value, which is still sent to onLogin.
                        userProfile = parseProfile(graphResponse.getJSONObject());
                    } catch (JSONException e) {

                        e.printStackTrace();
                    }

                    CoachResponse<UserProfile> response = new CoachResponse<UserProfile>();
                    response.setObject(userProfile);
                    callback.onLogin(response);
                }
                else {

                    Log.e(TAG, "The response GraphObject has null value. Response=" + graphResponse.toString());
                    callback.onFail("The response GraphObject has null value. Response=" + graphResponse.toString());
                }

            }

        });

        // Returns immediately; the callback above answers the LoginCallback once the request
        // completes.
        request.executeAsync();

    }

    @Override
    public void onActivityResult(int requestCode, int responseCode, Intent intent) {
        // The hosting activity must forward every result here, or the callback registered in login
        // never fires.
        callbackManager.onActivityResult(requestCode, responseCode, intent);

    }

    /**
     * For a missing key, org.json's optString returns an empty string rather than null, so missing
     * fields become empty values instead of reaching the null branches.
     */
    private UserProfile parseProfile(JSONObject me) throws JSONException {

        UserProfile userProfile = new UserProfile();
        if (me != null) {

            String userId = me.optString("id");
            userProfile.setProfileId(userId);

            String displayName = "";
            String lastName = me.optString("last_name");
            String firstName = me.optString("first_name");
            if (firstName == null) {
                firstName = "";
            }

            // For example, first "X" and last "Y" give "X Y", a missing last name gives "X", and a
            // missing first name gives " Y", which is trimmed to "Y" below.
            if (lastName != null && lastName.length() > 0) {
                displayName = firstName + " " + lastName;
            } else {
                displayName = firstName;
            }

            userProfile.setProfileName(displayName.trim());

            String email = me.optString("email");
            userProfile.setEmail(email);

            String gender = me.optString("gender");

            userProfile.setGendorDisplayText(gender);

            // Matches case-insensitively after trimming, so " Female" maps to FEMALE; any other
            // value, including an empty one, is UNKNOWN.
            if (gender != null && gender.toLowerCase().trim().equals("female")) {
                userProfile.setGender(UserProfile.Gender.FEMALE);
            } else if (gender != null && gender.toLowerCase().trim().equals("male")) {
                userProfile.setGender(UserProfile.Gender.MALE);
            } else {
                userProfile.setGender(UserProfile.Gender.UNKNOWN);
            }

            String dob = me.optString("birthday");

            // parseDob returns null unless the value contains a slash.
            userProfile.setDob(parseDob(dob));

            String locale = me.optString("locale");
            // A locale such as "en_US" yields country "US"; one without a country sets none.
            String[] country = locale.split("_");

            userProfile.setCountry(country.length > 1 ? country[1] : null);

            // Builds the Graph picture URL from the profile id, so id 123 ends in
            // /123/picture?type=large. The bytes come from ImageDownloader, which returns null.
            String temp = "https://graph.facebook.com/" + userId + "/" + "picture";
            String url = temp + "?type=" + "large";
            ImageDownloader downloader = new ImageDownloader();
            byte[] imageData = downloader.downloadImage(url);

            userProfile.setImageUrl(url);
            userProfile.setImage(imageData);

            if (Log.isD(TAG)) {

                Log.d(TAG, "Profile is retrieved by " + "Facebook"
                        + ": " + "\n" + "\tDisplayName:" + userProfile.getDisplayName() + "\n" + "\tEmail:" + userProfile.getEmail() + "\n" + "\tGender:" + userProfile.getGenderDisplayText() + "\n"
                        + "\tHeight:" + userProfile.getHeight() + " " + userProfile.getHeightUnits() + "\n" + "\tWeight:" + userProfile.getWeight() + " " + userProfile.getWeightUnits()
                        + "\n" + "\tDOB:" + dob + "\n" + "\tFirstName:" + userProfile.getProfileName() + "\n" + "\tCountry:" + userProfile.getCountry() + "\n" + "\tProfile id:" + userProfile.getProfileId()
                        + "\n" + "\tProfile image:" + Arrays.toString(userProfile.getImage()));
            }
        }

        return userProfile;
    }

    /**
     * Parses MM/DD or MM/DD/YYYY into a Calendar that starts as the current time, so the time of
     * day, and the year when only two parts are given, keep today's values. For example
     * "07/04/1990" sets month 6 (zero-based, so July), day 4 and year 1990. Non-numeric parts
     * throw NumberFormatException.
     */
    private Calendar parseDob(String dobStr) {

        Calendar cal = null;
        if (dobStr != null && dobStr.indexOf("/") != -1) {

            String[] dobStrArr = dobStr.split("/");
            cal = Calendar.getInstance();
            int size = dobStrArr.length;

            if (Log.isD(TAG)) {

                for (int i = 0; i < size; i++) {

                    Log.d(TAG, "DOB: " + dobStrArr[i]);
                }

            }
            cal.set(Calendar.MONTH, Integer.parseInt(dobStrArr[0]) - 1);
            cal.set(Calendar.DAY_OF_MONTH, Integer.parseInt(dobStrArr[1]));
            if (size == 3)
                cal.set(Calendar.YEAR, Integer.parseInt(dobStrArr[2]));

        }
        return cal;
    }
    
}
