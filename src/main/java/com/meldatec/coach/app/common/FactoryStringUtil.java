/*
 * Looks up display strings from the coach content service through a CoachFactory and maps
 * CoachError codes to user-facing messages. init stores the factory and an Android Context in
 * static fields and loads the shared button and popup labels. Every other lookup reads those
 * fields, so init must run first. Screen text comes from getStaticContent with a fallback default,
 * while many error messages come from local string resources instead. The data warning helpers go
 * to the factory's onboarding instance when a factory is set.
 */
package com.meldatec.coach.app.common;

import android.content.Context;

import com.meldatec.coach.api.factory.CoachFactory;
import com.meldatec.coach.api.interfaces.ICoachCallBack.CoachError;
import com.meldatec.coach.api.interfaces.ICoachScreen.CoachScreenElement;
import com.meldatec.coach.app.R;
import com.meldatec.coach.custom.CustomConfig;
import com.meldatec.coach.utils.Log;

import java.util.Locale;

public class FactoryStringUtil {
    /**
     * Shared by all methods and set only by init; locale records the default locale that the
     * labels were loaded for.
     */
    private static CoachFactory factory;
    private static String locale;
    private static Context context;
    /**
     * Built-in labels, used until init loads the localized ones.
     */
    public static String okLabel = "OK";
    public static String submitLabel = "SUBMIT";
    public static String cancelLabel = "CANCEL";
    public static String forgotPasswordLabel = "FORGOT PASSWORD";
    public static String leavingAppLabel = "You are leaving the app";


    public static void init(CoachFactory f, Context c) {
        // The factory null check comes first, so locale is not read before it has been set. Labels
        // are reloaded on the first call and whenever the default locale string differs from the
        // stored one, for example after a switch from en_GB to de_DE. Otherwise only the factory
        // and context are replaced.
        if (factory == null || !(locale.equals(Locale.getDefault().toString()))) {
            factory = f;
            context = c;
            locale = Locale.getDefault().toString();
            okLabel = getScreenStringOrDefault(CoachScreenElement.POP_UP_BTN_OK, "OK");
            submitLabel = getScreenStringOrDefault(CoachScreenElement.SCREEN_1_2_1_BUTTON_SUBMIT, "SUBMIT");
            cancelLabel = getScreenStringOrDefault(CoachScreenElement.POP_UP_BTN_CANCEL, "Cancel");
            leavingAppLabel = getScreenStringOrDefault(CoachScreenElement.POP_UP_LEAVING_MESSAGE,
                    "You are now leaving the Example Health application.");
        } else {
            factory = f;
            context = c;
        }

    }

    /**
     * The fallback is the technical_error resource, read through context before the lookup, so
     * init must have set context.
     */
    public static String getScreenString(CoachScreenElement coachScreenElement) {
        return getScreenStringOrDefault(coachScreenElement, context.getResources().getString(R.string.technical_error));
    }

    /**
     * A null element skips the lookup and returns the default. Any exception from the lookup,
     * including one raised when no factory has been set, is logged and the default is returned. A
     * lookup that succeeds with a null object returns null rather than the default.
     */
    public static String getScreenStringOrDefault(CoachScreenElement coachScreenElement, String defString) {

        if (coachScreenElement != null) {
            try {
                defString = (String) factory.getContentInstance().getStaticContent(coachScreenElement).getObject();
            } catch (Exception e) {
                Log.logException(e, "FactoryStringUtil", "getString()");
            }
        }
        return defString;
}

    /**
     * Each error maps either to content from the service, which falls back to the technical error
     * text, or to a local string resource; errors not listed get the technical error text. SUCCESS
     * returns null, so callers must check for it. A null coachError makes the switch throw
     * NullPointerException.
     */
    public static String getErrorMessage(CoachError coachError) {

        String message = null;
        Log.d("Factory Util", "Retrieving error message for: " + coachError);
        switch (coachError) {
            case ACCOUNT_EXISTS:
                message = getScreenString(CoachScreenElement.SCREEN_1_3_ERROR_MESSAGE_ALREADY_SIGNED_UP);
                break;
            case USER_NOT_REGISTERED:
            case EMAIL_NOT_REGSITERED:
                message = getScreenString(CoachScreenElement.SCREEN_1_2_NO_ACCOUNT_FOUND);
                break;
            case RESET_PASSWORD_USER_NOT_REGISTERED:
            case RESET_PASSWORD_INVALID_CREDENTIALS:
                message = context.getString(R.string.password_no_match);
                break;
            case INVALID_INPUT_DATA_TITLE:
            case INVALID_INPUT_DATA_DROP_DOWN:
            case INVALID_INPUT_DATA_TIME:
            case INVALID_INPUT_DATA:
                message = context.getString(R.string.form_error);
                break;
            case PROGRAM_PLAN_MANDATORY_INVALID_DATA:
            case PROGRAM_PLAN_MANDATORY_TRACKERS_NOT_COMPLETED:
            case PROGRAM_PLAN_MANDATORY_ACTIVTIES_NOT_COMPLETED:
            case PROGRAM_PLAN_INVALID_DATA:
                message = context.getString(R.string.form_error);
                break;
            case PROFILE_MISSING_EMAIL:
                message = getScreenString(CoachScreenElement.SCREEN_1_1_1_ERROR_MESSAGE_EMPTY_EMAIL);
                break;
            case PROFILE_INVALID_EMAIL:
            case INVALID_EMAIL_FORMAT:
                message = getScreenString(CoachScreenElement.SCREEN_1_1_1_ERROR_MESSAGE_INVALID_EMAIL);
                break;

            case USER_NAME_OR_EMAIL_WRONG:
            case INVALID_CREDENTIALS:
                message = getScreenString(CoachScreenElement.SCREEN_1_2_ERROR_MESSAGE_UN_MATCHED_EMAIL_PASSWORD);
                break;

            case PROFILE_INVALID_POLICY_NO:
                message = getScreenString(CoachScreenElement.SCREEN_1_1_1_ERROR_MESSAGE_INVALID_POLICY_NO);
                break;

            case PROFILE_INVALID_PASSWORD:
            case INVALID_PASSWORD_FORMAT:
                message = getScreenString(CoachScreenElement.SCREEN_1_1_1_ERROR_MESSAGE_INVALID_PASSWORD);
                break;

            case PROFILE_MISSING_NAME:
                message = getScreenString(CoachScreenElement.SCREEN_9_1_ERROR_MESSAGE_ENTER_NAME);
                break;

            case PROFILE_MISSING_DOB:
                message = getScreenString(CoachScreenElement.SCREEN_9_1_ERROR_MESSAGE_ENTER_BIRTH_DATE);
                break;
            case PROFILE_INVALID_DOB:
                message = getScreenString(CoachScreenElement.SCREEN_9_1_ERROR_MESSAGE_UNDER_EIGHTEEN);
                break;
            case PROFILE_UNICODE_EMAIL:
                message = context.getString(R.string.profile_unicode_error);
                break;
            case PROFILE_MISSING_HEIGHT:
                message = getScreenString(CoachScreenElement.SCREEN_9_1_ERROR_MESSAGE_ENTER_HEIGHT);
                break;
            case INVALID_INPUT_HEIGHT_RANGE:
            case PROFILE_INVALID_HEIGHT:
                message = getScreenString(CoachScreenElement.SCREEN_1_3_HEIGHT_NOT_RANGE);
                break;

            case PROFILE_MISSING_PHONE_NO:
                message = getScreenString(CoachScreenElement.SCREEN_1_1_1_ERROR_MESSAGE_EMPTY_PHONE_NO);
                break;
            case PROFILE_MISSING_WEIGHT:
                message = getScreenString(CoachScreenElement.SCREEN_9_1_ERROR_MESSAGE_ENTER_BIRTH_WEIGHT);
                break;
            case PROFILE_INVALID_PHONE_NO:
                message = getScreenString(CoachScreenElement.SCREEN_1_1_1_ERROR_MESSAGE_INVALID_PHONE_NO);
                break;

            case INPUT_WEIGHT_UNDER_WEIGHT:
            case INVALID_INPUT_WEIGHT_RANGE:
            case PROFILE_INVALID_WEIGHT:
                message = getScreenString(CoachScreenElement.SCREEN_1_3_WEIGHT_NOT_RANGE);
                break;
            case WARNING_LOW_BMI:
                message = getScreenString(CoachScreenElement.SCREEN_1_3_DOCTOR_CONSULTATION_INSTRUCTION);
                break;
            case SHARE_FAILURE:
                message = context.getString(R.string.technical_error);
                break;
            case USER_ACCOUNT_LOCKED:
                message = context.getString(R.string.password_reauth_lockout);
                break;
            case SUCCESS:
                message = null;
                break;
            case NETWORK_ERROR:
                message = context.getString(R.string.data_no_connection);
                break;
            default: message = context.getString(R.string.technical_error);
        }
        return message;
    }


    /**
     * Challenge errors all map to local string resources; any other code, SUCCESS included, gives
     * the technical error text.
     */
    public static String getChallengeErrorMessage(CoachError coachError) {

        String message = null;
        Log.d("Factory Util", "Retrieving error message for: " + coachError);
        switch (coachError) {
            case NETWORK_ERROR:
                message = context.getString(R.string.data_no_connection);
                break;

            case CHALLENGE_NOT_FOUND:
                message = context.getString(R.string.challenge_error_invalid_challenge_code);
                break;
            case CHALLENGE_NOT_STARTED:
                message = context.getString(R.string.challenge_error_promo_code_before_start);
                break;
            case CHALLENGE_ALREADY_ENDED:
                message = context.getString(R.string.challenge_error_promo_code_after_ended);
                break;
            case GAME_NAME_OFFENSIVE:
                message = context.getString(R.string.challenge_error_offensive_display_name);
                break;
            case DUPLICATE_GAME_NAME:
                message = context.getString(R.string.challenge_error_duplicate_display_name);
                break;
            case USER_DISABLED_FROM_CHALLENGE:
                message = context.getString(R.string.challenge_error_removed_user);
                break;
            case USER_DEACTIVATED_FROM_CHALLENGE:
                message = context.getString(R.string.challenge_error_deactivated_from_challenge);
                break;
            default: message = context.getString(R.string.technical_error);
        }
        return message;
    }


    /**
     * Without a factory, only the config flag counts. With one, the warning shows if the flag is
     * set or if the onboarding preference says so.
     */
    public static boolean shouldShowDataWarning(){
        return factory==null?CustomConfig.alwaysShowDataWarning:(CustomConfig.alwaysShowDataWarning || ((Boolean)factory.getOnboardingInstance().isShowDataWarning().getObject()).booleanValue());
    }
    /**
     * Does nothing when init has not set a factory.
     */
    public static void dontShowDataWarning(){
        if(factory!=null){
            factory.getOnboardingInstance().dontShowDataWarning();
        }
    }
}
