/*
 * Exposes a user profile to API callers as a thin wrapper. Each getter and setter forwards to one
 * internal profile object, and DataObjectConverter translates the gender, height-unit, weight-unit
 * and auth-provider values between API and internal types on every call. Nothing is cached here,
 * so the wrapper and the object returned by toInternal always agree. The class is also Parcelable:
 * writeToParcel emits a fixed sequence of values, and the Parcel constructor consumes them in that
 * same sequence, so the two must be changed together.
 */
package com.meldatec.coach.api.dataobjects;

import android.os.Parcel;
import android.os.Parcelable;

import com.meldatec.coach.sys.android.DataObjectConverter;

import java.util.Calendar;

public class UserProfile implements Parcelable {

	public enum Gender {
		MALE,
		FEMALE,
		UNKNOWN
	}

	public enum HeightUnit {
		CENTIMETER,
		INCH
	}

	public enum WeightUnit {
		GRAM,
		POUND
	}

	/**
	 * The single backing object. It is final, so a wrapper never switches to another profile, and
	 * changes made through toInternal() show up here.
	 */
	private final com.meldatec.coach.api.internal.dataobjects.UserProfile internalProfile;

	public UserProfile(com.meldatec.coach.api.internal.dataobjects.UserProfile internal) {
		internalProfile = internal;
	}

	public com.meldatec.coach.api.internal.dataobjects.UserProfile toInternal() {
		return internalProfile;
	}

	public UserProfile() {
		this(new com.meldatec.coach.api.internal.dataobjects.UserProfile());
	}

	public String getProfileName() {
		return internalProfile.getProfileName();
	}

	public void setProfileName(String profileName) {
		internalProfile.setProfileName(profileName);
	}

	public CoachAuthProvider getCoachAuthProvider() {
		return DataObjectConverter.toApiCoachAuthProvider(internalProfile.getCoachAuthProvider());
	}

	public void setCoachAuthProvider(CoachAuthProvider coachAuthProvider) {
		internalProfile.setCoachAuthProvider(DataObjectConverter.toInternalCoachAuthProvider(coachAuthProvider));
	}

	public byte[] getImage() {
		return internalProfile.getImage();
	}

	public void setImage(byte[] image) {
		internalProfile.setImage(image);
	}

	public boolean getIsEmailVerified() {
		return internalProfile.getIsEmailVerified();
	}

	public Calendar getVerificationEmailExpiration() {
		return internalProfile.getVerificationEmailExpiration();
	}

	public void setIsEmailVerified(boolean isEmailVerified) {
		internalProfile.setIsEmailVerified(isEmailVerified);
	}

	/**
	 * Returns the same internal value as getGenderDisplayText below, since both names call
	 * getGendorDisplayText on the internal profile.
	 */
	public String getGendorDisplayText() {
		return internalProfile.getGendorDisplayText();
	}

	public String getProfileId() {
		return internalProfile.getProfileId();
	}

	public void setProfileId(String profileId) {
		internalProfile.setProfileId(profileId);
	}

	public String getCountry() {
		return internalProfile.getCountry();
	}

	public void setCountry(String country) {
		internalProfile.setCountry(country);
	}

	public String getLanguage() {
		return internalProfile.getLanguage();
	}

	public void setLanguage(String language) {
		internalProfile.setLanguage(language);
	}

	public String getDisplayName() {
		return internalProfile.getDisplayName();
	}

	public void setDisplayName(String displayName) {
		internalProfile.setDisplayName(displayName);
	}

	public String getEmail() {
		return internalProfile.getEmail();
	}

	public void setEmail(String email) {
		internalProfile.setEmail(email);
	}

	public Gender getGender() {
		return DataObjectConverter.toApiUserProfileGender(internalProfile.getGender());
	}

	public void setGender(Gender gender) {
		internalProfile.setGender(DataObjectConverter.toInternalUserProfileGender(gender));
	}

	public String getGenderDisplayText() {
		return internalProfile.getGendorDisplayText();
	}

	public void setGendorDisplayText(String gendorDisplayText) {
		internalProfile.setGendorDisplayText(gendorDisplayText);
	}

	public String getImageUrl() {
		return internalProfile.getImageUrl();
	}

	public void setImageUrl(String imageUrl) {
		internalProfile.setImageUrl(imageUrl);
	}

	public Calendar getDob() {
		return internalProfile.getDob();
	}

	public void setDob(Calendar dob) {
		internalProfile.setDob(dob);
	}

	public double getHeight() {
		return internalProfile.getHeight();
	}

	public void setHeight(double height) {
		internalProfile.setHeight(height);
	}

	public HeightUnit getHeightUnits() {
		return DataObjectConverter.toApiHeightUnit(internalProfile.getHeightUnits());
	}

	public void setHeightUnits(HeightUnit heightUnits) {
		internalProfile.setHeightUnits(DataObjectConverter.toInternalHeightUnit(heightUnits));
	}

	public double getWeight() {
		return internalProfile.getWeight();
	}

	public void setWeight(double weight) {
		internalProfile.setWeight(weight);
	}

	public WeightUnit getWeightUnits() {
		return DataObjectConverter.toApiWeightUnit(internalProfile.getWeightUnits());
	}

	public void setWeightUnits(WeightUnit weightUnits) {
		internalProfile.setWeightUnits(DataObjectConverter.toInternalWeightUnit(weightUnits));
	}

	public String getEmployerName() {
		return internalProfile.getEmployerName();
	}

	public void setEmployerName(String employerName) {
		internalProfile.setEmployerName(employerName);
	}

	public String getOsName() {
		return internalProfile.getOsName();
	}

	public void setOsName(String osName) {
		internalProfile.setOsName(osName);
	}

	public String getManufacturerName() {
		return internalProfile.getManufacturerName();
	}

	public void setManufacturerName(String manufacturerName) {
		internalProfile.setManufacturerName(manufacturerName);
	}

	public boolean getIsUserOpted() {
		return internalProfile.getIsUserOpted();
	}

	public void setIsUserOpted(boolean isUserOpted) {
		internalProfile.setIsUserOpted(isUserOpted);
	}

	public double getWeightInGrams() {
		return internalProfile.getWeightInGrams();
	}

	public double getHeightInCentimeters() {
		return internalProfile.getHeightInCentimeters();
	}

	public double getBMI() {
		return internalProfile.getBMI();
	}

	public boolean isRegistered() {
		return internalProfile.isRegistered();
	}

	public String getPhoneNo() {
		return internalProfile.getPhoneNo();
	}

	public void setPhoneNo(String phoneNo) {
		internalProfile.setPhoneNo(phoneNo);
	}

	public String getPolicyNo() {
		return internalProfile.getPolicyNo();
	}

	public void setPolicyNo(String policyNo) {
		internalProfile.setPolicyNo(policyNo);
	}

	/**
	 * Converts twice: the internal profile builds its own coach profile, and that result is then
	 * mapped to the API type.
	 */
	public CoachUserProfile toCoachUserProfile() {
		return DataObjectConverter.toApiCoachUserProfile(internalProfile.toCoachUserProfile());
	}

	//Parcelable methods

	@Override
	public int describeContents() {
		// No file descriptors are written, so no content flags are reported.
		return 0;
	}

	/**
	 * Write order is auth provider, gender, gender text, image URL, image, height, height unit,
	 * weight, weight unit, country, email-verified flag, profile name, employer, OS, manufacturer,
	 * opt-in flag, phone and policy number. Profile id, language, display name, email, date of
	 * birth and verification expiration are not written, so a copy rebuilt from a parcel leaves
	 * them as a new internal profile has them.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeParcelable(getCoachAuthProvider(), flags);
        // A null gender is written as an empty string rather than null. The reader's valueOf
        // rejects that string with IllegalArgumentException and restores null.
        dest.writeString(getGender() == null ? "" : getGender().name());
        dest.writeString(getGendorDisplayText());
        dest.writeString(getImageUrl());

        // Save image byte[] separately
        if(getImage() != null && getImage().length > 0) {
            // The explicit length lets the reader size an array before reading. A null image and
            // an empty image both write only a 0, so an empty array does not come back as an empty
            // array.
            dest.writeInt(getImage().length);
            dest.writeByteArray(getImage());
        } else {
            dest.writeInt(0);
        }

        dest.writeDouble(getHeight());
        dest.writeString(getHeightUnits() == null ? "" : getHeightUnits().name());
        dest.writeDouble(getWeight());
        dest.writeString(getWeightUnits() == null ? "" : getWeightUnits().name());
        dest.writeString(getCountry());
        // Booleans travel as ints, 1 for true and 0 for false, and the reader treats only 1 as
        // true.
        dest.writeInt(getIsEmailVerified() ? 1 : 0);
        dest.writeString(getProfileName());
        dest.writeString(getEmployerName());
        dest.writeString(getOsName());
        dest.writeString(getManufacturerName());
		dest.writeInt(getIsUserOpted() ? 1 : 0);
		dest.writeString(getPhoneNo());
		dest.writeString(getPolicyNo());
	}

	public static final Creator<UserProfile> CREATOR = new Creator<UserProfile>() {
		@Override
		public UserProfile createFromParcel(Parcel source) {
			return new UserProfile(source);
		}

		@Override
		public UserProfile[] newArray(int size) {
			return new UserProfile[size];
		}
	};

	/**
	 * Used by CREATOR; it gives the read a new internal profile to fill.
	 */
	protected UserProfile(Parcel in) {
		this(in, new com.meldatec.coach.api.internal.dataobjects.UserProfile());
	}

	/**
	 * The wrapping constructor runs first so every setter below has an internal profile to write
	 * to. Each read must sit at the same position as its write in writeToParcel, or every later
	 * value is taken from the wrong slot.
	 */
	protected UserProfile(Parcel in, com.meldatec.coach.api.internal.dataobjects.UserProfile internal) {
		this(internal);
		// Passes this class's loader so the parcel can resolve the class of the stored provider.
		setCoachAuthProvider((CoachAuthProvider) in.readParcelable(UserProfile.class.getClassLoader()));
		try {
			// For example, a gender written as "FEMALE" maps back to FEMALE, while the empty
			// string written for null throws and is caught below.
			setGender(Gender.valueOf(in.readString()));
		} catch(IllegalArgumentException e) {
			setGender(null);
		}
		setGendorDisplayText(in.readString());
		setImageUrl(in.readString());
		// Read the image byte[] back into the image field
		int imageLength = in.readInt();
		// A 0 length means no byte array follows, so the image field is left untouched. Otherwise
		// the array is sized to the stored length, because readByteArray requires the destination
		// length to match what was written.
		if(imageLength > 0) {
			internalProfile.setImage(new byte[imageLength]);
			in.readByteArray(getImage());
		}
		setHeight(in.readDouble());
		try {
			setHeightUnits(HeightUnit.valueOf(in.readString()));
		} catch(IllegalArgumentException e) {
			setHeightUnits(null);
		}
		setWeight(in.readDouble());
		try {
			setWeightUnits(WeightUnit.valueOf(in.readString()));
		} catch(IllegalArgumentException e) {
			setWeightUnits(null);
		}
		setCountry(in.readString());
		setIsEmailVerified(in.readInt() == 1);
		setProfileName(in.readString());
		setEmployerName(in.readString());
		setOsName(in.readString());
		setManufacturerName(in.readString());
		setIsUserOpted(in.readInt() == 1);
		setPhoneNo(in.readString());
		setPolicyNo(in.readString());
	}

}
