package com.meldatec.coach.app;

import android.app.Application;

import com.meldatec.coach.api.android.CoachActivity;
import com.meldatec.coach.api.factory.CoachFactory;
import com.meldatec.coach.app.common.ChallengeUtils;
import com.meldatec.coach.app.utils.CommonUtils;
import com.meldatec.coach.sys.CoachContext;
import com.meldatec.coach.utils.Log;

import net.hockeyapp.android.CrashManager;

/**
 * The application: owns the app-wide CoachContext that fragments reach through the static
 * accessors, and registers the HockeyApp crash listener.
 */
public class CoachApplication extends Application implements CoachContext.CoachContextListener {

    private static CoachApplication instance;
    private static CoachContext coachContext;

    /** The last assessment progress, stored by the assessment screen. */
    private String sessionId;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // The welcome pages resolve content image names against this package.
        ChallengeUtils.resourcesContext = this;
        coachContext = CoachActivity.createCoachContext(this);
        coachContext.start(this);
        CrashManager.register(this, getString(R.string.hockeyapp_app_id),
                CommonUtils.createCrashListener(getPackageManager(), getPackageName()));
    }

    @Override
    public void onCoachStarted(CoachContext context) {
        Log.d("CoachApplication", "onCoachStarted");
    }

    public static CoachApplication getInstance() {
        return instance;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * Builds a new factory on the app-wide context on every call.
     */
    public static CoachFactory getCoachFactory() {
        return new CoachFactory(coachContext);
    }
}
