package com.meldatec.coach.motivation.dataobjects;

import com.meldatec.coach.api.internal.dataobjects.Motivation;
import com.meldatec.coach.content.CoachContentId;

public class MotivationData extends Motivation {
	protected int motivnCntntId;
	protected int motivnStatusId;
	protected int motivnImgCntntId;
	/**
	 * @return the motivnCntntId
	 */
	@CoachContentId(setTextMethod="setMotivationStatusDisplayText")
	public int getMotivnCntntId() {
		return motivnCntntId;
	}
	/**
	 * @return the motivnStatusId
	 */
	public int getMotivnStatusId() {
		return motivnStatusId;
	}
	/**
	 * @param motivnStatusId the motivnStatusId to set
	 */
	public void setMotivnStatusId(int motivnStatusId) {
		this.motivnStatusId = motivnStatusId;
	}
	/**
	 * @param motivnCntntId the motivnCntntId to set
	 */
	public void setMotivnCntntId(int motivnCntntId) {
		this.motivnCntntId = motivnCntntId;
	}
	/**
	 * @return the motivnImgCntntId
	 */
	@CoachContentId(setTextMethod="setMotivationStatusDisplayImage")
	public int getMotivnImgCntntId() {
		return motivnImgCntntId;
	}
	/**
	 * @param motivnImgCntntId the motivnImgCntntId to set
	 */
	public void setMotivnImgCntntId(int motivnImgCntntId) {
		this.motivnImgCntntId = motivnImgCntntId;
	}
	
}
