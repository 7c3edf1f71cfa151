package com.meldatec.coach.webservice;

import android.content.Context;
import android.content.res.Resources;

import com.meldatec.coach.api.interfaces.ICoachCallBack;
import com.meldatec.coach.base.AbstractCoachComponent;
import com.meldatec.coach.profile.ProfileException;
import com.meldatec.coach.sys.CoachContext;
import com.meldatec.coach.sys.SystemFactory;
import com.meldatec.coach.sys.android.AndroidSystemFactory;
import com.meldatec.coach.utils.Log;

import org.json.JSONObject;

/**
 * A back-end service: the server environment its requests go to and the endpoints they call.
 * Obtained through {@link WebServiceFactory}.
 */
public class WebService extends AbstractCoachComponent {
    private static final String TAG = Log.getTag(WebService.class);

    /**
     * The kinds of service the app calls.
     */
    public enum ServiceType {
        ONBOARDING,
        LEADERBOARD
    }

    /**
     * Server operations; each path is appended to the environment's comet url.
     */
    public enum Endpoint {
        BACKUP("/backup"),
        RESTORE("/restore"),
        ERASE("/erase"),
        REGISTER("/profile/register"),
        LOGIN("/profile/login"),
        SAVE_PROFILE("/profile/save"),
        RETRIEVE_PROFILE("/profile/retrieve"),
        CHANGE_EMAIL("/profile/email/change"),
        VALIDATE_EMAIL("/profile/email/validate"),
        EMAIL_STATUS("/profile/email/status"),
        FORGOT_PASSWORD("/profile/password/forgot"),
        CHANGE_PASSWORD("/profile/password/change"),
        UPDATE_POINTS("/leaderboard/points"),
        UPDATE_LEADERBOARD("/leaderboard/update"),
        RETRIEVE_LEADERBOARDS("/leaderboard"),
        RETRIEVE_CHALLENGES("/challenges"),
        VALIDATE_CHALLENGE("/challenges/validate"),
        JOIN_CHALLENGE("/challenges/join");

        private final String path;

        Endpoint(String path) {
            this.path = path;
        }

        public String getPath() {
            return path;
        }
    }

    /**
     * Receives the upload and download progress and the outcome of a {@link WebServiceRequest}.
     */
    public interface ResponseCallback {
        void onComplete(int complete, int total);

        void onProgress(int complete, int total);

        /**
         * @param response the response object, or null when the response is empty
         */
        void onFinish(JSONObject response);

        void onFailure(ICoachCallBack.CoachError error, String message);
    }

    /**
     * Where and as whom requests are sent. Used as a key for cached access tokens.
     */
    public static class ServerEnvironment {
        private final String authUrl;
        private final String clientId;
        private final String clientSecret;
        private final String cometUrl;

        public ServerEnvironment(String authUrl, String clientId, String clientSecret, String cometUrl) {
            this.authUrl = authUrl;
            this.clientId = clientId;
            this.clientSecret = clientSecret;
            this.cometUrl = cometUrl;
        }

        public String getAuthUrl() {
            return authUrl;
        }

        public String getClientId() {
            return clientId;
        }

        public String getClientSecret() {
            return clientSecret;
        }

        public String getCometUrl() {
            return cometUrl;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj)
                return true;
            if (obj == null || getClass() != obj.getClass())
                return false;
            ServerEnvironment other = (ServerEnvironment) obj;
            return authUrl.equals(other.authUrl) && clientId.equals(other.clientId)
                    && clientSecret.equals(other.clientSecret) && cometUrl.equals(other.cometUrl);
        }

        @Override
        public int hashCode() {
            return ((authUrl.hashCode() * 31 + clientId.hashCode()) * 31
                    + clientSecret.hashCode()) * 31 + cometUrl.hashCode();
        }
    }

    WebService(CoachContext coachContext) {
        super(coachContext);
    }

    /**
     * Reads the environment from the app's string resources coach_auth_url, coach_client_id,
     * coach_client_secret and coach_comet_url.
     *
     * @return the environment, or null when none is configured (the back end is then not used)
     */
    public ServerEnvironment getEnvironment() {
        SystemFactory factory = getFactory();
        if (!(factory instanceof AndroidSystemFactory)) {
            return null;
        }
        Context context = ((AndroidSystemFactory) factory).getContext();
        String authUrl = stringResource(context, "coach_auth_url");
        String clientId = stringResource(context, "coach_client_id");
        String clientSecret = stringResource(context, "coach_client_secret");
        String cometUrl = stringResource(context, "coach_comet_url");
        if (authUrl == null || clientId == null || clientSecret == null || cometUrl == null) {
            return null;
        }
        return new ServerEnvironment(authUrl, clientId, clientSecret, cometUrl);
    }

    private static String stringResource(Context context, String name) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier(name, "string", context.getPackageName());
        return id == 0 ? null : resources.getString(id);
    }

    /** The reply of a call that must answer: an empty reply is a SERVER_ERROR. */
    public static JSONObject required(JSONObject response) throws ProfileException {
        if (response == null) {
            throw new ProfileException(ICoachCallBack.CoachError.SERVER_ERROR, "Empty response");
        }
        return response;
    }

    /**
     * POSTs the body to the endpoint and waits for the reply. A failure reported to the callback is
     * thrown as a ProfileException with the same error.
     *
     * @return the response object, or null when the response is empty
     */
    public JSONObject post(Endpoint endpoint, JSONObject body) throws ProfileException {
        if (Log.isD(TAG)) {
            Log.d(TAG, "Calling " + endpoint);
        }
        final JSONObject[] response = new JSONObject[1];
        final ProfileException[] failure = new ProfileException[1];
        WebServiceRequest request = new WebServiceRequest(this,
                endpoint.getPath(), new ResponseCallback() {
            @Override
            public void onComplete(int complete, int total) {}

            @Override
            public void onProgress(int complete, int total) {}

            @Override
            public void onFinish(JSONObject json) {
                response[0] = json;
            }

            @Override
            public void onFailure(ICoachCallBack.CoachError error, String message) {
                failure[0] = new ProfileException(error, message);
            }
        }, body);
        try {
            request.run();
        } catch (IllegalStateException e) {
            // No server environment is configured.
            throw new ProfileException(ICoachCallBack.CoachError.OFFLINE, e.getMessage(), e);
        }
        if (failure[0] != null) {
            throw failure[0];
        }
        return response[0];
    }
}
