package com.meldatec.coach.api.dataobjects;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Information on a {@link TrackerItem} of a counter tracker
 */
public class TrackerCounterItem extends TrackerItem implements Parcelable {
    /**
     * Define a creator of this parcelable
     */
    public static final Creator<TrackerCounterItem> CREATOR = new Creator<TrackerCounterItem>() {
        @Override
        public TrackerCounterItem createFromParcel(Parcel in) {
            return new TrackerCounterItem(in);
        }

        @Override
        public TrackerCounterItem[] newArray(int size) {
            return new TrackerCounterItem[size];
        }
    };

    /**
     * The internal {@link com.meldatec.coach.api.internal.dataobjects.TrackerCounterItem} to which this public API object
     * TrackerCounterItem is delegating to
     */
    private final com.meldatec.coach.api.internal.dataobjects.TrackerCounterItem internalCounterItem;

    /**
     * Create a {@link TrackerCounterItem} backed by the internal API object
     *
     * @param internal internal API object
     */
    public TrackerCounterItem(com.meldatec.coach.api.internal.dataobjects.TrackerCounterItem internal) {
        super(internal);
        // The passed object is kept as is, not copied, so setters here write straight through to
        // it.
        internalCounterItem = internal;
    }

    @Override
    public com.meldatec.coach.api.internal.dataobjects.TrackerCounterItem toInternal() {
        return internalCounterItem;
    }

    /**
     * Create a new {@link TrackerCounterItem}
     */
    public TrackerCounterItem() {
        this(new com.meldatec.coach.api.internal.dataobjects.TrackerCounterItem());
    }

    /**
     * Get name of the {@link TrackerCounterItem}
     *
     * @return counter item name
     */
    public String getItemName() {
        return internalCounterItem.getItemName();
    }

    /**
     * Set name of the {@link TrackerCounterItem}
     *
     * @param itemName counter item name
     */
    public void setItemName(String itemName) {
        this.internalCounterItem.setItemName(itemName);
    }

    /**
     * Get the minimum value for the counter
     *
     * @return counter min value
     */
    public double getMinValue() {
        return internalCounterItem.getMinValue();
    }

    /**
     * Set the min value for the counter
     *
     * @param minValue counter min value
     */
    public void setMinValue(double minValue) {
        internalCounterItem.setMinValue(minValue);
    }

    /**
     * Get the max value for the counter
     *
     * @return counter max value
     */
    public double getMaxValue() {
        return internalCounterItem.getMaxValue();
    }

    /**
     * Set the max value for the counter
     *
     * @param maxValue counter max value
     */
    public void setMaxValue(double maxValue) {
        internalCounterItem.setMaxValue(maxValue);
    }

    /**
     * Get the increment value for the counter.
     *
     * @return increment value
     */
    public double getIncrementValue() {
        return internalCounterItem.getIncrementValue();
    }

    /**
     * Set the increment value for the counter.
     *
     * @param incrementValue increment value
     */
    public void setIncrementValue(double incrementValue) {
        internalCounterItem.setIncrementValue(incrementValue);
    }

    /**
     * Get value that the counter is set to.
     *
     * @return counter set value
     */
    public double getSetValue() {
        return internalCounterItem.getSetValue();
    }

    /**
     * Set value that the counter is set to.
     *
     * @param setValue set to this value
     */
    public void setSetValue(double setValue) {
        // No check that min is at most set, or that set is at most max, is made here; values pass
        // straight to the internal object.
        this.internalCounterItem.setSetValue(setValue);
    }

    /**
     * Unparcel the TrackerCounterItem. Call parent then unparcel this item last.
     * <p>
     * This constructor is protected, use {@link #CREATOR} to create new instances.
     *
     * @param in parcel
     */
    protected TrackerCounterItem(Parcel in) {
        super(in, new com.meldatec.coach.api.internal.dataobjects.TrackerCounterItem());
        internalCounterItem = (com.meldatec.coach.api.internal.dataobjects.TrackerCounterItem) super.toInternal();
        // Read order must match the writer: name, then min, max, increment and set value.
        setItemName(in.readString());
        // All four values are doubles, so a reordering would not fail. It would only swap values,
        // for example min becoming max.
        setMinValue(in.readDouble());
        setMaxValue(in.readDouble());
        setIncrementValue(in.readDouble());
        setSetValue(in.readDouble());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcel up this TrackerCounterItem. Call parent then parcel this item last.
     *
     * @param dest  parcel to write to
     * @param flags flags passed to writeToParcel()
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // This field order is the layout shared with the Parcel constructor. Hint text is not part
        // of it.
        dest.writeString(getItemName());
        dest.writeDouble(getMinValue());
        dest.writeDouble(getMaxValue());
        dest.writeDouble(getIncrementValue());
        dest.writeDouble(getSetValue());
    }

    /**
     * Hint text of the counter
     *
     * @return hint text of the counter
     */
    public String getHintText() {
        // Hint text is not parcelled. An unparcelled copy has whatever a new internal counter item
        // starts with.
        return internalCounterItem.getHintText();
    }

    /**
     * Hint text of the counter
     *
     * @param hintText hint text of the counter
     */
    public void setHintText(String hintText) {
        internalCounterItem.setHintText(hintText);
    }

}
