package com.meldatec.coach.api.dataobjects;

import android.os.Parcel;
import android.os.Parcelable;

import com.meldatec.coach.sys.android.DataObjectConverter;

/**
 * Information on a {@link TrackerItem} of a breathe timer tracker
 *
 */
public class TrackerBreatheTimerItem extends TrackerItem implements Parcelable, Comparable<TrackerBreatheTimerItem> {
    /**
     * Define a creator of this parcelable
     */
    public static final Creator<TrackerBreatheTimerItem> CREATOR = new Creator<TrackerBreatheTimerItem>() {
        // Android finds this field by the name CREATOR when unparcelling, so it must stay public,
        // static and named exactly so.
        @Override
        public TrackerBreatheTimerItem createFromParcel(Parcel in) {
            return new TrackerBreatheTimerItem(in);
        }

        @Override
        public TrackerBreatheTimerItem[] newArray(int size) {
            return new TrackerBreatheTimerItem[size];
        }
    };

    /**
     * The internal {@link com.meldatec.coach.api.internal.dataobjects.TrackerBreatheTimerItem} from which this public API object
     * TrackerBreatheTimerItem is delegating to
     */
    private final com.meldatec.coach.api.internal.dataobjects.TrackerBreatheTimerItem internalItem;

    /**
     * Create a {@link TrackerBreatheTimerItem} backed by the internal API object
     *
     * @param internal internal API object
     */
    public TrackerBreatheTimerItem(com.meldatec.coach.api.internal.dataobjects.TrackerBreatheTimerItem internal) {
        // The wrapper keeps the passed object itself, not a copy, so every setter below writes
        // straight through to it.
        super(internal);
        internalItem = internal;
    }

    @Override
    public com.meldatec.coach.api.internal.dataobjects.TrackerBreatheTimerItem toInternal() {
        // Returns the backing object itself, so changes made to it show through this wrapper.
        return internalItem;
    }

    /**
     * Create a new {@link TrackerBreatheTimerItem}
     */
    public TrackerBreatheTimerItem() {
        this(new com.meldatec.coach.api.internal.dataobjects.TrackerBreatheTimerItem());
    }

    /**
     * Specify the order between the ranges
     *
     * @return order between the ranges
     */
    public int getOrder() {
        return internalItem.getOrder();
    }

    /**
     * Specify the order between the ranges
     *
     * @param order order between the ranges
     */
    public void setOrder(int order) {
        internalItem.setOrder(order);
    }

    /**
     * Get the start percent of the timer
     *
     * @return start percent
     */
    public int getFromPercent() {
        return internalItem.getFromPercent();
    }

    /**
     * Set the start percent of the timer
     *
     * @param fromPercent start percent
     */
    public void setFromPercent(int fromPercent) {
        internalItem.setFromPercent(fromPercent);
    }

    /**
     * Get the end percent of the timer
     *
     * @return end percent
     */
    public int getToPercent() {
        return internalItem.getToPercent();
    }

    /**
     * Set the end percent of the timer
     *
     * @param toPercent end percent
     */
    public void setToPercent(int toPercent) {
        internalItem.setToPercent(toPercent);
    }

    /**
     * A hint text for the range between the two percents.
     *
     * @return the hint text
     */
    public String getHintMessage() {
        return internalItem.getHintMessage();
    }

    /**
     * A hint text for the range between the two percents.
     *
     * @param hintMessage the hint text
     */
    public void setHintMessage(String hintMessage) {
        internalItem.setHintMessage(hintMessage);
    }

    /**
     * How long should the counter be on in seconds
     *
     * @return duration
     */
    public int getDurationInSeconds() {
        return internalItem.getDurationInSeconds();
    }

    /**
     * How long should the counter be on in seconds
     *
     * @param durationInSeconds duration
     */
    public void setDurationInSeconds(int durationInSeconds) {
        internalItem.setDurationInSeconds(durationInSeconds);
    }

    /**
     * Unparcel the TrackerBreatheTimerItem. Call parent then unparcel this item last.
     * <p>
     * This constructor is protected, use {@link #CREATOR} to create new instances.
     *
     * @param in parcel
     */
    protected TrackerBreatheTimerItem(Parcel in) {
        // The parent's fields come first because writeToParcel writes them first, and a parcel can
        // only be read in the order it was written.
        super(in, new com.meldatec.coach.api.internal.dataobjects.TrackerBreatheTimerItem());
        internalItem = (com.meldatec.coach.api.internal.dataobjects.TrackerBreatheTimerItem) super.toInternal();
        // Read order must match writeToParcel exactly: order, hint, from percent, to percent,
        // duration. Swapping two int reads would not fail; it would silently mix up the values.
        setOrder(in.readInt());
        setHintMessage(in.readString());
        setFromPercent(in.readInt());
        setToPercent(in.readInt());
        setDurationInSeconds(in.readInt());
    }

    @Override
    public int describeContents() {
        // Nothing here writes file descriptors, so no content flags are reported.
        return 0;
    }

    /**
     * Parcel up this TrackerBreatheTimerItem. Call parent then parcel this item last.
     *
     * @param dest  parcel to write to
     * @param flags flags passed to writeToParcel()
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // This field order is the layout shared with the Parcel constructor, so change both
        // together.
        dest.writeInt(getOrder());
        dest.writeString(getHintMessage());
        dest.writeInt(getFromPercent());
        dest.writeInt(getToPercent());
        dest.writeInt(getDurationInSeconds());
    }

    /**
     * Compare this {@link com.meldatec.coach.api.dataobjects.TrackerBreatheTimerItem} to another one through the
     * internal objects
     *
     * @param timerItem compare to this
     * @return natural ordering
     */
    @Override
    public int compareTo(TrackerBreatheTimerItem timerItem) {
        // The ordering is whatever the internal item's compareTo defines. The argument is
        // converted first so that both sides are internal objects.
        return internalItem.compareTo(
                DataObjectConverter.toInternalTrackerBreatheTimerItem(timerItem));
    }
}
