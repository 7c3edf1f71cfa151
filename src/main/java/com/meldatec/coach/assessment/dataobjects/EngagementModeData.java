/*
 * Carries the content ids for an engagement mode's display text, description and image alongside
 * the inherited engagement mode fields. Each id getter's annotation names the inherited setter
 * paired with that id. AssessmentResultItem.toEngagementMode fills the ids, and
 * logEngagementModeInfo prints them.
 */
package com.meldatec.coach.assessment.dataobjects;

import com.meldatec.coach.api.internal.dataobjects.EngagementModeInfo;
import com.meldatec.coach.content.CoachContentId;

/**
 * Internal implementation of {@link EngagementModeInfo}.
 * 
 */
public class EngagementModeData extends EngagementModeInfo {

    private int contentId;

    private int detailContentId;

    private int imageContentId;

    @CoachContentId(setTextMethod = "setEngagementModeDisplayText")
    public int getContentId() {
        return contentId;
    }

    public void setContentId(int contentId) {
        this.contentId = contentId;
    }

    @CoachContentId(setTextMethod = "setEngagementModeDescription")
    public int getDetailContentId() {
        return detailContentId;
    }

    public void setDetailContentId(int detailContentId) {
        this.detailContentId = detailContentId;
    }

    /**
     * The image id is logged with printFieldOrNull, and the other two with printField.
     */
    @CoachContentId(setTextMethod = "setEngagementModeDisplayImage")
    public int getImageContentId() {
        return imageContentId;
    }

    public void setImageContentId(int imageContentId) {
        this.imageContentId = imageContentId;
    }

}
