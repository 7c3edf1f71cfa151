/*
 * Holds an ordered list of upgrades and applies them in list order to one database, passing each
 * the context given at construction.
 */
package com.meldatec.coach.db.upgrade;

import com.meldatec.coach.exceptions.CoachException;
import com.meldatec.coach.sys.CoachContext;
import com.meldatec.coach.sys.Database;

import java.util.List;

public class UpgradeBatch {

	private List<Upgrade> upgrades = null;
	private CoachContext context;

	public UpgradeBatch(CoachContext context) {
		this.context = context;
	}

	public void setUpgrades(List<Upgrade> upgrades) {
		this.upgrades = upgrades;
	}

	void applyAll(Database db) throws CoachException {

		if(!(this.upgrades == null) && this.upgrades.size() > 0) {
			for(Upgrade up : this.upgrades) {
				// Null entries are skipped; an exception from any upgrade stops the rest of the
				// list.
				if (up != null) {
					up.apply(context, db);
                }
			}
		}
	}
}
