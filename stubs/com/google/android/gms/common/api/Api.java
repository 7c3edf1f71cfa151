// Stand-in for Google Play services sign-in (com.google.android.gms, Google+ API), which is not
// available to this build. Only the members the app calls. No person is signed in unless a test
// sets one with Plus.setTestAccount; without one, GoogleApiClient.connect() reports a failure.
package com.google.android.gms.common.api;

/** Names a Play services API a GoogleApiClient is built with. */
public final class Api {

    private final String name;

    public Api(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
