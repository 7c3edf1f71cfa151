package com.meldatec.coach.api.internal.interfaces;

import com.meldatec.coach.api.dataobjects.CoachResponse;
import com.meldatec.coach.api.internal.dataobjects.Notification;
import com.meldatec.coach.exceptions.CoachException;

import java.util.HashMap;
import java.util.List;

/**
 * The interface to get the notifications info.
 *
 */
public interface INotifications {

    /**
     * The Enum NotificationType.
     */
    enum NotificationType {
        /**
         * in app
         */
        IN_APP(1),
        /**
         * Android Tray
         */
        ANDROID_TRAY(2),
        /**
         * S Health tile
         */
        SHEALTH_TILE(3);

        /**
         * Reverse lookup from notification type key to constant, filled once at class
         * initialization.
         */
        private static HashMap<Integer, NotificationType> instancesByKey = new HashMap<>();

        static {
            for (final NotificationType notificationType : NotificationType.values()) {
                // Keys run IN_APP 1, ANDROID_TRAY 2 and SHEALTH_TILE 3. Each must be unique, or
                // the later constant replaces the earlier in the lookup.
                NotificationType.instancesByKey.put(notificationType.getNotificationTypeKey(), notificationType);
            }
        }

        int notificationTypeKey;

        private NotificationType(final int notificationTypeKey) {
            this.notificationTypeKey = notificationTypeKey;
        }

        public int getNotificationTypeKey() {
            return this.notificationTypeKey;
        }

        public static NotificationType getInstance(final int notificationTypeKey) {
            // The int key is boxed for the map lookup. Any key outside 1 to 3, such as 0, returns
            // null.
            return NotificationType.instancesByKey.get(notificationTypeKey);
        }
    }

    /**
     * This method will return the list of notifications of the given type.
     *
     * @param notificationType the notification type
     * @return CoachResponse This is a wrapped response object of type list of Notification.
     * @throws CoachException The Coach exception
     */
    CoachResponse<List<Notification>> getAllNotificaitons(NotificationType notificationType) throws CoachException;

    /**
     * This method will return all In App notifications.
     *
     * @return CoachResponse This is a wrapped response object of type list of {@code Notification}.
     * @throws CoachException The Coach exception
     */
    CoachResponse<List<Notification>> getAllInAppNotificaitons() throws CoachException;

    /**
     * This method will return a particular notification.
     *
     * @param notificationId the notification id
     * @return CoachResponse This is a wrapped response object of type {@code Notification}.
     * @throws CoachException The Coach exception
     */
    CoachResponse<Notification> getNotification(int notificationId) throws CoachException;

    /**
     * This method will get the S Health tile information.
     *
     * @return This is a wrapped response object of type {@code Notification}.
     * @throws CoachException The Coach exception
     */
    CoachResponse<Notification> getSHealthTileInfo() throws CoachException;

    /**
     * This method will dismiss the notification.
     *
     * @param notificationId the notification id
     * @return CoachResponse This is a wrapped response object of type {@code Notification}.
     * @throws CoachException The Coach exception
     */
    CoachResponse<Notification> dismissNotification(int notificationId) throws CoachException;
}
