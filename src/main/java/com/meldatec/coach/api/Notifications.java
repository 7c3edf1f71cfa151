/*
 * Exposes notification reads and dismissal synchronously by delegating to an internal
 * Notifications object built from the CoachContext. Each method calls the internal object,
 * converts the returned Notification or list of Notifications to the public type with
 * DataObjectConverter, and rewraps it with the internal response via wrapCoachResponse. A
 * CoachException from the internal layer propagates to the caller unchanged.
 */
package com.meldatec.coach.api;

import com.meldatec.coach.api.dataobjects.CoachResponse;
import com.meldatec.coach.api.dataobjects.Notification;
import com.meldatec.coach.api.interfaces.INotifications;
import com.meldatec.coach.exceptions.CoachException;
import com.meldatec.coach.sys.CoachContext;
import com.meldatec.coach.sys.android.DataObjectConverter;

import java.util.List;

/**
 * 
 *  The implementation of notification interface
 */
public class Notifications implements INotifications{

	/**
	 * The only state in this class; every method forwards to it.
	 */
	private final com.meldatec.coach.api.internal.Notifications internalNotifications;
	
	public Notifications(final CoachContext coachContext) {
		internalNotifications = new com.meldatec.coach.api.internal.Notifications(coachContext);
	}
	
	@Override
	public CoachResponse<Notification> getSHealthTileInfo() throws CoachException {
		CoachResponse<com.meldatec.coach.api.internal.dataobjects.Notification>  coachResponse = internalNotifications.getSHealthTileInfo();
		return DataObjectConverter.wrapCoachResponse(coachResponse, DataObjectConverter.toApiNotification(coachResponse.getObject()));
	}

	@Override
	public CoachResponse<List<Notification>> getAllNotificaitons(NotificationType notificationType) throws CoachException {
		// The notification type filter is translated to the internal enum before the call; this is
		// the only argument conversion in this class.
		CoachResponse<List<com.meldatec.coach.api.internal.dataobjects.Notification>>  coachResponse = internalNotifications.getAllNotificaitons(DataObjectConverter.toInternalNotificationType(notificationType));
		return DataObjectConverter.wrapCoachResponse(coachResponse, DataObjectConverter.toApiNotifications(coachResponse.getObject()));
	}
	
	@Override
	public CoachResponse<List<Notification>> getAllInAppNotificaitons() throws CoachException {
		// Same list conversion as getAllNotificaitons, but without a type filter argument.
		CoachResponse<List<com.meldatec.coach.api.internal.dataobjects.Notification>>  coachResponse = internalNotifications.getAllInAppNotificaitons();
		return DataObjectConverter.wrapCoachResponse(coachResponse, DataObjectConverter.toApiNotifications(coachResponse.getObject()));
	}

	@Override
	public CoachResponse<Notification> getNotification(final int notificationId) throws CoachException {
		// The id is forwarded unchanged, with no range check in this method.
		CoachResponse<com.meldatec.coach.api.internal.dataobjects.Notification>  coachResponse = internalNotifications.getNotification(notificationId);
		return DataObjectConverter.wrapCoachResponse(coachResponse, DataObjectConverter.toApiNotification(coachResponse.getObject()));
	}

	@Override
	public CoachResponse<Notification> dismissNotification(final int notificationId) throws CoachException {
		// Dismissal also returns a Notification payload, which is converted the same way as in
		// getNotification.
		CoachResponse<com.meldatec.coach.api.internal.dataobjects.Notification>  coachResponse = internalNotifications.dismissNotification(notificationId);
		return DataObjectConverter.wrapCoachResponse(coachResponse, DataObjectConverter.toApiNotification(coachResponse.getObject()));
	}


}
