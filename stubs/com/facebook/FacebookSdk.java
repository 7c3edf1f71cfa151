// Stand-in for the Facebook Android SDK (com.facebook), which is not available to this build.
// Only the members the app calls. No Facebook account is signed in unless a test sets one with
// FacebookSdk.setTestAccount (and, to skip the login dialog, AccessToken.setCurrentAccessToken).
package com.facebook;

import android.content.Context;

import org.json.JSONObject;

public final class FacebookSdk {

    private static String applicationId;

    /** The Facebook user signed in on this device, as the fields /me returns; null = none. */
    private static JSONObject testAccount;

    private FacebookSdk() {
    }

    public static void setApplicationId(String id) {
        applicationId = id;
    }

    public static void sdkInitialize(Context context) {
        if (applicationId == null) {
            throw new FacebookException("A Facebook app id must be set before the SDK is initialized.");
        }
    }

    /**
     * Test hook: the Facebook user the login dialog signs in, given as the profile /me answers
     * with (it must hold an "id"). Null, the default, means no account: login is cancelled.
     */
    public static void setTestAccount(JSONObject profile) {
        testAccount = profile;
    }

    public static JSONObject getTestAccount() {
        return testAccount;
    }
}
