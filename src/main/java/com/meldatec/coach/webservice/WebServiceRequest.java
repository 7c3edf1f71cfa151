/*
 * Sends one JSON request to the configured web service and hands the parsed reply to a callback.
 * run calls execute, which gets a connection from openConnection; that step reuses or fetches a
 * client-credentials access token held in a static cache keyed by server environment. execute then
 * sets the method and headers, and send writes the body in chunks, reads the reply and turns any
 * non-200 status into a ProfileException whose CoachError comes from the body. Successes reach
 * onFinish and failures reach onFailure, and the raw bytes of the last reply stay available
 * through getResponseBytes.
 */
package com.meldatec.coach.webservice;

import com.meldatec.coach.api.interfaces.ICoachCallBack;
import com.meldatec.coach.profile.ProfileException;
import com.meldatec.coach.utils.CalendarUtil;
import com.meldatec.coach.utils.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 *     Callback : For receiving Success/Failure Response Callbacks and Progress on Web Service Request Execution
 * </p>
 **/
public class WebServiceRequest implements Runnable {
    private static final String TAG = Log.getTag(WebServiceRequest.class);

    private final WebService config;
    private final String path;
    private final WebService.ResponseCallback callback;
    private final JSONObject jsonBody;
    /**
     * Each constructor sets one of jsonBody and jsonArrayBody and leaves the other null, so
     * execute sends at most one of them.
     */
    private final JSONArray jsonArrayBody;
    /**
     * Written by every send on this instance. fetchToken also goes through send, so this briefly
     * holds the token reply, but the request's own send runs later and overwrites it.
     */
    private byte[] responseBytes;
    private final String method;

    /**
     * Uses POST when no method is given.
     */
    public WebServiceRequest(WebService config, String path, WebService.ResponseCallback callback,JSONObject jsonBody){
        this.config = config;
        this.path = path;
        this.callback = callback;
        this.jsonBody = jsonBody;
        this.jsonArrayBody = null;
        method = "POST";
    }

    public WebServiceRequest(WebService config, String path, WebService.ResponseCallback callback,
                             String method, JSONObject jsonBody){
        this.config = config;
        this.path = path;
        this.callback = callback;
        this.jsonBody = jsonBody;
        this.jsonArrayBody = null;
        this.method = method;
    }

    public WebServiceRequest(WebService config, String path, WebService.ResponseCallback callback,
                             String method, JSONArray jsonBody){
        this.config = config;
        this.path = path;
        this.callback = callback;
        this.jsonBody = null;
        this.jsonArrayBody = jsonBody;
        this.method = method;
    }

    /**
     * Fixed-length streaming mode must be set before getOutputStream is opened. The body goes out
     * in 1024-byte chunks, and onComplete reports the bytes sent so far before each chunk. For
     * 2500 bytes it reports 0, 1024 and 2048 while writing 1024, 1024 and 452 bytes, then reports
     * (2500, 2500). An empty array skips the loop and reports only (0, 0).
     */
    private void writeBody(final HttpURLConnection conn,final  byte[] bytes) throws IOException {
        conn.setFixedLengthStreamingMode(bytes.length);
        OutputStream entityStream = conn.getOutputStream();
        int len = 1024;
        for (int i = 0; i < bytes.length; i = i + len) {
            callback.onComplete(i, bytes.length);
            entityStream.write(bytes, i, Math.min(bytes.length - i, len));
            entityStream.flush();
        }
        callback.onComplete(bytes.length, bytes.length);
    }


    /**
     * When the server gives no Content-Length, getContentLength returns -1, and 100000 becomes
     * both the buffer's initial size and the total passed to onProgress. The reported totals can
     * then differ from the real size.
     */
    private byte[] readResponse(final HttpURLConnection conn) throws IOException {
        int len = conn.getContentLength();
        if (len < 0) {
            len = 100000;
        }
        byte[] buf = new byte[1024];
        ByteArrayOutputStream out = new ByteArrayOutputStream(len);
        InputStream is;
        // Status codes of 400 and above are read from the error stream, so error bodies still
        // reach the caller. Calling getResponseCode here also completes the request.
        if (conn.getResponseCode() >= 400) {
            is = conn.getErrorStream();
        } else {
            is = conn.getInputStream();
        }
        // A null stream gives an empty array and no progress callbacks, and send then treats the
        // content as "".
        if (is == null) {
            return out.toByteArray();
        }
        int totalRead = 0;
        callback.onProgress(0, len);
        while (true) {
            int read = is.read(buf);
            if (read < 0) {
                break;
            }
            out.write(buf, 0, read);
            totalRead += read;
            callback.onProgress(totalRead, len);
        }
        return out.toByteArray();
    }

    /**
     * An empty body gives GENERIC_ERROR, and so does an errorCode not listed below. A body that is
     * not JSON, or has no int errorCode, throws SERVER_ERROR with the raw body as the message.
     */
    private ICoachCallBack.CoachError toCoachError(String errorResponse) throws ProfileException {
        ICoachCallBack.CoachError error = ICoachCallBack.CoachError.GENERIC_ERROR;
        if (errorResponse.isEmpty()) {
            return error;
        }
        try {
            JSONObject jsonObject = new JSONObject(errorResponse);
            int errorCode = jsonObject.getInt("errorCode");
            switch (errorCode) {
                case 3:
                    return ICoachCallBack.CoachError.USER_NOT_REGISTERED;
                case 4300:
                    return ICoachCallBack.CoachError.USER_RECORD_NOT_FOUND;
                case 4301:
                    return ICoachCallBack.CoachError.CHALLENGE_NOT_FOUND;
                case 4310:
                    return ICoachCallBack.CoachError.CHALLENGE_NOT_STARTED;
                case 4311:
                    return ICoachCallBack.CoachError.CHALLENGE_ALREADY_ENDED;
                case 4320:
                    return ICoachCallBack.CoachError.USER_EMAIL_NOT_VALIDATED;
                case 4321:
                    return ICoachCallBack.CoachError.GAME_NAME_OFFENSIVE;
                case 4322:
                    return ICoachCallBack.CoachError.DUPLICATE_GAME_NAME;
                case 4330:
                    return ICoachCallBack.CoachError.USER_ALREADY_JOINED_CHALLENGE;
                case 4331:
                    return ICoachCallBack.CoachError.USER_DEACTIVATED_FROM_CHALLENGE;
                case 4340:
                    return ICoachCallBack.CoachError.USER_NOT_JOINED_CHALLENGE;
                case 4350:
                    return ICoachCallBack.CoachError.USER_DISABLED_FROM_CHALLENGE;
                case 4360:
                    return ICoachCallBack.CoachError.MISSING_REQUIRED_DATA;
                case 4399:
                    return ICoachCallBack.CoachError.GENERIC_NOT_FOUND;

            }
        } catch (JSONException e) {
            throw new ProfileException(ICoachCallBack.CoachError.SERVER_ERROR, errorResponse, e);
        }
        return error;
    }

    /**
     * Send request and return the string result.  HTTP error codes are handled automatically.
     *
     * @param conn the connection to send on
     * @param requestContent the request
     * @return the response to the request
     * @throws ProfileException a general error. Use the included {@link com.meldatec.coach.api.interfaces.ICoachCallBack.CoachError} enum
     */
    private String send(HttpURLConnection conn, String requestContent) throws ProfileException {
        String content;
        try {
            // GET, and any request without content, sends no body. Opening the output stream
            // already connects, so the connect() after a body write has no further effect.
            if (requestContent != null && !conn.getRequestMethod().equalsIgnoreCase("GET")) {
                conn.setDoOutput(true);
                byte[] bytes = requestContent.getBytes("UTF-8");
                writeBody(conn, bytes);
            }
            conn.connect();

            if (Log.isD(TAG)) {
                Log.d(TAG, "Calling connection");
            }
            // The body is read before the status is checked, so toCoachError can inspect error
            // replies.
            responseBytes = readResponse(conn);
            content = new String(responseBytes, "UTF-8");
            int responseCode = conn.getResponseCode();
            // Only 200 counts as success, so a 201 or 204 also becomes SERVER_ERROR. For a 404
            // with body {"errorCode":4301}, responseCode / 100 is 4 and the result is
            // CHALLENGE_NOT_FOUND.
            if (responseCode != 200) {
                if ((responseCode / 100) == 4) {
                    throw new ProfileException(toCoachError(content), content);
                }
                throw new ProfileException(ICoachCallBack.CoachError.SERVER_ERROR,
                        content);
            }
        } catch (SocketTimeoutException ex) {
            throw new ProfileException(ICoachCallBack.CoachError.TIMEOUT, ex
                    .getLocalizedMessage(), ex);
        } catch (IOException e) {
            throw new ProfileException(ICoachCallBack.CoachError.NETWORK_ERROR, e
                    .getLocalizedMessage(), e);
        } catch (NullPointerException ex) {
            throw new ProfileException(ICoachCallBack.CoachError.NETWORK_ERROR, ex
                    .getLocalizedMessage(), ex);
        } finally {
            // Each connection is disconnected after one send, whatever the outcome, so a
            // connection is never reused.
            if (conn != null) {
                conn.disconnect();
            }
        }
        return content;
    }

    /**
     * Get the response bytes.  Useful for working with binary responses instead of JSON.
     *
     * @return the raw bytes of the last response
     */
    public byte[] getResponseBytes() {
        return responseBytes;
    }

    /**
     * Static, so all instances share it. Each environment gets one entry, created on first use by
     * tokenCache.
     */
    private static final Map<WebService.ServerEnvironment, TokenCache> TOKEN_CACHE = new HashMap<>();

    private static class TokenCache {
        String accessToken;
        /**
         * A fresh entry starts with a null accessToken, so isTokenValid rejects it whatever this
         * value is.
         */
        long expiresAt = -999L;
    }

    private TokenCache tokenCache() {
        WebService.ServerEnvironment env = config.getEnvironment();
        TokenCache cache = TOKEN_CACHE.get(env);
        if (cache == null) {
            TOKEN_CACHE.put(env, cache = new TokenCache());
        }
        return cache;
    }


    /**
     * Posts form-encoded client credentials to the environment's auth URL through send, so
     * failures get the same error mapping. The expiry time is now plus expires_in seconds:
     * expires_in 3600 at time T gives T + 3,600,000 ms. A reply that lacks access_token or
     * expires_in raises SERVER_ERROR.
     */
    private void fetchToken() throws IOException, ProfileException {
        if (Log.isD(TAG)) {
            Log.d(TAG, "Trying to get token");
        }
        WebService.ServerEnvironment env = config.getEnvironment();
        URL url = new URL(env.getAuthUrl());
        HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
        urlConnection.setDoInput(true);
        // send writes a body only on non-GET requests, so this POST carries the form parameters.
        urlConnection.setDoOutput(true);
        urlConnection.setReadTimeout(15000);
        urlConnection.setConnectTimeout(15000);
        urlConnection.setRequestMethod("POST");
        urlConnection.setRequestProperty("content-type", "application/x-www-form-urlencoded;charset=utf-8");
        urlConnection.setRequestProperty("Accept", "application/json");
        String postParams = "client_secret=" + URLEncoder.encode(env.getClientSecret(), "UTF-8") +
                "&client_id=" + URLEncoder.encode(env.getClientId(), "UTF-8") +
                "&grant_type=" + URLEncoder.encode("client_credentials", "UTF-8");

        try {

            JSONObject authToken = new JSONObject(send(urlConnection, postParams));
            long now = CalendarUtil.fromCalendarToMilliSecs(CalendarUtil.createTodayCalendar());
            tokenCache().accessToken = authToken.getString("access_token");
            tokenCache().expiresAt = now + (authToken.getLong("expires_in") * 1000);
        } catch (JSONException e) {
            throw new ProfileException(ICoachCallBack.CoachError.SERVER_ERROR, e);
        }
    }

    private boolean isTokenValid() {
        long now = CalendarUtil.fromCalendarToMilliSecs(CalendarUtil.createTodayCalendar());
        // The token is used right up to its expiry time, with no margin before it is refreshed.
        return tokenCache().accessToken != null && now <= tokenCache().expiresAt;
    }

    /**
     * Get an access token to use with proxy API calls.
     *
     * @return the access token
     * @throws IOException
     * @throws ProfileException
     */
    public String getAccessToken() throws IOException, ProfileException {
        if (!isTokenValid()) {
            fetchToken();
        }
        return tokenCache().accessToken;
    }

    /**
     * A null environment throws IllegalStateException, which neither execute nor run catches. The
     * token is fetched before the URL is built. Authorization carries the raw token with no scheme
     * prefix, and iv-date carries the current time in English, formatted in the default time zone.
     */
    public HttpURLConnection openConnection(String path) throws IOException, ProfileException {
        if(config.getEnvironment() == null) {
            throw new IllegalStateException("WebService not applicable for this region");
        }
        String accessToken = getAccessToken();
        URL url = new URL(config.getEnvironment().getCometUrl() + path);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setRequestProperty("Authorization", accessToken);
        conn.setRequestProperty("iv-date", new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.ENGLISH).format(new Date()));
        return conn;
    }

    /**
     * Execute the request and return the JSON response.
     *
     * @return the response object, or null when the response is empty
     */
    public JSONObject execute() throws ProfileException {
        try {

            HttpURLConnection conn = openConnection(path);
            conn.setReadTimeout(15000);
            conn.setConnectTimeout(15000);

            // The method must be set before anything opens the connection, or HttpURLConnection
            // rejects the change.
            conn.setRequestMethod(method);
            // Only POST and PUT get JSON content headers. For other methods that carry a body,
            // send still enables output, but no Content-Type is set.
            if ("POST".equalsIgnoreCase(method) || "PUT".equalsIgnoreCase(method)) {
                conn.setDoInput(true);
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/json");
                conn.setRequestProperty("Accept", "application/json");
            }
            String responseStr;
            // A JSONObject body wins over an array body. With neither body, send writes nothing
            // and only reads the reply.
            if (jsonBody != null) {
                responseStr = send(conn, jsonBody.toString());
            } else if (jsonArrayBody != null) {
                responseStr = send(conn, jsonArrayBody.toString());
            } else {
                responseStr = send(conn, null);
            }
            // Returns null for an empty body, and run then passes that null to onFinish.
            if (responseStr != null && responseStr.isEmpty() || responseStr == null) {
                return null;
            } else {
                // A reply that is valid JSON but not an object, such as an array, raises
                // JSONException and becomes SERVER_ERROR.
                return new JSONObject(responseStr);
            }
        } catch (IOException ex) {
            throw new ProfileException(ICoachCallBack.CoachError.NETWORK_ERROR, ex);
        } catch (JSONException e) {
            throw new ProfileException(ICoachCallBack.CoachError.SERVER_ERROR, e);
        } catch (NullPointerException e) {
            if(Log.isD(TAG)) {
                Log.d(TAG, "iOS obj2c conversion does not throw IOException from no network." +
                        " intead null pointer exception is coming. Throwing NETWORK_ERROR");
            }
            throw new ProfileException(ICoachCallBack.CoachError.NETWORK_ERROR, e);
        }
    }

    /**
     * Only a ProfileException reaches onFailure. Other runtime exceptions, such as the
     * IllegalStateException from openConnection, leave run without any callback.
     */
    @Override
    public void run() {
        try {
            callback.onFinish(execute());
        } catch (ProfileException exception) {
            callback.onFailure(exception.getError(), exception.getMessage());
        }
    }
}
