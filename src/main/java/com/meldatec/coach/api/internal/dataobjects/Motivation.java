package com.meldatec.coach.api.internal.dataobjects;

import com.meldatec.coach.api.internal.interfaces.IMenuAndDashboard;

import java.util.Calendar;

/**
 * This class has all the attributes for Motivation property .
 *
 */

public class Motivation {

    /**
     * -1 marks an unassigned id. setMotivationId only accepts a value while the id is -1 or 0.
     */
    private int motivationId = -1;

    private String motivationText;

    /**
     * -1 means no tracker sequence id has been assigned.
     */
    private int activityTrackerSeqId = -1;

    /**
     * The start and end dates are null until set. Nothing here keeps the start before the end.
     */
    private Calendar startDate;

    private Calendar endDate;

    private IMenuAndDashboard.MotivationStatus motivationStatus;

    private String motivationStatusDisplayText;

    private String motivationStatusDisplayImage;

    /******* Getters and Setters ************/
    public int getMotivationId() {
        return motivationId;
    }

    /**
     * This method sets the motivation id for motivation entry. The id can only be set while it is still -1 or 0.
     *
     * @param motivationId Motivation Id
     * @return true if the id was set, false otherwise
     */
    public boolean setMotivationId(int motivationId) {
        // Both -1 and 0 count as unassigned, so a stored 0 can still be replaced. Any other value
        // locks the id, and later calls return false and leave it unchanged.
        if (this.motivationId == -1 || this.motivationId == 0) {
            this.motivationId = motivationId;
            return true;
        }
        // The new id is dropped, and the false result is the only sign of this.
        return false;
    }

    public int getActivityTrackerSeqId() {
        return activityTrackerSeqId;
    }

    public void setActivityTrackerSeqId(int activityTrackerSeqId) {
        this.activityTrackerSeqId = activityTrackerSeqId;
    }

    public String getMotivationText() {
        return motivationText;
    }

    public void setMotivationText(String motivationMessage) {
        this.motivationText = motivationMessage;
    }

    public Calendar getStartDate() {
        return startDate;
    }

    public void setStartDate(Calendar startDate) {
        this.startDate = startDate;
    }

    public Calendar getEndDate() {
        return endDate;
    }

    public void setEndDate(Calendar endDate) {
        this.endDate = endDate;
    }

    /**
     * This method returns the Motivation status
     *
     * @return Motivation Status
     */
    public IMenuAndDashboard.MotivationStatus getMotivationStatus() {
        return motivationStatus;
    }

    /**
     * This method sets the Motivation status.
     *
     * @param motivationStatus Motivation Status
     */
    public void setMotivationStatus(IMenuAndDashboard.MotivationStatus motivationStatus) {
        this.motivationStatus = motivationStatus;
    }

    /**
     * This method gets the display text for the motivation Status
     *
     * @return statusDisplayText
     */
    public String getMotivationStatusDisplayText() {
        return motivationStatusDisplayText;
    }

    /**
     * This method sets the status Display Text for motivation status
     *
     * @param statusDisplayText Status Display Text
     */
    public void setMotivationStatusDisplayText(String statusDisplayText) {
        this.motivationStatusDisplayText = statusDisplayText;
    }

    /**
     * This method gets the display image for the motivation status
     *
     * @return status display image
     */
    public String getMotivationStatusDisplayImage() {
        return motivationStatusDisplayImage;
    }

    /**
     * This method sets the display image for the motivation status
     *
     * @param statusDisplayImage Status Display Image
     */
    public void setMotivationStatusDisplayImage(String statusDisplayImage) {
        this.motivationStatusDisplayImage = statusDisplayImage;
    }

}
