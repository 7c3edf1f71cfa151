/*
 * Reads and writes per-user metrics in USR_MTRCS, as rows keyed by user id and metric code, and
 * assembles them into a UserProfile. Most writes go through setUserMetric, which drops empty
 * values and then routes each metric type either to saveUserMetric as plain text or to
 * saveEncryptedUserMetric, which first encrypts with the session password key; a few setters call
 * saveUserMetric directly. getUserProfile reads all of a user's rows and decrypts the encrypted
 * types with the key passed in. The RETRY_COUNT and FAILURE_TIME rows back a lockout that holds
 * while the count is at 5 and the last failure is under thirty minutes old.
 */
package com.meldatec.coach.profile;

import com.meldatec.coach.api.internal.dataobjects.CoachAuthProvider;
import com.meldatec.coach.api.internal.dataobjects.UserProfile;
import com.meldatec.coach.base.AbstractCoachComponent;
import com.meldatec.coach.base.RowMapper;
import com.meldatec.coach.base.RowValues;
import com.meldatec.coach.profile.dataobjects.UserMetricData;
import com.meldatec.coach.profile.dataobjects.UserMetricData.UserMetricBackupType;
import com.meldatec.coach.profile.dataobjects.UserMetricData.UsrMetricType;
import com.meldatec.coach.profile.dataobjects.UserProfileData;
import com.meldatec.coach.sys.CoachContext;
import com.meldatec.coach.sys.Encryptor;
import com.meldatec.coach.utils.CalendarUtil;
import com.meldatec.coach.utils.Log;

import java.security.GeneralSecurityException;
import java.security.Key;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

/**
 * Data access object for the user metrics stored in the USR_MTRCS table.
 */

public class UserProfileDao  extends AbstractCoachComponent {

    private static final String logTag = UserProfileDao.class.getCanonicalName();

    /**
     * Lenient parser for stored flags: after trimming and lowercasing, null, "null", "", "0",
     * "false" and "f" give false, and "t", "1" and "true" give true. Anything else, for example
     * "yes", throws a RuntimeException carrying the trimmed, lowercased text.
     */
    public static boolean parseBoolean(String s) {

        if (s == null) {
            return false;
        }
        s = s.trim().toLowerCase();
        if (s.equals("null")) {
            return false;
        }
        if (s.equals("")) {
            return false;
        }
        if (s.equals("0")) {
            return false;
        }
        if (s.equals("false")) {
            return false;
        }
        if (s.equals("f")) {
            return false;
        }
        if (s.equals("t")) {
            return true;
        }
        if (s.equals("1")) {
            return true;
        }
        if (s.equals("true")) {
            return true;
        }
        throw new RuntimeException("Could not evaluate boolean from String [" + s + "]");
    }

    /**
     * Flags are stored as "1" or "0". Both are accepted by parseBoolean, and neither is caught by
     * setUserMetric's empty-value filter.
     */
    public static String booleanToString(boolean b) {
        return b ? "1" : "0";
    }
    public UserProfileDao(CoachContext context) {
        super(context);
    }

    /**
     * Stores each of the given metrics for the current user.
     *
     * @param userMetricsList Updated metric data
     */
    public void setUserMetrics(final List<UserMetricData> userMetricsList) {
        // The first failing metric ends the loop. Metrics saved before it stay saved, and the
        // exception is only logged, never rethrown.
        try {
            for (final UserMetricData userMetricData : userMetricsList) {
                setUserMetricForCurrentUser(userMetricData.getUserMetricType(), userMetricData.getValue());
            }
        } catch (Exception e) {
            Log.e(logTag, e.getMessage());
        }
    }

    public UserMetricBackupType getBackupType() {
        final String backupTypeAsString = getCurrentUserMetric(UsrMetricType.BACKUP_TYPE);
        // A missing row defaults to FULL. A stored string is parsed with valueOf, so it must be a
        // constant name, or IllegalArgumentException is thrown.
        return null ==backupTypeAsString?UserMetricBackupType.FULL:UserMetricBackupType.valueOf(backupTypeAsString);
    }

    public void setBackupType(final UserMetricBackupType backupType) {
        // A null argument is ignored, so this setter cannot clear the stored backup type.
        if(null != backupType ) {
            setUserMetricForCurrentUser(UsrMetricType.BACKUP_TYPE,backupType);
        }
    }

    private void setUserMetricForCurrentUser(final UsrMetricType metricType, final Object val) {
        setUserMetric(metricType,val, AuthSession.getLoggedInUserId());
    }

    /**
     * This is the general write path: it normalises zero heights and weights, filters out null and
     * empty values, and then chooses plain or encrypted storage by type. A type that neither
     * switch lists is not saved at all.
     */
    public void setUserMetric(final UsrMetricType metricType, Object val, int userId) {
        if (Log.isD(logTag)) {
            Log.d(logTag, "setUserMetric(" + metricType + ") = \"" + val + "\"");
        }

        // Convert 0 to null
        if (metricType == UsrMetricType.HEIGHT || metricType == UsrMetricType.WEIGHT) {
            // Only a Double equal to 0.0 is cleared, because Double.equals compares type and
            // value. An Integer 0 or the string "0" fails that test and is stored. The resulting
            // null then hits the filter below, so a zero height or weight leaves the stored value
            // unchanged.
            if (Double.valueOf(0).equals(val)) {
                val = null;
            }
        }

        // A null or empty value leaves the stored value untouched for every type except these
        // three, which can be cleared. They are written unencrypted as null or "", which
        // getUserProfile passes through without decrypting.
        if (val == null || val.toString().equals("")) {

                switch (metricType) {
                    case EMPLOYER_NAME:
                    case PHONE_NO:
                    case POLICY_NO:
					saveUserMetric(metricType, val, userId);
                        break;
                    default:
                        break;
                }
                if (Log.isD(logTag)) {
                    Log.d(logTag, "setUserMetric("+metricType+"): Not changed");
                }
                return;
        }

        // Non-empty values are stored as val.toString(). Enum values such as gender and units are
        // later parsed back with valueOf in getUserProfile, so their string form must be the
        // constant name.
        switch (metricType) {

            // encrypted values
            case NAME:
            case DOB:
            case GENDER:
            case EMPLOYER_NAME:
            case PHONE_NO:
            case POLICY_NO:
            case EMAIL:
            case IMAGE_URL:
            case DISPLAY_NAME:
			// Encryption uses the session's password key even when userId names a different user.
			saveEncryptedUserMetric(metricType, val, userId);
                break;

            case IS_USER_OPTED:
            case IS_EMAIL_VERIFIED:
            case IS_USER_EMAIL_VERIFIED:
            case IS_USER_REGISTERED:
            case LAST_TIMER_DATE:
            case OS_NAME:
            case MANUFACTURER_NAME:
            case COUNTRY:
            case WEIGHT:
            case HEIGHT:
            case WEIGHT_UNIT:
            case HEIGHT_UNIT:
            case RETRY_COUNT:
            case FAILURE_TIME:
            case LANGUAGE:
            case MONTH_OF_BIRTH:
            case IS_DIRTY:
            case VERIFICATION_EMAIL_EXPIRATION:
			case BACKUP_TYPE:
			saveUserMetric(metricType, val, userId);
                break;

            //Image
            case IMAGE_DATA:
			saveEncryptedUserMetric(metricType, val, userId);
                break;
        }
    }

    public void setUserMetricBoolean(final UsrMetricType metricType, final boolean val, int userId) {
        // The "1" and "0" strings are never empty, so boolean metrics are always written.
        setUserMetric(metricType, booleanToString(val),userId);
    }

    public void resetRetryState() {
        // Sets the count to "0" and stamps FAILURE_TIME with the millis of
        // CalendarUtil.createTodayCalendar().
        setUserMetricForCurrentUser(UsrMetricType.RETRY_COUNT, "0");
        setUserMetricForCurrentUser(UsrMetricType.FAILURE_TIME, "" + CalendarUtil.createTodayCalendar().getTimeInMillis());
    }

    /**
     * The user comes from the provider when one is given, and otherwise from the session. The
     * stored count is raised by one, up to a cap of 5, and written back with a fresh failure time.
     * Example: a stored "4" becomes 5; a stored "5" stays 5, but its failure time is refreshed,
     * which restarts the lock window; a missing row counts as 0 and becomes 1.
     */
    public int incrementFailedAttempts(CoachAuthProvider coachAuthProvider) {
        if (Log.isD(logTag)) {
            Log.d(logTag, "updateFailedUserAttempt(): START");
        }
        AuthSession authSession = new AuthSession(getCoachContext());
        final int loggedInUserId;
        if (null != coachAuthProvider) {
            loggedInUserId = authSession.getUserIdFor(coachAuthProvider);
        } else {
            loggedInUserId = AuthSession.getLoggedInUserId();
        }

        final String retryCountString = getUserMetricValue(UsrMetricType.RETRY_COUNT, loggedInUserId);
        int retryCount = 0;
        if (retryCountString != null) {
            // A non-numeric stored count makes Integer.valueOf throw NumberFormatException, which
            // is not caught here.
            retryCount = Integer.valueOf(retryCountString);
        }
        if (Log.isD(logTag)) {
            Log.d(logTag, "Retry count: " + retryCount);
        }
        if (retryCount < 5) {
            retryCount++;
        }
        // The incremented count is returned even when the write below is skipped because the user
        // id is not positive.
        setRetryCountAndFailureTime(retryCount, loggedInUserId);

        return retryCount;
    }

    public void setRetryCountAndFailureTime(int failedAttemptCount, int userId) {
        // User ids of 0 or below are skipped, so nothing is written for them.
        if (userId > 0) {
            setUserMetric(UsrMetricType.RETRY_COUNT, "" + failedAttemptCount, userId);
            setUserMetric(UsrMetricType.FAILURE_TIME, "" + CalendarUtil.createTodayCalendar().getTimeInMillis(), userId);
        }
    }

    public boolean isUserLocked(final int userId) {
        boolean isUserLocked = false;
        // Both RETRY_COUNT and FAILURE_TIME rows must exist. A missing row yields null, and
        // Integer.valueOf and Long.parseLong both reject null with NumberFormatException.
        final int attemptCount = Integer.valueOf(getUserMetricValue(UsrMetricType.RETRY_COUNT, userId)).intValue();
        final long failureTime = Long.parseLong(getUserMetricValue(UsrMetricType.FAILURE_TIME, userId));
        // Despite its name, this holds the milliseconds elapsed since the last recorded failure.
        final long currentTime = CalendarUtil.createTodayCalendar().getTimeInMillis() - failureTime;
        // Thirty minutes is 30 * 60 * 1000 = 1,800,000 ms.
        final long halfHourMilliSecs = 30 * 60 * 1000;

        // Examples: a count of 5 with a failure 10 minutes ago is locked. A count of 5 with a
        // failure 40 minutes ago is reset to 0 and unlocked. A count of 3 with a failure 40
        // minutes ago is also reset. A count of 3 at exactly 30 minutes is left untouched, because
        // the last branch needs strictly more.
        if ((attemptCount >= 5) && (currentTime < halfHourMilliSecs)) {
            isUserLocked = true;
        } else if ((attemptCount >= 5) && (currentTime >= halfHourMilliSecs)) {
            setRetryCountAndFailureTime(0, userId);
        } else if (currentTime > halfHourMilliSecs) {
            setRetryCountAndFailureTime(0, userId);
        }


        return isUserLocked;
    }

    /**
     * Returns the value of the first matching row, or null when there is no row or its value is
     * NULL. Values come back as stored, so encrypted types return ciphertext. A
     * NullPointerException, such as one from a null metricType, is logged and yields null.
     */
    public String getUserMetricValue(UsrMetricType metricType, int userId) {
        String retValue = null;
        UserMetricRowMapper rowMapper = new UserMetricRowMapper();
        List<Object> valList = new ArrayList<Object>();
        try {
            valList.add(userId);
            valList.add(metricType.getMetricCode());
            final List<RowValues> valuesList = getDatabase().query("SELECT * FROM USR_MTRCS WHERE USR_ID=? AND USR_METRC_ID=?", asStringArray(valList));
            if (valuesList.size() > 0) {
                retValue = ((UserMetricData) rowMapper.mapRow(valuesList.get(0))).getValue();
            }
        } catch (NullPointerException e) {
            retValue = null;
            Log.e(logTag, "NullPointerException in getValue for type :" + metricType, e);
        }


        if (Log.isD(logTag)) {
            Log.d(logTag, "getValue(" + metricType + ") = \"" + retValue + "\"");
        }
        return retValue;
    }

    /**
     * The rethrown exception keeps the message with the type appended, but not the original
     * exception as its cause.
     */
    public boolean getUserMetricBoolean(final UsrMetricType type, int userId) {
        try {
            return parseBoolean(getUserMetricValue(type,userId));
        } catch (RuntimeException e) {
            throw new RuntimeException(e.getMessage() + "; value [" + type.toString() + "]");
        }
    }

    public String getCurrentUserMetric(final UsrMetricType metricType) {
        String retValue = getUserMetricValue(metricType, AuthSession.getLoggedInUserId());
        return retValue;
    }

    /**
     * Writes a single row of user id, metric code and value. A null value becomes SQL NULL. No
     * filtering or encryption happens here; callers decide both.
     */
    private void saveUserMetric(final UsrMetricType metricType, final Object val, int userId) {
        if (Log.isD(logTag)) {
            Log.d(logTag, "setValue(" + metricType + ", " + val + "): START");
        }
        RowValues rowValues = new RowValues();
        rowValues.putInteger("USR_ID", userId);
        rowValues.putInteger("USR_METRC_ID", metricType.getMetricCode());
        if (val == null) {
            rowValues.putNull("USR_METRC_VAL");
        } else {
            rowValues.putString("USR_METRC_VAL", val.toString());
        }

        getDatabase().save("USR_MTRCS", rowValues);
        if (Log.isD(logTag)) {
            Log.d(logTag, "setValue(" + metricType + ", " + val + "): END");
        }
    }

    private void saveEncryptedUserMetric(final UsrMetricType metricType, final Object val, int userId) {
        try {
            // The string form of the value is encrypted with the session password key, and the
            // ciphertext string is stored through saveUserMetric.
            final String valString = getFactory().newEncryptionUtils().encrypt(val.toString(), AuthSession.getPasswordKey());
            saveUserMetric(metricType, valString, userId);
        } catch (NullPointerException e) {
            Log.e(logTag, "setEncryptedValue(): Error encrypting " + metricType + "; keeping stored value");
            throw new NullPointerException(e.getMessage());
        } catch (GeneralSecurityException e) {
            Log.e(logTag, "setEncryptedValue(): Error encrypting " + metricType + "; keeping stored value");
            throw new NullPointerException(e.getMessage());
        }
    }

    /**
     * Saves the profile image for the session user, encrypted from raw bytes. Unlike
     * saveEncryptedUserMetric, an encryption failure is rethrown as NullPointerException, so
     * setUserProfile returns false.
     */
    private void saveImage(final byte[] bytes) {
        if (Log.isD(logTag)) {
            Log.d(logTag, "setImage(): START");
        }

        RowValues rowValues = new RowValues();
        rowValues.putInteger("USR_ID", AuthSession.getLoggedInUserId());
        rowValues.putInteger("USR_METRC_ID", UsrMetricType.IMAGE_DATA.getMetricCode());
        // setUserProfile only calls this method with a non-empty array, so the NULL branch is
        // reached only by other callers.
        if (bytes == null) {
            rowValues.putNull("USR_METRC_VAL");
        } else {
            byte[] encodedStr = null;
            try {
                encodedStr = getFactory().newEncryptionUtils().encryptBytes(bytes, AuthSession.getPasswordKey());
                // The ciphertext is stored as a blob, which getUserProfile reads back with getBlob
                // and decryptBytes.
                rowValues.putBlob("USR_METRC_VAL", encodedStr);
            } catch (NullPointerException e) {
                Log.e(logTag, "setImage(): Error, substituting with null");
                throw new NullPointerException(e.getMessage());
            } catch (GeneralSecurityException e) {
                Log.e(logTag, "setImage(): Error, substituting with null");
                throw new NullPointerException(e.getMessage());
            }
        }
        getDatabase().save("USR_MTRCS", rowValues);
        if (Log.isD(logTag)) {
            Log.d(logTag, "setImage(): END");
        }
    }

    /**
     * Reads the user profile from the user metrics table.
     *
     * @param userId        id of user
     * @param key for decrypting metrics
     * @return UserProfile object, or null if the user has no metrics
     */
    public UserProfile getUserProfile(int userId, CoachAuthProvider coachAuthProvider, Key key) {
        Encryptor encryptor = getFactory().newEncryptionUtils();
        final UserProfileData userProfileData = new UserProfileData();
        userProfileData.setCoachAuthProvider(coachAuthProvider);

        // Read USR_MTRCS table (may return multiple rows, for multiple values)
        String tableName = "USR_MTRCS";
        String selection = "USR_ID=?";
        String[] selArgs = {userId + ""};
        // Every row of the user is read in one query, and each row is then matched to a metric
        // type by its code.
        final List<RowValues> valuesList =  getDatabase().query("SELECT * FROM " + tableName + " WHERE " + selection,selArgs);

        if(valuesList.size() == 0) {
            if (Log.isD(logTag)) Log.d(logTag, "getProfile(): No profile for user " + userId);
            return null;
        }

        for(RowValues rowValues :valuesList) {

            UsrMetricType usrMetricType = UsrMetricType.getInstance(rowValues.getInteger("USR_METRC_ID"));
            final String value = rowValues.getString("USR_METRC_VAL");
            if (Log.isD(logTag)) {
                Log.d(logTag, "getProfile : key " + usrMetricType + " , rawValue : " + value);
            }
            // Rows whose value is NULL are skipped, which leaves that field of the profile unset.
            if (value != null) {
                String decryptedValue = null;

                // A decryption or parse failure only skips the current row: the catches below log
                // it and the loop moves on, so the returned profile can be partly filled.
                try {
                    long longTime = 0;
                    // Types with no case here, such as RETRY_COUNT, FAILURE_TIME, BACKUP_TYPE and
                    // KEY_HAMBURGER_MENU, are read but not placed into the profile.
                    switch (usrMetricType) {
                        case NAME: {
                            decryptedValue =
                                    encryptor.decrypt(value, key);
                            userProfileData.setProfileName(decryptedValue);
                            break;
                        }
                        case DOB: {
                            decryptedValue =
                                    encryptor.decrypt(value, key);
                            // DOB is stored as an encrypted string of epoch millis, the form
                            // setUserProfile writes.
                            longTime = Long.parseLong(decryptedValue);
                            userProfileData.setDob(CalendarUtil.fromMilliSecToCalendar(longTime));
                            break;
                        }
                        case IMAGE_URL: {
                            /* read from data*/

                            break;
                        }
                        case IMAGE_DATA: {
                            // The image is decrypted from the raw blob column rather than from the
                            // string value read above.
                            byte[] imageBytes= encryptor.decryptBytes(rowValues.getBlob("USR_METRC_VAL"),key);

                            userProfileData.setImage(imageBytes);
                            break;
                        }
                        case DISPLAY_NAME: {
                            decryptedValue =
                                    encryptor.decrypt(value, key);
                            userProfileData.setDisplayName(decryptedValue);
                            break;
                        }
                        case GENDER: {
                            decryptedValue =
                                    encryptor.decrypt(value, key);
                            // The decrypted text must be a Gender constant name; otherwise valueOf
                            // throws IllegalArgumentException, which the catch below handles.
                            userProfileData.setGender(UserProfile.Gender.valueOf(decryptedValue));
                            break;
                        }
                        case EMAIL: {
                            decryptedValue =
                                    encryptor.decrypt(value, key);
                            userProfileData.setEmail(decryptedValue);
                            break;
                        }
                        case EMPLOYER_NAME: {
                            // The optional fields may hold an unencrypted "" written by
                            // setUserMetric, which must not be decrypted.
                            if(null != value && !value.toString().equals("")) {
                                decryptedValue =
                                        encryptor.decrypt(value, key);
                                userProfileData.setEmployerName(decryptedValue);
                            } else {
                                userProfileData.setEmployerName(value);
                            }
                            break;
                        }
                        case PHONE_NO: {
                            if(null != value && !value.toString().equals("")) {
                                decryptedValue =
                                        encryptor.decrypt(value, key);
                                userProfileData.setPhoneNo(decryptedValue);
                            } else {
                                userProfileData.setPhoneNo(value);
                            }
                            break;
                        }
                        case POLICY_NO: {
                            if(null != value && !value.toString().equals("")) {
                                decryptedValue =
                                        encryptor.decrypt(value, key);
                                userProfileData.setPolicyNo(decryptedValue);
                            } else {
                                userProfileData.setPolicyNo(value);
                            }
                            break;
                        }
                        case MANUFACTURER_NAME: {
                            userProfileData.setManufacturerName(value);
                            break;
                        }
                        case OS_NAME: {
                            userProfileData.setOsName(value);
                            break;
                        }
                        case COUNTRY: {
                            userProfileData.setCountry(value);
                            break;
                        }
                        case LANGUAGE: {
                            userProfileData.setLanguage(value);
                            break;
                        }
                        case HEIGHT: {
                            // NumberFormatException extends IllegalArgumentException, so a
                            // malformed number is caught below and the row is skipped.
                            userProfileData.setHeight(Double.parseDouble(value));
                            break;
                        }
                        case WEIGHT: {
                            userProfileData.setWeight(Double.parseDouble(value));
                            break;
                        }
                        case HEIGHT_UNIT: {
                            userProfileData.setHeightUnits(UserProfile.HeightUnit.valueOf(value));
                            break;
                        }
                        case WEIGHT_UNIT: {
                            userProfileData.setWeightUnits(UserProfile.WeightUnit.valueOf(value));
                            break;
                        }
                        // MONTH_OF_BIRTH and LAST_TIMER_DATE are not part of the profile;
                        // LAST_TIMER_DATE is read through getLastMidnight.
                        case MONTH_OF_BIRTH: {
                            break;
                        }
                        case LAST_TIMER_DATE: {
                            break;
                        }
                        case IS_EMAIL_VERIFIED: {
                            // An unrecognised string makes parseBoolean throw a plain
                            // RuntimeException. None of the catches below handle it, so it
                            // propagates out of getUserProfile.
                            final boolean isEmailVerified = parseBoolean(value);
                            userProfileData.setIsEmailVerified(isEmailVerified);
                            break;
                        }
                        case VERIFICATION_EMAIL_EXPIRATION: {
                            userProfileData.setVerificationEmailExpiration(CalendarUtil.fromMilliSecToCalendar(Long.parseLong(value)));
                            break;
                        }
                        case IS_USER_OPTED: {
                            boolean isUserOpted = parseBoolean(value);
                            userProfileData.setIsUserOpted(isUserOpted);
                            break;
                        }
                        case IS_DIRTY: {
                            boolean isDirty = parseBoolean(value);
                            userProfileData.setDirty(isDirty);
                            break;
                        }
                        case IS_USER_REGISTERED: {
                            boolean isUserRegistered = parseBoolean(value);
                            userProfileData.setIsRegistered(isUserRegistered);
                            break;
                        }
                        case IS_USER_EMAIL_VERIFIED: {
                            final boolean isUserEmailVerifiedValue = parseBoolean(value);
                            userProfileData.setIsUserEmailVerified(isUserEmailVerifiedValue);
                            break;
                        }
                    }
                    if (Log.isD(logTag)) {
                        Log.d(logTag, "getProfile : key " + usrMetricType + " , decryptedValue : " + decryptedValue);
                    }
                } catch (GeneralSecurityException e) {
                    // decryptedValue is still null in this log line when the failure occurred
                    // during decryption itself.
                    Log.d(logTag, "getProfile(): \"" + value + "\" (\"" + decryptedValue + "\" decrypted) is not a valid " + usrMetricType + "; ignoring");
                } catch (IllegalArgumentException e) {
                    Log.d(logTag, "getProfile(): \"" + value + "\" (\"" + decryptedValue + "\" decrypted) is not a valid " + usrMetricType + "; ignoring");
                } catch (NullPointerException e) {
                    Log.d(logTag, "getProfile(): \"" + value + "\" (\"" + decryptedValue + "\" decrypted) is not a valid " + usrMetricType + "; ignoring");
                }
            }
        }

        if (Log.isD(logTag)) {
            Log.d(logTag, "Data retrieved from DB: table=USR_PROF(" + userProfileData.getUserId() + "," +
                    userProfileData.getEmail() + "," + userProfileData.getDisplayName()
                    + "," + userProfileData.getProfileName() + "," + userProfileData.getIsEmailVerified() + "," + userProfileData.isRegistered() + ")");
        }
        if (Log.isD(logTag)) {
            Log.d(logTag, "getUserProfile(CoachUserProfile coachUserProfile,int usrId): END");
        }

        return userProfileData;
    }

    /**
     * save udpated user profile data.
     *
     * @param userProfile User profile object
     * @return true or false as boolean.
     */
    public boolean setUserProfile(final UserProfile userProfile) {

        // A null profile writes nothing and returns false.
        if (userProfile != null) {
            try {
                if(userProfile.getDob() != null) {
                    String dob = "" + CalendarUtil.fromCalendarToMilliSecs(userProfile.getDob());
                    setUserMetricForCurrentUser(UsrMetricType.DOB, dob);

                    // set Calendar to the first day of next month. After calling
                    // firstDayOfNextMonth, calendar is UTC normalized.
                    Calendar calendar = firstDayOfNextMonth(userProfile.getDob());
                    String val = "" + CalendarUtil.fromCalendarToMilliSecs(calendar);
                    setUserMetricForCurrentUser(UsrMetricType.MONTH_OF_BIRTH, val);
                }

                // The writes run in sequence, so a NullPointerException from encryption stops the
                // remaining ones. Metrics written earlier stay saved, and the method returns
                // false.
                setUserMetricForCurrentUser(UsrMetricType.GENDER, userProfile.getGender());
                setUserMetricForCurrentUser(UsrMetricType.COUNTRY, userProfile.getCountry());
                setUserMetricForCurrentUser(UsrMetricType.LANGUAGE, userProfile.getLanguage());
                // A height of 0.0 is turned into null by setUserMetric, so it leaves the stored
                // height as it was. WEIGHT below is handled the same way.
                setUserMetricForCurrentUser(UsrMetricType.HEIGHT, userProfile.getHeight());
                setUserMetricForCurrentUser(UsrMetricType.HEIGHT_UNIT, userProfile.getHeightUnits());
                setUserMetricForCurrentUser(UsrMetricType.WEIGHT, userProfile.getWeight());
                setUserMetricForCurrentUser(UsrMetricType.WEIGHT_UNIT, userProfile.getWeightUnits());
                setUserMetricForCurrentUser(UsrMetricType.EMAIL, userProfile.getEmail());
                setUserMetricForCurrentUser(UsrMetricType.NAME, userProfile.getProfileName());
                setUserMetricForCurrentUser(UsrMetricType.DISPLAY_NAME, userProfile.getDisplayName());
                setUserMetricForCurrentUser(UsrMetricType.EMPLOYER_NAME, userProfile.getEmployerName());
                setUserMetricForCurrentUser(UsrMetricType.OS_NAME, userProfile.getOsName());
                setUserMetricForCurrentUser(UsrMetricType.MANUFACTURER_NAME, userProfile.getManufacturerName());

                if (userProfile.getVerificationEmailExpiration() != null) {
                    String verificationEmailExpiration = ""
                            + CalendarUtil.fromCalendarToMilliSecs(userProfile.getVerificationEmailExpiration());
                    setUserMetricForCurrentUser(UsrMetricType.VERIFICATION_EMAIL_EXPIRATION,verificationEmailExpiration);
                }
                // These flags are always written, because booleanToString never yields an empty
                // value.
                setUserMetricForCurrentUser(UsrMetricType.IS_EMAIL_VERIFIED, booleanToString(userProfile.getIsEmailVerified()));
                setUserMetricForCurrentUser(UsrMetricType.IS_USER_OPTED, booleanToString(userProfile.getIsUserOpted()));
                setUserMetricForCurrentUser(UsrMetricType.IS_USER_REGISTERED, booleanToString(userProfile.isRegistered()));
                setUserMetricForCurrentUser(UsrMetricType.IS_DIRTY, booleanToString(userProfile.isDirty()));
                setUserMetricForCurrentUser(UsrMetricType.PHONE_NO, userProfile.getPhoneNo());
                setUserMetricForCurrentUser(UsrMetricType.POLICY_NO, userProfile.getPolicyNo());

                // A null or empty image leaves the stored image as it was. A non-empty image is
                // encrypted as bytes by saveImage.
                if(null != userProfile.getImage() && userProfile.getImage().length > 0) {
                    saveImage(userProfile.getImage());
                }

                return true;
            } catch(NullPointerException npe) {
                Log.e(logTag, "setUserProfile(): Error saving profile", npe);
            }
        }

        return false;
    }

    /**
     * returns last midnight calendar.
     */
    public Calendar getLastMidnight() {
        if (Log.isD(logTag)) {
            Log.d(logTag, "getLastMidnight(): START");
        }
        Calendar cal = CalendarUtil.createTodayCalendar();
        try {
            // A missing row gives null, which Long.parseLong rejects with NumberFormatException.
            // So both a missing and a malformed value fall back to today in the catches below.
            cal = CalendarUtil.fromMilliSecToCalendar(Long.parseLong(getCurrentUserMetric(UsrMetricType.LAST_TIMER_DATE)));
        } catch (NullPointerException e) {
            if (Log.isD(logTag)) {
                Log.d(logTag, "getLastMidnight(): Null calendar. Using today");
            }
        } catch (NumberFormatException e) {
            if (Log.isD(logTag)) {
                Log.d(logTag, "getLastMidnight(): Invalid calendar. Using today");
            }
        }
        // Whether the value came from the stored millis or from today, it is truncated to the
        // start of that day.
        cal = CalendarUtil.getStartOfDay(cal);
        if (Log.isD(logTag)) {
            Log.d(logTag, "getLastMidnight() = " + CalendarUtil.formatCalendarAsString(cal) + ": END");
        }
        return cal;
    }

    /**
     * Sets last midnight calendar.
     */
    public void setLastMidnight(final Calendar midnight) {
        int userId = AuthSession.getLoggedInUserId();
        if (Log.isD(logTag)) {
            Log.d(logTag, "setLastMidnight(" + CalendarUtil.formatCalendarAsString(midnight) + "): START");
        }
        // The value is stored as plain epoch millis without going through setUserMetric, the form
        // getLastMidnight parses.
        saveUserMetric(UsrMetricType.LAST_TIMER_DATE, "" + CalendarUtil.fromCalendarToMilliSecs(midnight), userId);
    }

    /**
     * Sets expiry of verification email
     */
    public void setVerificationEmailExpiration(final Calendar expiry, int userId) {
        if (Log.isD(logTag)) {
            Log.d(logTag, "setVerificationEmailExpiration(" + CalendarUtil.formatCalendarAsString(expiry) + "): START");
        }
        final String expiryDate = "" + CalendarUtil.fromCalendarToMilliSecs(expiry);
        // Calls saveUserMetric directly, bypassing the null and empty filtering of setUserMetric.
        saveUserMetric(UsrMetricType.VERIFICATION_EMAIL_EXPIRATION, expiryDate, userId);
    }

    /**
     * Returns the key_hamburger_menu value
     */
    public boolean isHamburgerMenuEnabled() {
        // A missing row parses as false, as do "0" and "false".
        return parseBoolean(getCurrentUserMetric(UsrMetricType.KEY_HAMBURGER_MENU));
    }

    /**
     * Sets the key_hamburger_menu value
     */
    public void setHamburgerMenu(final boolean value) {
        int userId = AuthSession.getLoggedInUserId();
        if (Log.isD(logTag)) {
            Log.d(logTag, "setValueForHamburgerMenu(" + value + "): START");
        }
        // KEY_HAMBURGER_MENU is not handled by setUserMetric, so it is saved directly.
        saveUserMetric(UsrMetricType.KEY_HAMBURGER_MENU, booleanToString(value), userId);
    }

    /**
     * Invalidates the profile in the database
     */
    public void invalidateProfile(int userId) {
        if (Log.isD(logTag)) {
            Log.d(logTag, "invalidateProfile(): START");
        }
        // IS_DIRTY is forced to "1" for the given user; getUserProfile passes it to setDirty when
        // the profile is next read.
        saveUserMetric(UsrMetricType.IS_DIRTY, booleanToString(true), userId);
    }

    public boolean isUserOpted() {
        return parseBoolean(getCurrentUserMetric(UsrMetricType.IS_USER_OPTED));
    }

    public boolean setUserOpted(final boolean value) {
        int userId = AuthSession.getLoggedInUserId();

        if (Log.isD(logTag)) {
            Log.d(logTag, "setValueForUserOpted(" + value + "): START");
        }
        saveUserMetric(UsrMetricType.IS_USER_OPTED, booleanToString(value), userId);

        // The method returns true unconditionally.
        return true;
    }

    public boolean isUserOptedUnset() {
        // Tells a flag that was never set apart from a stored "0", which isUserOpted reports as
        // false in both cases. A row whose value is NULL also counts as unset.
        return null == getCurrentUserMetric(UsrMetricType.IS_USER_OPTED);
    }

    /**
     * Works on a copy. Example: 15 March becomes 1 April of the same year, and 20 December becomes
     * 1 January of the next year. The time of day is kept.
     */
    public static Calendar firstDayOfNextMonth(final Calendar input) {
        final Calendar calendar = CalendarUtil.duplicateCalendar(input);
        // The zone is switched to UTC before the arithmetic, so the month and day are those of the
        // UTC instant. A local date near midnight can therefore move by a day before the month is
        // advanced.
        calendar.setTimeZone(TimeZone.getTimeZone("UTC"));
        calendar.add(Calendar.MONTH, 1);  // go to next month
        calendar.set(Calendar.DAY_OF_MONTH, 1); // set day of month to 1
        return calendar;
    }

    /**
     * Used by getUserMetricValue to turn a USR_MTRCS row into a UserMetricData holding the user
     * id, the raw value string and the metric type looked up by code.
     */
    private class UserMetricRowMapper extends RowMapper {

        @Override
        public Object mapRow(RowValues rowValue) {
            return mapToUserMetric(rowValue);
        }


        public UserMetricData mapToUserMetric(final RowValues rowValues) {
            final UserMetricData userMetricData = new UserMetricData();
            userMetricData.setUserId(rowValues.getInteger("USR_ID"));
            userMetricData.setValue(rowValues.getString("USR_METRC_VAL"));
            userMetricData.setUserMetricType(UsrMetricType.getInstance(rowValues.getInteger("USR_METRC_ID")));
            return userMetricData;
        }
    }

}
