package com.meldatec.coach.api.dataobjects;

import com.meldatec.coach.api.interfaces.INotifications;
import com.meldatec.coach.sys.android.DataObjectConverter;

/**
 * 
 *         Data object to hold the details of a notification that is to be
 *         shown on the application.
 * 
 */
public class Notification {

	/**
	 * This class keeps no state of its own. Every getter and setter reads or writes this internal
	 * notification, and unlike most data objects here it does not implement Parcelable.
	 */
	private final com.meldatec.coach.api.internal.dataobjects.Notification delegate;

	public Notification(
			com.meldatec.coach.api.internal.dataobjects.Notification notficationInternal) {
		// The given internal notification is kept by reference, so changes through either object
		// are seen by both.
		delegate = notficationInternal;
	}

	/**
	 * Returns the very instance this wrapper uses, not a copy.
	 */
	public com.meldatec.coach.api.internal.dataobjects.Notification toInternal() {
		return delegate;
	}

	public Notification() {
		this(new com.meldatec.coach.api.internal.dataobjects.Notification());
	}

	/**
	 * Represents the title of the notification.
	 * 
	 * @return the title
	 */
	public String getTitle() {
		return delegate.getTitle();
	}

	/**
	 * Represents the title of the notification.
	 * 
	 * @param title
	 *            the title to set
	 */
	public void setTitle(String title) {
		delegate.setTitle(title);
	}

	/**
	 * Holds a value to display for the notification
	 * 
	 * @return contentValue
	 */
	public String getContentValue() {
		return delegate.getContentValue();
	}

	/**
	 * Holds a value to display for the notification
	 * 
	 * @param contentValue
	 */
	public void setContentValue(String contentValue) {
		delegate.setContentValue(contentValue);
	}

	/**
	 * Holds the units of the value to display for the notification
	 * 
	 * @return contentUnits
	 */
	public String getContentUnits() {
		return delegate.getContentUnits();
	}

	/**
	 * Holds the units of the value to display for the notification
	 * 
	 * @param contentUnits
	 */
	public void setContentUnits(String contentUnits) {
		delegate.setContentUnits(contentUnits);
	}

	/**
	 * The type of the notification
	 * 
	 * @return the notificationType
	 */
	public INotifications.NotificationType getNotificationType() {
		// The type is held in its internal enum form and converted on each call. Every API
		// NotificationType value therefore needs a matching internal value in DataObjectConverter.
		return DataObjectConverter.toApiNotificationType(delegate
				.getNotificationType());
	}

	/**
	 * The type of the notification
	 * 
	 * @param notificationType
	 *            the notificationType to set
	 */
	public void setNotificationType(
			INotifications.NotificationType notificationType) {
		// Conversion happens before storing, so the internal object never holds the API enum type.
		delegate.setNotificationType(DataObjectConverter
				.toInternalNotificationType(notificationType));
	}

	/**
	 * Text, if any, for Button
	 * 
	 * @return the buttonLabel
	 */
	public String getButtonLabel() {
		return delegate.getButtonLabel();
	}

	/**
	 * Text, if any, for Button
	 * 
	 * @param buttonLabel
	 *            the buttonLabel to set
	 */
	public void setButtonLabel(String buttonLabel) {
		delegate.setButtonLabel(buttonLabel);
	}

	/**
	 * Reference to image file
	 * 
	 * @return the image
	 */
	public String getImage() {
		return delegate.getImage();
	}

	/**
	 * Reference to image file
	 * 
	 * @param image
	 *            the image to set
	 */
	public void setImage(String image) {
		delegate.setImage(image);
	}

	/**
	 * Intent class for the notification
	 * 
	 * @return intentClass
	 */
	public String getIntentClass() {
		return delegate.getIntentClass();
	}

	/**
	 * Intent class for the notification
	 * 
	 * @param intentClass
	 */
	public void setIntentClass(String intentClass) {
		delegate.setIntentClass(intentClass);
	}

	/**
	 * Set the ID of the notification
	 * 
	 * @param notificationId
	 *            int representing a notification
	 */
	public void setNotificationId(int notificationId) {
		delegate.setNotificationId(notificationId);
	}

	/**
	 * @return the ID of the notification
	 */
	public int getNotificationId() {
		return this.delegate.getNotificationId();
	}

}
