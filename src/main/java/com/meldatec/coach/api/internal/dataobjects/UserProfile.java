/*
 * Holds one user's profile and derives metric figures from it. The profile id, display name,
 * email, date of birth and one email-verified flag live in the embedded CoachAuthProvider, and
 * every other value lives in this object's own fields. Height and weight stay in whichever unit
 * was set and are converted only when asked, to centimeters and grams, and getBMI combines the
 * two. toCoachUserProfile copies every value into a CoachUserProfile, and logFull writes a
 * readable summary through Log.
 */
package com.meldatec.coach.api.internal.dataobjects;

import com.meldatec.coach.social.dataobjects.CoachAuthProviderData;
import com.meldatec.coach.utils.Log;

import java.util.Calendar;

/**
 * Encapsulates the elements comprising a user profile
 * such as name, gender, age, provider, etc
 *
 */
public class UserProfile implements Log.Loggable {
    public enum Gender {
        MALE, FEMALE, UNKNOWN
    }

    public enum HeightUnit {
        CENTIMETER, INCH
    }

    public enum WeightUnit {
        GRAM, POUND
    }

    private String profileName;
    /**
     * getGendorDisplayText and getGenderDisplayText both return this one field, and only
     * setGendorDisplayText writes it.
     */
    private String genderDisplayText;
	private String imageUrl;
	private byte[] image;
	/**
	 * Starts as a CoachAuthProviderData from the constructor. setCoachAuthProvider may replace it
	 * or set it to null, and getCoachAuthProvider then puts a plain CoachAuthProvider in its
	 * place.
	 */
	private CoachAuthProvider coachAuthProvider;
	private double height;
	private double weight;
	private String country;
	private String language;
	private String employerName;
	private String osName;
	private String manufacturerName;
	private Calendar verificationEmailExpiration;

    private Gender gender = Gender.UNKNOWN;
    /**
     * Give the conversions below a unit to work from before any setter runs.
     */
    private HeightUnit heightUnits = HeightUnit.INCH;
    private WeightUnit weightUnits = WeightUnit.POUND;
	private boolean isUserOpted = Boolean.FALSE;
	private boolean isRegistered = false;
	/**
	 * No setter in this class changes this flag; only setDirty does, and toCoachUserProfile
	 * carries it over.
	 */
	private boolean isDirty = false;
	/**
	 * Kept apart from the provider's flag that getIsEmailVerified reads, so the two can differ;
	 * each is copied on its own.
	 */
	private boolean isUserEmailVerified;
	private String phoneNo;
	private String policyNo;
	
	public UserProfile(){
		this.coachAuthProvider = new CoachAuthProviderData();
	}
	public String getProfileName() {
		return profileName;
	}
	public void setProfileName(String profileName) {
		this.profileName = profileName;
	}
	public CoachAuthProvider getCoachAuthProvider() {
		// Lazily replaces a provider that was set to null, so callers going through this accessor
		// always get a non-null provider.
		if(coachAuthProvider == null){
			this.coachAuthProvider = new CoachAuthProvider();
		}
		return coachAuthProvider;
	}

	public void setCoachAuthProvider(CoachAuthProvider coachAuthProvider) {
		this.coachAuthProvider = coachAuthProvider;
	}

    public byte[] getImage() {
		return image;
	}

	public void setImage(byte[] image) {
		this.image = image;
	}

	/**
	 * Reads the stored provider as it is; only getCoachAuthProvider replaces a null one.
	 */
	public boolean getIsEmailVerified() {
		return coachAuthProvider.getIsEmailVerified();
	}

	public void setIsEmailVerified(boolean isEmailVerified) {
		this.coachAuthProvider.setIsEmailVerified(isEmailVerified);
	}

	public Calendar getVerificationEmailExpiration() {
		return verificationEmailExpiration;
	}

	public void setVerificationEmailExpiration(Calendar verificationEmailExpiration) {
		this.verificationEmailExpiration = verificationEmailExpiration;
	}

	public String getGendorDisplayText() {
		return genderDisplayText;
	}

	public String getProfileId() {
		return coachAuthProvider.getProfileId();
	}

	public void setProfileId(String profileId) {
		// Goes through getCoachAuthProvider so that a missing provider is created before the id is
		// written.
		getCoachAuthProvider().setProfileId(profileId);
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	/**
	 * This reads the display name from the provider, where setDisplayName writes it.
	 */
	public String getDisplayName() {
		return getCoachAuthProvider().getDisplayName();
	}

	public void setDisplayName(String displayName) {
		getCoachAuthProvider().setDisplayName(displayName);
	}

	public String getEmail() {
		return coachAuthProvider.getEmail();
	}

	public void setEmail(String email) {
		getCoachAuthProvider().setEmail(email);
	}

    public Gender getGender() {
        return gender;
    }

    public void setGender(Gender gender) {
        this.gender = gender;
    }

    public String getGenderDisplayText() {
		return genderDisplayText;
	}

    public void setGendorDisplayText(String gendorDisplayText) {
		this.genderDisplayText = gendorDisplayText;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public Calendar getDob() {
		return coachAuthProvider.getDob();
	}

	public void setDob(Calendar dob) {
		getCoachAuthProvider().setDob(dob);
	}

    public double getHeight() {
        return height;
    }

    public void setHeight(double height) {
        this.height = height;
    }

    public HeightUnit getHeightUnits() {
        return heightUnits;
    }

    public void setHeightUnits(HeightUnit heightUnits) {
        this.heightUnits = heightUnits;
    }

    public double getWeight() {
        return weight;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public WeightUnit getWeightUnits() {
        return weightUnits;
    }

    public void setWeightUnits(WeightUnit weightUnits) {
        this.weightUnits = weightUnits;
    }

	public String getEmployerName() {
		return employerName;
	}

	public void setEmployerName(String employerName) {
		this.employerName = employerName;
	}

	public String getOsName() {
		return osName;
	}

	public void setOsName(String osName) {
		this.osName = osName;
	}

	public String getManufacturerName() {
		return manufacturerName;
	}

	public void setManufacturerName(String manufacturerName) {
		this.manufacturerName = manufacturerName;
	}

	public boolean getIsUserOpted() {
		return isUserOpted;
	}

	public void setIsUserOpted(boolean isUserOpted) {
		this.isUserOpted = isUserOpted;
	}

	public String getPhoneNo() {
		return phoneNo;
	}

	public void setPhoneNo(String phoneNo) {
		this.phoneNo = phoneNo;
	}

	public String getPolicyNo() {
		return policyNo;
	}

	public void setPolicyNo(String policyNo) {
		this.policyNo = policyNo;
	}

    /**
     * Returns the weight in grams. With the default POUND unit, a weight of 150 gives 150 ×
     * 453.59237 = 68038.8555 g.
     */
    public double getWeightInGrams() {
        double weightInGrams;
        // If weightUnits was set to null, switching on it throws NullPointerException before the
        // default branch is reached.
        switch (weightUnits) {
            case GRAM:
                weightInGrams = weight;
                break;
            case POUND:
                weightInGrams = weight * 453.59237;
                break;
            default:
                throw new IllegalStateException("weight unit not set"); // Should not ever get thrown
        }

        return weightInGrams;
    }

    public double getHeightInCentimeters() {
        double heightInCentimeters;
        switch (heightUnits) {
            case CENTIMETER:
                heightInCentimeters = height;
                break;
            case INCH:
                // 2.54 cm per inch, so the default INCH unit turns a height of 70 into 177.8 cm.
                heightInCentimeters = height * 2.54;
                break;
            default:
                throw new IllegalStateException("height unit not set"); // Should not ever get thrown
        }

        return heightInCentimeters;
    }

    /**
     * Body mass index in kg/m². For 150 lb and 70 in: 68.0388555 kg ÷ 1.778 m ÷ 1.778 m ≈ 21.52. A
     * height of zero gives Infinity, or NaN when the weight is also zero.
     */
    public double getBMI() {
        double heightMeters = getHeightInCentimeters() / 100.0;
        // Dividing by heightMeters twice is the same as dividing by its square.
        return getWeightInGrams() / 1000.0 / heightMeters / heightMeters;
    }

    /**
     * This builds a CoachUserProfile from this profile's getters, so a missing provider is
     * recreated before it is handed over. The display name passed on comes from the provider.
     */
    public CoachUserProfile toCoachUserProfile() {
		CoachUserProfile profile = new CoachUserProfile();

		// Hands over the provider reference as it is; this method does not duplicate it.
		profile.setCoachAuthProvider(getCoachAuthProvider());
		profile.setCountry(getCountry());
		profile.setLanguage(getLanguage());
		profile.setDisplayName(getDisplayName());
		profile.setDob(getDob());
		profile.setEmail(getEmail());
		profile.setGender(getGender());
		profile.setGendorDisplayText(getGendorDisplayText());
		profile.setHeight(getHeight());
		profile.setHeightUnits(getHeightUnits());
		profile.setImage(getImage());
		profile.setImageUrl(getImageUrl());
		profile.setIsEmailVerified(getIsEmailVerified());
		profile.setProfileId(getProfileId());
		profile.setProfileName(getProfileName());
		profile.setWeight(getWeight());
		profile.setWeightUnits(getWeightUnits());
		profile.setEmployerName(getEmployerName());
		profile.setOsName(getOsName());
		profile.setManufacturerName(getManufacturerName());
		profile.setIsUserOpted(getIsUserOpted());
		// The status flags, dirty included, are copied along with the data so the new profile
		// keeps the same state.
		profile.setIsRegistered(isRegistered());
		profile.setVerificationEmailExpiration(getVerificationEmailExpiration());
		profile.setIsUserEmailVerified(isUserEmailVerified());
		profile.setDirty(isDirty());
		profile.setPhoneNo(getPhoneNo());
		profile.setPolicyNo(getPolicyNo());

		return profile;
    }
	
	public boolean isRegistered() {
		return isRegistered;
	}
	public void setIsRegistered(boolean isRegistered) {
		this.isRegistered = isRegistered;
	}
	public boolean isDirty() {
		return isDirty;
	}
	public void setDirty(boolean isDirty) {
		this.isDirty = isDirty;
	}
	public boolean isUserEmailVerified() {
		return isUserEmailVerified;
	}
	public void setIsUserEmailVerified(boolean isUserEmailVerified) {
		this.isUserEmailVerified = isUserEmailVerified;
	}

    @Override
    public void logFull(Log.IndentedLog log) {
        log.printFormatted("Profile name: %s", getProfileName());
        Log.IndentedLog indentedLog = log.indented();
        indentedLog.printFormatted("height: %s %s; weight: %s %s", getHeight(), getHeightUnits(), getWeight(), getWeightUnits());
        indentedLog.printFormatted("gender: %s (%s); country: %s", getGender(), getGenderDisplayText(), getCountry());
        // Logs null as the size when there is no image, so length is never read from a null array.
        indentedLog.printFormatted("image: %s; size: %s bytes", getImageUrl(), getImage () == null ? null : getImage().length);
        // Goes through getCoachAuthProvider, so logging a profile whose provider is null installs
        // a new provider as a side effect.
        Log.logObject(getCoachAuthProvider(), indentedLog, "AuthProvider");
    }
}
