/*
 * Opens the notifications screen from the dashboard's drawer and dismisses one notification with a
 * swipe. An assessed user starts on the dashboard, whose drawer item starts the notifications
 * screen. That intent is built into the screen twice: first to swipe a row away, then again to
 * show that the dismissal stays when the screen is rebuilt.
 */
package com.meldatec.coach.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.meldatec.coach.app.activity.NotificationsActivity;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

@Config(application = CoachApplication.class)
public class NotificationScreensTest extends ScreenTestSupport {

    @Test
    public void theDrawerOpensTheUsersNotificationsAndASwipeDismissesOne() throws Exception {
        assessedUser();
        Activity dashboard = AppLauncher.start(app);
        ListView drawer = (ListView) dashboard.findViewById(R.id.navdrawer_listView);
        // The drawer's rows must be populated before an item can be clicked by its text.
        shadowOf(drawer).populateItems();
        shadowOf(drawer).clickFirstItemContainingText(dashboard.getString(R.string.notifications_activity_title));
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(NotificationsActivity.class.getName(), opened.getComponent().getClassName());

        NotificationsActivity screen = Robolectric.buildActivity(NotificationsActivity.class, opened).setup().get();
        List<String> shown = texts(screen);
        assertTrue(shown.toString(), shown.contains("Assessment done") && shown.contains("Profile complete"));

        // The row is chosen by the position of its title in the screen's text list.
        View row = ((LinearLayout) screen.findViewById(R.id.notificationArea)).getChildAt(shown.indexOf("Assessment done"));
        // The three events slide the finger 390 px right on one line over 20 ms, which makes a
        // horizontal swipe.
        row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 200, 10, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 400, 10, 0));
        // Idling one second lets the dismiss animation finish and the row be removed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(texts(screen).contains("Assessment done"));

        // opened again, the screen still leaves it out
        shown = texts(Robolectric.buildActivity(NotificationsActivity.class, opened).setup().get());
        // A freshly built screen reads the notifications again, so the dismissal must have been
        // stored.
        assertEquals(shown.toString(), false, shown.contains("Assessment done"));
        assertTrue(shown.toString(), shown.contains("Profile complete"));
    }
}
