package com.meldatec.coach.api.dataobjects;

import android.os.Parcel;
import android.os.Parcelable;

import com.meldatec.coach.content.CoachContentObject;
import com.meldatec.coach.sys.android.DataObjectConverter;

import java.util.ArrayList;
import java.util.List;

/**
 * Holder object which contains all information related to a counter tracker
 *
 */
public class TrackerCounter extends ActivityTracker implements Parcelable {
    /**
     * Define a creator of this parcelable
     */
    public static final Creator<TrackerCounter> CREATOR = new Creator<TrackerCounter>() {
        @Override
        public TrackerCounter createFromParcel(Parcel in) {
            return new TrackerCounter(in);
        }

        @Override
        public TrackerCounter[] newArray(int size) {
            return new TrackerCounter[size];
        }
    };

    /**
     * The internal {@link com.meldatec.coach.api.internal.dataobjects.TrackerCounter} which this public API object
     * TrackerCounter is delegating to.
     */
    private final com.meldatec.coach.api.internal.dataobjects.TrackerCounter internalCounter;

    /**
     * Create a {@link TrackerCounter} backed by the internal API object.
     *
     * @param internal internal API object
     */
    public TrackerCounter(com.meldatec.coach.api.internal.dataobjects.TrackerCounter internal) {
        super(internal);
        // The passed object is kept as is, not copied, so setters here write straight through to
        // it.
        internalCounter = internal;
    }

    @Override
    public com.meldatec.coach.api.internal.dataobjects.TrackerCounter toInternal() {
        return internalCounter;
    }

    /**
     * Create a new {@link TrackerCounter}
     */
    public TrackerCounter() {
        this(new com.meldatec.coach.api.internal.dataobjects.TrackerCounter());
    }

    /**
     * Get a {@link CoachContentObject} composed of {@link TrackerCounterItem}'s
     *
     * @return counter items
     */
    @CoachContentObject
    public List<TrackerCounterItem> getItems() {
        return DataObjectConverter.toApiTrackerCounterItems(internalCounter.getItems());
    }

    /**
     * Set a {@link CoachContentObject} composed of {@link TrackerCounterItem}'s
     *
     * @param items counter items
     */
    public void setItems(List<TrackerCounterItem> items) {
        this.internalCounter.setItems(DataObjectConverter.toInternalTrackerCounterItems(items));
    }

    /**
     * Unparcel the TrackerCounter. Call parent then unparcel this item last.
     * <p>
     * This constructor is protected, use {@link #CREATOR} to create new instances.
     *
     * @param in parcel
     */
    protected TrackerCounter(Parcel in) {
        super(in, new com.meldatec.coach.api.internal.dataobjects.TrackerCounter());
        internalCounter = (com.meldatec.coach.api.internal.dataobjects.TrackerCounter) super.toInternal();
        // readTypedList fills an existing list, so a non-null list is needed. A null from the
        // fresh internal object falls back to an empty list.
        List<TrackerCounterItem> items = getItems();
        if (items == null) {
            items = new ArrayList<TrackerCounterItem>();
        }
        // Reads the count and items that writeTypedList wrote, building each item through
        // TrackerCounterItem.CREATOR.
        in.readTypedList(items, TrackerCounterItem.CREATOR);
        // The filled list is handed back to the internal object through the converter.
        setItems(items);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcel up this TrackerCounter. Call parent then parcel this item last.
     *
     * @param dest parcel to write to
     * @param flags flags passed to writeToParcel()
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Only the item list follows the parent's fields. Each item writes itself with its own
        // writeToParcel.
        dest.writeTypedList(getItems());
    }
}
