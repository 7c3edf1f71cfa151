package com.meldatec.coach.badges.dataobjects;

import com.meldatec.coach.api.internal.dataobjects.Badge;
import com.meldatec.coach.content.CoachContentId;

/**
 * Adds the BADGE table's content ids to Badge. Each getter's CoachContentId annotation names a
 * method in setTextMethod only as a string, so renaming that method breaks the link without a
 * compile error.
 */
public class BadgeData extends Badge {
    /*
     * BADGE
     */

    protected int contentId;
    protected int descriptionContentId;
    protected int imageContentId;
    /**
     * actvInd has no accessor here and is not set by the badge row mapper.
     */
    protected int actvInd;

    /**
     * @param aContentId
     *            the contentId to set
     */
    public void setContentId(int aContentId) {
        contentId = aContentId;
    }

    /**
     * @return the contentId
     */
    @CoachContentId(setTextMethod = "setBadge")
    public int getContentId() {
        return contentId;
    }

    /**
     * @param aDescriptionContentId
     *            the descriptionContentId to set
     */
    public void setDescriptionContentId(int aDescriptionContentId) {
        descriptionContentId = aDescriptionContentId;
    }

    /**
     * @return the descriptionContentId
     */
    @CoachContentId(setTextMethod = "setBadgeDescription")
    public int getDescriptionContentId() {
        return descriptionContentId;
    }

    /**
     * @param aImageContentId
     *            the imageContentId to set
     */
    public void setImageContentId(int aImageContentId) {
        imageContentId = aImageContentId;
    }

    /**
     * @return the imageContentId
     */
    @CoachContentId(setTextMethod = "setBadgeImage")
    public int getImageContentId() {
        return imageContentId;
    }

}
