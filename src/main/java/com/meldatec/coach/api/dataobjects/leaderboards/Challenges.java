/*
 * Wraps an internal collection of challenges together with a total element count, and sends both
 * through Android Parcels. The list is converted between internal and public Challenge objects by
 * DataObjectConverter on every get and set. The Parcel form is the typed list of challenges
 * followed by the count, and the reading constructor expects exactly that order.
 */
package com.meldatec.coach.api.dataobjects.leaderboards;

import android.os.Parcel;
import android.os.Parcelable;

import com.meldatec.coach.sys.android.DataObjectConverter;

import java.util.ArrayList;
import java.util.List;

public class Challenges implements Parcelable, Cloneable {
    /**
     * Backing object that holds both the list and the count.
     */
    private final com.meldatec.coach.api.internal.dataobjects.leaderboards.Challenges internalChallenges;

    public Challenges (com.meldatec.coach.api.internal.dataobjects.leaderboards.Challenges internalChallenges) {
        this.internalChallenges = internalChallenges;
    }

    public com.meldatec.coach.api.internal.dataobjects.leaderboards.Challenges toInternal() {
        return internalChallenges;
    }

    public Challenges() {
        this(new com.meldatec.coach.api.internal.dataobjects.leaderboards.Challenges());
    }

    public List<Challenge> getChallengeList() {
        return DataObjectConverter.toApiChallengeList(internalChallenges.getChallengeList());
    }

    public void setChallengeList(List<Challenge> challengeList) {
        internalChallenges.setChallengeList(DataObjectConverter.toInternalChallengeList(challengeList));
    }

    public int getTotalElement() {
        return internalChallenges.getTotalElement();
    }

    public void setTotalElement (int totalElement) {
        internalChallenges.setTotalElement(totalElement);
    }

    /**
     * Starts from an empty internal object and gives it a list if it has none. It then replaces
     * that list with the challenges read from the Parcel, and reads the count last.
     */
    protected Challenges(Parcel in) {
        this();
        if (getChallengeList() == null) {
            setChallengeList(new ArrayList<Challenge>());
        }
        List<Challenge> challengeList = new ArrayList<Challenge>();
        // Each entry is rebuilt with Challenge.CREATOR, which reads the fields in the order
        // Challenge.writeToParcel wrote them.
        in.readTypedList(challengeList, Challenge.CREATOR);
        setChallengeList(challengeList);
        setTotalElement(in.readInt());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The list goes first and the count second, the order in which the Parcel constructor
        // reads them back.
        dest.writeTypedList(getChallengeList());
        dest.writeInt(getTotalElement());
    }

    public static final Creator<Challenges> CREATOR = new Creator<Challenges>() {
        @Override
        public Challenges createFromParcel(Parcel in) {
            return new Challenges(in);
        }

        @Override
        public Challenges[] newArray(int size) {
            return new Challenges[size];
        }
    };
}
