/*
 * Wraps an internal CoachAuthProvider and exposes its provider name, display image, display name,
 * profile id, email, password, date of birth and auth type through getters and setters that pass
 * straight through to it, with the auth type converted by DataObjectConverter. As a Parcelable it
 * writes these fields, then four passthrough profile fields taken directly from the wrapped
 * object, and the Parcel constructor must read them back in the same order. Dates travel as epoch
 * milliseconds with 0 marking an absent value, and gender travels as its enum name.
 */
package com.meldatec.coach.api.dataobjects;

import android.os.Parcel;
import android.os.Parcelable;

import com.meldatec.coach.api.interfaces.IOnBoarding;
import com.meldatec.coach.sys.android.DataObjectConverter;

import java.util.Calendar;

/**
 * This class provides methods to read and write 'CoachAuthProvider' object.
 */
public class CoachAuthProvider implements Parcelable {
	/**
	 * The wrapped object is held by reference and returned as is by toInternal, so changes made
	 * through either side are seen by both.
	 */
	private final com.meldatec.coach.api.internal.dataobjects.CoachAuthProvider internalProvider;

	public CoachAuthProvider(
			com.meldatec.coach.api.internal.dataobjects.CoachAuthProvider coachAuthProvider) {
		internalProvider = coachAuthProvider;
	}

	public com.meldatec.coach.api.internal.dataobjects.CoachAuthProvider toInternal() {
		return internalProvider;
	}

	/**
	 * Constructor without params.
	 */
	public CoachAuthProvider() {
		this(new com.meldatec.coach.api.internal.dataobjects.CoachAuthProvider());
	}

	/**
	 * Reads fields in exactly the order writeToParcel writes them; changing one side without the
	 * other shifts every later read onto the wrong field.
	 */
	protected CoachAuthProvider(Parcel in) {
		this();
		setProviderName(in.readString());
		setProviderDisplayImage(in.readString());
		setDisplayName(in.readString());
		setProfileId(in.readString());
		setEmail(in.readString());
		setPassword(in.readString());
		// A fresh Calendar is set before the value is read, so a written 0 (a null dob) comes back
		// as the current time rather than null; a value such as 86400000 sets it to one day after
		// the epoch.
		setDob(Calendar.getInstance());
		long dateInMSec = in.readLong();
		if (dateInMSec != 0) {
			getDob().setTimeInMillis(dateInMSec);
		}

		// If getInstance rejects the stored int with IllegalArgumentException, the auth type is
		// left null; a null type is written as 0, so that code also reaches this lookup.
		int type = in.readInt();
		try {
			setCoachAuthType(IOnBoarding.CoachAuthType
					.getInstance(type));
		} catch (IllegalArgumentException illegalArgumentException) {
			setCoachAuthType(null);
		}

		internalProvider.profile_passthrough_nom = in.readString();
		internalProvider.profile_passthrough_email = in.readString();

		// Gender is written with toString of the internal value and read back with valueOf on the
		// API enum, so the names of both enums must match; a null string leaves the passthrough
		// gender unset.
		String passthrough_gender = in.readString();
		if (passthrough_gender != null) {
			UserProfile.Gender gender = UserProfile.Gender
					.valueOf(passthrough_gender);
			internalProvider.profile_passthrough_gender = DataObjectConverter
					.toInternalUserProfileGender(gender);
		}

		// Unlike dob above, a 0 here leaves the passthrough dob null, because a Calendar is
		// created only for a nonzero value.
		long passthrough_dob = in.readLong();
		if (passthrough_dob != 0) {
			internalProvider.profile_passthrough_dob = Calendar.getInstance();
			internalProvider.profile_passthrough_dob
					.setTimeInMillis(passthrough_dob);
		}
	}

	/**
	 * Gets the authType for Coach
	 */
	public IOnBoarding.CoachAuthType getCoachAuthType() {
		return DataObjectConverter.toApiCoachAuthType(internalProvider. getCoachAuthType());
	}

	/**
	 * Sets the authType for Coach
	 */
	public void setCoachAuthType(
			final IOnBoarding.CoachAuthType coachAuthType) {
		internalProvider.setCoachAuthType(DataObjectConverter.toInternalCoachAuthType(coachAuthType));
	}


	/**
	 * Gets the providers name for Coach
	 */
	public String getProviderName() {
		return internalProvider.getProviderName();
	}

	/**
	 * Sets the providers name for Coach
	 */
	public void setProviderName(String providerName) {
		internalProvider.setProviderName(providerName);
	}

	/**
	 * Gets the provider's image for Coach
	 */
	public String getProviderDisplayImage() {
		return internalProvider.getProviderDisplayImage();
	}

	/**
	 * Sets the provider's image for Coach
	 */
	public void setProviderDisplayImage(String providerDisplayImage) {
		internalProvider.setProviderDisplayImage(providerDisplayImage);
	}

	/**
	 * Gets the display name for Coach
	 */
	public String getDisplayName() {
		return internalProvider.getDisplayName();
	}

	/**
	 * Sets the displayName for Coach
	 */
	public void setDisplayName(String displayName) {
		internalProvider.setDisplayName(displayName);
	}

	/**
	 * Checks if auth type is social
	 */
	public boolean isSocial() {
		return internalProvider.isSocial();
	}

	/**
	 * Gets the profileId for Coach
	 */
	public String getProfileId() {
		return internalProvider.getProfileId();
	}

	/**
	 * Sets the profileId for Coach
	 */
	public void setProfileId(String profileId) {
		internalProvider.setProfileId(profileId);
	}


	/**
	 * Gets the Email for Coach
	 */
	public String getEmail() {
		return internalProvider.getEmail();
	}

	/**
	 * Sets the email for Coach
	 */
	public void setEmail(String email) {
		internalProvider.setEmail(email);
	}

	/**
	 * Gets the Password for Coach
	 */
	public String getPassword() {
		return internalProvider.getPassword();
	}

	/**
	 * Sets the password for Coach
	 */
	public void setPassword(String password) {
		internalProvider.setPassword(password);
	}

	/**
	 * Gets the date of birth
	 */
	public Calendar getDob() {
		return internalProvider.getDob();
	}

	/**
	 * Sets the date of Birth for Coach
	 */
	public void setDob(Calendar dob) {
		internalProvider.setDob(dob);
	}


	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int arg1) {
		dest.writeString(getProviderName());
		dest.writeString(getProviderDisplayImage());
		dest.writeString(getDisplayName());
		dest.writeString(getProfileId());
		dest.writeString(getEmail());
		dest.writeString(getPassword());
		if (getDob() == null) {
			dest.writeLong(0);
		} else {
			dest.writeLong(getDob().getTimeInMillis());
		}
		// The auth type goes out as its int code, with 0 standing in for a null type.
		dest.writeInt(getCoachAuthType() == null ? 0 : getCoachAuthType()
				.getCoachAuthType());

		dest.writeString(internalProvider.profile_passthrough_nom);
		dest.writeString(internalProvider.profile_passthrough_email);
		if (internalProvider.profile_passthrough_gender != null) {
			dest.writeString(internalProvider.profile_passthrough_gender.toString());
		} else {
			// Writing a null string keeps the gender slot in the stream, so the reader still stays
			// aligned and sees null.
			dest.writeString(null);
		}
		if (internalProvider.profile_passthrough_dob != null) {
			dest.writeLong(internalProvider.profile_passthrough_dob
					.getTimeInMillis());
		} else {
			dest.writeLong(0);
		}
	}

	public static final Creator<CoachAuthProvider> CREATOR = new Creator<CoachAuthProvider>() {
		@Override
		public CoachAuthProvider createFromParcel(Parcel source) {
			return new CoachAuthProvider(source);
		}

		@Override
		public CoachAuthProvider[] newArray(int size) {
			return new CoachAuthProvider[size];
		}
	};

}
