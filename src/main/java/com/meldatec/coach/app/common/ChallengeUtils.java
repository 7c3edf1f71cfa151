/*
 * Static helpers for challenge screens: text truncation, input filters that reject
 * non-alphanumeric entries, cached screen dimensions, status bar height, and date text built from
 * a challenge's start and end date strings. updateScreenSize stores the screen size and the
 * getters read it back, so the getters return 0 until an activity has called it. The date helpers
 * parse with the challenge_date_format resource and count whole days. getDayOfChallengeText puts
 * the current day number and the total length into one formatted header.
 */
package com.meldatec.coach.app.common;

import android.app.Activity;
import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;

import com.meldatec.coach.api.dataobjects.leaderboards.Challenge;
import com.meldatec.coach.app.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ChallengeUtils {
    public static int currentIndex;
    public static Context resourcesContext;
    public static Context applicationContext;

    private final static String TAG = ChallengeUtils.class.getCanonicalName();
    public static int sampleCounter = 0;
    public static boolean debugMode = false;
    public static boolean verboseMode = false;
    /**
     * Pixel size of the default display, set only by updateScreenSize; 0 until then.
     */
    private static float screenHeight;
    private static float screenWidth;

    public static int maxInputLength = 4;

    /**
     * Null becomes the empty string. Strings of up to 28 characters come back unchanged, and
     * longer ones keep their first 27; for example, a 30-character name returns characters 0 to
     * 26.
     */
    static public String truncateToLimit(String s) {
        String ret = null;
        if (s == null) {
            ret = "";
        } else if (s.length() > 28) {
            ret = s.substring(0, 27);
        } else {
            ret = s;
        }
        return ret;
    }


    /**
     * Same rule as truncateToLimit: null gives an empty string, 28 or fewer characters pass
     * through, and anything longer is cut to 27.
     */
    static public String truncateToMaxLength(String s) {
        String ret = null;
        if (s == null) {
            ret = "";
        } else if (s.length() > 28) {
            ret = s.substring(0, 27);
        } else {
            ret = s;
        }
        return ret;
    }


    /**
     * Rejects an entire inserted chunk if any character in it is not a letter, digit or space.
     * Returning an empty string drops the edit, and returning null keeps the source as typed, so
     * pasting "ab c" is kept while "ab-c" is dropped whole.
     */
    public static InputFilter alphanumericSpaceFilter = new InputFilter() {
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            for (int i = start; i < end; i++) {
                if (!Character.isLetterOrDigit(source.charAt(i)) &&
                    !Character.isSpaceChar(source.charAt(i))) {
                    return "";
                }
            }
            return null;
        }
    };


    /**
     * Like alphanumericSpaceFilter, but spaces are rejected too, so "ab c" is dropped.
     */
    public static InputFilter alphanumericFilter = new InputFilter() {
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            for (int i = start; i < end; i++) {
                if (!Character.isLetterOrDigit(source.charAt(i))) {
                    return "";
                }
            }
            return null;
        }
    };



    /**
     * Takes a snapshot of the default display's pixel size; the cached values do not follow later
     * changes until this runs again.
     */
    public static void updateScreenSize(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        screenHeight = outMetrics.heightPixels;
        screenWidth = outMetrics.widthPixels;
    }

    /**
     * Looks up the platform's status bar height dimension by name. getIdentifier returns 0 when no
     * such resource exists, and the result then stays 0.
     */
    public static int getStatusBarHeight(Activity activity){
        int result = 0;
        int resourceId = activity.getResources().getIdentifier(CoachConstants.STATUS_BAR_HEIGHT_RES,
                                                               CoachConstants.DIMEN_TYPE, CoachConstants.ANDROID_PACKAGE);

        if (resourceId > 0) {
            result = activity.getResources().getDimensionPixelSize(resourceId);
        }

        return result;
    }

    public static float getScreenWidth(){
        return screenWidth;
    }

    public static float getScreenHeight(){
        return screenHeight;
    }


    /**
     * Parses with the challenge date format and rewrites the date in the display date format; if
     * parsing fails, the input string is returned unchanged.
     */
    public static String formatDate(String dateStr, Context context) {
        SimpleDateFormat formatter = new SimpleDateFormat(context.getString(R.string.challenge_date_format));
        SimpleDateFormat displayDate = new SimpleDateFormat(context.getString(R.string.date_format));

        Date date = null;
        try {
            date = formatter.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
            return dateStr;
        }
        return displayDate.format(date);
    }

    /**
     * Fills the header resource's placeholder with the inclusive day count from
     * calculateTotalDays.
     */
    public static String getTotalDaysHeader(Challenge challenge, Context context){
        return String.format(context.getString(R.string.challenge_total_day_header),calculateTotalDays(challenge, context));
    }

    public static String getDayOfChallengeText(Challenge challenge, Context context) {
        String text = context.getString(R.string.challenge_day_of_challenge_header);
        Log.d(TAG, "calculateDayOfChallenge: " + calculateDayOfChallenge(challenge, context));
        Log.d(TAG, "calculateDayOfChallenge: " + calculateTotalDays(challenge, context));
        Log.d(TAG, "calculateDayOfChallenge: " + text);
        Log.d(TAG, "calculateDayOfChallenge: " + String.format(text, calculateDayOfChallenge(challenge, context),calculateTotalDays(challenge, context)));
        // The resource string takes two arguments in order: the current day number, then the total
        // days.
        return String.format(text, calculateDayOfChallenge(challenge, context),calculateTotalDays(challenge, context));
    }


    private static String calculateDayOfChallenge(Challenge challenge, Context context) {
        // 86,400,000 milliseconds in a day, which fits in an int before it is widened to long.
        long milliday = 1000 * 60 * 60 * 24;
        long currentDayMillis = 0;
        SimpleDateFormat formatter = new SimpleDateFormat(context.getString(R.string.challenge_date_format));
        Calendar cal = Calendar.getInstance();
        formatter.setTimeZone(cal.getTimeZone());
        Date now = null;
        try {
            // Formatting and then reparsing the current time keeps only the fields the challenge
            // format holds, so both dates go through the same formatter and time zone before they
            // are subtracted.
            now = formatter.parse(formatter.format(cal.getTime()));
            Log.d(TAG, "calculateDay: " + now.toString());
            Date date = formatter.parse(challenge.getChallengeStartDateStr());
            Log.d(TAG, "calculateDay: " + date.toString());
            currentDayMillis = now.getTime() - date.getTime();
            Log.d(TAG, "calculateDay: " + currentDayMillis);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Rounding absorbs daylight-saving hour shifts, and +1 makes the start date day 1. For
        // example, a start yesterday gives 1 day of difference, which becomes "2". A parse failure
        // leaves the difference at 0, giving "1".
        return String.valueOf((int) Math.round(currentDayMillis / (double) milliday) + 1);
    }

    private static String calculateTotalDays(Challenge challenge, Context context) {
        long milliday = 1000 * 60 * 60 * 24;
        long totalDays = 0;
        SimpleDateFormat formatter = new SimpleDateFormat(context.getString(R.string.challenge_date_format));
        try {
            Log.d("", "calculateTotalDays: " + challenge.getChallengeStartDateStr());
            Log.d("", "calculateTotalDays: " + challenge.getChallengeEndDateStr());
            Date dateLast = formatter.parse(challenge.getChallengeStartDateStr());
            Date dateFirst = formatter.parse(challenge.getChallengeEndDateStr());
            // End minus start, whatever the variable names suggest: dateLast holds the start date
            // and dateFirst the end.
            totalDays = dateFirst.getTime() - dateLast.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The count is inclusive. Start and end on the same day give a difference of 0 and return
        // "1"; a start on Monday and an end on Wednesday give 2 + 1 = "3". A parse failure leaves
        // 0 and returns "1".
        return String.valueOf((int) Math.round(totalDays / (double) milliday) + 1);
    }
}
