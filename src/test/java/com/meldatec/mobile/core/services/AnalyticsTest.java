/*
 * Checks that an event given to AnalyticsTracker goes out through CometAnalyticsService.
 * trackEvent only starts the service. The test takes the started intent from the application
 * shadow, builds the service with it and calls onHandleIntent itself. It then compares the
 * sentEvents list of j.b() with its size before the call and inspects the new entry's path,
 * description and parameter key.
 */
package com.meldatec.mobile.core.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.util.Pair;

import com.b.a.a.j;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AnalyticsTest {

    @Test
    public void trackedEventReachesTheCollectorThroughTheService() {
        Application app = RuntimeEnvironment.getApplication();
        // Only the growth by one and the entry at the old size are checked, so entries already in
        // the list do not matter.
        int sentBefore = j.b().sentEvents().size();

        AnalyticsTracker.getInstance(app, CometAnalyticsService.class)
                .trackEvent("/dashboard", "Dashboard shown", new Pair<>("plan", "7"));

        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(CometAnalyticsService.class.getName(), started.getComponent().getClassName());
        CometAnalyticsService service = Robolectric.buildService(CometAnalyticsService.class, started).create().get();
        // The intent is handled on the test thread, so the check right after it needs no waiting.
        service.onHandleIntent(started);

        assertEquals(sentBefore + 1, j.b().sentEvents().size());
        j.Event event = j.b().sentEvents().get(sentBefore);
        assertEquals("/dashboard", event.path);
        assertEquals("Dashboard shown", event.description);
        assertTrue(event.parameters.containsKey("plan"));
    }
}
