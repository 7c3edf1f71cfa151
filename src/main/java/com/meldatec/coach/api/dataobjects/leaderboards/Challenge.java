/*
 * Wraps an internal challenge record in a public API type and lets it travel through Android
 * Parcels. Every getter and setter delegates to the wrapped object. The status enum is mapped
 * between its public and internal forms by DataObjectConverter on each access. writeToParcel and
 * the Parcel constructor move the same twelve fields in the same order, so a field added to one
 * must be added to the other at the same position.
 */
package com.meldatec.coach.api.dataobjects.leaderboards;

import android.os.Parcel;
import android.os.Parcelable;

import com.meldatec.coach.api.interfaces.ILeaderboard;
import com.meldatec.coach.sys.android.DataObjectConverter;

public class Challenge implements Parcelable, Cloneable {
    /**
     * Backing object that holds all the state. This wrapper keeps no fields of its own, so every
     * read and write goes straight through to it.
     */
    private final com.meldatec.coach.api.internal.dataobjects.leaderboards.Challenge internalChallenge;

    /**
     * Keeps the given object by reference, so later setter calls here change that same internal
     * challenge.
     */
    public Challenge (com.meldatec.coach.api.internal.dataobjects.leaderboards.Challenge internalChallenge) {
        this.internalChallenge = internalChallenge;
    }

    /**
     * Returns the wrapped object itself, not a copy, so changes made through it are seen by this
     * wrapper too.
     */
    public com.meldatec.coach.api.internal.dataobjects.leaderboards.Challenge toInternal() {
        return internalChallenge;
    }

    /**
     * Starts from a fresh internal challenge. The Parcel constructor relies on this so its setters
     * have an object to write into.
     */
    public Challenge() {
        this(new com.meldatec.coach.api.internal.dataobjects.leaderboards.Challenge());
    }


    public String getChallengeId() {
        return internalChallenge.getChallengeId();
    }

    public void setChallengeId(String challengeId) {
        internalChallenge.setChallengeId(challengeId);
    }

    public String getCode() {
        return internalChallenge.getCode();
    }

    public void setCode(String code) {
        internalChallenge.setCode(code);
    }

    public String getShortDescription() {
        return internalChallenge.getShortDescription();
    }

    public void setShortDescription(String shortDescription) {
        internalChallenge.setShortDescription(shortDescription);
    }

    public String getLongDescription() {
        return internalChallenge.getLongDescription();
    }

    public void setLongDescription(String longDescription) {
        internalChallenge.setLongDescription(longDescription);
    }

    public String getChallengeStartDateStr() {
        return internalChallenge.getChallengeStartDateStr();
    }

    public void setChallengeStartDateStr(String challengeStartDateStr) {
        internalChallenge.setChallengeStartDateStr(challengeStartDateStr);
    }

    public String getChallengeEndDateStr() {
        return internalChallenge.getChallengeEndDateStr();
    }

    public void setChallengeEndDateStr(String challengeEndDateStr) {
        internalChallenge.setChallengeEndDateStr(challengeEndDateStr);
    }

    /**
     * The stored internal status is converted to the public enum through DataObjectConverter on
     * every call.
     */
    public ILeaderboard.ChallengeStatus getStatus() {
        return DataObjectConverter.toApiChallengeStatus(internalChallenge.getStatus());
    }

    /**
     * The public enum is converted to the internal form before it is stored, so the wrapped object
     * only ever holds internal status values.
     */
    public void setStatus(ILeaderboard.ChallengeStatus status) {
        internalChallenge.setStatus(DataObjectConverter.toInternalChallengeStatus(status));
    }

    public int getParticipants() {
        return internalChallenge.getParticipants();
    }

    public void setParticipants(int participants) {
        internalChallenge.setParticipants(participants);
    }

    public long getTotalPoints() {
        return internalChallenge.getTotalPoints();
    }

    public void setTotalPoints(long totalPoints) {
        internalChallenge.setTotalPoints(totalPoints);
    }

    public boolean isUserActive() {
        return internalChallenge.isUserActive();
    }

    public void setUserActive(boolean userActive) {
        internalChallenge.setUserActive(userActive);
    }

    public  void setEmployer(String employerName){
        internalChallenge.setEmployer(employerName);
    }
    public String getEmployer(){
        return internalChallenge.getEmployer();
    }
    public void setRefUrl(String refUrl){
        internalChallenge.setRefUrl(refUrl);
    }
    public String getRefUrl(){
        return internalChallenge.getRefUrl();
    }


    /**
     * Rebuilds a challenge by reading values in exactly the order writeToParcel wrote them. A
     * mismatch in order or type would shift every field read after it.
     */
    protected Challenge(Parcel in) {
        this();
        setChallengeId(in.readString());
        setCode(in.readString());
        setShortDescription(in.readString());
        setLongDescription(in.readString());
        setChallengeStartDateStr(in.readString());
        setChallengeEndDateStr(in.readString());
        try {
            // A null status is written as an empty string, and valueOf("") throws
            // IllegalArgumentException, so the catch turns it back into a null status. Any other
            // name that matches no constant also ends up null.
            setStatus(ILeaderboard.ChallengeStatus.valueOf(in.readString()));
        }
        catch (IllegalArgumentException e) {
            setStatus(null);
        }
        setParticipants(in.readInt());
        setTotalPoints(in.readLong());
        // The flag travels as an int. 1 reads back as true and any other value as false, matching
        // the 1 or 0 written below.
        setUserActive(in.readInt() == 1);
        setEmployer(in.readString());
        setRefUrl(in.readString());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field order here is the contract the Parcel constructor reads against.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getChallengeId());
        dest.writeString(getCode());
        dest.writeString(getShortDescription());
        dest.writeString(getLongDescription());
        dest.writeString(getChallengeStartDateStr());
        dest.writeString(getChallengeEndDateStr());
        // The enum is carried by its name. Null becomes an empty string, which the reading side
        // maps back to null.
        dest.writeString(getStatus() == null ? "" : getStatus().name());
        dest.writeInt(getParticipants());
        dest.writeLong(getTotalPoints());
        dest.writeInt(isUserActive() ? 1 : 0);
        dest.writeString(getEmployer());
        dest.writeString(getRefUrl());
    }

    /**
     * Android uses this to recreate challenges from a Parcel, including for each entry read by
     * Challenges through readTypedList. newArray only allocates an empty array of the given size.
     */
    public static final Creator<Challenge> CREATOR = new Creator<Challenge>() {
        @Override
        public Challenge createFromParcel(Parcel in) {
            return new Challenge(in);
        }

        @Override
        public Challenge[] newArray(int size) {
            return new Challenge[size];
        }
    };
}
