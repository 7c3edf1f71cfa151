/*
 * Extends UserProfile with a local user id, and exposes a UUID that lives on the profile's
 * CoachAuthProvider rather than in this object.
 */
package com.meldatec.coach.profile.dataobjects;

import com.meldatec.coach.api.internal.dataobjects.UserProfile;
import com.meldatec.coach.utils.Log;

import java.util.UUID;

/**
 * User profile data would be captured for a specific profile.
 *
 * @see com.meldatec.coach.api.internal.dataobjects.UserProfile
 */
public class UserProfileData extends UserProfile
{
    private int userId;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int aUserId) {
        userId = aUserId;
    }

    /**
     * Reads and writes go straight through getCoachAuthProvider(), so the UUID follows whichever
     * provider the profile currently holds.
     */
    public UUID getUuid() {
        return getCoachAuthProvider().getUuid();
    }

    public void setUuid(UUID aUuid) {
        getCoachAuthProvider().setUuid(aUuid);
    }

    /**
     * Prints the id, UUID and registration line before the superclass's own output.
     */
    @Override
    public void logFull(Log.IndentedLog log) {
        log.printFormatted("Profile for User id %d, uuid %s (registered: %s)", getUserId(), getUuid(), isRegistered());
        super.logFull(log);
    }
}
