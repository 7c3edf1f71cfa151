/*
 * One database migration step, applied with the shared context and failing with CoachException.
 */
package com.meldatec.coach.db.upgrade;

import com.meldatec.coach.exceptions.CoachException;
import com.meldatec.coach.sys.CoachContext;
import com.meldatec.coach.sys.Database;

public interface Upgrade {

	void apply(final CoachContext context, final Database db) throws CoachException;

}
