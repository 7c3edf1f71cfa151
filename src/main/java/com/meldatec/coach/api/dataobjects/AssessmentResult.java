package com.meldatec.coach.api.dataobjects;

import android.os.Parcel;
import android.os.Parcelable;

import com.meldatec.coach.content.CoachContentObject;
import com.meldatec.coach.sys.android.DataObjectConverter;

/**
 * This class provides methods to read and write 'assessment result' object.
 */
public class AssessmentResult implements Parcelable {

	/**
	 * Every getter and setter reads or writes through this wrapped object, so this wrapper keeps
	 * no state of its own.
	 */
	private final com.meldatec.coach.api.internal.dataobjects.AssessmentResult internalResult;

	/**
	 * Keeps the given object as is, without copying it, so changes made through either reference
	 * are seen by both.
	 */
	public AssessmentResult(final com.meldatec.coach.api.internal.dataobjects.AssessmentResult assessmentResultInternal) {
		internalResult = assessmentResultInternal;
	}

	public com.meldatec.coach.api.internal.dataobjects.AssessmentResult toInternal() {
		return internalResult;
	}

	/**
	 * Default Constructor.
	 */
	public AssessmentResult() {
		this(new com.meldatec.coach.api.internal.dataobjects.AssessmentResult());
	}

	/**
	 * Returns the ArchetypeInfo object.
	 *
	 * @return the archeTypeInfo
	 */
	@CoachContentObject
	public ArcheTypeInfo getArcheTypeInfo() {
		return DataObjectConverter.toApiArcheTypeInfo(internalResult.getArcheTypeInfo());
	}

	/**
	 * Sets the assessment result Archetype Info.
	 *
	 * @param archeTypeInfo the archeTypeInfo to set
	 */
	public void setArcheTypeInfo(final ArcheTypeInfo archeTypeInfo) {
		internalResult.setArcheTypeInfo(DataObjectConverter.toInternalArcheTypeInfo(archeTypeInfo));
	}

	/**
	 * Returns the Engagement Mode Info related to the assessment result.
	 *
	 * @return the engagementModeInfo
	 */
	@CoachContentObject
	public EngagementModeInfo getEngagementModeInfo() {
		return DataObjectConverter.toApiEngagementModeInfo(internalResult.getEngagementModeInfo());
	}

	/**
	 * Sets the assessment result Engagement Mode Info.
	 *
	 * @param engagementModeInfo the engagementModeInfo to set
	 */
	public void setEngagementModeInfo(final EngagementModeInfo engagementModeInfo) {
		internalResult.setEngagementModeInfo(DataObjectConverter.toInternalEngagementModeInfo(engagementModeInfo));
	}

	/**
	 * Returns the Customized Focus Mix Data for the Assessment Result.
	 *
	 * @return the customizedFocusMix @link FocusMix
	 */
	@CoachContentObject
	public FocusMix getCustomizedFocusMix() {
		return DataObjectConverter.toApiFocusMix(internalResult.getCustomizedFocusMix());
	}

	/**
	 * Sets the Customized Focus Mix Data for the Assessment Result.
	 *
	 * @param customizedFocusMix the customizedFocusMix to set
	 */
	public void setCustomizedFocusMix(final FocusMix customizedFocusMix) {
		internalResult.setCustomizedFocusMix(DataObjectConverter.toInternalFocusMix(customizedFocusMix));
	}

	/**
	 * Returns the Recommended Focus Mix Data for the Assessment Result.
	 *
	 * @return the recommendedFocusMix @link FocusMix
	 */
	@CoachContentObject
	public FocusMix getRecommendedFocusMix() {
		return DataObjectConverter.toApiFocusMix(internalResult.getRecommendedFocusMix());
	}

	/**
	 * Sets the Recommended Focus Mix Data.
	 *
	 * @param recommendedFocusMix the recommendedFocusMix to set
	 */
	public void setRecommendedFocusMix(final FocusMix recommendedFocusMix) {
		internalResult.setRecommendedFocusMix(DataObjectConverter.toInternalFocusMix(recommendedFocusMix));
	}

	/**
	 * Reads the four values in the order writeToParcel writes them: archetype, customized mix,
	 * recommended mix, engagement mode. Changing the order on one side alone hands every later
	 * value to the wrong setter.
	 */
	protected AssessmentResult(Parcel in) {
		// Starts from a fresh wrapped object so the setters below have something to write into.
		this();
		// The class loader lets readValue find the Parcelable class named in the parcel.
		setArcheTypeInfo((ArcheTypeInfo) in.readValue(ArcheTypeInfo.class.getClassLoader()));
		setCustomizedFocusMix((FocusMix) in.readValue(FocusMix.class.getClassLoader()));
		setRecommendedFocusMix((FocusMix) in.readValue(FocusMix.class.getClassLoader()));
		setEngagementModeInfo((EngagementModeInfo) in.readValue(EngagementModeInfo.class.getClassLoader()));
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// writeValue stores a type tag with each value, so a null entry is written and read back
		// as null.
		dest.writeValue(getArcheTypeInfo());
		dest.writeValue(getCustomizedFocusMix());
		dest.writeValue(getRecommendedFocusMix());
		dest.writeValue(getEngagementModeInfo());
	}

	public static final Creator<AssessmentResult> CREATOR = new Creator<AssessmentResult>() {
		@Override
		public AssessmentResult createFromParcel(Parcel source) {
			return new AssessmentResult(source);
		}

		@Override
		public AssessmentResult[] newArray(int size) {
			return new AssessmentResult[size];
		}

	};
}
