/*
 * Holds one user metric as a user id, a metric type and a string value, plus enums that convert
 * metric types and backup types to and from integer codes. Each enum fills a static
 * code-to-constant map when the class loads, and its getInstance looks codes up in that map.
 */
package com.meldatec.coach.profile.dataobjects;

import java.util.HashMap;

public class UserMetricData {

    /**
     * Code 16 is not assigned, so getInstance(16) returns null, as does any code not listed here.
     */
    public enum UsrMetricType {
        DOB(1),
        GENDER(2),
        COUNTRY(3),
        HEIGHT(4),
        HEIGHT_UNIT(5),
        WEIGHT(6),
        WEIGHT_UNIT(7),
        LAST_TIMER_DATE(8),
        EMAIL(9),
        NAME(10),
        DISPLAY_NAME(11),
        IS_EMAIL_VERIFIED(12),
        IMAGE_URL(13),
        IMAGE_DATA(14),
        MONTH_OF_BIRTH(15),
        RETRY_COUNT(17),
        FAILURE_TIME(18),
        BACKUP_TYPE(19),
        LANGUAGE(20),
        KEY_HAMBURGER_MENU(21),
        EMPLOYER_NAME(22),
        OS_NAME(23),
        MANUFACTURER_NAME(24),
        IS_USER_OPTED(25),
        IS_USER_REGISTERED(26),
        VERIFICATION_EMAIL_EXPIRATION(27),
        IS_USER_EMAIL_VERIFIED(28),
        IS_DIRTY(29),
        PHONE_NO(30),
        POLICY_NO(31);
        private static HashMap<Integer, UsrMetricType> BY_CODE = new HashMap<Integer, UsrMetricType>();
        private int metricCode;

        static {
            for (UsrMetricType trtype : UsrMetricType.values()) {
                BY_CODE.put(trtype.getMetricCode(), trtype);
            }
        }

        UsrMetricType(int aMetricCode) {
            metricCode = aMetricCode;
        }

        public int getMetricCode() {
            return metricCode;
        }

        public static UsrMetricType getInstance(int metricValue) {
            return BY_CODE.get(metricValue);
        }
    }

    /**
     * INCREMENTAL is key 0 and FULL is key 1; getInstance returns null for any other key.
     */
    public enum UserMetricBackupType {
        INCREMENTAL(0), FULL(1);
        int backupTypeKey;

        private static HashMap<Integer, UserMetricBackupType> BY_KEY = new HashMap<Integer, UserMetricBackupType>();

        static {
            for (UserMetricBackupType backupType : UserMetricBackupType.values()) {
                BY_KEY.put(backupType.getBackupTypeKey(), backupType);
            }
        }

        UserMetricBackupType(int aBackupTypeKey) {
            backupTypeKey = aBackupTypeKey;
        }

        public int getBackupTypeKey() {
            return backupTypeKey;
        }

        public static UserMetricBackupType getInstance(int genderTypeKey) {
            return BY_KEY.get(genderTypeKey);
        }
    }

    private int userId;
    private UsrMetricType userMetricType;
    /**
     * Every metric is held as a string whatever its type, such as a height or a flag; this class
     * does no parsing.
     */
    private String value;

    /**
     * Leaves userId at 0 and the type and value null until the setters run.
     */
    public UserMetricData() {

    }

    public UserMetricData(int aUserId, UsrMetricType aUsrMetricType, String aValue) {
        userId = aUserId;
        userMetricType = aUsrMetricType;
        value = aValue;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int aUserId) {
        userId = aUserId;
    }

    public UsrMetricType getUserMetricType() {
        return userMetricType;
    }

    public void setUserMetricType(UsrMetricType aUserMetricType) {
        userMetricType = aUserMetricType;
    }

    public void setValue(String aValue) {
        value = aValue;
    }

    public String getValue() {
        return value;
    }

}
