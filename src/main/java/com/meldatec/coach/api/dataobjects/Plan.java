package com.meldatec.coach.api.dataobjects;

import android.os.Parcel;
import android.os.Parcelable;

import com.meldatec.coach.api.interfaces.IProgramsAndPlans;
import com.meldatec.coach.sys.android.DataObjectConverter;

import java.util.Calendar;

/**
 * The Class Plan.
 */
public class Plan implements Parcelable, Comparable<Plan> {

	/** The wrapped internal object. */
	private final com.meldatec.coach.api.internal.dataobjects.Plan delegate;

	/**
	 * Wraps the given internal plan.
	 * 
	 * @param planInternal
	 *            the plan internal
	 */
	public Plan(com.meldatec.coach.api.internal.dataobjects.Plan planInternal) {
		// The given internal plan is kept by reference. toInternal returns it, and compareTo works
		// on internal plans.
		delegate = planInternal;
	}

	public com.meldatec.coach.api.internal.dataobjects.Plan toInternal() {
		return delegate;
	}

	/**
	 * Instantiates a new plan.
	 */
	public Plan() {
		this(new com.meldatec.coach.api.internal.dataobjects.Plan());
	}

	/**
	 * Gets the plan id.
	 * 
	 * @return the planId
	 */
	public int getPlanId() {
		return delegate.getPlanId();
	}

	/**
	 * Sets the plan id.
	 * 
	 * @param planId
	 *            the planId to set
	 */
	public void setPlanId(int planId) {
		delegate.setPlanId(planId);
	}

	/**
	 * Gets the plan instance id.
	 * 
	 * @return the planInstanceId
	 */
	public int getPlanInstanceId() {
		return delegate.getPlanInstanceId();
	}

	/**
	 * Sets the plan instance id.
	 * 
	 * @param planInstanceId
	 *            the planInstanceId to set
	 */
	public void setPlanInstanceId(int planInstanceId) {
		delegate.setPlanInstanceId(planInstanceId);
	}

	/**
	 * Gets the plan title.
	 * 
	 * @return the planTitle
	 */
	public String getPlanTitle() {
		return delegate.getPlanTitle();
	}

	/**
	 * Sets the plan title.
	 * 
	 * @param planTitle
	 *            the planTitle to set
	 */
	public void setPlanTitle(String planTitle) {
		delegate.setPlanTitle(planTitle);
	}

	/**
	 * Gets the plan title image.
	 * 
	 * @return the planTitleImage
	 */
	public String getPlanTitleImage() {
		return delegate.getPlanTitleImage();
	}

	/**
	 * Sets the plan title image.
	 * 
	 * @param planTitleImage
	 *            the planTitleImage to set
	 */
	public void setPlanTitleImage(String planTitleImage) {
		delegate.setPlanTitleImage(planTitleImage);
	}

	/**
	 * Gets the plan short desc.
	 * 
	 * @return the planShortDesc
	 */
	public String getPlanShortDesc() {
		return delegate.getPlanShortDesc();
	}

	/**
	 * Sets the plan short desc.
	 * 
	 * @param planShortDesc
	 *            the planShortDesc to set
	 */
	public void setPlanShortDesc(String planShortDesc) {
		delegate.setPlanShortDesc(planShortDesc);
	}

	/**
	 * Gets the plan full desc.
	 * 
	 * @return the planFullDesc
	 */
	public String getPlanFullDesc() {
		return delegate.getPlanFullDesc();
	}

	/**
	 * Sets the plan full desc.
	 * 
	 * @param planFullDesc
	 *            the planFullDesc to set
	 */
	public void setPlanFullDesc(String planFullDesc) {
		delegate.setPlanFullDesc(planFullDesc);
	}

	/**
	 * Gets the scheduled date.
	 * 
	 * @return the scheduledDate
	 */
	public Calendar getScheduledDate() {
		return delegate.getScheduledDate();
	}

	/**
	 * Sets the scheduled date.
	 * 
	 * @param scheduledDate
	 *            the scheduledDate to set
	 */
	public void setScheduledDate(Calendar scheduledDate) {
		delegate.setScheduledDate(scheduledDate);
	}

	/**
	 * Gets the plan completion date.
	 * 
	 * @return the planCompletionDate
	 */
	public Calendar getPlanCompletionDate() {
		return delegate.getPlanCompletionDate();
	}

	/**
	 * Sets the plan completion date.
	 * 
	 * @param planCompletionDate
	 *            the planCompletionDate to set
	 */
	public void setPlanCompletionDate(Calendar planCompletionDate) {
		delegate.setPlanCompletionDate(planCompletionDate);
	}

	/**
	 * Gets the completion percentage.
	 * 
	 * @return the completionPercentage
	 */
	public int getCompletionPercentage() {
		return delegate.getCompletionPercentage();
	}

	/**
	 * Sets the completion percentage.
	 * 
	 * @param completionPercentage
	 *            the completionPercentage to set
	 */
	public void setCompletionPercentage(int completionPercentage) {
		delegate.setCompletionPercentage(completionPercentage);
	}

	/**
	 * Gets the plan status.
	 * 
	 * @return the planStatus
	 */
	public IProgramsAndPlans.PlanStatus getPlanStatus() {
		// Status is stored in its internal enum form and converted on every get and set through
		// DataObjectConverter.
		return DataObjectConverter.toApiPlanStatus(delegate.getPlanStatus());
	}

	/**
	 * Sets the plan status.
	 * 
	 * @param planStatus
	 *            the planStatus to set
	 */
	public void setPlanStatus(IProgramsAndPlans.PlanStatus planStatus) {
		delegate.setPlanStatus(DataObjectConverter.toInternalPlanStatus(planStatus));
	}

	/**
	 * Gets the plan status display text.
	 * 
	 * @return the planStatusDisplayText
	 */
	public String getPlanStatusDisplayText() {
		return delegate.getPlanStatusDisplayText();
	}

	/**
	 * Sets the plan status display text.
	 * 
	 * @param planStatusDisplayText
	 *            the planStatusDisplayText to set
	 */
	public void setPlanStatusDisplayText(String planStatusDisplayText) {
		delegate.setPlanStatusDisplayText(planStatusDisplayText);
	}

	/**
	 * Gets the day of week display text.
	 * 
	 * @return the dayOfWeekDisplayText
	 */
	public String getDayOfWeekDisplayText() {
		return delegate.getDayOfWeekDisplayText();
	}

	/**
	 * Sets the day of week display text.
	 * 
	 * @param dayOfWeekDisplayText
	 *            the dayOfWeekDisplayText to set
	 */
	public void setDayOfWeekDisplayText(String dayOfWeekDisplayText) {
		delegate.setDayOfWeekDisplayText(dayOfWeekDisplayText);
	}

	/**
	 * Gets the no of completed activities.
	 * 
	 * @return the noOfCompletedActivities
	 */
	public int getNoOfCompletedActivities() {
		return delegate.getNoOfCompletedActivities();
	}

	/**
	 * Sets the no of completed activities.
	 * 
	 * @param noOfCompletedActivities
	 *            the noOfCompletedActivities to set
	 */
	public void setNoOfCompletedActivities(int noOfCompletedActivities) {
		delegate.setNoOfCompletedActivities(noOfCompletedActivities);
	}

	/**
	 * Parcelable implementation
	 */
	public static final Parcelable.Creator<Plan> CREATOR = new Parcelable.Creator<Plan>() {
		@Override
		public Plan createFromParcel(Parcel in) {
			return new Plan(in);
		}

		@Override
		public Plan[] newArray(int size) {
			return new Plan[size];
		}
	};

	protected Plan(Parcel in) {
		this(in, new com.meldatec.coach.api.internal.dataobjects.Plan());
	}

	/**
	 * Values are read in exactly the order writeToParcel writes them: ids, four texts, two dates,
	 * percentage, status, status text, three multimedia values, four third-party values,
	 * day-of-week text, completed count and week number.
	 */
	protected Plan(Parcel in, com.meldatec.coach.api.internal.dataobjects.Plan internal) {
		this(internal);
		this.setPlanId(in.readInt());
		this.setPlanInstanceId(in.readInt());
		this.setPlanTitle(in.readString());
		this.setPlanTitleImage(in.readString());
		this.setPlanShortDesc(in.readString());
		this.setPlanFullDesc(in.readString());
		// The scheduled date gets a new Calendar only for a nonzero long. 0L restores a null
		// date.
		this.setScheduledDate(null);
		long startDate = in.readLong();
		if (startDate != 0L) {
			this.setScheduledDate(Calendar.getInstance());
			this.getScheduledDate().setTimeInMillis(startDate);
		}

		// The completion date follows the same rule: only a nonzero long gives it a new
		// Calendar, and 0L restores a null date.
		this.setPlanCompletionDate(null);
		long endDate = in.readLong();
		if (endDate != 0L) {
			this.setPlanCompletionDate(Calendar.getInstance());
			this.getPlanCompletionDate().setTimeInMillis(endDate);
		}

		this.setCompletionPercentage(in.readInt());

		// An empty or unknown name makes valueOf throw IllegalArgumentException, which is turned
		// into a null status. The writer sends "" for a null status.
		try {
			this.setPlanStatus(IProgramsAndPlans.PlanStatus.valueOf(in.readString()));
		} catch (IllegalArgumentException e) {
			this.setPlanStatus(null);
		}

		this.setPlanStatusDisplayText(in.readString());

		// The multimedia values are read here, after the status text, because that is where
		// writeToParcel puts them, even though their accessors are declared later in the class.
		this.setMultiMediaURL(in.readString());

		this.setMultimediaThumbnailImage(in.readString());

		// As with status, "" or an unknown name becomes a null media type.
		try {
			this.setMultimediaType(IProgramsAndPlans.MultiMediaType.valueOf(in.readString()));
		} catch (IllegalArgumentException e) {
			this.setMultimediaType(null);
		}

		// third party fields, in the order writeToParcel writes them
		this.setThirdPartyPlan(in.readInt() == 1);
		this.setThirdPartyDisplayName(in.readString());
		this.setThirdPartyLogo(in.readString());
		this.setThirdPartyUrl(in.readString());

		// These three trailing values close the parcel, and any new field must be appended after
		// them on both sides.
		this.setDayOfWeekDisplayText(in.readString());
		this.setNoOfCompletedActivities(in.readInt());
		this.setWeekNumber(in.readInt());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.getPlanId());
		dest.writeInt(this.getPlanInstanceId());
		dest.writeString(this.getPlanTitle());
		dest.writeString(this.getPlanTitleImage());
		dest.writeString(this.getPlanShortDesc());
		dest.writeString(this.getPlanFullDesc());
		// A null date is written as 0L so the slot is still one long and later fields stay
		// aligned.
		if (this.getScheduledDate() == null)
			dest.writeLong(0L);
		else
			dest.writeLong(this.getScheduledDate().getTimeInMillis());

		if (this.getPlanCompletionDate() == null)
			dest.writeLong(0L);
		else
			dest.writeLong(this.getPlanCompletionDate().getTimeInMillis());
		dest.writeInt(this.getCompletionPercentage());

		// The status is sent by name rather than ordinal, with "" standing in for null.
		dest.writeString(this.getPlanStatus() == null ? "" : this.getPlanStatus().name());

		dest.writeString(this.getPlanStatusDisplayText());

		dest.writeString(this.getMultiMediaURL());

		dest.writeString(this.getMultimediaThumbnailImage());

		dest.writeString(this.getMultimediaType() == null ? "" : this.getMultimediaType().name());
		// The flag is written as an int because the reader treats only 1 as true.
		dest.writeInt(isThirdPartyPlan() ? 1 : 0);
		dest.writeString(getThirdPartyDisplayName());
		dest.writeString(getThirdPartyLogo());
		dest.writeString(getThirdPartyUrl());

		dest.writeString(this.getDayOfWeekDisplayText());
		dest.writeInt(this.getNoOfCompletedActivities());
		// Week number is the last value written. Anything added after it must also be read after
		// setWeekNumber in the parcel constructor.
		dest.writeInt(this.getWeekNumber());
	}

	/**
	 * @return Get week number of the plan
	 */
	public int getWeekNumber() {
		return delegate.getWeekNumber();
	}

	/**
	 * @param weekNumber
	 *            week number of the plan
	 */
	public void setWeekNumber(int weekNumber) {
		delegate.setWeekNumber(weekNumber);
	}

	/**
	 * Compares this plan with another by comparing their internal plan
	 * objects.
	 * 
	 * @param second
	 * @return the result of the internal comparison
	 */
	@Override
	public int compareTo(Plan second) {
		// Ordering is whatever the internal Plan's compareTo defines. The argument is converted to
		// its internal form first so both sides compare as internal plans.
		return delegate.compareTo(DataObjectConverter.toInternalPlan(second));
	}

	/**
	 * End Parcelable implementation
	 */

	/**
	 * 
	 * MultimediaURL
	 * 
	 * @return MultimediaURL
	 */
	public String getMultiMediaURL() {
		return delegate.getMultiMediaURL();
	}

	/**
	 * 
	 * MultimediaURL
	 * 
	 * @param multiMediaURL
	 */
	public void setMultiMediaURL(String multiMediaURL) {
		delegate.setMultiMediaURL(multiMediaURL);
	}

	/**
	 * 
	 * Get the resource where image will be found - container / URL
	 * 
	 * @return resource reference to multimedia thumbnail image
	 * 
	 */
	public String getMultimediaThumbnailImage() {
		return delegate.getMultimediaThumbnailImage();
	}

	/**
	 * 
	 * Set the resource where image will be found - container / URl
	 * 
	 * @param multimediaThumbnailImage
	 *            - reference to multimedia thumbnail image
	 * 
	 */
	public void setMultimediaThumbnailImage(String multimediaThumbnailImage) {
		delegate.setMultimediaThumbnailImage(multimediaThumbnailImage);
	}

	/**
	 * 
	 * Get the type of media
	 * 
	 * @return media type
	 */
	public IProgramsAndPlans.MultiMediaType getMultimediaType() {
		return DataObjectConverter.toApiMultiMediaType(delegate.getMultimediaType());
	}

	/**
	 * 
	 * Set the type of media
	 * 
	 * @param multimediaType
	 *            media type
	 */
	public void setMultimediaType(IProgramsAndPlans.MultiMediaType multimediaType) {
		delegate.setMultimediaType(DataObjectConverter.toInternalMultiMediaType(multimediaType));
	}

	/**
	 * @return true/false
	 */
	public boolean isThirdPartyPlan() {
		// The third-party flag and its three text values are parcelled together, right after the
		// media type.
		return delegate.isThirdPartyPlan();
	}

	public void setThirdPartyPlan(boolean isThirdPartyPlan) {
		delegate.setThirdPartyPlan(isThirdPartyPlan);
	}

	public String getThirdPartyDisplayName() {
		return delegate.getThirdPartyDisplayName();
	}

	public void setThirdPartyDisplayName(String thirdPartyDisplayName) {
		delegate.setThirdPartyDisplayName(thirdPartyDisplayName);
	}

	public String getThirdPartyLogo() {
		return delegate.getThirdPartyLogo();
	}

	public void setThirdPartyLogo(String thirdPartyLogo) {
		delegate.setThirdPartyLogo(thirdPartyLogo);
	}

	public String getThirdPartyUrl() {
		return delegate.getThirdPartyUrl();
	}

	public void setThirdPartyUrl(String thirdPartyUrl) {
		delegate.setThirdPartyUrl(thirdPartyUrl);
	}

}
