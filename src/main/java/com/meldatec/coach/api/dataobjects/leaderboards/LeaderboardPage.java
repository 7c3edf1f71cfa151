/*
 * Wraps an internal page of leaderboard entries and moves it through Android Parcels. The page
 * holds the entries shown, a separate user entry, the total element count, the current page number
 * and the page total. Entries are mapped between public and internal Leaderboard objects by
 * DataObjectConverter on each get and set. The Parcel form is the typed entry list, then the user
 * entry as a Parcelable, then the three counts, and they are read back in that same order.
 */
package com.meldatec.coach.api.dataobjects.leaderboards;

import android.os.Parcel;
import android.os.Parcelable;

import com.meldatec.coach.sys.android.DataObjectConverter;

import java.util.ArrayList;
import java.util.List;

public class LeaderboardPage implements Parcelable, Cloneable {
    /**
     * Backing object that holds the list, the user entry and all three counts.
     */
    private final com.meldatec.coach.api.internal.dataobjects.leaderboards.LeaderboardPage internalLeaderboardPage;

    public LeaderboardPage (com.meldatec.coach.api.internal.dataobjects.leaderboards.LeaderboardPage internalLeaderboardPage) {
        this.internalLeaderboardPage = internalLeaderboardPage;
    }

    public com.meldatec.coach.api.internal.dataobjects.leaderboards.LeaderboardPage toInternal() {
        return internalLeaderboardPage;
    }

    public LeaderboardPage() {
        this(new com.meldatec.coach.api.internal.dataobjects.leaderboards.LeaderboardPage());
    }

    public List<Leaderboard> getLeaderboardList() {
        return DataObjectConverter.toApiLeaderboardList(internalLeaderboardPage.getLeaderboardList());
    }

    public void setLeaderboardList(List<Leaderboard> leaderboardList) {
        internalLeaderboardPage.setLeaderboardList(DataObjectConverter.toInternalLeaderboardList(leaderboardList));
    }

    public int getTotalElement() {
        return internalLeaderboardPage.getTotalElement();
    }

    public void setTotalElement (int totalElement) {
        internalLeaderboardPage.setTotalElement(totalElement);
    }

    public int getCurrentPage() {
        return internalLeaderboardPage.getCurrentPage();
    }

    public void setCurrentPage (int currentPage) {
        internalLeaderboardPage.setCurrentPage(currentPage);
    }

    public int getTotalPage() {
        return internalLeaderboardPage.getTotalPage();
    }

    public void setTotalPage (int totalPage) {
        internalLeaderboardPage.setTotalPage(totalPage);
    }

    public Leaderboard getUser() {
        return DataObjectConverter.toApiLeaderboard(internalLeaderboardPage.getUser());
    }

    public void setUser (Leaderboard user) {
        internalLeaderboardPage.setUser(DataObjectConverter.toInternalLeaderboard(user));
    }

    /**
     * Builds on a fresh internal page and makes sure a list exists. It reads the entries into the
     * list it gets back, then sets that list again so the internal page holds the entries read.
     */
    protected LeaderboardPage(Parcel in) {
        this();
        if (getLeaderboardList() == null) {
            setLeaderboardList(new ArrayList<Leaderboard>());
        }
        List<Leaderboard> leaderboardList = getLeaderboardList();
        // Each entry is rebuilt with Leaderboard.CREATOR in the field order
        // Leaderboard.writeToParcel uses.
        in.readTypedList(leaderboardList, Leaderboard.CREATOR);
        setLeaderboardList(leaderboardList);
        // readParcelable reads the class name written by writeParcelable, so it needs a class
        // loader that can find Leaderboard.
        setUser(in.readParcelable(Leaderboard.class.getClassLoader()));
        setTotalElement(in.readInt());
        setCurrentPage(in.readInt());
        setTotalPage(in.readInt());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(getLeaderboardList());
        // writeParcelable records the class name before the contents. A null user is written as
        // null and reads back as null.
        dest.writeParcelable(getUser(), flags);
        // The three counts follow the user entry, matching the read order in the Parcel
        // constructor.
        dest.writeInt(getTotalElement());
        dest.writeInt(getCurrentPage());
        dest.writeInt(getTotalPage());
    }

    public static final Creator<LeaderboardPage> CREATOR = new Creator<LeaderboardPage>() {
        @Override
        public LeaderboardPage createFromParcel(Parcel in) {
            return new LeaderboardPage(in);
        }

        @Override
        public LeaderboardPage[] newArray(int size) {
            return new LeaderboardPage[size];
        }
    };

}
