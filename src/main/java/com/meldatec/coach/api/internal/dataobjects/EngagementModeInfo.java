package com.meldatec.coach.api.internal.dataobjects;

import com.meldatec.coach.api.internal.interfaces.IOnBoarding;

/**
 * This class holds the engagement mode information. This holds the selected engagement mode type and the display Information that we provide to the apps for giving
 * them the ability to show it to the user.
 *
 */

public class EngagementModeInfo {

    /**
     * Starts as NONE so that setEngagementModeType accepts one real assignment. Once a type other
     * than NONE is stored, later calls are refused.
     */
    private IOnBoarding.EngagementModeType engagementModeType = IOnBoarding.EngagementModeType.NONE;

    /**
     * This is the text the apps show to the user for the selected mode.
     */
    private String engagementModeDisplayText;

    private String engagementModeDisplayImage;

    private String engagementModeDescription;

    /**** Getters and Setters   *****/

    /**
     *This method gets the engagement mode type.
     * @return Engagement mode type.
     */
    public IOnBoarding.EngagementModeType getEngagementModeType() {
        return engagementModeType;
    }

    /**
     *This method sets user engagement mode type. The type can only be set while it is still NONE.
     * @param modeType
     *            Engagement mode Type
     * @return true if the type was set, false if a type was already set
     */
    public boolean setEngagementModeType(IOnBoarding.EngagementModeType modeType) {
        // NONE is the only state that allows a write. Passing NONE here leaves the field writable,
        // so a later call can still store a different type.
        if (engagementModeType == IOnBoarding.EngagementModeType.NONE){
            engagementModeType = modeType;
            return true;
        }
        // The existing type is kept and the caller is told through the false result.
        return false;
    }

    /**
     *This method gets Display text
     * @return  Display text
     */
    public String getEngagementModeDisplayText() {
        return engagementModeDisplayText;
    }

    /**
     *This method sets Display text.
     *
     * @param engagementModeDisplayText
     *            Display text
     */
    public void setEngagementModeDisplayText(String engagementModeDisplayText) {
        this.engagementModeDisplayText = engagementModeDisplayText;
    }

    /**
     *This method gets the display image URI.
     * @return Location where the image is stored
     */
    public String getEngagementModeDisplayImage() {
        return engagementModeDisplayImage;
    }

    /**
     *This method sets the display image URI.
     * @param engagementModeDisplayImage
     *            Image URI.
     */
    public void setEngagementModeDisplayImage(String engagementModeDisplayImage) {
        this.engagementModeDisplayImage = engagementModeDisplayImage;
    }

    /**
     *This method gets Description for the selected Engagement mode.
     * @return engagementModeDescription.
     */
    public String getEngagementModeDescription() {
        return engagementModeDescription;
    }

    /**
     * This method sets Description for the selected Engagement mode.
     *
     * @param engagementModeDescription Description
     */
    public void setEngagementModeDescription(String engagementModeDescription) {
        this.engagementModeDescription = engagementModeDescription;
    }
}
