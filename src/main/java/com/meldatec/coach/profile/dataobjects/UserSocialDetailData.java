/*
 * Holds one USR_SOC_DTL row as UserSocialDetailManager loads it: the owning user id, the login
 * provider, the authorization date and two forms of the provider profile id.
 */
package com.meldatec.coach.profile.dataobjects;

import com.meldatec.coach.api.internal.interfaces.IOnBoarding.CoachAuthType;

import java.util.Calendar;

public class UserSocialDetailData {
    private int userId;

    private CoachAuthType provider;

    private Calendar authDate;

    /**
     * Filled from the PROF_ID_HASH column, so it holds the hashed id rather than the raw profile
     * id.
     */
    private String profileId;

    /**
     * Filled from PROF_ID_CRYPT: the encrypted copy of the profile id joined with the provider
     * code.
     */
    private String encryptedProfileId;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int aUserId) {
        userId = aUserId;
    }

    public CoachAuthType getProvider() {
        return provider;
    }

    public void setProvider(CoachAuthType aProvider) {
        provider = aProvider;
    }

    public Calendar getAuthDate() {
        return authDate;
    }

    public void setAuthDate(Calendar aAuthDate) {
        authDate = aAuthDate;
    }

    public String getProfileId() {
        return profileId;
    }

    public void setProfileId(String aProfileId) {
        profileId = aProfileId;
    }

    public String getEncryptedProfileId() {
        return encryptedProfileId;
    }

    public void setEncryptedProfileId(String aEncryptedProfileId) {
        encryptedProfileId = aEncryptedProfileId;
    }
}
