package com.meldatec.coach.app;

import android.app.Activity;

import com.meldatec.coach.BackendTestSupport;

import org.junit.Test;
import org.robolectric.annotation.Config;

/**
 * The app's start under Robolectric, with the back-end stand-in running: prints the first screen.
 * Run it with the README's start command (it is not one of the tests).
 */
@Config(application = CoachApplication.class)
public class AppStart extends BackendTestSupport {

    @Test
    public void start() throws Exception {
        Activity first = AppLauncher.start(app);
        System.out.println("First screen: " + first.getClass().getSimpleName());
        for (String text : ScreenTestSupport.texts(first)) {
            System.out.println("  " + text);
        }
    }
}
