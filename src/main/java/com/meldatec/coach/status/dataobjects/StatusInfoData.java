package com.meldatec.coach.status.dataobjects;

import com.meldatec.coach.content.CoachContentId;

public class StatusInfoData extends StatusInfo {

	/**
	 * The annotations name setStatusImage and setStatusText, inherited from StatusInfo, as the
	 * receivers of the text for these ids.
	 */
	private int statusImageCntId;

	private int statusTextCntId;

	/**
	 * @return the statusImageCntId
	 */
	@CoachContentId(setTextMethod = "setStatusImage")
	public int getStatusImageCntId() {
		return statusImageCntId;
	}

	/**
	 * @param statusImageCntId
	 *            the statusImageCntId to set
	 */
	public void setStatusImageCntId(int statusImageCntId) {
		this.statusImageCntId = statusImageCntId;
	}

	/**
	 * @return the statusTextCntId
	 */
	@CoachContentId(setTextMethod = "setStatusText")
	public int getStatusTextCntId() {
		return statusTextCntId;
	}

	/**
	 * @param statusTextCntId
	 *            the statusTextCntId to set
	 */
	public void setStatusTextCntId(int statusTextCntId) {
		this.statusTextCntId = statusTextCntId;
	}

}
