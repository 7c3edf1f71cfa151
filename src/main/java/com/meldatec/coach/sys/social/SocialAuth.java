/*
 * Contract for social sign-in and sign-out that reports results through callbacks instead of
 * return values. Login delivers a CoachResponse holding the user profile and logout a boolean
 * response. Both share onFail for error messages and onException for thrown errors.
 */
package com.meldatec.coach.sys.social;

import com.meldatec.coach.api.dataobjects.CoachResponse;
import com.meldatec.coach.api.internal.dataobjects.UserProfile;
import com.meldatec.coach.api.internal.interfaces.IOnBoarding;

public interface SocialAuth {

    void login(IOnBoarding.CoachAuthType type, LoginCallback callback);

    void logout(LogoutCallback callback);

    public interface LoginCallback extends FailureCallback {
        void onLogin(CoachResponse<UserProfile> user);
    }

    public interface LogoutCallback extends FailureCallback {
        void onLogout(CoachResponse<Boolean> response);
    }
    
    public interface FailureCallback {
        void onFail(String error);
        void onException(Throwable error);
    }
}
