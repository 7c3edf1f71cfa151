/*
 * Describes one coach: id, names, image, specialities, bio and follow texts and links, whether the
 * user already follows the coach, and a sortOrder string. Equality, hashing and ordering all come
 * from sortOrder parsed as an int, so two coaches with the same number are equal even if every
 * other field differs. sortOrder must hold a parseable integer before any of these methods run, or
 * Integer.parseInt throws NumberFormatException.
 */
package com.meldatec.coach.api.internal.dataobjects;

public class MeldatecCoach implements Comparable<MeldatecCoach> {
	private int coachId;
	private String displayName;
	private String shortName;
	private String displayImage;
	private String coachSpecialities;
	private String fullBioDisplayText;
	private String fullBioURL;
	private String followCoachDisplayText;
	private String followCoachURL;
	private boolean alreadyFollowing;
	// Numeric string; used for ordering, equality and hashing
    protected String sortOrder;
    
	public MeldatecCoach() {
		
	}
	
	public int getCoachId() {
		return coachId;
	}
	public void setCoachId(int coachId) {
		this.coachId = coachId;
	}
	public String getDisplayName() {
		return displayName;
	}
	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}
	public String getShortName() {
		return shortName;
	}
	public void setShortName(String shortName) {
		this.shortName = shortName;
	}
	public String getDisplayImage() {
		return displayImage;
	}
	public void setDisplayImage(String displayImage) {
		this.displayImage = displayImage;
	}
	public String getCoachSpecialities() {
		return coachSpecialities;
	}
	public void setCoachSpecialities(String coachSpecialities) {
		this.coachSpecialities = coachSpecialities;
	}
	public String getFullBioDisplayText() {
		return fullBioDisplayText;
	}
	public void setFullBioDisplayText(String fullBioDisplayText) {
		this.fullBioDisplayText = fullBioDisplayText;
	}
	public String getFullBioURL() {
		return fullBioURL;
	}
	public void setFullBioURL(String fullBioURL) {
		this.fullBioURL = fullBioURL;
	}
	public String getFollowCoachDisplayText() {
		return followCoachDisplayText;
	}
	public void setFollowCoachDisplayText(String followCoachDisplayText) {
		this.followCoachDisplayText = followCoachDisplayText;
	}
	public String getFollowCoachURL() {
		return followCoachURL;
	}
	public void setFollowCoachURL(String followCoachURL) {
		this.followCoachURL = followCoachURL;
	}

	public boolean isAlreadyFollowing() {
		return alreadyFollowing;
	}

	public void setAlreadyFollowing(boolean isAlreadyFollowing) {
		this.alreadyFollowing = isAlreadyFollowing;
	}

	@Override
	public int hashCode() {
		// The hash is the parsed number plus 31, so "4" hashes to 35; this matches equals because
		// both depend only on that number.
		int result =Integer.parseInt(this.sortOrder);
		result +=31; 
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		MeldatecCoach other = (MeldatecCoach) obj;
		// Compares the values as numbers, so "07" and "7" count as equal.
		if (Integer.parseInt(this.sortOrder) 
				== Integer.parseInt(other.sortOrder))
			return true;
		return false;
	}

	@Override
	public int compareTo(MeldatecCoach another) {
		
		// Orders coaches ascending by numeric sortOrder, so "2" comes before "10"; a plain string
		// comparison would put "10" first.
		return Integer.parseInt(
				this.sortOrder) - Integer.parseInt(another.sortOrder);
	}

	public String getSortOrder() {
		return sortOrder;
	}

	/**
	 * Changing sortOrder while the coach is in a hash set or sorted collection changes its hash
	 * and its position.
	 */
	public void setSortOrder(String sortOrder) {
		this.sortOrder = sortOrder;
	}
}
