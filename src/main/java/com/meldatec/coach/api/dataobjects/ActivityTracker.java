/*
 * Parcelable API wrapper around the internal ActivityTracker object. Every getter and setter reads
 * or writes that wrapped instance, and the tracker type enum is converted between API and internal
 * forms through DataObjectConverter. Two nested enums map small integer codes to constants through
 * static lookup maps. Parceling writes five values in a fixed order, and the Parcel constructors
 * read them back in that order into a new or supplied internal object.
 */
package com.meldatec.coach.api.dataobjects;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

import com.meldatec.coach.api.interfaces.IProgramsAndPlans;
import com.meldatec.coach.sys.android.DataObjectConverter;

import java.util.HashMap;

public class ActivityTracker implements Parcelable {
	public static enum ContentEval {
		CORRECT(1), INCORRECT(2), NEUTRAL(3);
		@SuppressLint("UseSparseArrays")
		private static HashMap<Integer, ContentEval> lookup = new HashMap<Integer, ContentEval>();
		static {
			for (ContentEval authtype : ContentEval.values()) {
				lookup.put(authtype.getCoachAuthType(), authtype);
			}
		}
		private int evalType;

		public int getCoachAuthType() {
			return evalType;
		}

		private ContentEval(int evalType) {
			this.evalType = evalType;
		}

		/**
		 * Returns null for a code with no constant, such as 0 or 4.
		 */
		public static ContentEval getInstance(int evalType) {
			return lookup.get(evalType);
		}
	}

	public static enum CalculationCategory {

		SLEEP(1);

		@SuppressLint("UseSparseArrays")
		private static HashMap<Integer, CalculationCategory> lookup = new HashMap<Integer, CalculationCategory>();
		static {
			for (CalculationCategory authtype : CalculationCategory.values()) {
				lookup.put(authtype.getCalculationCategory(), authtype);
			}
		}
		private int calculationCategory;

		public int getCalculationCategory() {
			return calculationCategory;
		}

		private CalculationCategory(int calculationCategory) {
			this.calculationCategory = calculationCategory;
		}

		/**
		 * SLEEP (code 1) is the only constant, so any other code returns null.
		 */
		public static CalculationCategory getInstance(int calculationCategory) {
			return lookup.get(calculationCategory);
		}
	}

	/**
	 * All state lives in this wrapped object, and the wrapper keeps no copies, so changes made
	 * through either the wrapper or the internal object are seen by both.
	 */
	private final com.meldatec.coach.api.internal.dataobjects.ActivityTracker internal;

	public ActivityTracker(
			com.meldatec.coach.api.internal.dataobjects.ActivityTracker internal) {
		this.internal = internal;
	}

	public com.meldatec.coach.api.internal.dataobjects.ActivityTracker toInternal() {
		return this.internal;
	}

	public ActivityTracker() {
		this(
				new com.meldatec.coach.api.internal.dataobjects.ActivityTracker());
	}

	public IProgramsAndPlans.ActivityTrackerType getTemplateTrackerType() {
		return DataObjectConverter.toApiActivityTrackerType(internal
				.getTemplateTrackerType());
	}

	public void setTemplateTrackerType(
			IProgramsAndPlans.ActivityTrackerType templateTrackerType) {
		internal.setTemplateTrackerType(DataObjectConverter
				.toInternalActivityTrackerType(templateTrackerType));
	}

	public int getResultWeight() {
		return internal.getResultWeight();
	}

	public void setResultWeight(int resultWeight) {
		internal.setResultWeight(resultWeight);
	}

	public String getDescription() {
		return internal.getDescription();
	}

	public void setDescription(String description) {
		internal.setDescription(description);
	}

	public int getTrackerId() {
		return internal.getTrackerId();
	}

	public void setTrackerId(int trackerId) {
		internal.setTrackerId(trackerId);
	}

	public boolean isMandatory() {
		return internal.isMandatory();
	}

	public void setMandatory(boolean isManditory) {
		internal.setMandatory(isManditory);
	}

	public static final Parcelable.Creator<ActivityTracker> CREATOR = new Parcelable.Creator<ActivityTracker>() {
		@Override
		public ActivityTracker createFromParcel(Parcel source) {
			return new ActivityTracker(source);
		}

		@Override
		public ActivityTracker[] newArray(int size) {
			return new ActivityTracker[size];
		}
	};

	protected ActivityTracker(Parcel in) {
		this(in, new com.meldatec.coach.api.internal.dataobjects.ActivityTracker());
	}

	/**
	 * Lets the caller supply the internal object that the parcel is read into; the values go in
	 * through the normal setters.
	 */
	protected ActivityTracker(Parcel in, com.meldatec.coach.api.internal.dataobjects.ActivityTracker internal) {
		this(internal); // Chain up to the constructor that stores internal

		// read in the same order as writeToParcel writes
		setTrackerId(in.readInt());
		setTrackerSeqId(in.readInt());
		setDescription(in.readString());
		setMandatory(in.readByte() != 0);
		String trackerType = in.readString();
		// A null string means no tracker type, matching writeToParcel; the check is needed because
		// valueOf(null) would throw.
		setTemplateTrackerType(trackerType != null ? IProgramsAndPlans.ActivityTrackerType.valueOf(trackerType) : null);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order must match the Parcel constructor: id, sequence id, description, mandatory as
		// byte 1 or 0, then the tracker type name or null.
		dest.writeInt(getTrackerId());
		dest.writeInt(getTrackerSeqId());
		dest.writeString(getDescription());
		dest.writeByte((byte) (isMandatory() ? 1 : 0));
		dest.writeString((getTemplateTrackerType() != null) ? getTemplateTrackerType().name() : null);
	}

	public int getTrackerSeqId() {
		return internal.getTrackerSeqId();
	}

	public void setTrackerSeqId(int trackerSeqId) {
		internal.setTrackerSeqId(trackerSeqId);
	}
}
