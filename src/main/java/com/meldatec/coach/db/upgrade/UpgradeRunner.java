package com.meldatec.coach.db.upgrade;

import com.meldatec.coach.exceptions.CoachException;
import com.meldatec.coach.sys.CoachContext;
import com.meldatec.coach.sys.Database;
import com.meldatec.coach.utils.Log;

import java.util.ArrayList;
import java.util.List;

public class UpgradeRunner {

	private static final String TAG = Log.getTag(UpgradeRunner.class);

	/**
	 * Applies every upgrade between the two versions in ascending order. A backwards move or a
	 * version of zero or less applies nothing and returns quietly.
	 */
	public void migrate(final CoachContext context, int oldVersion, int newVersion, final Database db) throws CoachException {

		if (Log.isD(TAG)) {
			Log.d(TAG, "***********************************");
			Log.d(TAG, "newVersion:" + newVersion);
			Log.d(TAG, "oldVersion:" + oldVersion);
		}

		// Upgrade only when both versions are valid and the version does not go backwards
		final boolean isUpgradable = (oldVersion <= newVersion) && oldVersion > 0 && newVersion > 0;

		if (isUpgradable) {
			UpgradeBatch batch = new UpgradeBatch( context );
			//now set upgrade for each of versions from older to newer
			List<Upgrade> ups = new ArrayList<Upgrade>();
			// Step k asks the factory for version oldVersion+k. For example, 8 to 11 asks for 9,
			// 10 and 11, and any version without an upgrade adds nothing to the list.
			while (oldVersion < newVersion) {
				Upgrade up = UpgradeFactory.forVersion(oldVersion+1);
				if (up != null) {
					ups.add(up);
                }
				oldVersion++;
			}
			batch.setUpgrades(ups);
			batch.applyAll(db);
			if (Log.isD(TAG)) {
				Log.d(TAG, "***********************************");
			}
		}
	}
}
