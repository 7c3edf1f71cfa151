/*
 * Wraps an internal weight configuration (minimum, maximum, unit and display text) for API callers
 * and converts the unit through DataObjectConverter on each access. It parcels those four values
 * in a fixed order, and the Parcel constructor reads them back in the same order.
 */
package com.meldatec.coach.api.dataobjects;

import android.os.Parcel;
import android.os.Parcelable;

import com.meldatec.coach.sys.android.DataObjectConverter;

public class WeightConfig implements Parcelable {

	private final com.meldatec.coach.api.internal.dataobjects.WeightConfig internalWeightConfig;

	public WeightConfig(com.meldatec.coach.api.internal.dataobjects.WeightConfig internal) {
		internalWeightConfig = internal;
	}

	public com.meldatec.coach.api.internal.dataobjects.WeightConfig toInternal() {
		return internalWeightConfig;
	}

	public WeightConfig() {
		this(new com.meldatec.coach.api.internal.dataobjects.WeightConfig());
	}

	public double getMinValue() {
		return internalWeightConfig.getMinValue();
	}

	public void setMinValue(double minValue) {
		internalWeightConfig.setMinValue(minValue);
	}

	public double getMaxValue() {
		return internalWeightConfig.getMaxValue();
	}

	public void setMaxValue(double maxValue) {
		internalWeightConfig.setMaxValue(maxValue);
	}

	public UserProfile.WeightUnit getWeightUnit() {
		return DataObjectConverter.toApiWeightUnit(internalWeightConfig.getWeightUnit());
	}

	public void setWeightUnit(UserProfile.WeightUnit weightUnit) {
		internalWeightConfig.setWeightUnit(DataObjectConverter.toInternalWeightUnit(weightUnit));
	}

	public String getDisplayText() {
		return internalWeightConfig.getDisplayText();
	}

	public void setDisplayText(String displayText) {
		internalWeightConfig.setDisplayText(displayText);
	}

	//Parcelable methods

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeDouble(getMinValue());
		dest.writeDouble(getMaxValue());
		// A null unit is written as an empty string so the slot is always filled; the reader turns
		// it back into null.
		dest.writeString(getWeightUnit() == null ? "" : getWeightUnit().name());
		dest.writeString(getDisplayText());
	}

	public static final Creator<WeightConfig> CREATOR = new Creator<WeightConfig>() {
		@Override
		public WeightConfig createFromParcel(Parcel source) {
			return new WeightConfig(source);
		}

		@Override
		public WeightConfig[] newArray(int size) {
			return new WeightConfig[size];
		}
	};

	protected WeightConfig(Parcel in) {
		// Starts from a new internal config so the setters have a target. Reads follow the write
		// order: min, max, unit, text.
		this();
		setMinValue(in.readDouble());
		setMaxValue(in.readDouble());
		try {
			// For example, "POUND" restores POUND, while the empty string from a null unit makes
			// valueOf throw IllegalArgumentException, which is caught to set null.
			setWeightUnit(UserProfile.WeightUnit.valueOf(in.readString()));
		} catch(IllegalArgumentException e) {
			setWeightUnit(null);
		}
		setDisplayText(in.readString());
	}
}
