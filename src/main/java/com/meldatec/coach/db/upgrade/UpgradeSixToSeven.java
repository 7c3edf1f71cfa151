/*
 * Upgrade step that writes the device's OS name and manufacturer as user metrics for each user id
 * found in USR_PROF, using the CoachContext's factory utilities and UserProfileDao.
 */
package com.meldatec.coach.db.upgrade;

import com.meldatec.coach.base.RowValues;
import com.meldatec.coach.exceptions.CoachException;
import com.meldatec.coach.profile.UserProfileDao;
import com.meldatec.coach.profile.dataobjects.UserMetricData;
import com.meldatec.coach.sys.CoachContext;
import com.meldatec.coach.sys.Database;
import com.meldatec.coach.utils.Log;

import java.util.List;

public class UpgradeSixToSeven implements Upgrade {

	private static final String TAG = Log.getTag(UpgradeSixToSeven.class);
	@Override
	public void apply(CoachContext context, Database database)
			throws CoachException {
		if(Log.isD(TAG))
		{
			Log.d(TAG, "applyUpgrade Six To Seven: Start");
		}
		recordDeviceMetrics(context, database);
		if(Log.isD(TAG))
		{
			Log.d(TAG, "applyUpgrade Six To Seven: END");
		}

	}

	/** Stores the device OS name and manufacturer as metrics for every existing user. */
	private void recordDeviceMetrics(CoachContext context, Database database) {
		context.getFactory().currentLocale();
		String deviceType = context.getFactory().getUtils().getOsName();
		String manufacturerType = context.getFactory().getUtils().getManufacturerName();
		UserProfileDao usrProfileDao = new UserProfileDao(context);

		String userQuery = "SELECT USR_ID FROM USR_PROF";

		// When USR_PROF is empty, no metric is written.
		List<RowValues> rows = database.query(userQuery);
		
		for(RowValues row : rows){
		// Both values are read once before the loop, so every user gets the same pair;
		// concatenating with an empty string turns a null value into the text null.
		usrProfileDao.setUserMetric(UserMetricData.UsrMetricType.OS_NAME, ""+deviceType,row.getInteger("USR_ID"));
		usrProfileDao.setUserMetric(UserMetricData.UsrMetricType.MANUFACTURER_NAME, ""+manufacturerType,row.getInteger("USR_ID"));
		}
		
		if(Log.isD(TAG))
		{
			// Logged once after all users are processed, not once per user.
			Log.d(TAG, "OS and Manufacturer During Registration: "+deviceType+" and "+manufacturerType);
		}
	}

}
