package com.meldatec.coach;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import backend.BackendServer;

import com.meldatec.coach.api.factory.CoachFactory;
import com.meldatec.coach.profile.AuthSession;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;

/**
 * Base of the tests that reach the back end: the stand-in server runs on the port the app's
 * settings name, and the app's public API is used through a started screen, as the app uses it.
 */
public abstract class BackendTestSupport extends CoachTestSupport {

    protected BackendServer server;
    protected TestCoachActivity activity;
    protected CoachFactory coach;

    @Before
    public void startBackend() throws Exception {
        server = BackendServer.start(BackendServer.DEFAULT_PORT);
        activity = Robolectric.buildActivity(TestCoachActivity.class).setup().get();
        coach = new CoachFactory(activity.getCoachContext());
    }

    @After
    public void stopBackend() {
        AuthSession.clearSession();
        server.stop();
    }

    /** Runs the main looper until the callback has given its answer, as the screen would wait for it. */
    protected static <T> T await(AtomicReference<T> answer) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (answer.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("no answer from the back end", answer.get() != null);
        return answer.get();
    }
}
