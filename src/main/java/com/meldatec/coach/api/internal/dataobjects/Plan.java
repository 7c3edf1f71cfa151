package com.meldatec.coach.api.internal.dataobjects;

import com.meldatec.coach.api.internal.interfaces.IProgramsAndPlans;
import com.meldatec.coach.utils.CalendarUtil;

import java.util.Calendar;

/**
 * This class has all the detailed information about the plan.
 *
 */

public class Plan implements Comparable<Plan> {

    /** The plan id. */
    private int planId = -1;

    /** The plan instance id. */
    private int planInstanceId = -1;

    /** The plan title. */
    private String planTitle;

    /** The plan title image. */
    private String planTitleImage;

    /**
     * The plan short description.
     */
    private String planShortDesc;

    /** The plan full description. */
    private String planFullDesc;

    /** The separate Multi-Media URL for a plan. Example: Video/audio URI. */
    private String multiMediaURL;

    /** The separate MultimediaThumbnail Image for a plan. Example: This will be a thumbnail for the video. */
    private String multimediaThumbnailImage;

    /** The separate Multi-Media type for a plan. Example: Video/audio type. Please check MultiMediaType */
    private IProgramsAndPlans.MultiMediaType multimediaType = IProgramsAndPlans.MultiMediaType.VIDEO;

    /** The plan status. Please check PlanStatus */
    private IProgramsAndPlans.PlanStatus planStatus;

    /** The plan status display text. */
    private String planStatusDisplayText;

    /** DOW. Day Of Week for the plan. */
    private String dayOfWeekDisplayText;

    /** The scheduled date for the plan. */
    private Calendar scheduledDate;

    /** The plan completion date. (When the user completes plan.) */
    private Calendar planCompletionDate;

    /** The completion percentage. This is the percentage how much the plan has been completed. */
    private int completionPercentage;

    /** The week number. */
    private int weekNumber;

    /** This tells us whether it is a 3rd Party Plan */
    protected boolean isThirdPartyPlan = false;

    /** The third party display name */
    protected String thirdPartyDisplayName;

    /** The third party logo name */
    protected String thirdPartyLogo;

    /** The third party URL */
    protected String thirdPartyUrl;


    /**
     * This starts at 0 and is kept separately from completionPercentage. Nothing here derives one
     * from the other.
     */
    private int noOfCompletedActivities = 0;

    /**
     * Plan. Getters and Setters.
     *
     **/
    public int getPlanId() {
        // A planId or planInstanceId of -1 means the id has not been assigned.
        return planId;
    }

    public void setPlanId(int planId) {
        this.planId = planId;
    }

    public int getPlanInstanceId() {
        return planInstanceId;
    }

    public void setPlanInstanceId(int planInstanceId) {
        this.planInstanceId = planInstanceId;
    }

    public String getPlanTitle() {
        return planTitle;
    }

    public void setPlanTitle(String planTitle) {
        this.planTitle = planTitle;
    }

    public String getPlanTitleImage() {
        return planTitleImage;
    }

    public void setPlanTitleImage(String planTitleImage) {
        this.planTitleImage = planTitleImage;
    }

    public String getPlanShortDesc() {
        return planShortDesc;
    }

    public void setPlanShortDesc(String planShortDesc) {
        this.planShortDesc = planShortDesc;
    }

    public String getPlanFullDesc() {
        return planFullDesc;
    }

    public void setPlanFullDesc(String planFullDesc) {
        this.planFullDesc = planFullDesc;
    }

    public Calendar getScheduledDate() {
        return scheduledDate;
    }

    public void setScheduledDate(Calendar scheduledDate) {
        this.scheduledDate = scheduledDate;
    }

    public Calendar getPlanCompletionDate() {
        return planCompletionDate;
    }

    public void setPlanCompletionDate(Calendar planCompletionDate) {
        this.planCompletionDate = planCompletionDate;
    }

    public int getCompletionPercentage() {
        return completionPercentage;
    }

    /**
     * The value is stored as given, with no range check against 0 to 100.
     */
    public void setCompletionPercentage(int completionPercentage) {
        this.completionPercentage = completionPercentage;
    }

    public IProgramsAndPlans.PlanStatus getPlanStatus() {
        return planStatus;
    }

    public void setPlanStatus(IProgramsAndPlans.PlanStatus planStatus) {
        this.planStatus = planStatus;
    }

    public String getPlanStatusDisplayText() {
        return planStatusDisplayText;
    }

    public void setPlanStatusDisplayText(String planStatusDisplayText) {
        this.planStatusDisplayText = planStatusDisplayText;
    }

    public String getDayOfWeekDisplayText() {
        return dayOfWeekDisplayText;
    }

    public void setDayOfWeekDisplayText(String dayOfWeekDisplayText) {
        this.dayOfWeekDisplayText = dayOfWeekDisplayText;
    }

    public int getNoOfCompletedActivities() {
        return noOfCompletedActivities;
    }

    public void setNoOfCompletedActivities(int noOfCompletedActivities) {
        this.noOfCompletedActivities = noOfCompletedActivities;
    }

    public int getWeekNumber() {
        return weekNumber;
    }

    public void setWeekNumber(int weekNumber) {
        this.weekNumber = weekNumber;
    }

    /**
     * Plans with the same status are ordered by scheduled day, latest first; otherwise by status.
     */
    @Override
    public int compareTo(Plan plan2) {

        // Two plans with the same status, including both null, are ordered only by their scheduled
        // dates as returned by CalendarUtil.getStartOfDay.
        if (this.planStatus == plan2.getPlanStatus()) {
            // The other plan's date is taken first, which reverses the natural order so that the
            // later scheduled day sorts first. Both plans need a scheduled date in this branch.
            Calendar scheduleDate = CalendarUtil.getStartOfDay(plan2.getScheduledDate());
            return scheduleDate.compareTo(CalendarUtil.getStartOfDay(this.getScheduledDate()));
        } else if (this.planStatus == null || plan2.getPlanStatus() == null) {
            // A plan with no status sorts after plans that have one.
            return this.planStatus == null ? 1 : -1;
        } else {
            // Plans with different statuses sort ascending by status code. For example, codes 2
            // and 5 give -3, so the plan with code 2 comes first. Status is compared before date,
            // so date order only holds within one status.
            return this.planStatus.getPlanStatus() - plan2.getPlanStatus().getPlanStatus();
        }

    }

    public String getMultiMediaURL() {
        return multiMediaURL;
    }

    public void setMultiMediaURL(String multiMediaURL) {
        this.multiMediaURL = multiMediaURL;
    }

    public String getMultimediaThumbnailImage() {
        return multimediaThumbnailImage;
    }

    public void setMultimediaThumbnailImage(String multimediaThumbnailImage) {
        this.multimediaThumbnailImage = multimediaThumbnailImage;
    }

    /**
     * This defaults to VIDEO, so a plan that never sets a type reports VIDEO even without a
     * multimedia URL.
     */
    public IProgramsAndPlans.MultiMediaType getMultimediaType() {
        return multimediaType;
    }

    public void setMultimediaType(IProgramsAndPlans.MultiMediaType multimediaType) {
        this.multimediaType = multimediaType;
    }
    public boolean isThirdPartyPlan() {
        return isThirdPartyPlan;
    }
    /**
     * Only the flag is set here. The third-party name, logo and URL are set separately and are not
     * cleared when the flag becomes false.
     */
    public void setThirdPartyPlan(boolean partyPlan) {
        isThirdPartyPlan = partyPlan;
    }
    public String getThirdPartyDisplayName() {
        return thirdPartyDisplayName;
    }
    public void setThirdPartyDisplayName(String thirdPartyDisplayName) {
        this.thirdPartyDisplayName = thirdPartyDisplayName;
    }
    public String getThirdPartyLogo() {
        return thirdPartyLogo;
    }
    public void setThirdPartyLogo(String thirdPartyLogo) {
        this.thirdPartyLogo = thirdPartyLogo;
    }
    public String getThirdPartyUrl() {
        return thirdPartyUrl;
    }
    public void setThirdPartyUrl(String thirdPartyUrl) {
        this.thirdPartyUrl = thirdPartyUrl;
    }
}
