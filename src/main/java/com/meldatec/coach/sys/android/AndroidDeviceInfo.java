/*
 * Answers device and app questions for the CoachUtils interface, using the Android Context passed
 * in. The app version comes from the package manager. Connectivity state and type come from
 * ConnectivityManager. The device id and country codes come from TelephonyManager. The OS name and
 * manufacturer are fixed values. Each method fetches its system service on every call, and only
 * getVersionInfo tolerates a null context.
 */
package com.meldatec.coach.sys.android;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.meldatec.coach.sys.CoachUtils;
import com.meldatec.coach.utils.Log;
import com.meldatec.coach.version.dataobjects.VersionInfoData;

public class AndroidDeviceInfo implements CoachUtils {
	private Context context;
	private final String tag = Log.getTag(AndroidDeviceInfo.class);

	public AndroidDeviceInfo(Context context) {
		this.context = context;
	}

	@Override
	public VersionInfoData getVersionInfo() {
		// The version name stays an empty string when the context is null or when the package
		// lookup throws.
		String version = "";
		if (context != null) {
			int versionCode = 0;
			try {
				PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
				version = pInfo.versionName;
				versionCode = pInfo.versionCode;
			} catch (PackageManager.NameNotFoundException e) {
				Log.logException(e, "AndroidUtils", "getAppVersion()");
			}
		}
		VersionInfoData versionInfoValue = new VersionInfoData();
		versionInfoValue.setVersionDisplayCntntId(14018);
		versionInfoValue.setVersionName(version);
		return versionInfoValue;
	}

	@Override
	public boolean isNetworkAvailable() {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		if (ni != null && ni.isConnected()) {
			if (Log.isD(tag))
				Log.d(tag, " isOnline : True");
			return true;
		} else {
			if (Log.isD(tag))
				Log.d(tag, " isOnline : False");
			return false;
		}
	}

	@Override
	public String getDeviceId() {
		final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String device_id = tm.getDeviceId();
		// A null id from the telephony service is mapped to an empty string, so callers never
		// receive null.
		return device_id == null ? "" : device_id;
	}

	@Override
	public int getLocaleType() {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo network_info = cm.getActiveNetworkInfo();

		// 1 for Wi-Fi, 2 for mobile data, 0 for no or any other connection
		if (network_info != null) {
			// Unlike isNetworkAvailable, this checks only the type of the active network and not
			// whether it is connected. A Wi-Fi network that is still connecting therefore also
			// returns 1.
			if (network_info.getType() == ConnectivityManager.TYPE_WIFI) {
				return 1;
			} else if (network_info.getType() == ConnectivityManager.TYPE_MOBILE) {
				return 2;

			}
		}
		return 0;
	}

	@Override
	public String getCountryCode() {
		final TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		// This reads the country of the SIM, while getMccCountry reads the country of the
		// registered network. The two can differ, for example when roaming.
		return telephonyManager.getSimCountryIso();
	}

	@Override
	public String getMccCountry() {
		final TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		return telephonyManager.getNetworkCountryIso();
	}

	@Override
	public String getManufacturerName() {
		return Build.MANUFACTURER;
	}


	@Override
	public String getOsName() {
		return "ANDROID";
	}

	@Override
	public boolean isBackupAllowed() {
		// Backup is allowed exactly when there is a connected active network, whether Wi-Fi,
		// mobile data or any other type.
		return isNetworkAvailable();
	}
}
