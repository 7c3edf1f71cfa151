package com.meldatec.coach.api.internal.dataobjects;

import com.meldatec.coach.api.internal.interfaces.IProgramsAndPlans;
import com.meldatec.coach.content.CoachContentObject;

import java.util.Calendar;
import java.util.List;

/**
 * The Class Program. Defines a Program object for displaying the details.
 * 
 * 
 */
public class Program {

	/** The program id. */
	protected int programId = -1;

	/** The program instance id. */
	protected int programInstanceId = -1;

	/** The title. */
	protected String title = "";

	/** The program type. */
	protected IProgramsAndPlans.ProgramType programType;

	/** The short desc. */
	protected String shortDesc;

	/** The display image. */
	protected String displayImage;

	/** The duration. */
	protected float duration;

	/** The duration display text. */
	protected String durationDisplayText;

	/** The level display text. */
	protected String levelDisplayText;

	/** The ranks. */
	protected List<IProgramsAndPlans.ProgramRank> ranks;

	/** The rating. */
	protected ProgramReviewAndRating rating;

	/** The is tracker program */
	protected boolean isTrackerType;

	/** The start date. */
	protected Calendar startDate;

	/** The end date. */
	protected Calendar endDate;

	/** The can join. */
	protected boolean canJoin;

	/** The status. */
	protected IProgramsAndPlans.ProgramStatus status;

	/** The status display text. */
	protected String statusDisplayText;

	/** The status display image. */
	protected String statusDisplayImage;

	/** The percentage complete. */
	protected int percentageComplete;

	/** The percentage complete display text. */
	protected String percentageCompleteDisplayText;

	/** The actual completion date. */
	protected Calendar actualCompletionDate;

	/** The program focus mix */
	protected FocusMix programFocusMix;

	/** The user focus mix */
	protected FocusMix userFocusMix;

	/** The coach details */
	protected MeldatecCoach meldatecCoach;

	/**
	 * Unlike the other fields, this one is private, so subclasses must go through the accessors.
	 */
	private String dayOfWeekDisplayText;

	/**
	 * The accessors for this field are isRepeat and setRepeat. False until setRepeat(true) is
	 * called.
	 */
	protected boolean isRepeatable;

	protected String fullDescription;

	/**
	 * Defaults to VIDEO, so a program that never sets a type still reports VIDEO.
	 */
	protected IProgramsAndPlans.MultiMediaType multimediaType = IProgramsAndPlans.MultiMediaType.VIDEO;

	protected String multiMediaURL;

	protected String multimediaThumbnailImage;

	/**
	 * False by default. The thirdParty display name, logo and URL stay null unless they are set
	 * separately.
	 */
	protected boolean isThirdPartyProgram = false;

	protected String thirdPartyDisplayName;

	protected String thirdPartyLogo;

	protected String thirdPartyUrl;

	// Getters and Setters

	/**
	 * Gets the program id.
	 * 
	 * @return the program id
	 */
	public int getProgramId() {
		// Returns -1 until setProgramId is called.
		return programId;
	}

	/**
	 * Sets the program id.
	 * 
	 * 
	 */
	public void setProgramId(int programId) {
		this.programId = programId;
	}

	/**
	 * Gets the program instance id.
	 * 
	 * @return the program instance id
	 */
	public int getProgramInstanceId() {
		// Returns -1 until setProgramInstanceId is called.
		return programInstanceId;
	}

	/**
	 * Sets the program instance id.
	 * 
	 * 
	 */
	public void setProgramInstanceId(int programsInstanceId) {
		this.programInstanceId = programsInstanceId;
	}

	/**
	 * Gets the program type.
	 * 
	 * @return the program type
	 */
	public IProgramsAndPlans.ProgramType getProgramType() {
		return programType;
	}

	/**
	 * Sets the program type.
	 * 
	 * 
	 */
	public void setProgramType(IProgramsAndPlans.ProgramType programType) {
		this.programType = programType;
	}

	/**
	 * Gets the title.
	 * 
	 * @return the title
	 */
	public String getTitle() {
		// The field starts as an empty string, so this is non-null unless setTitle(null) was
		// called.
		return this.title;
	}

	/**
	 * Sets the title.
	 * 
	 * 
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Gets the short desc.
	 * 
	 * @return the short desc
	 */
	public String getShortDesc() {
		return shortDesc;
	}

	/**
	 * Sets the short description.
	 * 
	 * @param shortDesc the new short desc
	 */
	public void setShortDesc(String shortDesc) {
		this.shortDesc = shortDesc;
	}

	/**
	 * Gets the full description.
	 * 
	 * @return the full description
	 */
	public String getFullDescription() {
		return fullDescription;
	}

	/**
	 * Sets the full description.
	 * 
	 * @param fullDescription the new full description
	 */
	public void setFullDescription(String fullDescription) {
		this.fullDescription = fullDescription;
	}

	/**
	 * Gets the display image.
	 * 
	 * @return the display image
	 */
	public String getDisplayImage() {
		return displayImage;
	}

	/**
	 * Sets the display image.
	 * 
	 * 
	 */
	public void setDisplayImage(String displayImage) {
		this.displayImage = displayImage;
	}

	/**
	 * Gets the coach.
	 * 
	 * @return the coach
	 */
	@CoachContentObject
	public MeldatecCoach getMeldatecCoach() {
		return meldatecCoach;
	}

	/**
	 * Sets the coach.
	 * 
	 * @param meldatecCoach the coach to set
	 */
	public void setMeldatecCoach(MeldatecCoach meldatecCoach) {
		this.meldatecCoach = meldatecCoach;
	}

	/**
	 * Gets the duration.
	 * 
	 * @return the duration
	 */
	public float getDuration() {
		return duration;
	}

	/**
	 * Sets the duration.
	 * 
	 * 
	 */
	public void setDuration(float duration) {
		this.duration = duration;
	}

	/**
	 * Gets the duration display text.
	 * 
	 * @return the duration display text
	 */
	public String getDurationDisplayText() {
		return durationDisplayText;
	}

	/**
	 * Sets the duration display text.
	 * 
	 * 
	 */
	public void setDurationDisplayText(String durationDisplayText) {
		this.durationDisplayText = durationDisplayText;
	}

	/**
	 * Gets the level display text.
	 * 
	 * @return the level display text
	 */
	public String getLevelDisplayText() {
		return levelDisplayText;
	}

	/**
	 * Sets the level display text.
	 * 
	 * 
	 */
	public void setLevelDisplayText(String levelDisplayText) {
		this.levelDisplayText = levelDisplayText;
	}

	/**
	 * Gets the ranks.
	 * 
	 * @return the ranks
	 */
	public List<IProgramsAndPlans.ProgramRank> getRanks() {
		// Returns the held list itself, not a copy. Changes made by the caller are seen by this
		// object too.
		return ranks;
	}

	/**
	 * Sets the ranks.
	 * 
	 * 
	 */
	public void setRanks(List<IProgramsAndPlans.ProgramRank> ranks) {
		this.ranks = ranks;
	}

	/**
	 * Gets the rating.
	 * 
	 * @return the rating
	 */
	public ProgramReviewAndRating getRating() {
		return rating;
	}

	/**
	 * Sets the rating.
	 * 
	 * 
	 */
	public void setRating(ProgramReviewAndRating rating) {
		this.rating = rating;
	}

	/**
	 * Checks if is tracker type.
	 * 
	 * @return true, if is tracker type
	 */
	public boolean isTrackerType() {
		return isTrackerType;
	}

	/**
	 * Sets the tracker type.
	 * 
	 * @param isTrackerType the new tracker type
	 */
	public void setTrackerType(boolean isTrackerType) {
		this.isTrackerType = isTrackerType;
	}

	/**
	 * Gets the start date.
	 * 
	 * @return the start date
	 */
	public Calendar getStartDate() {
		// The Calendar is held by reference. Changing it through the returned object moves the
		// program's start date.
		return startDate;
	}

	/**
	 * Sets the start date.
	 * 
	 * 
	 */
	public void setStartDate(Calendar startDate) {
		this.startDate = startDate;
	}

	/**
	 * Gets the end date.
	 * 
	 * @return the end date
	 */
	public Calendar getEndDate() {
		// The Calendar is held by reference. ProgramDetails.alterProgramStartDate replaces it with
		// start plus 20 days.
		return endDate;
	}

	/**
	 * Sets the end date.
	 * 
	 * 
	 */
	public void setEndDate(Calendar endDate) {
		this.endDate = endDate;
	}

	/**
	 * Checks if is repeat.
	 * 
	 * @return true, if is repeat
	 */
	public boolean isRepeat() {
		// Reads the isRepeatable field. The name differs from the field name.
		return isRepeatable;
	}

	/**
	 * Sets the repeat.
	 * 
	 * @param isRepeat the new repeat
	 */
	public void setRepeat(boolean isRepeat) {
		this.isRepeatable = isRepeat;
	}

	/**
	 * Checks if is can join.
	 * 
	 * @return true, if is can join
	 */
	public boolean isCanJoin() {
		// False unless setCanJoin(true) is called.
		return canJoin;
	}

	/**
	 * Sets the can join.
	 * 
	 * @param canJoin the new can join
	 */
	public void setCanJoin(boolean canJoin) {
		this.canJoin = canJoin;
	}

	/**
	 * Gets the status.
	 * 
	 * @return the status
	 */
	public IProgramsAndPlans.ProgramStatus getStatus() {
		return status;
	}

	/**
	 * Sets the status.
	 * 
	 * @param status the new status
	 */
	public void setStatus(IProgramsAndPlans.ProgramStatus status) {
		this.status = status;
	}

	/**
	 * Gets the status display text.
	 * 
	 * @return the status display text
	 */
	public String getStatusDisplayText() {
		return statusDisplayText;
	}

	/**
	 * Sets the status display text.
	 * 
	 * @param statusDisplayText the new status display text
	 */
	public void setStatusDisplayText(String statusDisplayText) {
		this.statusDisplayText = statusDisplayText;
	}

	/**
	 * Gets the status display image.
	 * 
	 * @return the status display image
	 */
	public String getStatusDisplayImage() {
		return statusDisplayImage;
	}

	/**
	 * Sets the status display image.
	 * 
	 * @param statusDisplayImage the new status display image
	 */
	public void setStatusDisplayImage(String statusDisplayImage) {
		this.statusDisplayImage = statusDisplayImage;
	}

	/**
	 * Gets the percentage complete.
	 * 
	 * @return the percentage complete
	 */
	public int getPercentageComplete() {
		// No range check is made here, so values outside 0 to 100 are kept as given.
		return percentageComplete;
	}

	/**
	 * Sets the percentage complete.
	 * 
	 * @param percentageComplete the new percentage complete
	 */
	public void setPercentageComplete(int percentageComplete) {
		this.percentageComplete = percentageComplete;
	}

	/**
	 * Gets the percentage complete display text. it could e.g. be one of the following like
	 * "Program is collapsed", "Program has been expired", "Plan activities completed 2/50".
	 * "Completed", "Last day of the message, Completed", "This message will be sent 30 days later".
	 * "Your message has been 30% completed".
	 * 
	 * @return e.g. one of the following percentage complete display text such "Program is
	 *         collapsed", "Program has been expired", "Plan activities completed 2/50.
	 *         "Completed", "Last day of the message, Completed", "This message will be sent 30
	 *         days later.
	 *         "Your message has been 30% completed. 25% completed"
	 */
	public String getPercentageCompleteDisplayText() {
		return percentageCompleteDisplayText;
	}

	/**
	 * Sets the percentage complete display text. it could e.g. be one of the following like
	 * "Program is collapsed", "Program has been expired", "Completed", "Last day of the message,
	 * Completed", "This message will be sent 30 days later". "Your message has been 30% completed".
	 * 
	 * @param percentageCompleteDisplayText the new percentage complete display text
	 */
	public void setPercentageCompleteDisplayText(String percentageCompleteDisplayText) {
		this.percentageCompleteDisplayText = percentageCompleteDisplayText;
	}

	/**
	 * Gets the actual completion date.
	 * 
	 * @return the actual completion date
	 */
	public Calendar getActualCompletionDate() {
		// Null until set. ProgramDetails.toString prints "null" in that case.
		return actualCompletionDate;
	}

	/**
	 * Sets the actual completion date.
	 * 
	 * 
	 */
	public void setActualCompletionDate(Calendar actualCompletionDate) {
		this.actualCompletionDate = actualCompletionDate;
	}

	/**
	 * Gets the program focus mix.
	 * 
	 * @return the programFocusMix
	 */
	@CoachContentObject
	public FocusMix getProgramFocusMix() {
		return programFocusMix;
	}

	/**
	 * Sets the program focus mix.
	 * 
	 * @param programFocusMix the programFocusMix to set
	 */
	public void setProgramFocusMix(FocusMix programFocusMix) {
		this.programFocusMix = programFocusMix;
	}

	/**
	 * Gets the user focus mix.
	 * 
	 * @return the userFocusMix
	 */
	@CoachContentObject
	public FocusMix getUserFocusMix() {
		return userFocusMix;
	}

	/**
	 * Sets the user focus mix.
	 * 
	 * @param userFocusMix the userFocusMix to set
	 */
	public void setUserFocusMix(FocusMix userFocusMix) {
		this.userFocusMix = userFocusMix;
	}

	/**
	 * Stored in a private field that only these two accessors reach.
	 */
	public void setDayOfWeekDisplayText(String dayOfWeekDisplayText) {
		this.dayOfWeekDisplayText = dayOfWeekDisplayText;
	}

	public String getDayOfWeekDisplayText() {
		return this.dayOfWeekDisplayText;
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

	public IProgramsAndPlans.MultiMediaType getMultimediaType() {
		return multimediaType;
	}

	public void setMultimediaType(IProgramsAndPlans.MultiMediaType multimediaType) {
		this.multimediaType = multimediaType;
	}

	public boolean isThirdPartyProgram() {
		return isThirdPartyProgram;
	}

	public void setThirdPartyProgram(boolean isThirdPartyProgram) {
		this.isThirdPartyProgram = isThirdPartyProgram;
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
