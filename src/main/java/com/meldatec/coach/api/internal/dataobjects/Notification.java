/*
 * Carries the data for one notification, its type and id, a title, a content value with units, a
 * button label, an image and a class name held as text, as a plain bean whose setters store values
 * without checks.
 */
package com.meldatec.coach.api.internal.dataobjects;

import com.meldatec.coach.api.internal.interfaces.INotifications;

/**
 * This gives details of a notification entry.
 *
 */

public class Notification {

	private INotifications.NotificationType notificationType;
	
	/**
	 * Starts at -1 until setNotificationId is called; every other field starts null.
	 */
	private int notificationId = -1;

	private String title;

	private String contentValue;
	
	private String contentUnits;
	
	private String buttonLabel;
	
	private String image;
	
	private String intentClass;

	/**** getter and setters *******/
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContentValue() {
		return contentValue;
	}

	public void setContentValue(String contentValue) {
		this.contentValue = contentValue;
	}

	public String getContentUnits() {
		// Gives an empty string instead of null when no units were set, so callers can join value
		// and units without a null check; the field itself stays null.
		return contentUnits == null ? "" : contentUnits;
	}

	public void setContentUnits(String contentUnits) {
		this.contentUnits = contentUnits;
	}

	public String getButtonLabel() {
		return buttonLabel;
	}

	public void setButtonLabel(String buttonLabel) {
		this.buttonLabel = buttonLabel;
	}
	
	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}
	
	public String getIntentClass() {
		return intentClass;
	}

	public void setIntentClass(String intentClass) {
		this.intentClass = intentClass;
	}

	public INotifications.NotificationType getNotificationType() {
		return notificationType;
	}

	public void setNotificationType(INotifications.NotificationType notificationType) {
		this.notificationType = notificationType;
	}

	public int getNotificationId() {
		return notificationId;
	}

	public void setNotificationId(int notificationId) {
		this.notificationId = notificationId;
	}

	
}
