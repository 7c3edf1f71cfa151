/*
 * Builds each component from the Android application context: a private SQLite file named
 * CoachV2.db, a raw content store, an intent broadcaster, a file logger, an AES encryptor and
 * device info. It can be built from a plain Context or from a CoachActivity, and only the activity
 * form supplies an activity for social login. Social login reuses one AuthManager per factory
 * instance.
 */
package com.meldatec.coach.sys.android;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;

import com.meldatec.coach.api.android.CoachActivity;
import com.meldatec.coach.api.internal.interfaces.IOnBoarding;
import com.meldatec.coach.base.DatabaseInitializer;
import com.meldatec.coach.base.DatabaseUpgrader;
import com.meldatec.coach.misc.UnusedPlaceholder;
import com.meldatec.coach.sys.Broadcaster;
import com.meldatec.coach.sys.CoachContext;
import com.meldatec.coach.sys.CoachUtils;
import com.meldatec.coach.sys.Database;
import com.meldatec.coach.sys.Encryptor;
import com.meldatec.coach.sys.FileAccess;
import com.meldatec.coach.sys.Logger;
import com.meldatec.coach.sys.SystemFactory;
import com.meldatec.coach.sys.android.content.RawContentStore;
import com.meldatec.coach.sys.android.db.AndroidSqliteStore;
import com.meldatec.coach.sys.android.social.AuthManager;
import com.meldatec.coach.sys.android.social.SocialLoginHandler;

import java.util.Locale;

public class AndroidSystemFactory extends SystemFactory {

	protected final Context context;
    private final CoachActivity activity;
    private AuthManager socialInstance = null;

	public AndroidSystemFactory(Context context) {
        this.activity = null;
        // The application context is kept instead of the one passed in, so the factory never holds
        // an activity or service context.
        this.context = context.getApplicationContext();
	}

    public AndroidSystemFactory(CoachActivity activity) {
        this.activity = activity;
        this.context = activity.getApplicationContext();
    }


	@Override
	public Database newDBConnection(UnusedPlaceholder aConfig) {
		// Mode 0 is private mode; databaseExists checks this same file name, so the two names must
		// change together.
		SQLiteDatabase db = context.openOrCreateDatabase("CoachV2.db", 0, null);
		return new AndroidSqliteStore(db);
	}

	@Override
	public Locale currentLocale() {
		return context.getResources().getConfiguration().locale;
	}

	@Override
	public FileAccess newFileAccess() {
		return new RawContentStore(context);
	}

	@Override
	protected Broadcaster createBroadcaster() {
		return new BroadcastManager(context);
	}

	@Override
	public DatabaseUpgrader newDBCallbacks(CoachContext aCoachContext) {
		return new DatabaseInitializer(aCoachContext);
	}

	@Override
	public Logger newLogger() {
		return new FileLogger(context);
	}

    @Override
    public Encryptor newEncryptionUtils() {
        return new AesCrypto();
    }

    @Override
    public boolean databaseExists(UnusedPlaceholder config) {
        return context.getDatabasePath("CoachV2.db").exists();
    }

    @Override
    public void startMidnightTimer() {
        // Delegates to the same static scheduler that the broadcast receiver uses.
        MidnightTimerService.scheduleNextAlarm(context);
    }

    @Override
    public CoachUtils getUtils() {
       // Builds a new device-info object on every call instead of caching one.
       return new AndroidDeviceInfo(context);
    }

    @Override
    public SocialLoginHandler getSocialInstance(CoachContext context, IOnBoarding.CoachAuthType loginType) {
        // The AuthManager is built once, with the first context passed, and reused for later
        // logins even when a different context is given. The activity is null when the factory was
        // built from a plain Context.
        if(socialInstance == null) {
            socialInstance = new AuthManager(context);
        }

        return socialInstance.login(loginType, activity);
    }

    @Override
    public long intervalClockTime()
    {

        // Time since boot keeps counting during sleep and does not jump when the wall clock is
        // set, unlike the base default.
        return SystemClock.elapsedRealtime();

    }

    public CoachActivity getActivity() {
        return activity;
    }

    public Context getContext() {
        return context;
    }
}
