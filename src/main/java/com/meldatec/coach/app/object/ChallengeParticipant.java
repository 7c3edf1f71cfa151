package com.meldatec.coach.app.object;

import com.meldatec.coach.api.interfaces.ILeaderboard;

/**
 * What the create-profile dialog collects to join a challenge: the challenge, the name shown on
 * the leaderboard and the chosen avatar.
 */
public class ChallengeParticipant {

    private String challengeId;
    private String userName;
    private ILeaderboard.AvatarType avatarType;

    public String getChallengeId() {
        return challengeId;
    }

    public void setChallengeId(String challengeId) {
        this.challengeId = challengeId;
    }

    /**
     * The user name entered in the dialog is the name shown in the challenge.
     */
    public String getDisplayName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public ILeaderboard.AvatarType getAvatarId() {
        return avatarType;
    }

    public void setAvatarType(ILeaderboard.AvatarType avatarType) {
        this.avatarType = avatarType;
    }
}
