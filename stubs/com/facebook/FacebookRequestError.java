// Stand-in for the Facebook Android SDK (com.facebook), which is not available to this build.
// Only the members the app calls. No Facebook account is signed in unless a test sets one with
// FacebookSdk.setTestAccount (and, to skip the login dialog, AccessToken.setCurrentAccessToken).
package com.facebook;

public final class FacebookRequestError {

    private final int errorCode;
    private final String errorType;
    private final String errorMessage;

    public FacebookRequestError(int errorCode, String errorType, String errorMessage) {
        this.errorCode = errorCode;
        this.errorType = errorType;
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public FacebookException getException() {
        return new FacebookException(errorMessage);
    }

    @Override
    public String toString() {
        return "{errorCode: " + errorCode + ", errorType: " + errorType + ", errorMessage: " + errorMessage + "}";
    }
}
