/*
 * Wraps an internal profile-field record (which field, its input type, its value and whether it is
 * required) for API callers, and translates the Field and Type enums through DataObjectConverter
 * on each get and set. Both enums carry integer codes with static reverse lookups. The inner
 * Height and Weight classes wrap internal measurement values, so setValue can store the internal
 * object instead of the wrapper. Parcelling carries no state: nothing is written, and a field
 * rebuilt from a parcel is a new empty one.
 */
package com.meldatec.coach.api.dataobjects;

import android.os.Parcel;
import android.os.Parcelable;

import com.meldatec.coach.sys.android.DataObjectConverter;

import java.util.HashMap;

public class UserProfileField implements Parcelable {

	public enum Field {
		NAME(1),
		EMAIL(2),
		PASSWORD(3),
		PASSWORD_REPEAT(4),
		PHONE_NUMBER(5),
		GENDER(6),
		DOB(7),
		HEIGHT(8),
		WEIGHT(9),
		EMPLOYER_NAME(10),
		CASE_NUMBER(11),
		PROFILE_ID(12),
		OPT_IN(13);

		/**
		 * Reverse index from numeric code to constant. The codes 1 to 13 are distinct, so no entry
		 * overwrites another.
		 */
		private static HashMap<Integer, Field> fieldsByCode = new HashMap<>();

		static {
			// Filled in a static block because an enum constructor may not touch the enum's static
			// fields. The block runs after every constant exists and after the map above is
			// created.
			for(Field field : Field.values()) {
				fieldsByCode.put(field.getFieldCode(), field);
			}
		}

		private int fieldCode;

		Field(int metricValue) {
			this.fieldCode = metricValue;
		}

		public int getFieldCode() {
			return this.fieldCode;
		}

		/**
		 * Returns null for any code not in the table, such as 0 or 14, while getInstance(8) gives
		 * HEIGHT.
		 */
		public static Field getInstance(int metricValue) {
			return fieldsByCode.get(metricValue);
		}
	}

	public enum Type {
		HIDDEN(0),
		TEXT(1),
		PASSWORD(2),
		DATE(3),
		HEIGHT(4),
		WEIGHT(5);

		private static HashMap<Integer, Type> typesByCode = new HashMap<>();

		static {
			for(Type type : Type.values()) {
				typesByCode.put(type.getTypeCode(), type);
			}
		}

		int typeCode;

		Type(int typeCode) {
			this.typeCode = typeCode;
		}

		public int getTypeCode() {
			return this.typeCode;
		}

		/**
		 * Same lookup as Field.getInstance, but here code 0 is valid and returns HIDDEN; unknown
		 * codes give null.
		 */
		public static Type getInstance(int genderTypeKey) {
			return typesByCode.get(genderTypeKey);
		}

	}

	private final com.meldatec.coach.api.internal.dataobjects.UserProfileField internalProfileField;

	public UserProfileField(com.meldatec.coach.api.internal.dataobjects.UserProfileField internal) {
		internalProfileField = internal;
	}

	public com.meldatec.coach.api.internal.dataobjects.UserProfileField toInternal() {
		return internalProfileField;
	}

	public UserProfileField() {
		this(new com.meldatec.coach.api.internal.dataobjects.UserProfileField());
	}

	public Field getField() {
		return DataObjectConverter.toApiUserProfileFieldKey(internalProfileField.getField());
	}

	public void setField(Field field) {
		internalProfileField.setField(DataObjectConverter.toInternalUserProfileFieldKey(field));
	}

	public Type getType() {
		return DataObjectConverter.toApiUserProfileFieldType(internalProfileField.getType());
	}

	public void setType(Type type) {
		internalProfileField.setType(DataObjectConverter.toInternalUserProfileFieldType(type));
	}

	/**
	 * Returns the internal field's value as stored, so a Height or Weight passed to setValue comes
	 * back as the internal object, not as this class's wrapper.
	 */
	public Object getValue() {
		return internalProfileField.getValue();
	}

	public void setValue(Object value) {
		// Wrappers are unwrapped here, so the internal field never holds this class's Height or
		// Weight. Any other value, including null, is passed through unchanged.
		if(value instanceof Height) {
			internalProfileField.setValue(((Height)value).internalHeight);
		} else if(value instanceof Weight) {
			internalProfileField.setValue(((Weight)value).internalWeight);
		} else {
			internalProfileField.setValue(value);
		}
	}

	public boolean isRequired() {
		return internalProfileField.isRequired();
	}

	public void setRequired(boolean required) {
		internalProfileField.setRequired(required);
	}

	/**
	 * An inner class, so creating one needs an enclosing UserProfileField instance, as in
	 * field.new Height().
	 */
	public class Height {

		private final com.meldatec.coach.api.internal.dataobjects.UserProfileField.Height internalHeight;

		public Height(com.meldatec.coach.api.internal.dataobjects.UserProfileField.Height internal) {
			this.internalHeight = internal;
		}

		public com.meldatec.coach.api.internal.dataobjects.UserProfileField.Height toInternal() {
			return internalHeight;
		}

		public Height() {
			// The internal Height is itself an inner class, so a throwaway internal
			// UserProfileField is created only to serve as its enclosing instance.
			com.meldatec.coach.api.internal.dataobjects.UserProfileField profileField = new com.meldatec.coach.api.internal.dataobjects.UserProfileField();
			this.internalHeight = profileField.new Height();
		}

		public double getHeight() {
			return internalHeight.getHeight();
		}

		public void setHeight(double height) {
			internalHeight.setHeight(height);
		}

		public UserProfile.HeightUnit getHeightUnits() {
			return DataObjectConverter.toApiHeightUnit(internalHeight.getHeightUnits());
		}

		public void setHeightUnits(UserProfile.HeightUnit heightUnits) {
			internalHeight.setHeightUnits(DataObjectConverter.toInternalHeightUnit(heightUnits));
		}
	}

	public class Weight {

		private final com.meldatec.coach.api.internal.dataobjects.UserProfileField.Weight internalWeight;

		public Weight(com.meldatec.coach.api.internal.dataobjects.UserProfileField.Weight internal) {
			this.internalWeight = internal;
		}

		public com.meldatec.coach.api.internal.dataobjects.UserProfileField.Weight toInternal() {
			return internalWeight;
		}

		public Weight() {
			// Same pattern as Height: a new internal field exists only to enclose the new internal
			// Weight.
			com.meldatec.coach.api.internal.dataobjects.UserProfileField profileField = new com.meldatec.coach.api.internal.dataobjects.UserProfileField();
			this.internalWeight = profileField.new Weight();
		}

		public double getWeight() {
			return internalWeight.getWeight();
		}

		public void setWeight(double weight) {
			internalWeight.setWeight(weight);
		}

		public UserProfile.WeightUnit getWeightUnits() {
			return DataObjectConverter.toApiWeightUnit(internalWeight.getWeightUnits());
		}

		public void setWeightUnits(UserProfile.WeightUnit weightUnits) {
			internalWeight.setWeightUnits(DataObjectConverter.toInternalWeightUnit(weightUnits));
		}
	}

	//Parcelable methods

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes nothing, and the Parcel constructor below reads nothing, so the two stay in step.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
	}

	public static final Creator<UserProfileField> CREATOR = new Creator<UserProfileField>() {
		@Override
		public UserProfileField createFromParcel(Parcel source) {
			return new UserProfileField(source);
		}

		@Override
		public UserProfileField[] newArray(int size) {
			return new UserProfileField[size];
		}
	};

	protected UserProfileField(Parcel in) {
		// Consumes no data from the parcel and starts from a new empty internal field.
		this();
	}
}
