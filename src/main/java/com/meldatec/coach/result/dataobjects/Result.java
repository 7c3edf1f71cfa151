/*
 * Holds one result mapping: sequence and level IDs, a min/max score range, and three display texts
 * (message, title and points-earned text). The full constructor fills the range and message fields
 * and leaves title and points text null. ResultMappingData's content-ID annotations name
 * setMessage, setTitle and setNoOfPointEarnedDisplayText as the setters for their texts.
 */
package com.meldatec.coach.result.dataobjects;

public class Result {
    /**
     * Neither constructor sets title or noOfPointEarnedDisplayText, so they stay null until their
     * setters are called.
     */
    private String title;
    private String noOfPointEarnedDisplayText;

    private int sequenceId;
    private int levelId;
    private int minValue;
    private int maxValue;
    private String message;

    public Result() {
        super();
    }

    public Result(int sequenceId, int levelId, int minValue, int maxValue,
                  String message) {
        super();
        this.sequenceId = sequenceId;
        this.levelId = levelId;
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.message = message;
    }

    public int getSequenceId() {
        return sequenceId;
    }

    public void setSequenceId(int sequenceId) {
        this.sequenceId = sequenceId;
    }

    public int getLevelId() {
        return levelId;
    }

    public void setLevelId(int levelId) {
        this.levelId = levelId;
    }

    public int getMinValue() {
        return minValue;
    }

    public void setMinValue(int minValue) {
        this.minValue = minValue;
    }

    public int getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getNoOfPointEarnedDisplayText() {
        return noOfPointEarnedDisplayText;
    }

    public void setNoOfPointEarnedDisplayText(String noOfPointEarnedDisplayText) {
        this.noOfPointEarnedDisplayText = noOfPointEarnedDisplayText;
    }
}
