/*
 * Shared constants: activity request codes, month abbreviations, fixed UI texts, external links,
 * key strings, authentication provider names, resource lookup names, limits and delays.
 */
package com.meldatec.coach.app.common;

/**
 * Constants used in the application.
 *
 */
public class CoachConstants {
    /**
     * Distinct request codes, 101 to 104, so a result handler can tell which request returned.
     * Like every field here, they are public and not final, so any code can reassign them.
     */
    public static int REQUEST_TAKE_PHOTO = 101;
    public static int REQUEST_PICK_IMAGE = 102;
    public static int REQUEST_OPEN_DOCUMENT = 103;
    public static int REQUEST_CROP_IMAGE = 104;
    //Month names
    public static String monthJan = "Jan";
    public static String monthFeb = "Feb";
    public static String monthMar = "Mar";
    public static String monthApr = "Apr";
    public static String monthMay = "May";
    public static String monthJun = "Jun";
    public static String monthJul = "Jul";
    public static String monthAug = "Aug";
    public static String monthSep = "Sep";
    public static String monthOct = "Oct";
    public static String monthNov = "Nov";
    public static String monthDec = "Dec";
    public static String OPINION_LAB_URL = "http://www.opinionlab.com/";
    public static String LOADING_TEXT = "Loading...";
    public static String PLEASE_WAIT_TEXT = "Please Wait";
    public static String ERROR_LOADING_TEXT = "Error Loading";
    public static String SAMSUNG_SHOP_URL = "http://www.samsung.com/uk/shop/";
    public static String DRAWABLE_TYPE = "drawable";
    public static String  PROFILE_SETUP_EMAIL_KEY = "EmailForProfileSetup";
    public static String  PROFILE_SETUP_USER_KEY = "UserProfileForProfileSetup";
    public static String  AUTH_NAME_KEY = "AuthName";
    public static String  EMAIL_KEY = "Email";
    public static String FACEBOOK_AUTH = "Facebook";
    public static String GOOGLE_AUTH = "Google";
    public static String TWITTER_AUTH = "Twitter";
    public static String SAMSUNG_AUTH = "Samsung";
    /**
     * Name, resource type and package that ChallengeUtils.getStatusBarHeight passes to
     * getIdentifier to find the system status bar height.
     */
    public static String STATUS_BAR_HEIGHT_RES= "status_bar_height";
    public static String DIMEN_TYPE= "dimen";
    public static String ANDROID_PACKAGE= "android";
    public static String CHECKBOX_WARNING_TEXT = "Please check both checkboxes";
    /**
     * ALPHABET_SIZE below must stay equal to this string's length, 26.
     */
    public static String ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    public static int MAX_NAME_LENGTH = 14;
    /**
     * Sentinel -1 meaning no value.
     */
    public static int NO_VALUE = -1;
    public static int ALPHABET_SIZE = 26;

    public static String WEB_VIEW_URL_KEY = "WEB_VIEW_URL";

    /**
     * Delays in milliseconds: 1000 is one second, 7000 is seven.
     */
    public static int DELAY_SHORT_MS = 1000;
    public static int DELAY_LONG_MS = 7000;

    public static String SCREEN_NAME_KEY = "SCREEN_NAME";

    public static String HTTP_SCHEME = "http";
    public static String HTTPS_SCHEME = "https";
}
