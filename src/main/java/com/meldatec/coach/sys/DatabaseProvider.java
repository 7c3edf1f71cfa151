package com.meldatec.coach.sys;

import com.meldatec.coach.base.DatabaseUpgrader;

public class DatabaseProvider {
	private static volatile DatabaseProvider instance;
    private Database database = null;

	/**
	 * Opens the connection once and caches it for the process. Later calls return it whatever
	 * context they pass.
	 */
	public synchronized Database obtainConnection(CoachContext context) {
        if(database != null) {
            return database;
        }
        SystemFactory factory = context.getFactory();
        // Cached before the upgrade runs. If the upgrade throws, the cache is cleared so a
        // later call opens the connection and runs the upgrade again.
        database = factory.newDBConnection(context.getConfig());

        boolean upgraded = false;
        try {
            DatabaseUpgrader callbacks = factory.newDBCallbacks(context);
            callbacks.createOrUpgradeIfNeeded(18);
            upgraded = true;
        } finally {
            if(!upgraded) {
                database = null;
            }
        }

        return database;
    }

    public static DatabaseProvider getInstance() {
        if(instance == null) {
            synchronized (DatabaseProvider.class) {
                if(instance == null) {
                    instance = new DatabaseProvider();
                }
            }
        }
		return instance;
    }
}
