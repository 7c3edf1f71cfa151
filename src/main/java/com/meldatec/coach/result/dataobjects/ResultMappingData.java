package com.meldatec.coach.result.dataobjects;

import com.meldatec.coach.content.CoachContentId;
import com.meldatec.coach.content.CoachContentTagValue;

/**
 * The content IDs start at fixed defaults, so an object built without a database row still names
 * content to resolve.
 */
public class ResultMappingData extends Result {
    /**
     * MSG_CNTNT_ID overwrites this value when the object is built from a row. titleCntntId and
     * noOfPointEarnedCntntId keep their defaults, because the row mapper does not set them.
     */
    private int messageContId = 8277;
    /**
     * Title Content ID
     */
    private int titleCntntId = 8297;

    private int noOfPointEarnedCntntId = 102043;

    /**
     * Earned Points For the Result
     */
    private int earnedPoints;

    public ResultMappingData() {
        super();
    }

    /**
     * Result Mapping Message Content ID
     *
     * @return mesageContID
     */
    @CoachContentId(setTextMethod = "setMessage")
    public int getMessageContId() {
        return messageContId;
    }

    /**
     * Result Mapping Message Content ID
     *
     * @param messageContId
     */
    public void setMessageContId(int messageContId) {
        this.messageContId = messageContId;
    }

    /**
     * Title Content ID
     *
     * @return titleCntntId
     */
    @CoachContentId(setTextMethod = "setTitle")
    public int getTitleCntntId() {
        return titleCntntId;
    }

    /**
     * Title Content ID
     *
     * @param titleCntntId
     */
    public void setTitleCntntId(int titleCntntId) {
        this.titleCntntId = titleCntntId;
    }

    @CoachContentId(setTextMethod = "setNoOfPointEarnedDisplayText")
    /**
     * No Of Point Earned Content ID
     */
    public int getNoOfPointEarnedCntntId() {
        return noOfPointEarnedCntntId;
    }

    /**
     * No Of Point Earned Content ID
     */
    public void setNoOfPointEarnedCntntId(int noOfPointEarnedCntntId) {
        this.noOfPointEarnedCntntId = noOfPointEarnedCntntId;
    }

    /**
     * Exposes earnedPoints as the POINTS tag value for content text. It is 0 unless set.
     */
    @CoachContentTagValue(tagName = "POINTS")
    /**
     * Earned Points For Result
     */
    public int getEarnedPoints() {
        return earnedPoints;
    }

    /**
     * Earned Points of Result
     */
    public void setEarnedPoints(int earnedPoints) {
        this.earnedPoints = earnedPoints;
    }
}
