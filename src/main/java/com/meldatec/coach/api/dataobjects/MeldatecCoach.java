package com.meldatec.coach.api.dataobjects;

import android.os.Parcel;
import android.os.Parcelable;

import com.meldatec.coach.sys.android.DataObjectConverter;

/**
 * This class provides methods to read and write 'Meldatec Coach' object.
 */
public class MeldatecCoach implements Parcelable , Comparable<MeldatecCoach>{

	/**
	 * Wrapped object that holds every field. hashCode, equals and compareTo all delegate to it.
	 */
	private final com.meldatec.coach.api.internal.dataobjects.MeldatecCoach internalCoach;

	public MeldatecCoach(
			final com.meldatec.coach.api.internal.dataobjects.MeldatecCoach meldatecCoachInternal) {
		internalCoach = meldatecCoachInternal;
	}

	public com.meldatec.coach.api.internal.dataobjects.MeldatecCoach toInternal() {
		return internalCoach;
	}

	/**
	 * Default Constructor.
	 */
	public MeldatecCoach() {
		this(new com.meldatec.coach.api.internal.dataobjects.MeldatecCoach());
	}

	/**
	 * Returns the coachId.
	 *
	 * @return integer - the coachId.
	 */
	public int getCoachId() {
		return internalCoach.getCoachId();
	}

	/**
	 * Sets the coach id.
	 *
	 * @param coachId - Coach id.
	 */

	public void setCoachId(int coachId) {
		internalCoach.setCoachId(coachId);
	}

	/**
	 * Returns the Display Name.
	 *
	 * @return String representing the display name.
	 */
	public String getDisplayName() {
		return internalCoach.getDisplayName();
	}

	/**
	 * Sets the display name.
	 *
	 * @param displayName .
	 */

	public void setDisplayName(String displayName) {
		internalCoach.setDisplayName(displayName);
	}


	/**
	 * The short name is not part of the parcel format below. A coach rebuilt from a parcel keeps
	 * the wrapped object's default for it.
	 */
	public String getShortName() {
		return internalCoach.getShortName();
	}

	public void setShortName(String shortName) {
		internalCoach.setShortName(shortName);
	}

	/**
	 * Returns the displayImage.
	 *
	 * @return String .
	 */
	public String getDisplayImage() {
		return internalCoach.getDisplayImage();
	}

	/**
	 * Sets the display Image.
	 *
	 * @param displayImage - displayImage.
	 */

	public void setDisplayImage(String displayImage) {
		internalCoach.setDisplayImage(displayImage);
	}

	/**
	 * Returns the coachSpeciality.
	 *
	 * @return String .
	 */
	public String getCoachSpecialities() {
		return internalCoach.getCoachSpecialities();
	}

	/**
	 * Sets the Coach Speciality.
	 *
	 * @param coachSpecialities - coachSpecialities.
	 */
	public void setCoachSpecialities(String coachSpecialities) {
		internalCoach.setCoachSpecialities(coachSpecialities);
	}

	/**
	 * Returns the getFullBioDisplayText.
	 *
	 * @return String .
	 */
	public String getFullBioDisplayText() {
		return internalCoach.getFullBioDisplayText();
	}

	/**
	 * Sets the getFullBioDisplayText.
	 *
	 * @param fullBioDisplayText - fullBioDisplayText.
	 */
	public void setFullBioDisplayText(String fullBioDisplayText) {
		internalCoach.setFullBioDisplayText(fullBioDisplayText);
	}

	/**
	 * Returns the getFullBioURL.
	 *
	 * @return String .
	 */
	public String getFullBioURL() {
		return internalCoach.getFullBioURL();
	}

	/**
	 * Sets the FullBioURL.
	 *
	 * @param fullBioURL - fullBioURL.
	 */
	public void setFullBioURL(String fullBioURL) {
		internalCoach.setFullBioURL(fullBioURL);
	}

	/**
	 * Returns the FollowCoachDisplayText.
	 *
	 * @return String .
	 */
	public String getFollowCoachDisplayText() {
		return internalCoach.getFollowCoachDisplayText();
	}

	/**
	 * Sets the FollowCoachDisplayText.
	 *
	 * @param followCoachDisplayText - followCoachDisplayText.
	 */
	public void setFollowCoachDisplayText(String followCoachDisplayText) {
		internalCoach.setFollowCoachDisplayText(followCoachDisplayText);
	}

	/**
	 * Returns the followCoachURL.
	 *
	 * @return String .
	 */
	public String getFollowCoachURL() {
		return internalCoach.getFollowCoachURL();
	}

	/**
	 * Sets the followCoachURL.
	 *
	 * @param followCoachURL - followCoachURL.
	 */
	public void setFollowCoachURL(String followCoachURL) {
		internalCoach.setFollowCoachURL(followCoachURL);
	}

	public boolean isAlreadyFollowing() {
		return internalCoach.isAlreadyFollowing();
	}

	public void setAlreadyFollowing(boolean isAlreadyFollowing) {
		internalCoach.setAlreadyFollowing(isAlreadyFollowing);
	}

	/**
	 * The read order must match writeToParcel: id, names and texts, follow flag, then sort order
	 * last.
	 */
	protected MeldatecCoach(Parcel in) {
		this();
		setCoachId(in.readInt());
		setDisplayName(in.readString());
		setDisplayImage(in.readString());
		setCoachSpecialities(in.readString());
		setFullBioDisplayText(in.readString());
		setFullBioURL(in.readString());
		setFollowCoachDisplayText(in.readString());
		setFollowCoachURL(in.readString());
		// The flag travels as an int: 1 reads as true, and any other value reads as false.
		setAlreadyFollowing( in.readInt() == 1 ? true : false );

		// The sort order has no accessor on this class, so it is read and written directly on the
		// wrapped object.
		internalCoach.setSortOrder(in.readString());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

		dest.writeInt(getCoachId());
		dest.writeString(getDisplayName());
		dest.writeString(getDisplayImage());
		dest.writeString(getCoachSpecialities());
		dest.writeString(getFullBioDisplayText());
		dest.writeString(getFullBioURL());
		dest.writeString(getFollowCoachDisplayText());
		dest.writeString(getFollowCoachURL());
		dest.writeInt(isAlreadyFollowing() ?  1 : 0);
		dest.writeString(internalCoach.getSortOrder());
	}

	public static final Creator<MeldatecCoach> CREATOR = new Creator<MeldatecCoach>() {
		@Override
		public MeldatecCoach createFromParcel(Parcel source) {
			return new MeldatecCoach(source);
		}

		@Override
		public MeldatecCoach[] newArray(int size) {
			return new MeldatecCoach[size];
		}
	};




	/**
	 * Delegates to the wrapped object, in line with equals, which also compares wrapped objects.
	 */
	@Override
	public int hashCode() {
		return internalCoach.hashCode();
	}

	@Override
	public boolean equals(Object obj) {

		boolean val = false ;

		if (this == obj) {
			return true;
		}
		// Comparing getClass means an instance of a subclass is never equal to a plain MeldatecCoach.
		if ((obj == null) || (getClass() != obj.getClass())) {
			return false;
		} else {
			MeldatecCoach other = (MeldatecCoach) obj;
			// The result is whatever the wrapped object's equals decides for the converted other
			// coach.
			val = internalCoach.equals(DataObjectConverter.toInternalMeldatecCoach(other));
		}
		return val;
	}

	/**
	 * Ordering is defined entirely by the wrapped object's compareTo.
	 */
	@Override
	public int compareTo(MeldatecCoach another) {
		return internalCoach.compareTo(DataObjectConverter.toInternalMeldatecCoach(another));
	}
}
