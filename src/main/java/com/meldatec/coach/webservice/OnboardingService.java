package com.meldatec.coach.webservice;

import com.meldatec.coach.api.interfaces.ICoachCallBack;
import com.meldatec.coach.api.internal.dataobjects.CoachAuthProvider;
import com.meldatec.coach.api.internal.dataobjects.UserProfile;
import com.meldatec.coach.base.AbstractCoachComponent;
import com.meldatec.coach.content.ContentManager;
import com.meldatec.coach.profile.ProfileException;
import com.meldatec.coach.sys.CoachContext;

import java.security.GeneralSecurityException;
import java.text.ParseException;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registration, login and profile calls to the onboarding service. Each call runs synchronously
 * on the calling thread; the payloads come from {@link ProfileJsonMapper}.
 */
public class OnboardingService extends AbstractCoachComponent {

    public OnboardingService(CoachContext context) {
        super(context);
    }

    /**
     * Creates the remote account. An existing account is reported as GENERIC_ERROR.
     */
    public void register(UserProfile profile) throws ProfileException {
        try {
            call(WebService.Endpoint.REGISTER, ProfileJsonMapper.toSignInJson(profile, getUtils().getDeviceId()));
        } catch (JSONException e) {
            throw new ProfileException(ICoachCallBack.CoachError.SERVER_ERROR, e);
        }
    }

    /**
     * Sends the profile in the clear together with the credentials; the server stores it
     * encrypted.
     */
    public void saveProfile(UserProfile profile) throws ProfileException {
        CoachAuthProvider auth = profile.getCoachAuthProvider();
        try {
            call(WebService.Endpoint.SAVE_PROFILE, ProfileJsonMapper.toEncryptedJson(auth.getUuid(),
                    ProfileJsonMapper.toProfileJson(profile), auth.getPassword()));
        } catch (JSONException e) {
            throw new ProfileException(ICoachCallBack.CoachError.SERVER_ERROR, e);
        }
    }

    /**
     * Logs in and sets the uuid the server answers with on the given provider.
     *
     * @return the same provider
     */
    public CoachAuthProvider login(CoachAuthProvider auth) throws ProfileException {
        try {
            JSONObject response = WebService.required(call(WebService.Endpoint.LOGIN,
                    ProfileJsonMapper.toLoginJson(auth, getUtils().getDeviceId())));
            auth.setUuid(UUID.fromString(response.getString("uuid")));
        } catch (JSONException | IllegalArgumentException e) {
            throw new ProfileException(ICoachCallBack.CoachError.SERVER_ERROR, e);
        }
        return auth;
    }

    /**
     * Gets the stored profile; its fields come back encrypted under the provider's key.
     */
    public UserProfile retrieveProfile(CoachAuthProvider auth) throws ProfileException {
        try {
            JSONObject response = WebService.required(call(WebService.Endpoint.RETRIEVE_PROFILE,
                    ProfileJsonMapper.toCredentialsJson(auth.getUuid(), auth.getPassword())));
            return new ProfileJsonMapper(getCoachContext()).parseProfile(response, auth);
        } catch (JSONException | GeneralSecurityException | ParseException | IllegalArgumentException e) {
            throw new ProfileException(ICoachCallBack.CoachError.SERVER_ERROR, e);
        }
    }

    public void changeEmail(UserProfile oldProfile, UserProfile newProfile,
                            ContentManager.LocaleType locale) throws ProfileException {
        try {
            call(WebService.Endpoint.CHANGE_EMAIL, ProfileJsonMapper.toEmailChangeJson(oldProfile, newProfile, locale));
        } catch (JSONException e) {
            throw new ProfileException(ICoachCallBack.CoachError.SERVER_ERROR, e);
        }
    }

    /**
     * Starts a password reset. An unknown account is reported as GENERIC_ERROR.
     *
     * @return the account's uuid
     */
    public UUID forgotPassword(CoachAuthProvider auth, ContentManager.LocaleType locale)
            throws ProfileException {
        try {
            JSONObject response = WebService.required(call(WebService.Endpoint.FORGOT_PASSWORD,
                    ProfileJsonMapper.toRegistrationJson(auth, locale)));
            return UUID.fromString(response.getString("uuid"));
        } catch (JSONException | IllegalArgumentException e) {
            throw new ProfileException(ICoachCallBack.CoachError.SERVER_ERROR, e);
        }
    }

    public void changePassword(UUID uuid, String newPassword) throws ProfileException {
        try {
            call(WebService.Endpoint.CHANGE_PASSWORD, ProfileJsonMapper.toPasswordJson(uuid, newPassword));
        } catch (JSONException e) {
            throw new ProfileException(ICoachCallBack.CoachError.SERVER_ERROR, e);
        }
    }

    /**
     * Asks the server to mail a verification link in the given language.
     */
    public void validateEmail(CoachAuthProvider auth, ContentManager.LocaleType locale)
            throws ProfileException {
        try {
            call(WebService.Endpoint.VALIDATE_EMAIL, ProfileJsonMapper.toLanguageJson(auth, locale));
        } catch (JSONException e) {
            throw new ProfileException(ICoachCallBack.CoachError.SERVER_ERROR, e);
        }
    }

    /**
     * @return true once the account's e-mail address has been verified
     */
    public boolean checkEmailStatus(UUID uuid) throws ProfileException {
        try {
            JSONObject response = WebService.required(call(WebService.Endpoint.EMAIL_STATUS,
                    ProfileJsonMapper.toUuidJson(uuid)));
            return response.getBoolean("emailVerified");
        } catch (JSONException e) {
            throw new ProfileException(ICoachCallBack.CoachError.SERVER_ERROR, e);
        }
    }

    private JSONObject call(WebService.Endpoint endpoint, JSONObject body) throws ProfileException {
        return getWebService(WebService.ServiceType.ONBOARDING).post(endpoint, body);
    }
}
