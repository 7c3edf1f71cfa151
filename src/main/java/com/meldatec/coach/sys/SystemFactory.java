/*
 * Abstract source of every platform-specific component the core uses: database connections and
 * their upgraders, file access, locale, logger, encryptor, device utilities, social login, the
 * midnight timer and a broadcaster. Subclasses supply the abstract makers; the base keeps one
 * broadcaster per factory and gives a default interval clock.
 */
package com.meldatec.coach.sys;

import com.meldatec.coach.api.internal.interfaces.IOnBoarding;
import com.meldatec.coach.base.DatabaseUpgrader;
import com.meldatec.coach.misc.UnusedPlaceholder;
import com.meldatec.coach.sys.social.SocialAuth;

import java.util.Locale;

public abstract class SystemFactory {
    public final int TYPE_WIFI = 1;
    public final int TYPE_MOBILE = 2;
    public final int TYPE_NOT_CONNECTED = 0;

    abstract public Database newDBConnection(UnusedPlaceholder aConfig);
	abstract public FileAccess newFileAccess();
	abstract public Locale currentLocale();
    abstract public boolean databaseExists(UnusedPlaceholder config);
    abstract public CoachUtils getUtils();
    public abstract SocialAuth getSocialInstance(CoachContext context, IOnBoarding.CoachAuthType type);

    private	Broadcaster broadcaster;

	public Broadcaster getBroadcaster(){
		// Built on the first call and reused by every later call on this factory.
		if(broadcaster == null){
			broadcaster = createBroadcaster();
		}
		return broadcaster;
	}

	protected abstract Broadcaster createBroadcaster();

	public abstract DatabaseUpgrader newDBCallbacks(CoachContext aCoachContext);
	public abstract Logger newLogger();
    public abstract Encryptor newEncryptionUtils();
    public abstract void startMidnightTimer();

	/**
	 * Wall-clock milliseconds by default, which jump whenever the device time is set.
	 */
	public long intervalClockTime()
	{
		return System.currentTimeMillis();
	}
}
