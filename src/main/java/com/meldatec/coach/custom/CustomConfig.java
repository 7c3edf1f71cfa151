package com.meldatec.coach.custom;

/**
 * Feature switches of this build. The features whose screens are in the app are on; the
 * re-authentication before profile screens, the forced data warning and the HTC scroll workaround
 * are off.
 */
public class CustomConfig {
    public static boolean journalEnabled = true;
    public static boolean videoEnabled = true;
    public static boolean videoPlaybackEnabled = true;
    public static boolean profilePhotoPickerEnabled = true;
    public static boolean forgotPasswordEnabled = true;
    public static boolean notificationsEnabled = true;
    public static boolean reauthRequired = false;
    public static boolean alwaysShowDataWarning = false;
    public static boolean useHtcScrollWorkaround = false;
}
