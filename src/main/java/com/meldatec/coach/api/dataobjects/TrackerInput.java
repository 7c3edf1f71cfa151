package com.meldatec.coach.api.dataobjects;

import android.os.Parcel;
import android.os.Parcelable;

import com.meldatec.coach.content.CoachContentObject;
import com.meldatec.coach.sys.android.DataObjectConverter;

import java.util.ArrayList;
import java.util.List;

/**
 * Holder object which contains all information related to an input tracker.
 *
 */
public class TrackerInput extends ActivityTracker implements Parcelable {
    /**
     * Define a creator of this parcelable
     */
    public static final Creator<TrackerInput> CREATOR = new Creator<TrackerInput>() {
        @Override
        public TrackerInput createFromParcel(Parcel in) {
            return new TrackerInput(in);
        }

        @Override
        public TrackerInput[] newArray(int size) {
            return new TrackerInput[size];
        }
    };

    /**
     * The internal {@link com.meldatec.coach.api.internal.dataobjects.TrackerInput} to which this public API object
     * TrackerInput is delegating.
     */
    private final com.meldatec.coach.api.internal.dataobjects.TrackerInput internalInput;

    /**
     * Create a {@link TrackerInput} backed by the internal API object
     *
     * @param internal internal API object
     */
    public TrackerInput(com.meldatec.coach.api.internal.dataobjects.TrackerInput internal) {
        super(internal);
        // The passed object is kept as is, not copied, so setters here write straight through to
        // it.
        internalInput = internal;
    }

    @Override
    public com.meldatec.coach.api.internal.dataobjects.TrackerInput toInternal() {
        return internalInput;
    }

    /**
     * Create a new {@link TrackerInput}
     */
    public TrackerInput() {
        this(new com.meldatec.coach.api.internal.dataobjects.TrackerInput());
    }

    /**
     * Get a {@link CoachContentObject} containing column config for the {@link TrackerInput}.
     *
     * @return tracker input columns
     */
    @CoachContentObject
    public List<TrackerInputItem> getColumnCfgs() {
        return DataObjectConverter.toApiTrackerInputItems(internalInput.getColumnCfgs());
    }

    /**
     * Set a {@link CoachContentObject} containing column config for the {@link TrackerInput}.
     *
     * @param columnCfgs tracker input columns
     */
    public void setColumnCfgs(List<TrackerInputItem> columnCfgs) {
        this.internalInput.setColumnCfgs(DataObjectConverter.toInternalTrackerInputItems(columnCfgs));
    }

    /**
     * Get a list of rows composed of {@link TrackerInputItem}'s for a {@link TrackerInput}
     *
     * @return tracker input items
     */
    @CoachContentObject
    public List<List<TrackerInputItem>> getRows() {
        // Rows are a list of rows, each a list of items. They are converted in both directions on
        // every get and set.
        return DataObjectConverter.toApiTrackerInputItemLists(internalInput.getRows());
    }

    /**
     * Set a list of rows composed of {@link TrackerInputItem}'s for a {@link TrackerInput}
     *
     * @param rows tracker input items
     */
    public void setRows(List<List<TrackerInputItem>> rows) {
        this.internalInput.setRows(DataObjectConverter.toInternalTrackerInputItemLists(rows));
    }

    /**
     * Unparcel the TrackerInput. Call parent then unparcel this item last.
     * <p>
     * This constructor is protected, use {@link #CREATOR} to create new instances.
     *
     * @param in parcel
     */
    protected TrackerInput(Parcel in) {
        super(in, new com.meldatec.coach.api.internal.dataobjects.TrackerInput());
        internalInput = (com.meldatec.coach.api.internal.dataobjects.TrackerInput) super.toInternal();
        // readTypedList fills an existing list, so a non-null list is needed. A null from the
        // fresh internal object falls back to an empty list.
        List<TrackerInputItem> columnCfgs = getColumnCfgs();
        if (columnCfgs == null) {
            columnCfgs = new ArrayList<TrackerInputItem>();
        }
        // Only column configs are read back, matching the writer.
        in.readTypedList(columnCfgs, TrackerInputItem.CREATOR);
        setColumnCfgs(columnCfgs);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcel up this TrackerInput. Call parent then parcel this item last.
     *
     * @param dest parcel to write to
     * @param flags flags passed to writeToParcel()
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Only column configs follow the parent's fields. Rows are not written, so after
        // unparcelling they are whatever a new internal TrackerInput holds.
        dest.writeTypedList(getColumnCfgs());
    }
}
