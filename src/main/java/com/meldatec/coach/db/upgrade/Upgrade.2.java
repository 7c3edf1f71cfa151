package com.meldatec.coach.db.upgrade;

import com.meldatec.coach.exceptions.CoachException;
import com.meldatec.coach.sys.CoachContext;
import com.meldatec.coach.sys.Database;

public interface Upgrade {

	/**
	 * Applies one schema or data change to the database; failures are reported as CoachException.
	 */
	void apply(CoachContext context, Database database)
			throws CoachException;

}
