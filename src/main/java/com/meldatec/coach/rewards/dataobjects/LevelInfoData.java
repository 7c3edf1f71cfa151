package com.meldatec.coach.rewards.dataobjects;

import com.meldatec.coach.api.internal.dataobjects.LevelInfo;
import com.meldatec.coach.content.CoachContentId;
import com.meldatec.coach.content.CoachContentTagValue;

/**
 * 
 * Level info
 *
 */
public class LevelInfoData extends LevelInfo {

	/**
	 * The getter names setLevelDisplayText as the receiver of this content id's text.
	 */
	private int levelDispTextCntntId;
	
	/**
	 * Its getter supplies the LEVEL content tag value, 0 until set.
	 */
	private int curLevel;

	/**
	 * @return the levelDispTextCntntId
	 */
	@CoachContentId(setTextMethod="setLevelDisplayText")
	public int getLevelDispTextCntntId() {
		return levelDispTextCntntId;
	}

	/**
	 * @param levelDispTextCntntId the levelDispTextCntntId to set
	 */
	public void setLevelDispTextCntntId(int levelDispTextCntntId) {
		this.levelDispTextCntntId = levelDispTextCntntId;
	}

	/**
	 * @return the curLevel
	 */
	@CoachContentTagValue(tagName="LEVEL")
	public int getCurLevel() {
		return curLevel;
	}

	/**
	 * @param curLevel the curLevel to set
	 */
	public void setCurLevel(int curLevel) {
		this.curLevel = curLevel;
	}

	
}
