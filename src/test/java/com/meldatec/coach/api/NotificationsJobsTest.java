/*
 * Checks the notification widget API for a user who has just registered. After 150 points reach
 * the main observer, the tile, the in-app list and the lookup by id 10 all show "Points earned".
 * Dismissing that notification returns it once, then removes it from both the lookup and the list.
 */
package com.meldatec.coach.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.meldatec.coach.BackendTestSupport;
import com.meldatec.coach.api.dataobjects.Notification;
import com.meldatec.coach.api.interfaces.INotifications;
import com.meldatec.coach.sys.notifications.DelegatingCoachObserver;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * The notification jobs of INotifications (CoachFactory.getWidgetInstance) for a registered user
 * whose points posted a notification.
 */
public class NotificationsJobsTest extends BackendTestSupport {

    /**
     * Only the titles are kept, so the list can be checked with contains.
     */
    private static List<String> titles(List<Notification> notifications) {
        List<String> titles = new ArrayList<String>();
        for (Notification notification : notifications) {
            titles.add(notification.getTitle());
        }
        return titles;
    }

    @Test
    public void theUsersNotificationsAreListedReadByIdAndDismissed() throws Exception {
        register("ann.lee@example.com", "secret12");
        // The points are given through the process-wide main observer that the core registered.
        DelegatingCoachObserver.getMainObserver().onPointsReceive(150);
        INotifications widget = coach.getWidgetInstance();
        Notification tile = widget.getSHealthTileInfo().getObject();
        // Joins the title, the value with its units, and the label: "Points earned", "150" plus
        // "points", then "Open".
        assertEquals("Points earned 150points Open", tile.getTitle() + " " + tile.getContentValue() + tile.getContentUnits() + " " + tile.getButtonLabel());

        List<String> titles = titles(widget.getAllInAppNotificaitons().getObject());
        assertTrue(titles.toString(), titles.contains("Points earned"));
        Notification points = widget.getNotification(10).getObject();
        assertEquals("Points earned 150points", points.getTitle() + " " + points.getContentValue() + points.getContentUnits());

        // Dismissing answers with the notification it removed; after that, looking it up by id
        // gives a null object.
        assertEquals("Points earned", widget.dismissNotification(10).getObject().getTitle());
        assertNull(widget.getNotification(10).getObject());
        assertEquals(false, titles(widget.getAllInAppNotificaitons().getObject()).contains("Points earned"));
    }
}
