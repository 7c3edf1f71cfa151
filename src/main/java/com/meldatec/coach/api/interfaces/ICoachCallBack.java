/*
 * Declares the single failure callback that API listeners extend, together with the CoachError
 * enum it reports. Each CoachError constant pairs a numeric code with a flag saying whether it
 * counts as an error, and isNetwork picks out a fixed group of connectivity failures. Callers
 * receive a constant and a message through onFailure and can branch on these accessors rather than
 * on the constant itself.
 */
package com.meldatec.coach.api.interfaces;

/**
 * Interface to receive callback CoachException objects after an API execution is complete.
 */
public interface ICoachCallBack {

    /**
     * Enumeration of Coach Error Codes for all failures that can be expected at the application layer
     */
    public enum CoachError {
        /**
         * SUCCESS is the only constant with code 0, and its flag is false.
         */
        SUCCESS(0, false),
        LOGIN_FAILURE(2, true),
        GET_PROFILE_ERROR(3, true),
        GET_FREINDLIST_ERROR(4, true),
        SHARE_FAILURE(5, true),
        INVITE_ERROR(6, true),
        LOGOUT_FAILURE(7, true),
        INVALID_EMAIL_FORMAT(9, true),
        INVALID_PASSWORD_FORMAT(10, true),
        USER_NAME_OR_EMAIL_WRONG(12, true),
        USER_NOT_REGISTERED(13, true),
        RESET_PASSWORD_USER_NOT_REGISTERED(14, true),
        RESET_PASSWORD_INVALID_CREDENTIALS(15, true),
        EMAIL_NOT_REGSITERED(17, true),
        INVALID_CREDENTIALS(18, true),
        ACCOUNT_EXISTS(19, true),
        USER_NOT_LOGGEDIN(20, true),
        USER_ACCOUNT_LOCKED(22, true),
        USER_REAUTH_REQUIRED(23, true),
        SOCIAL_LOGIN_PASSWORD_NEEDED(24, true),
        /**
         * Profile codes are not declared in numeric order, running from 53 down to 38, so
         * ordinal() does not follow getErrorCode().
         */
        PROFILE_INVALID_POLICY_NO(53, true),
        PROFILE_MISSING_PHONE_NO(52, true),
        PROFILE_INVALID_PHONE_NO(54, true),
        PROFILE_MISSING_NAME(50, true),
        PROFILE_MISSING_EMAIL(49, true),
        PROFILE_INVALID_EMAIL(48, true),
        PROFILE_UNICODE_EMAIL(51, true),
        PROFILE_MISSING_PASSWORD(47, true),
        PROFILE_INVALID_PASSWORD(46, true),
        PROFILE_PASSWORD_MISMATCH(45, true),
        PROFILE_MISSING_DOB(44, true),
        PROFILE_INVALID_DOB(43, true),
        PROFILE_MISSING_HEIGHT(42, true),
        PROFILE_INVALID_HEIGHT(41, true),
        PROFILE_MISSING_WEIGHT(40, true),
        PROFILE_INVALID_WEIGHT(39, true),
        /**
         * The flag is false here, so isError() reports this condition as a warning rather than an
         * error.
         */
        WARNING_LOW_BMI(38, false),
        PROGRAM_PLAN_MANDATORY_ACTIVTIES_NOT_COMPLETED(100, true),
        PROGRAM_PLAN_MANDATORY_TRACKERS_NOT_COMPLETED(101, true),
        PROGRAM_PLAN_MANDATORY_INVALID_DATA(102, true),
        PROGRAM_PLAN_INVALID_DATA(103, true),
        INVALID_INPUT_DATA(200, true),
        INVALID_INPUT_DATA_DROP_DOWN(201, true),
        INVALID_INPUT_DATA_TIME(202, true),
        INVALID_INPUT_WEIGHT_RANGE(203, true),
        INVALID_INPUT_HEIGHT_RANGE(204, true),
        INPUT_WEIGHT_UNDER_WEIGHT(205, true),
        INVALID_INPUT_DATA_TITLE(206, true),
        /**
         * Challenge codes sit in the 4300 range, with gaps between groups, for example 4301
         * followed by 4310.
         */
        USER_RECORD_NOT_FOUND(4300, true),
        CHALLENGE_NOT_FOUND(4301, true),
        CHALLENGE_NOT_STARTED(4310, true),
        CHALLENGE_ALREADY_ENDED(4311, true),
        USER_EMAIL_NOT_VALIDATED(4320, true),
        GAME_NAME_OFFENSIVE(4321, true),
        DUPLICATE_GAME_NAME(4322, true),
        USER_ALREADY_JOINED_CHALLENGE(4330, true),
        USER_DEACTIVATED_FROM_CHALLENGE(4331, true),
        USER_NOT_JOINED_CHALLENGE(4340, true),
        USER_DISABLED_FROM_CHALLENGE(4350, false),
        MISSING_REQUIRED_DATA(4360, true),
        GENERIC_NOT_FOUND(4399, true),
        WARNING_PASSWORD_RESET_SUBMITTED(301, false),
        NEW_PASSWORD_NEEDED(302, true),
        USER_CANCELLED_OPERATION(994, true),
        OFFLINE(995, true),
        TIMEOUT(996, true),
        SERVER_ERROR(997, true),
        NETWORK_ERROR(998, true),
        GENERIC_ERROR(999, false),
        API_NOT_IMPLEMENTED(1000, false);

        /**
         * The initial 0 is always replaced by the constructor. Codes are distinct across all
         * constants.
         */
        private int errorCode = 0;
        private final boolean error;

        private CoachError(int coachError, boolean isError) {
            this.errorCode = coachError;
            this.error = isError;
        }

        public int getErrorCode() {
            return errorCode;
        }

        /**
         * isError() returns false for six constants: SUCCESS, WARNING_LOW_BMI,
         * USER_DISABLED_FROM_CHALLENGE, WARNING_PASSWORD_RESET_SUBMITTED, GENERIC_ERROR and
         * API_NOT_IMPLEMENTED. It returns true for every other constant.
         */
        public boolean isError() {
            return error;
        }

        /**
         * isNetwork() is true only for OFFLINE (995), TIMEOUT (996) and NETWORK_ERROR (998).
         * SERVER_ERROR (997) and USER_CANCELLED_OPERATION (994) lie between these codes but return
         * false. The result does not depend on the error flag.
         */
        public boolean isNetwork() {
            return this == NETWORK_ERROR || this == TIMEOUT || this == OFFLINE;
        }
    }

    ;

    /**
     * Callback methods that notifies any exception to relevant layers.
     *
     * @param coachError            Enumeration of Coach Error Codes for all failures that can be expected at the application layer.
     * @param coachExceptionMessage String Message associated with any failure occured.
     */
    public abstract void onFailure(CoachError coachError, String coachExceptionMessage);
}
