/*
 * Exposes device and environment facts to the core: identifiers, version data, country and locale
 * details, maker and OS names, and network and backup flags.
 */
package com.meldatec.coach.sys;

import com.meldatec.coach.version.dataobjects.VersionInfoData;

public interface CoachUtils{


    public String getDeviceId();

    public VersionInfoData getVersionInfo();

    public String getCountryCode();

    public String getMccCountry();

    public int getLocaleType();

     public String getManufacturerName();

    public String getOsName();

    public boolean isNetworkAvailable();

    public boolean isBackupAllowed();
}
