package com.meldatec.coach.status.dataobjects;

/**
 * Information of Status
 *
 */
public class StatusInfo {

	/**
	 * Type and code together select a row in StatusLoader's query. Image and text hold resolved
	 * content supplied through StatusInfoData's content ids.
	 */
	private int statusType;

	private int statusCode;

	private String statusImage;

	private String statusText;

	/**
	 * Active indicator
	 */
	private int activeInd;

	/**
	 * @return the statusType
	 */
	public int getStatusType() {
		return statusType;
	}

	/**
	 * @param statusType
	 *            the statusType to set
	 */
	public void setStatusType(int statusType) {
		this.statusType = statusType;
	}

	public int getStatusCode() {
		return statusCode;
	}

	public void setStatusCode(int statusCode) {
		this.statusCode = statusCode;
	}

	/**
	 * @return the statusImage
	 */
	public String getStatusImage() {
		return statusImage;
	}

	/**
	 * @param statusImage
	 *            the statusImage to set
	 */
	public void setStatusImage(String statusImage) {
		this.statusImage = statusImage;
	}

	/**
	 * @return the statusText
	 */
	public String getStatusText() {
		return statusText;
	}

	/**
	 * @param statusText
	 *            the statusText to set
	 */
	public void setStatusText(String statusText) {
		this.statusText = statusText;
	}

	public int getActiveInd() {
		return activeInd;
	}

	public void setActiveInd(int activeInd) {
		this.activeInd = activeInd;
	}

}
