// Stand-in for the Facebook Android SDK (com.facebook), which is not available to this build.
// Only the members the app calls. No Facebook account is signed in unless a test sets one with
// FacebookSdk.setTestAccount (and, to skip the login dialog, AccessToken.setCurrentAccessToken).
package com.facebook;

import android.content.Intent;

/**
 * Routes activity results to SDK callbacks. This stand-in launches no activities (the login
 * result is delivered by LoginManager itself), so there is never a result to route.
 */
public class CallbackManager {

    private CallbackManager() {
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public static class Factory {

        public static CallbackManager create() {
            return new CallbackManager();
        }
    }
}
