package com.meldatec.coach.app.common;

import android.content.Context;

import com.meldatec.coach.sys.android.AndroidDeviceInfo;

/**
 * Connectivity checks for the screens; both names ask the device whether a network is connected.
 */
public class NetworkUtils {

    public static boolean isConnected(Context context) {
        return new AndroidDeviceInfo(context).isNetworkAvailable();
    }

    public static boolean isNetworkAvailable(Context context) {
        return isConnected(context);
    }
}
