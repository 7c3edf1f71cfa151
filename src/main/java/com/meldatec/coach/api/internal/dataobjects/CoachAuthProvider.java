/*
 * Holds one sign-in identity: auth type, provider name and image, display name, profile id, email,
 * password, date of birth, a UUID and an email-verified flag, plus public passthrough fields that
 * carry profile data. The copy constructor duplicates a provider. logFull writes the identity to
 * an indented log with the password masked, and it adds the passthrough values only when the log
 * has logText on.
 */
package com.meldatec.coach.api.internal.dataobjects;

import com.meldatec.coach.api.internal.interfaces.IOnBoarding;
import com.meldatec.coach.utils.CalendarUtil;
import com.meldatec.coach.utils.Log;

import java.util.Calendar;
import java.util.Locale;
import java.util.UUID;

public class CoachAuthProvider implements Log.Loggable {
	
    protected IOnBoarding.CoachAuthType coachAuthType;
    protected String providerName;
    protected String providerDisplayImage;
    protected String displayName;
    protected String profileId;
    protected String email;
    protected String password;
    protected Calendar dob;

    /*=== Profile passthroughs ===*/
    public Calendar profile_passthrough_dob;
    /**
     * The passthrough fields have no accessors and are read and written directly; both the copy
     * constructor and logFull use them.
     */
    public String profile_passthrough_nom;
    public UserProfile.Gender profile_passthrough_gender;
    public String profile_passthrough_email;
    
    private UUID uuid;
    private boolean emailVerified;
    
	public CoachAuthProvider() { 
	}

    /**
     * Copies every field except uuid and emailVerified, which stay null and false. References are
     * copied, so dob and the passthrough Calendar are the same objects as in src. A null src gives
     * an object as empty as one from the no-argument constructor.
     */
    public CoachAuthProvider(CoachAuthProvider src) {
        this();
        if (src != null) {
            this.coachAuthType = src.coachAuthType;
            this.providerName = src.providerName;
            this.providerDisplayImage = src.providerDisplayImage;
            this.displayName = src.displayName;
            this.profileId = src.profileId;
            this.email = src.email;
            this.password = src.password;
            this.dob = src.dob;
            /*=== Profile passthroughs ===*/
            this.profile_passthrough_dob = src.profile_passthrough_dob;
            this.profile_passthrough_nom = src.profile_passthrough_nom;
            this.profile_passthrough_gender = src.profile_passthrough_gender;
            this.profile_passthrough_email = src.profile_passthrough_email;
        }
    }
    
	public IOnBoarding.CoachAuthType getCoachAuthType() {
		return coachAuthType;
	}

	public void setCoachAuthType(IOnBoarding.CoachAuthType coachAuthType) {
		this.coachAuthType = coachAuthType;
	}

	public String getProviderName() {
		return providerName;
	}

	public void setProviderName(String providerName) {
		this.providerName = providerName;
	}
	public String getProviderDisplayImage() {
		return providerDisplayImage;
	}

	public void setProviderDisplayImage(String providerImage) {
		this.providerDisplayImage = providerImage;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

    /**
     * Delegates to the auth type, so coachAuthType must be set first or this throws a
     * NullPointerException.
     */
    public boolean isSocial() {
        return coachAuthType.isSocial();
    }
	
	public String getProfileId() {
		return profileId;
	}

	public void setProfileId(String profileId) {
		this.profileId = profileId;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = ((email != null) ? email.toLowerCase(Locale.US) : email);
	}
	
	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public Calendar getDob() {
		return dob;
	}

	public void setDob(Calendar dob) {
		this.dob = dob;
	}

	public UUID getUuid() {
		return uuid;
	}

	public void setUuid(UUID uuid) {
		this.uuid = uuid;
	}

	public boolean getIsEmailVerified() {
		return emailVerified;
	}

	public void setIsEmailVerified(boolean emailVerified) {
		this.emailVerified = emailVerified;
	}
	
    @Override
    public void logFull(Log.IndentedLog log) {
    	// The top line prints the type, profile id and verification flag; everything after it goes
    	// one indent deeper.
    	log.printFormatted("AuthProvider type %s; profile id: %s; verified: %b",
    			getCoachAuthType(), getProfileId(), getIsEmailVerified());
        Log.IndentedLog indentedLog = log.indented();
        // The password itself is never written to the log
        indentedLog.printFormatted("Email: %s; Password: %s", new Object[]{getEmail(),
                getPassword() != null ? "****" : null});
        indentedLog.printFormatted("Date of Birth: %s", CalendarUtil.formatCalendarAsString(getDob()));
        // The passthrough block is written only when the indented log has logText set.
        if (indentedLog.logText) {
            indentedLog.printLine("Passthrough:");
            Log.IndentedLog passthroughLog = indentedLog.indented();
            passthroughLog.printFormatted("Name: %s; gender: %s", profile_passthrough_nom, profile_passthrough_gender);
            passthroughLog.printFormatted("Email: %s; DOB: %s", profile_passthrough_email,
                    CalendarUtil.formatCalendarAsString(profile_passthrough_dob));
        }
    }
    
}
