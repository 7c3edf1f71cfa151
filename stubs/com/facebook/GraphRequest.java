// Stand-in for the Facebook Android SDK (com.facebook), which is not available to this build.
// Only the members the app calls. No Facebook account is signed in unless a test sets one with
// FacebookSdk.setTestAccount (and, to skip the login dialog, AccessToken.setCurrentAccessToken).
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answers only GET /me, from the account set with FacebookSdk.setTestAccount, and only for a live
 * access token of that account. The callback runs later on the main looper, as with the real SDK.
 */
public class GraphRequest {

    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    private final AccessToken accessToken;
    private final String graphPath;
    private final Bundle parameters;
    private final HttpMethod httpMethod;
    private final Callback callback;

    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
        this.accessToken = accessToken;
        this.graphPath = graphPath;
        this.parameters = parameters != null ? parameters : new Bundle();
        this.httpMethod = httpMethod != null ? httpMethod : HttpMethod.GET;
        this.callback = callback;
    }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                GraphResponse response = execute();
                if (callback != null) {
                    callback.onCompleted(response);
                }
            }
        });
    }

    private GraphResponse execute() {
        if (httpMethod != HttpMethod.GET || !"/me".equals(graphPath)) {
            return error(100, "GraphMethodException", "Unsupported request: " + httpMethod + " " + graphPath);
        }
        if (accessToken == null || accessToken.isExpired()) {
            return error(2500, "OAuthException", "An active access token must be used to query information about the current user.");
        }
        JSONObject account = FacebookSdk.getTestAccount();
        if (account == null || !account.optString("id").equals(accessToken.getUserId())) {
            return error(190, "OAuthException", "Error validating access token: the session is invalid.");
        }
        String fields = parameters.getString("fields", "id,name");
        JSONObject result = new JSONObject();
        try {
            for (String field : fields.split(",")) {
                String name = field.trim();
                if (account.has(name)) {
                    result.put(name, account.get(name));
                }
            }
        } catch (JSONException e) {
            return error(1, "JSONException", e.getMessage());
        }
        return new GraphResponse(result, null);
    }

    private static GraphResponse error(int code, String type, String message) {
        return new GraphResponse(null, new FacebookRequestError(code, type, message));
    }
}
