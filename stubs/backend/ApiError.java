/*
 * Part of the local back-end stand-in (see BackendServer): an error reply. The app
 * (WebServiceRequest.toCoachError) reads a 4xx body's integer "errorCode": the codes it lists map
 * to specific errors, an unlisted code gives GENERIC_ERROR, and a body without an integer
 * errorCode gives SERVER_ERROR.
 */
package backend;

import java.util.LinkedHashMap;
import java.util.Map;

final class ApiError extends RuntimeException {

    private static final long serialVersionUID = 1L;

    // Codes the app maps (WebServiceRequest.toCoachError).
    static final int USER_NOT_REGISTERED = 3;
    static final int USER_RECORD_NOT_FOUND = 4300;
    static final int CHALLENGE_NOT_FOUND = 4301;
    static final int CHALLENGE_NOT_STARTED = 4310;
    static final int CHALLENGE_ALREADY_ENDED = 4311;
    static final int USER_EMAIL_NOT_VALIDATED = 4320;
    static final int DUPLICATE_GAME_NAME = 4322;
    static final int USER_ALREADY_JOINED_CHALLENGE = 4330;
    static final int USER_DEACTIVATED_FROM_CHALLENGE = 4331;
    static final int USER_NOT_JOINED_CHALLENGE = 4340;
    static final int USER_DISABLED_FROM_CHALLENGE = 4350;
    static final int MISSING_REQUIRED_DATA = 4360;
    static final int GENERIC_NOT_FOUND = 4399;
    /**
     * Not in the app's list, so the app reads it as GENERIC_ERROR, which is what it expects for
     * "account exists", "wrong password", "duplicate e-mail" and "unknown account" on reset.
     */
    static final int REJECTED = 4000;

    final int status;
    final Map<String, Object> body;

    private ApiError(int status, Map<String, Object> body, String message) {
        super(message);
        this.status = status;
        this.body = body;
    }

    /** A 400 reply {"errorCode": code, "message": message}. */
    static ApiError code(int errorCode, String message) {
        return code(400, errorCode, message);
    }

    /** A reply with the given 4xx status and {"errorCode": code, "message": message}. */
    static ApiError code(int status, int errorCode, String message) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("errorCode", errorCode);
        body.put("message", message);
        return new ApiError(status, body, message);
    }

    /** A reply with the given status and {"message": message} only (no errorCode). */
    static ApiError status(int status, String message) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("message", message);
        return new ApiError(status, body, message);
    }

    static ApiError missing(String field) {
        return code(MISSING_REQUIRED_DATA, "missing required field: " + field);
    }
}
