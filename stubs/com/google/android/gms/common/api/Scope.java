// Stand-in for Google Play services sign-in (com.google.android.gms, Google+ API), which is not
// available to this build. Only the members the app calls. No person is signed in unless a test
// sets one with Plus.setTestAccount; without one, GoogleApiClient.connect() reports a failure.
package com.google.android.gms.common.api;

/** An OAuth 2.0 scope a GoogleApiClient asks for. */
public final class Scope {

    private final String uri;

    public Scope(String uri) {
        this.uri = uri;
    }

    @Override
    public String toString() {
        return uri;
    }
}
