/*
 * Signs a user in through a Google Plus API client and turns the signed-in person into a
 * UserProfile handed to a SocialAuth.LoginCallback. login stores the callback, then builds and
 * connects a GoogleApiClient. The client answers through onConnected, which runs fetchProfile, or
 * through onConnectionFailed, which may launch the sign-in resolution with request code 120. The
 * host activity must pass its results to onActivityResult, which clears the resolution flag and
 * reconnects so the flow resumes. The awaitingSignIn and resolutionInProgress flags, the saved
 * connectionResult and the pending callback carry state between these callbacks.
 */
package com.meldatec.coach.sys.android.signin;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Build;
import android.os.Bundle;

import com.meldatec.coach.api.android.CoachActivity;
import com.meldatec.coach.api.dataobjects.CoachResponse;
import com.meldatec.coach.api.internal.dataobjects.UserProfile;
import com.meldatec.coach.api.internal.interfaces.IOnBoarding;
import com.meldatec.coach.sys.android.social.ImageDownloader;
import com.meldatec.coach.sys.android.social.SocialLoginHandler;
import com.meldatec.coach.sys.social.SocialAuth;
import com.meldatec.coach.utils.Log;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

@TargetApi(Build.VERSION_CODES.KITKAT)
public class GooglePlusAuthenticator implements SocialLoginHandler, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener
{


    private static final String TAG = GooglePlusAuthenticator.class.getCanonicalName();
    /**
     * One shared object per process; logout sets this to null so the next getInstance builds a
     * fresh one.
     */
    private static GooglePlusAuthenticator instance = null;
    /**
     * Static, so it is shared by every object of this class and outlives a reset of instance;
     * getInstance overwrites it on every call.
     */
    private static CoachActivity activity;
    private GoogleApiClient apiClient = null;
    private List<CoachResponse<UserProfile>> profiles = null;
    /**
     * Last failure that had a resolution, kept so resolveSignInError can start it.
     */
    private ConnectionResult connectionResult;
    /**
     * True while the resolution screen is showing, so further connection failures do not launch it
     * a second time.
     */
    private boolean resolutionInProgress = false;
    /**
     * True from login until a connection succeeds or the user leaves the resolution screen without
     * RESULT_OK; while true, a SIGN_IN_REQUIRED failure opens the resolution screen instead of
     * failing.
     */
    private boolean awaitingSignIn;
    /**
     * Pending login callback; fetchProfile clears it once it is used, so later reconnects do not
     * report a second login.
     */
    private SocialAuth.LoginCallback callback;

    private GooglePlusAuthenticator(CoachActivity activity)
    {
        this.activity = activity;
    }

    /**
     * Reuses the existing object but always swaps in the given activity, so the API client and
     * resolution screens use the caller's current activity.
     */
    public static GooglePlusAuthenticator getInstance(CoachActivity activity)
    {
        if (instance == null)
        {
            instance = new GooglePlusAuthenticator(activity);
        }
        instance.activity = activity;
        return instance;
    }

    /**
     * Reads the current person and account name from the connected client, downloads a 200-pixel
     * profile photo, and reports success or failure to the callback; the pending callback is
     * cleared only on the connected path.
     */
    private void fetchProfile(SocialAuth.LoginCallback callback)
    {
        if (apiClient != null && apiClient.isConnected())
        {
            if (Plus.PeopleApi.getCurrentPerson(apiClient) != null)
            {
                Person person = Plus.PeopleApi.getCurrentPerson(apiClient);
                String id = person.getId();
                Person.Name nameObject = person.getName();
                String profileUrl = person.getImage().getUrl();
                int gender = person.getGender();
                String email = Plus.AccountApi.getAccountName(apiClient);
                String country = person.getCurrentLocation();
                UserProfile userProfile = new UserProfile();
                userProfile.setProfileId(id);
                String completeName = "";
                // Joins the given and family names with one space when both exist, e.g. "Ana" and
                // "Lee" give "Ana Lee"; only "Lee" gives "Lee", and neither gives an empty name.
                if (nameObject.hasGivenName())
                {
                    completeName = nameObject.getGivenName();
                }
                if (nameObject.hasFamilyName())
                {
                    if (!completeName.isEmpty())
                    {
                        completeName = completeName + " " + nameObject.getFamilyName();
                    }
                    else
                    {
                        completeName = completeName + nameObject.getFamilyName();
                    }
                }
                userProfile.setProfileName(completeName.trim());
                userProfile.setEmail(email);
                // Any gender value other than the three handled leaves the profile's gender unset.
                if (gender == Person.Gender.FEMALE)
                {
                    userProfile.setGendorDisplayText("Female");
                    userProfile.setGender(UserProfile.Gender.FEMALE);
                }
                else if (gender == Person.Gender.MALE)
                {
                    userProfile.setGendorDisplayText("Male");
                    userProfile.setGender(UserProfile.Gender.MALE);
                }
                else if (gender == Person.Gender.OTHER)
                {
                    userProfile.setGendorDisplayText("Other");
                    userProfile.setGender(UserProfile.Gender.UNKNOWN);
                }
                ImageDownloader downloader = new ImageDownloader();
                // The photo is downloaded here, inside the connection callback, before the
                // callback is told of the login.
                byte[] data = downloader.downloadImage(toSizedPhotoUrl(profileUrl));
                String dob = person.getBirthday();
                Calendar dateOfBirth = parseBirthday(dob);
                userProfile.setDob(dateOfBirth);
                userProfile.setCountry(country);
                userProfile.setImageUrl(toSizedPhotoUrl(profileUrl));
                userProfile.setImage(data);

                CoachResponse<UserProfile> response = new CoachResponse<UserProfile>();

                if (Log.isD(TAG))
                {
                    Log.d(TAG, "Profile is retrieved by Google Plus: \n\tDisplayName:" + userProfile.getDisplayName() + "\n\tEmail:" + userProfile.getEmail() + "\n\tGender:" + userProfile.getGenderDisplayText() + "\n\tHeight:" + userProfile.getHeight() + " " + userProfile.getHeightUnits() + "\n\tWeight:" + userProfile.getWeight() + " " + userProfile.getWeightUnits() + "\n\tDOB:" + dob +
                            "\n\tFirstName:" + userProfile.getProfileName() + "\n\tCountry:" + userProfile.getCountry() +
                            "\n\tProfile id:" + userProfile.getProfileId() + "\n]tProfile Image:" + Arrays.toString(userProfile.getImage()));
                }

                response.setObject(userProfile);

                callback.onLogin(response);
            }
            else
            {
                callback.onFail("User Profile object returned null");
            }
            this.callback = null;
        }
        else
        {
            callback.onFail("mGoogleApiClient is not connected");
        }
    }

    /**
     * Drops the query string and asks for a 200-pixel image, e.g. "photo.jpg?sz=50" becomes
     * "photo.jpg?sz=200".
     */
    private String toSizedPhotoUrl(String photoUrl)
    {
        Log.d(TAG, "Googleplus profile photo url: " + photoUrl);
        String sizedUrl = "";
        String strippedPhotoURL = photoUrl.substring(0, photoUrl.indexOf("?"));
        Log.d(TAG, "Stripped URL: " + strippedPhotoURL);
        sizedUrl += strippedPhotoURL;
        sizedUrl += "?sz=200";

        return sizedUrl;
    }

    /**
     * Reads a year-month-day string such as "1990-07-15" into YEAR 1990, MONTH 6 and DATE 15; null
     * or a string with no hyphen gives null. Fields below the day keep the current time of day.
     */
    private Calendar parseBirthday(String dob2)
    {
        Calendar cal = null;
        String[] dob = null;
        int index = 0;
        if (dob2 != null && dob2.indexOf("-") != -1)
        {
            dob = dob2.split("-");
            cal = Calendar.getInstance();
            index = dob.length;
            if (Log.isD(TAG))
            {
                for (int i = 0; i < index; i++)
                {
                    Log.d(TAG, "DOB: " + dob[i]);
                }
            }
            // Calendar months start at zero, so the parsed month is reduced by one.
            int month = Integer.parseInt(dob[1]) - 1;
            cal.set(Calendar.YEAR, Integer.parseInt(dob[0]));
            cal.set(Calendar.MONTH, month);
            cal.set(Calendar.DATE, Integer.parseInt(dob[2]));
        }
        return cal;
    }

    @Override
    public void login(IOnBoarding.CoachAuthType type, SocialAuth.LoginCallback callback)
    {
        // Only the Google Plus auth type starts a sign-in; any other type returns without touching
        // the callback.
        if (type.getCoachAuthType() == IOnBoarding.CoachAuthType.GOOGLE_PLUS.getCoachAuthType())
        {
            this.callback = callback;
            // A new client is built on every login, so callbacks from a client built by an earlier
            // login no longer drive this flow.
            apiClient = new GoogleApiClient.Builder(activity)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this).addApi(Plus.API)
                    .addScope(Plus.SCOPE_PLUS_LOGIN).build();

            if (Log.isD(TAG))
            {
                Log.d(TAG, "Login to Google Plus");
            }
            apiClient.connect();
            awaitingSignIn = true;
            // resolveSignInError needs connectionResult to already hold a result from an earlier
            // onConnectionFailed.
            if (!apiClient.isConnecting())
            {
                if (Log.isD(TAG))
                {
                    Log.d(TAG, "Sign In error Occurred and so it is resolving signin Error");
                }
                resolveSignInError();
            }
        }
    }

    /* A helper method to resolve the current ConnectionResult error. */
    private void resolveSignInError()
    {
        // Without a resolution nothing is started and the login waits for a later connection
        // callback.
        if (connectionResult.hasResolution())
        {
            try
            {
                resolutionInProgress = true;
                // Request code 120 is the one onActivityResult checks to resume the flow.
                connectionResult.startResolutionForResult(activity, 120);
            }
            catch (IntentSender.SendIntentException e)
            {
                // The intent was canceled before it was sent.  Return to the default
                // state and attempt to connect to get an updated ConnectionResult.
                resolutionInProgress = false;
                apiClient.connect();
                Log.logException(e, TAG, "resolveSignInError()");
            }
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult result)
    {
        // Errors without a resolution are reported directly with their numeric code.
        if (!result.hasResolution())
        {
            if (callback != null)
            {
                callback.onFail("Connection error: " + result.getErrorCode());
            }
        }
        else
        {
            Log.e(TAG, "Authentication error: " + result.getErrorCode());
            // Any error other than SIGN_IN_REQUIRED fails the pending login; SIGN_IN_REQUIRED, or
            // any error when no login is pending, falls through to the resolution branch.
            if (callback != null && result.getErrorCode() != ConnectionResult.SIGN_IN_REQUIRED)
            {
                callback.onFail("Authentication error: " + result.getErrorCode());
            }
            else if (!resolutionInProgress)
            {
                this.connectionResult = result;
                // Open Google+ Sign In Activity if we need user authorization
                if (awaitingSignIn)
                {
                    resolveSignInError();
                }
                else if (callback != null)
                {
                    // Outside an active sign-in the failure is reported as the SIGN_IN_REQUIRED
                    // code in text form rather than opening a sign-in screen.
                    callback.onFail("" + ConnectionResult.SIGN_IN_REQUIRED);
                }
            }
        }
    }

    @Override
    public void onConnected(Bundle arg0)
    {
        if (Log.isD(TAG))
        {
            Log.d(TAG, "Authentication successfull");
        }

        // Cleared so a later failure on this client no longer opens the sign-in screen.
        awaitingSignIn = false;
        // Reconnects made by logout or onConnectionSuspended reach here with no pending callback,
        // so no profile is fetched.
        if (callback != null)
        {
            fetchProfile(callback);
        }
    }

    @Override
    public void logout(SocialAuth.LogoutCallback callback)
    {
        if (apiClient != null && apiClient.isConnected())
        {
            // The default account is cleared before disconnecting so the next connect asks which
            // account to use.
            Plus.AccountApi.clearDefaultAccount(apiClient);
            apiClient.disconnect();
            apiClient.connect();

            CoachResponse<Boolean> logoutResponse = new CoachResponse<Boolean>();
            logoutResponse.setObject(true);

            instance = null;
            callback.onLogout(logoutResponse);
        }
        else
        {
            callback.onFail("Not logged in");
        }

    }

    @Override
    public void onConnectionSuspended(int arg0)
    {
        apiClient.connect();
    }

    @Override
    public void onActivityResult(int requestCode, int responseCode, Intent intent)
    {
        // Code 120 comes back from the sign-in resolution started in resolveSignInError.
        if (requestCode == 120)
        {
            // -1 is Activity.RESULT_OK; any other result means the user left the screen, so a
            // following failure is reported rather than reopening it.
            if (responseCode != -1)
            {
                awaitingSignIn = false;
            }
            resolutionInProgress = false;

            // Reconnecting resumes the flow: success goes to onConnected, a new failure to
            // onConnectionFailed.
            if (!apiClient.isConnecting())
            {
                apiClient.connect();
            }
        }
        else if (requestCode == 200)
        {
            if (Log.isD(TAG))
            {
                Log.d(TAG, "Invite has beed sent");
            }
        }
    }



}
