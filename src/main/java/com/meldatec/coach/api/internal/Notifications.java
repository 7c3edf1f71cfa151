/*
 * Serves the current user's notifications to API callers by asking the NotificationUpdater
 * singleton for today's active entries and turning each one into a Notification through
 * toSHealthTileInfo. Before the tile lookup, checkForDateChange replays onMidnight on the main
 * observer for every day missed since the stored last midnight, so day-rollover work runs before
 * any notification is read. Lookup by id and dismissal share one private scan over today's active
 * notifications. In the tile path, debug logging of the returned data and of the whole queue sits
 * in a finally block.
 */
package com.meldatec.coach.api.internal;

import com.meldatec.coach.api.dataobjects.CoachResponse;
import com.meldatec.coach.api.internal.dataobjects.Notification;
import com.meldatec.coach.api.internal.interfaces.CoachObserver;
import com.meldatec.coach.api.internal.interfaces.INotifications;
import com.meldatec.coach.base.AbstractCoachComponent;
import com.meldatec.coach.exceptions.CoachException;
import com.meldatec.coach.profile.AuthSession;
import com.meldatec.coach.profile.UserProfileDao;
import com.meldatec.coach.sys.CoachContext;
import com.meldatec.coach.sys.notifications.DelegatingCoachObserver;
import com.meldatec.coach.sys.notifications.NotificationQueue;
import com.meldatec.coach.sys.notifications.NotificationUpdater;
import com.meldatec.coach.sys.notifications.dataobjects.NotificationData;
import com.meldatec.coach.utils.CalendarUtil;
import com.meldatec.coach.utils.Log;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class Notifications extends AbstractCoachComponent implements INotifications {

    /**
     * Shared by the static date check and the instance methods to gate and label debug output.
     */
    private static final String TAG = Log.getTag(Notifications.class);

    public Notifications(final CoachContext contextLocal) {
        super(contextLocal);

    }

    private void logNotificationData(final NotificationData aData) {

        Log.logObject(aData, TAG, getCoachContext(), "NotificationData");
    }

    private void logAllNotifications(final int userId, final Calendar aCalendar) {

        NotificationQueue queue = new NotificationQueue(getCoachContext());

        Log.logList(queue.getAllNotifications(userId, aCalendar), TAG, "NotificationData", "All notifications");

    }

    /**
     * Static, so it can run with any context; it returns without touching stored dates when no
     * user is logged in.
     */
    public static void checkForDateChange(final CoachContext coachContext) {

        // Is user logged in?
        if (!AuthSession.isLoggedIn()) {
            if (Log.isD(TAG)) {
                Log.d(TAG, "Running onMidnight() skipped; not logged in");
            }
            return;
        }
        UserProfileDao dao = new UserProfileDao(coachContext);
        final CoachObserver mainObserver = DelegatingCoachObserver.getMainObserver();
        final Calendar now = CalendarUtil.createTodayCalendar();
        final Calendar lastSaved = dao.getLastMidnight();

        // Loop from day after lastSaved until 'now'; skip loop if lastSaved is
        // today
        {
            // The copy keeps lastSaved unchanged for the log message. Example: with lastSaved
            // Monday and now Wednesday, onMidnight runs for Tuesday and Wednesday, count ends at 2
            // and nextDay ends at Thursday; with lastSaved today, nextDay starts at tomorrow and
            // the loop is skipped.
            Calendar nextDay = CalendarUtil.duplicateCalendar(lastSaved);
            nextDay.add(Calendar.DATE, 1);

            int count;
            for (count = 0; nextDay.compareTo(now) <= 0; count++) {
                if (Log.isD(TAG)) {
                    Log.d(TAG,
                            String.format("Running onMidnight() for day %d: %s", count + 1, CalendarUtil.formatCalendarAsString(nextDay)));
                }

                mainObserver.onMidnight(nextDay);
                nextDay.add(Calendar.DATE, 1);
            }
            // Steps back to the last day processed, Wednesday in the example. When the loop did
            // not run, this gives lastSaved again, so the saved date stays as it was.
            nextDay.add(Calendar.DATE, -1);

            if (Log.isD(TAG)) {
                Log.d(TAG,
                        String.format("Ran %d onMidnights() between saved date (%s) and now (%s). Saving new date (%s)",
                                count,
                                CalendarUtil.formatCalendarAsString(lastSaved),
                                CalendarUtil.formatCalendarAsString(now),
                                CalendarUtil.formatCalendarAsString(nextDay)));
            }

            dao.setLastMidnight(nextDay);
        }
    }

    @Override
    public CoachResponse<Notification> getSHealthTileInfo() throws CoachException {

        if (Log.isD(TAG)) {
            Log.d(TAG, "getSHealthTileInfo() : START");
        }
        Notification shealthTileInfo = null;
        NotificationData data = null;
        int userId = new AuthSession(getCoachContext()).getUserId();

        try {

            // Runs inside the try so the finally logging still happens if the date check or the
            // lookup throws.
            checkForDateChange(getCoachContext());

            data = NotificationUpdater.getInstance().getActiveNotification(userId, CalendarUtil.createTodayCalendar(),
                    NotificationType.SHEALTH_TILE);
            // With no active tile notification, the response carries a null object instead of an
            // error.
            shealthTileInfo = (data != null) ? data.toSHealthTileInfo(AuthSession.isLoggedIn()) : null;

            CoachResponse<Notification> response = new CoachResponse<Notification>();
            response.setObject(shealthTileInfo);
            return response;
        } finally {
            // data is still null here if the lookup threw or found nothing, and that null is what
            // gets logged.
            logNotificationData(data);
            // Builds a fresh NotificationQueue on each call and logs every notification for the
            // user today, not only the active tile.
            logAllNotifications(userId, CalendarUtil.createTodayCalendar());
            if (Log.isD(TAG)) {
                Log.d(TAG, "getSHealthTileInfo : END");
            }
        }
    }

    @Override
    public CoachResponse<List<Notification>> getAllNotificaitons(NotificationType type) throws CoachException {
        List<Notification> notifications = new ArrayList<Notification>();
        // Unlike the tile path, this makes no date-change check before reading active
        // notifications.
        for (NotificationData data : NotificationUpdater.getInstance().getActiveNotifications(new AuthSession(getCoachContext()).getUserId(), CalendarUtil.createTodayCalendar(), type)) {
            notifications.add(data.toSHealthTileInfo(AuthSession.isLoggedIn()));
        }
        return CoachResponse.create(notifications);
    }

    @Override
    public CoachResponse<List<Notification>> getAllInAppNotificaitons() throws CoachException {
        return getAllNotificaitons(NotificationType.IN_APP);
    }

    @Override
    public CoachResponse<Notification> getNotification(int notificationId) throws CoachException {
        NotificationData data = getActiveNotification(notificationId);
        // An id not among today's active notifications gives a response whose object is null.
        return CoachResponse.create(data == null ? null : data.toSHealthTileInfo(AuthSession.isLoggedIn()));
    }

    /**
     * A dismissal clears the notification's group from the user's queue, as a rule does.
     */
    @Override
    public CoachResponse<Notification> dismissNotification(int notificationId) throws CoachException {
        // The returned Notification is built from data fetched before clearing. An inactive or
        // unknown id clears nothing.
        NotificationData data = getActiveNotification(notificationId);
        if (data != null) {
            NotificationUpdater.getInstance().clearNotifications(data);
        }
        return CoachResponse.create(data == null ? null : data.toSHealthTileInfo(AuthSession.isLoggedIn()));
    }

    /**
     * Linear scan using the lookup without a type argument. If several entries share the id, the
     * first one wins, and null means no match.
     */
    private NotificationData getActiveNotification(int notificationId) throws CoachException {
        for (NotificationData data : NotificationUpdater.getInstance().getActiveNotifications(new AuthSession(getCoachContext()).getUserId(), CalendarUtil.createTodayCalendar())) {
            if (data.getNotificationId() == notificationId) {
                return data;
            }
        }
        return null;
    }

}
