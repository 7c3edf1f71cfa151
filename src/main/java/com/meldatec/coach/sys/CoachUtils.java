package com.meldatec.coach.sys;

import com.meldatec.coach.version.dataobjects.VersionInfoData;

/**
 * Device and app details. The Android factory builds a new AndroidDeviceInfo on every getUtils
 * call.
 */
public interface CoachUtils{


    public String getPackageName();

    public VersionInfoData getVersionInfo();

    public String getDeviceModel();

    public String getOsVersion();

    public int getVersionCode();

     public String getLanguage();

    public String getCountry();

    public boolean isNetworkAvailable();
}
