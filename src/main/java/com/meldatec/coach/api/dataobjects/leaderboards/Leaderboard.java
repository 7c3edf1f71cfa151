/*
 * Wraps one internal leaderboard entry and carries it through Android Parcels. The entry holds an
 * archetype, its display name, a game name, an avatar, points, an active flag, a last-update
 * timestamp, a rank and a uuid. Accessors delegate to the wrapped object, and the archetype and
 * avatar enums are mapped between public and internal forms by DataObjectConverter. The Parcel
 * form writes these nine values in a fixed order that the Parcel constructor reads back one for
 * one.
 */
package com.meldatec.coach.api.dataobjects.leaderboards;

import android.os.Parcel;
import android.os.Parcelable;

import com.meldatec.coach.api.interfaces.ILeaderboard;
import com.meldatec.coach.api.interfaces.IOnBoarding;
import com.meldatec.coach.sys.android.DataObjectConverter;

import java.sql.Timestamp;

public class Leaderboard implements Parcelable, Cloneable {
    /**
     * Backing object that holds all the state. This wrapper keeps no copy of its own.
     */
    private final com.meldatec.coach.api.internal.dataobjects.leaderboards.Leaderboard internalLeaderboard;

    /**
     * Keeps the given object by reference, so setters here change that same internal entry.
     */
    public Leaderboard (com.meldatec.coach.api.internal.dataobjects.leaderboards.Leaderboard internalLeaderboard) {
        this.internalLeaderboard = internalLeaderboard;
    }

    public com.meldatec.coach.api.internal.dataobjects.leaderboards.Leaderboard toInternal() {
        return internalLeaderboard;
    }

    /**
     * Starts from a fresh internal entry. The Parcel constructor relies on this so its setters
     * have a target.
     */
    public Leaderboard() {
        this(new com.meldatec.coach.api.internal.dataobjects.leaderboards.Leaderboard());
    }

    /**
     * Converts the stored internal archetype to the public enum on every call.
     */
    public IOnBoarding.Archetype getArchetype() {
        return DataObjectConverter.toApiArchetype(internalLeaderboard.getArchetype());
    }

    public String getArchetypeDisplayName() {
        return internalLeaderboard.getArchetypeDisplayName();
    }

    public String getGameName() {
        return internalLeaderboard.getGameName();
    }

    public ILeaderboard.AvatarType getAvatar() {
        return DataObjectConverter.toApiAvatarType(internalLeaderboard.getAvatar());
    }

    public int getPoints() {
        return internalLeaderboard.getPoints();
    }

    public boolean getActive() {
        return internalLeaderboard.getActive();
    }

    public Timestamp getLastUpdated() {
        return internalLeaderboard.getLastUpdated();
    }

    public void setArchetype(IOnBoarding.Archetype archetype) {
        internalLeaderboard.setArchetype(DataObjectConverter.toInternalArchetype(archetype));
    }

    public void setArchetypeDisplayName(String archetypeDisplayName) {
        internalLeaderboard.setArchetypeDisplayName(archetypeDisplayName);
    }

    public void setGameName(String gameName) {
        internalLeaderboard.setGameName(gameName);
    }

    public void setAvatar(ILeaderboard.AvatarType avatar) {
        internalLeaderboard.setAvatar(DataObjectConverter.toInternalAvatarType(avatar));
    }

    public void setPoints(int points) {
        internalLeaderboard.setPoints(points);
    }

    public void setActive(boolean active) {
        internalLeaderboard.setActive(active);
    }

    public void setLastUpdated(Timestamp lastUpdated) {
        internalLeaderboard.setLastUpdated(lastUpdated);
    }

    public int getRank() {
        return internalLeaderboard.getRank();
    }

    public void setRank(int rank) {
        internalLeaderboard.setRank(rank);
    }

    public String getUuid() {
        return internalLeaderboard.getUuid();
    }

    public void setUuid(String uuid) {
        internalLeaderboard.setUuid(uuid);
    }

    /**
     * Reads the nine values in the same order writeToParcel wrote them. Any change to one side
     * must be mirrored on the other.
     */
    protected Leaderboard(Parcel in) {
        this();
        try {
            // A null archetype was written as "", and valueOf("") throws IllegalArgumentException,
            // so the catch restores null. An unmatched name is handled the same way.
            setArchetype(IOnBoarding.Archetype.valueOf(in.readString()));
        }
        catch (IllegalArgumentException e) {
            setArchetype(null);
        }
        setArchetypeDisplayName(in.readString());
        setGameName(in.readString());
        try {
            // The avatar follows the same empty-string-to-null handling as the archetype.
            setAvatar(ILeaderboard.AvatarType.valueOf(in.readString()));
        }
        catch (IllegalArgumentException e) {
            setAvatar(null);
        }
        setPoints(in.readInt());
        // The active flag travels as an int, 1 for true and 0 for false.
        setActive(in.readInt() == 1);
        // The timestamp travels as a Serializable, so the value read back is cast to Timestamp. A
        // null written by writeSerializable reads back as null.
        setLastUpdated((Timestamp)in.readSerializable());
        setRank(in.readInt());
        setUuid(in.readString());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Enums are carried by name, with an empty string standing for null.
        dest.writeString(getArchetype() == null ? "" : getArchetype().name());
        dest.writeString(getArchetypeDisplayName());
        dest.writeString(getGameName());
        dest.writeString(getAvatar() == null ? "" : getAvatar().name());
        dest.writeInt(getPoints());
        dest.writeInt(getActive() ? 1 : 0);
        dest.writeSerializable(getLastUpdated());
        dest.writeInt(getRank());
        dest.writeString(getUuid());
    }

    /**
     * LeaderboardPage uses this to rebuild both its entry list and its separate user entry.
     */
    public static final Creator<Leaderboard> CREATOR = new Creator<Leaderboard>() {
        @Override
        public Leaderboard createFromParcel(Parcel in) {
            return new Leaderboard(in);
        }

        @Override
        public Leaderboard[] newArray(int size) {
            return new Leaderboard[size];
        }
    };

}
