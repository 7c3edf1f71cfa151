package com.meldatec.coach.api.internal.dataobjects;

/**
 * This class has all the attributes for LevelInfo .
 *
 */

public class LevelInfo {

    /**
     * levelId identifies the level. levelCount is a separate number with its own display text. All
     * fields are 0 or null until set.
     */
    private int levelId;

    private int levelCount;

    private String levelDisplayText;

    /**
     * This returns the count that levelDisplayText describes.
     */
    public int getLevelCount() {
        return levelCount;
    }

    /**
     * This method sets the level count.
     * @param levelCount Level count
     */
    public void setLevelCount(int levelCount) {
        this.levelCount = levelCount;
    }

    /**
     * This method gets the display text for the levelcount.
     * @return Level display text
     */
    public String getLevelDisplayText() {
        return levelDisplayText;
    }

    /**
     * This method sets the display text for the level count.
     *
     * @param levelDisplayText Level display text
     */
    public void setLevelDisplayText(String levelDisplayText) {
        this.levelDisplayText = levelDisplayText;
    }

    /**
     *This method returns the level id. This is the ID set for each level.
     * @return Level id
     */
    public int getLevelId() {
        return levelId;
    }

    /**
     * This method sets the level id for the level.
     * @param levelId LEVEL ID
     */
    public void setLevelId(int levelId) {
        this.levelId = levelId;
    }
}
