package com.meldatec.coach.api.interfaces;

import com.meldatec.coach.api.dataobjects.CoachResponse;
import com.meldatec.coach.api.dataobjects.Notification;
import com.meldatec.coach.exceptions.CoachException;

import java.util.HashMap;
import java.util.List;

public interface INotifications {

    /**
     * Keys run 1 to 3 and sit one above the ordinal: IN_APP has ordinal 0 but key 1. Convert with
     * getNotificationTypeKey() and getInstance().
     */
    enum NotificationType {
        IN_APP(1),
        ANDROID_TRAY(2),
        SHEALTH_TILE(3);

        private static HashMap<Integer, NotificationType> instancesByKey = new HashMap<>();

        static {
            // Needs the map declared above it, since static initializers run in text order once
            // the constants exist.
            for (NotificationType type : values())
                instancesByKey.put(type.getNotificationTypeKey(), type);
        }

        int notificationTypeKey;

        NotificationType(int notificationTypeKey) {
            this.notificationTypeKey = notificationTypeKey;
        }

        public int getNotificationTypeKey() {
            return notificationTypeKey;
        }

        /**
         * Returns null for any key other than 1, 2 or 3.
         */
        public static NotificationType getInstance(int notificationTypeKey) {
            return instancesByKey.get(notificationTypeKey);
        }
    }

    /**
     * This method fetches notification details
     *
     * @param notificationType NotificationType of the request
     * @return response will have the notification details
     * @throws CoachException
     */
    public CoachResponse<List<Notification>> getAllNotificaitons(NotificationType notificationType) throws CoachException;


    /**
     * This method fetches in app notification details,avoiding the code to pass Notification Type.
     *
     * @return care response will have the list of notification details
     * @throws CoachException
     */
    public CoachResponse<List<Notification>> getAllInAppNotificaitons() throws CoachException;


    /**
     * This method fetches the notification with the given id.
     *
     * @param notificationId - Id of the notification.
     * @return response will return notification details.
     * @throws CoachException - A CoachException is thrown upon failure.
     */
    public CoachResponse<Notification> getNotification(int notificationId) throws CoachException;

    /**
     * This method dismisses the notification with the given id.
     *
     * @param notificationId - Id of the notification.
     * @return response will return notification details.
     * @throws CoachException - A CoachException is thrown upon failure.
     */
    public CoachResponse<Notification> dismissNotification(int notificationId) throws CoachException;


    /**
     * Returns a single Notification, unlike the list-returning fetches above.
     */
    public CoachResponse<Notification> getSHealthTileInfo() throws CoachException;
}
