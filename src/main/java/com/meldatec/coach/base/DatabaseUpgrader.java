package com.meldatec.coach.base;

import com.meldatec.coach.sys.CoachContext;

/**
 * Superclass for component that upgrades or initializes the database.
 */
public abstract class DatabaseUpgrader extends AbstractCoachComponent {
    /**
     * @param coachContext  the context to use for data access.
     */
    public DatabaseUpgrader(CoachContext coachContext) {
        super(coachContext);
    }

    /**
     * Creates the database or upgrades it to the given version if needed.
     *
     * @param newVersion the new version that Coach should worry about.
     * @return Returns true if the stored version differed from the new version
     */
    public abstract boolean createOrUpgradeIfNeeded(int newVersion);
}
