package com.meldatec.coach.api.dataobjects;

import android.os.Parcel;
import android.os.Parcelable;

import com.meldatec.coach.content.CoachContentObject;
import com.meldatec.coach.sys.android.DataObjectConverter;

import java.util.ArrayList;
import java.util.List;

/**
 * Holder object which contains all information related to a check box tracker
 *
 */
public class TrackerCheckBox extends ActivityTracker implements Parcelable {
    /**
     * Define a creator of this parcelable
     */
    public static final Creator<TrackerCheckBox> CREATOR = new Creator<TrackerCheckBox>() {
        @Override
        public TrackerCheckBox createFromParcel(Parcel in) {
            return new TrackerCheckBox(in);
        }

        @Override
        public TrackerCheckBox[] newArray(int size) {
            return new TrackerCheckBox[size];
        }
    };

    /**
     * The internal {@link com.meldatec.coach.api.internal.dataobjects.TrackerCheckBox} to which this public API object
     * TrackerCheckBox is delegating to
     */
    private final com.meldatec.coach.api.internal.dataobjects.TrackerCheckBox internalCheckBox;

    /**
     * Create a {@link TrackerCheckBox} backed by the internal API object
     *
     * @param internal internal API object
     */
    public TrackerCheckBox(com.meldatec.coach.api.internal.dataobjects.TrackerCheckBox internal) {
        super(internal);
        // The passed object is kept as is, not copied, so setters here write straight through to
        // it.
        internalCheckBox = internal;
    }

    @Override
    public com.meldatec.coach.api.internal.dataobjects.TrackerCheckBox toInternal() {
        return internalCheckBox;
    }

    /**
     * Create a new {@link TrackerCheckBox}
     */
    public TrackerCheckBox() {
        this(new com.meldatec.coach.api.internal.dataobjects.TrackerCheckBox());
    }

    /**
     * Get all the items in the {@link TrackerCheckBox}
     *
     * @return check box items
     */
    @CoachContentObject
    public List<TrackerCheckBoxItem> getItems() {
        return DataObjectConverter.toApiTrackerCheckBoxItems(internalCheckBox.getItems());
    }

    /**
     * Set all the items in the {@link TrackerCheckBox}
     *
     * @param items check box items
     */
    public void setItems(List<TrackerCheckBoxItem> items) {
        this.internalCheckBox.setItems(DataObjectConverter.toInternalTrackerCheckBoxItems(items));
    }

    /**
     * Unparcel the TrackerCheckBox. Call parent then unparcel this item last.
     * <p>
     * This constructor is protected, use {@link #CREATOR} to create new instances.
     *
     * @param in parcel
     */
    protected TrackerCheckBox(Parcel in) {
        super(in, new com.meldatec.coach.api.internal.dataobjects.TrackerCheckBox());
        internalCheckBox = (com.meldatec.coach.api.internal.dataobjects.TrackerCheckBox) super.toInternal();
        // readTypedList fills an existing list, so a non-null list is needed. A null from the
        // fresh internal object falls back to an empty list.
        List<TrackerCheckBoxItem> items = getItems();
        if (items == null) {
            items = new ArrayList<TrackerCheckBoxItem>();
        }
        // Reads the count and items that writeTypedList wrote, building each item through
        // TrackerCheckBoxItem.CREATOR.
        in.readTypedList(items, TrackerCheckBoxItem.CREATOR);
        // The filled list is handed back to the internal object through the converter.
        setItems(items);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcel up this TrackerCheckBox. Call parent then parcel this item last.
     *
     * @param dest  parcel to write to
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
