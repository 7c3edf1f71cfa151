/*
 * Extends ProgramDetails with integer content ids for the program's texts, images and video. Each
 * id getter is annotated with CoachContentId, naming the setter that receives that id's text. The
 * week and day getters carry CoachContentTagValue annotations with the tags WEEK and DAY. Most
 * target setters are inherited; setActyVideoThumbnail is defined here. logFull writes a one-line
 * header, then an indented block with flags, dates, coach, rating, focus mixes, ranks, each
 * content id beside its text, and every plan.
 */
package com.meldatec.coach.programs.dataobjects;

import com.meldatec.coach.api.internal.dataobjects.PlanDetails;
import com.meldatec.coach.api.internal.dataobjects.ProgramDetails;
import com.meldatec.coach.assessment.dataobjects.AssessmentResultItem;
import com.meldatec.coach.content.CoachContentId;
import com.meldatec.coach.content.CoachContentTagValue;
import com.meldatec.coach.utils.CalendarUtil;
import com.meldatec.coach.utils.Log;

public class ProgramData extends ProgramDetails implements Log.Loggable{

    /**
     * Raw content ids as loaded. The matching display text is held by the setters named in the
     * getter annotations.
     */
    protected int titleCntntId;
    protected int shortDescCntntId;
    protected int fullDescCntntId;
    protected int displayImageCntntId;
    protected int levelCntntId;
    protected int videoURLCntntId;
    protected int videoThumbnailContentId;
    /**
     * A plain count, not a content id, so its getter has no annotation.
     */
    protected int plansPerWeek;
    protected int durationCntntId;

    /**
     * Week and day are exposed as tag values, not content ids. dayOfWeekContntId is the content id
     * for the day-of-week text.
     */
    private int week;
    private int day;
    private int dayOfWeekContntId;

    /**
     * Both the activity thumbnail id and its text are stored here, because the parent class has no
     * field for them.
     */
    protected int actyVideoThumbnailCntntId;
    private String actyVideoThumbnail;

    /**
     * These third-party ids are not printed by logFull.
     */
    protected int thirdPartyDisplayNameCntntId;
    protected int thirdPartyLogoCntntId;
    protected int thirdPartyUrlCntntId;

    public int getPlansPerWeek() {
        return plansPerWeek;
    }

    public void setPlansPerWeek(int plansPerWeek) {
        this.plansPerWeek = plansPerWeek;
    }

    @CoachContentId(setTextMethod = "setTitle")
    public int getTitleCntntId() {
        return titleCntntId;
    }

    public void setTitleCntntId(int titleCntntId) {
        this.titleCntntId = titleCntntId;
    }

    @CoachContentId(setTextMethod = "setShortDesc")
    public int getShortDescCntntId() {
        return shortDescCntntId;
    }

    public void setShortDescCntntId(int shortDescCntntId) {
        this.shortDescCntntId = shortDescCntntId;
    }

    @CoachContentId(setTextMethod = "setFullDescription")
    public int getFullDescCntntId() {
        return fullDescCntntId;
    }

    public void setFullDescCntntId(int fullDescCntntId) {
        this.fullDescCntntId = fullDescCntntId;
    }

    @CoachContentId(setTextMethod = "setDisplayImage")
    public int getDisplayImageCntntId() {
        return displayImageCntntId;
    }

    public void setDisplayImageCntntId(int displayImageCntntId) {
        this.displayImageCntntId = displayImageCntntId;
    }

    @CoachContentId(setTextMethod = "setLevelDisplayText")
    public int getLevelCntntId() {
        return levelCntntId;
    }

    public void setLevelCntntId(int levelCntntId) {
        this.levelCntntId = levelCntntId;
    }

    @CoachContentId(setTextMethod = "setMultiMediaURL")
    public int getVideoURLCntntId() {
        return videoURLCntntId;
    }

    public void setVideoURLCntntId(int videoURLCntntId) {
        this.videoURLCntntId = videoURLCntntId;
    }

    @CoachContentId(setTextMethod = "setMultimediaThumbnailImage")
    public int getVideoThumbnailContentId() {
        return videoThumbnailContentId;
    }

    public void setVideoThumbnailContentId(int videoThumbnailContentId) {
        this.videoThumbnailContentId = videoThumbnailContentId;
    }

    @CoachContentId(setTextMethod = "setDurationDisplayText")
    public int getDurationCntntId() {
        return durationCntntId;
    }

    public void setDurationCntntId(int durationCntntId) {
        this.durationCntntId = durationCntntId;
    }

    @Override
    public void logFull(Log.IndentedLog logger) {
        logger.printFormatted("Program %d instance %d (%s %d%% %s) with %s plans (%f weeks of %d ea)",
                getProgramId(),
                getProgramInstanceId(),
                getStatus(),
                getPercentageComplete(),
                getProgramType(),
                getPlansDetailsList() == null ? null : getPlansDetailsList().size(),
                getDuration(), getPlansPerWeek());

        // Everything after the header goes to this child logger, so it prints one level deeper.
        Log.IndentedLog sublog = logger.indented();

        // "NOT " is added only when a flag is false, e.g. "Flags: tracker, NOT repeatable".
        sublog.printFormatted("Flags: %stracker, %srepeatable",
                isTrackerType() ? "" : "NOT ",
                isRepeat() ? "" : "NOT ");

        sublog.printLine("Start date: " + CalendarUtil.formatCalendarAsString(getStartDate()));
        sublog.printLine("End date: " + CalendarUtil.formatCalendarAsString(getEndDate()));
        sublog.printLine("Actual completion date: " + CalendarUtil.formatCalendarAsString(getActualCompletionDate()));

        Log.logObject(getMeldatecCoach(), sublog, "Coach");

        Log.logObject(getRating(), sublog, "Rating");
        // Both focus mixes share one logger at the sublog's indent, so they appear as siblings.
        Log.IndentedLog focusMixLog = sublog.sameIndent();
        AssessmentResultItem.logFocusMix(getUserFocusMix(), focusMixLog, "User focus mix");
        AssessmentResultItem.logFocusMix(getProgramFocusMix(), focusMixLog, "Program focus mix");


        Log.logList(getRanks(), sublog, "Rank", "Ranks");

        // The labels are padded with leading spaces so the columns line up. A -1 is passed for
        // status and completion, which have no content id of their own.
        sublog.printField("      Title", getTitleCntntId(), getTitle());
        sublog.printField(" Short Desc", getShortDescCntntId(), getShortDesc());
        sublog.printField("  Full Desc", getFullDescCntntId(), getFullDescription());
        sublog.printField("   Duration", getDurationCntntId(), getDurationDisplayText());
        sublog.printField("      Level", getLevelCntntId(), getLevelDisplayText());
        sublog.printField("     Status", -1, getStatusDisplayText());
        sublog.printFieldOrNull("  Status img", -1, getStatusDisplayImage());
        sublog.printField(" Completion", -1, getPercentageCompleteDisplayText());
        sublog.printFieldOrNull("      Image", getDisplayImageCntntId(), getDisplayImage());
        sublog.printField("      Video", getVideoURLCntntId(), getMultiMediaURL());
        sublog.printFieldOrNull("Video Thumb", getVideoThumbnailContentId(), getMultimediaThumbnailImage());
        sublog.printFieldOrNull("Acty Video Thumb", getActyVideoThumbnailCntntId(), getActyVideoThumbnail());

        // Plans are logged only when the list exists; each plan goes through Log.logObject under
        // the label "Plan".
        if (getPlansDetailsList() != null) {
            for (PlanDetails planDetails : getPlansDetailsList()) {
                Log.logObject(planDetails, sublog, "Plan");
            }
        }
    }

    @CoachContentId(setTextMethod = "setDayOfWeekDisplayText")
    public int getDayOfWeekContntId() {
        return dayOfWeekContntId;
    }

    @CoachContentTagValue(tagName = "DAY")
    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    @CoachContentTagValue(tagName = "WEEK")
    public int getWeek() {
        return week;
    }

    public void setWeek(int week) {
        this.week = week;
    }

    public void setDayOfWeekContntId(int dayOfWeekContntId) {
        this.dayOfWeekContntId = dayOfWeekContntId;
    }

    /**
     * The annotation names setActyVideoThumbnail, defined below, so the text lands in
     * actyVideoThumbnail and logFull prints it.
     */
    @CoachContentId(setTextMethod = "setActyVideoThumbnail")
    public int getActyVideoThumbnailCntntId() {
        return actyVideoThumbnailCntntId;
    }
    public void setActyVideoThumbnailCntntId(int actyVideoThumbnailCntntId) {
        this.actyVideoThumbnailCntntId = actyVideoThumbnailCntntId;
    }

    public String getActyVideoThumbnail() {
        return actyVideoThumbnail;
    }
    public void setActyVideoThumbnail(String actyVideoThumbnail) {
        this.actyVideoThumbnail = actyVideoThumbnail;
    }

    /**
     * These three getters target setThirdParty* methods that are not defined in this class.
     */
    @CoachContentId(setTextMethod = "setThirdPartyDisplayName")
    public int getThirdPartyDisplayNameCntntId() {
        return thirdPartyDisplayNameCntntId;
    }

    public void setThirdPartyDisplayNameCntntId(int thirdPartyDisplayNameCntntId) {
        this.thirdPartyDisplayNameCntntId = thirdPartyDisplayNameCntntId;
    }

    @CoachContentId(setTextMethod = "setThirdPartyLogo")
    public int getThirdPartyLogoCntntId() {
        return thirdPartyLogoCntntId;
    }

    public void setThirdPartyLogoCntntId(int thirdPartyLogoCntntId) {
        this.thirdPartyLogoCntntId = thirdPartyLogoCntntId;
    }
    @CoachContentId(setTextMethod = "setThirdPartyUrl")
    public int getThirdPartyUrlCntntId() {
        return thirdPartyUrlCntntId;
    }

    public void setThirdPartyUrlCntntId(int thirdPartyUrlCntntId) {
        this.thirdPartyUrlCntntId = thirdPartyUrlCntntId;
    }

}
