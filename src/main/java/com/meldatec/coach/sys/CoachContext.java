/*
 * Carries one SystemFactory and one config object, and turns the factory's products into running
 * components when start is called. start installs the factory's logger and encryptor into static
 * holders, opens the database, starts notification updates, then marks itself started and calls
 * the listener. The database comes from the process-wide DatabaseProvider, which caches one
 * connection, so every context in the process shares that connection whichever factory it holds.
 */
package com.meldatec.coach.sys;

import com.meldatec.coach.misc.UnusedPlaceholder;
import com.meldatec.coach.profile.AuthSession;
import com.meldatec.coach.sys.notifications.NotificationUpdater;
import com.meldatec.coach.utils.Log;
import com.meldatec.coach.webservice.WebService;
import com.meldatec.coach.webservice.WebServiceFactory;

/**
 * Holds the system factory and configuration that are passed through the
 * internals without getting hard wired to the system specifics.
 * 
 */
public class CoachContext
{
	protected UnusedPlaceholder	config;
	private boolean started = false;
	private final SystemFactory factory;


	public CoachContext(SystemFactory factory, UnusedPlaceholder aConfig) {
		this.factory = factory;
		applyConfig(aConfig);
	}

	public CoachContext(SystemFactory factory) {
		this(factory, null);
	}

	/**
	 * Apply general configuration.
	 */
	private void applyConfig(UnusedPlaceholder aConfig) {
		// A null config becomes a fresh placeholder, so the field is never null after construction
		// and the factory always receives an object.
		if(aConfig == null) {
			config = new UnusedPlaceholder();
		}else {
			config = aConfig;
		}
	}

	public UnusedPlaceholder getConfig() {
		return config;
	}
	
	public boolean isStarted() {
		return started;
	}

	/**
	 * Goes to the factory, not to the started flag, so it reports whether storage exists from any
	 * earlier run rather than whether this instance was started.
	 */
	public boolean hasBeenStartedAtLeastOnce() {
		return factory.databaseExists(config);
	}

	public void start(CoachContextListener cb) {
		// A failure in any later step leaves started false, so start may be called again, though
		// the static logger and encryptor will already have been replaced.
		if(isStarted()) throw new IllegalStateException("Coach already started");
		Log.setLogger(factory.newLogger());
		AuthSession.setEncryptor(factory.newEncryptionUtils());
        // Opening the connection here also runs its create-or-upgrade step, so the schema is
        // current before notification updates begin.
        getDatabase();
        NotificationUpdater.start(this);
        // Set only after every step succeeded and before the listener runs, so the listener sees
        // isStarted return true.
        started = true;
        if(cb != null) {
            cb.onCoachStarted(this);
        }
	}

	public void destroy() {
	}

	//////////////////////////  OBTAINING COMPONENTS FROM SYSTEM FACTORY ///////////////////////////////////

	public Database getDatabase() {
		// Returns the cached connection if one exists; otherwise it opens and upgrades one using
		// this context's factory and config.
		return DatabaseProvider.getInstance().obtainConnection(this);
	}

	public WebService getWebService(WebService.ServiceType webServiceType) {
		return WebServiceFactory.getInstance().getService(this, webServiceType);
	}

	public SystemFactory getFactory() {
		return factory;
	}

	public interface CoachContextListener {
		public void onCoachStarted(CoachContext context);
	}
}
