package com.meldatec.coach.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.meldatec.coach.BackendTestSupport;

import org.robolectric.Robolectric;

/**
 * Starts the app as a phone's launcher does: the activity that the manifest names for MAIN and
 * LAUNCHER, then each screen that the one before it starts, until one stays.
 */
public final class AppLauncher {

    private AppLauncher() {
    }

    public static Activity start(Application app) throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo launcher = app.getPackageManager().resolveActivity(launch, 0);
        launch.setClassName(app, launcher.activityInfo.name);
        Intent next = launch;
        Activity current = null;
        while (next != null) {
            current = Robolectric.buildActivity(ScreenTestSupport.screenNamedBy(next), next).setup().get();
            next = startedBy(app, current);
        }
        return current;
    }

    /** The screen that the shown one starts; a screen that is finishing is waited for until it hands over. */
    private static Intent startedBy(Application app, Activity shown) throws InterruptedException {
        boolean handsOver = shown.isFinishing();
        shadowOf(Looper.getMainLooper()).idle();
        Intent[] started = {shadowOf(app).getNextStartedActivity()};
        if (handsOver) {
            BackendTestSupport.idleUntil(() -> started[0] != null || (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        }
        return started[0];
    }
}
