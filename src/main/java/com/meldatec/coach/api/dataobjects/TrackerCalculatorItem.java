package com.meldatec.coach.api.dataobjects;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Information on a {@link TrackerItem} of a calculator tracker
 *
 */
public class TrackerCalculatorItem extends TrackerItem implements Parcelable {
    /**
     * Define a creator of this parcelable
     */
    public static final Creator<TrackerCalculatorItem> CREATOR = new Creator<TrackerCalculatorItem>() {
        @Override
        public TrackerCalculatorItem createFromParcel(android.os.Parcel in) {
            // Android finds this field by the name CREATOR when unparcelling, so it must stay
            // public, static and named exactly so.
            return new TrackerCalculatorItem(in);
        }

        @Override
        public TrackerCalculatorItem[] newArray(int size) {
            return new TrackerCalculatorItem[size];
        }
    };

    /**
     * The internal {@link com.meldatec.coach.api.internal.dataobjects.TrackerCalculatorItem} to which
     * this public API object TrackerCalculatorItem is delegating to
     */
    private final com.meldatec.coach.api.internal.dataobjects.TrackerCalculatorItem internalCalculatorItem;

    /**
     * Create a {@link TrackerCalculatorItem} backed by the internal API object
     *
     * @param internal internal API object
     */
    public TrackerCalculatorItem(com.meldatec.coach.api.internal.dataobjects.TrackerCalculatorItem internal) {
        super(internal);
        // The passed object is kept as is, not copied, so setters here write straight through to
        // it.
        internalCalculatorItem = internal;
    }

    @Override
    public com.meldatec.coach.api.internal.dataobjects.TrackerCalculatorItem toInternal() {
        // Returns the backing object itself, so changes made to it show through this wrapper.
        return internalCalculatorItem;
    }

    /**
     * Get the title for the calculator
     *
     * @return calculator title
     */
    public String getTitle() {
        return internalCalculatorItem.getTitle();
    }

    /**
     * Set the title for the calculator
     *
     * @param title calculator title
     */
    public void setTitle(String title) {
        internalCalculatorItem.setTitle(title);
    }

    /**
     * Get image identifier for rendering image for the calculator.
     *
     * @return image identifier
     */
    public String getImage() {
        return internalCalculatorItem.getImage();
    }

    /**
     * Set image identifier for rendering image for the calculator
     *
     * @param image image identifier
     */
    public void setImage(String image) {
        this.internalCalculatorItem.setImage(image);
    }

    /**
     * Get the prompt text.
     *
     * @return prompt text / instructions
     */
    public String getPromptyText() {
        return internalCalculatorItem.getPromptyText();
    }

    /**
     * Set the prompt text.
     *
     * @param promptyText prompt text / instructions
     */
    public void setPromptyText(String promptyText) {
        internalCalculatorItem.setPromptyText(promptyText);
    }

    /**
     * Get the minute difference
     *
     * @return minutes difference
     */
    public int getMinuteDifference() {
        return internalCalculatorItem.getMinuteDifference();
    }

    /**
     * Set the minute difference
     *
     * @param minuteDifference minutes difference
     */
    public void setMinuteDifference(int minuteDifference) {
        internalCalculatorItem.setMinuteDifference(minuteDifference);
    }

    /**
     * Create a new {@link TrackerCalculatorItem}
     */
    public TrackerCalculatorItem() {
        this(new com.meldatec.coach.api.internal.dataobjects.TrackerCalculatorItem());
    }

    /**
     * Unparcel the TrackerCalculatorItem. Call parent then unparcel this item last.
     *
     * @param in parceled object
     */
    protected TrackerCalculatorItem(Parcel in) {
        // Parent fields first, matching the order writeToParcel writes them.
        super(in, new com.meldatec.coach.api.internal.dataobjects.TrackerCalculatorItem());
        internalCalculatorItem = (com.meldatec.coach.api.internal.dataobjects.TrackerCalculatorItem) super.toInternal();
        // Read order must match the writer: title, image, prompt text, minute difference. A swap
        // of the string reads would not fail; the values would just land in the wrong fields.
        setTitle(in.readString());
        setImage(in.readString());
        setPromptyText(in.readString());
        setMinuteDifference(in.readInt());
    }

    @Override
    public int describeContents() {
        // Nothing here writes file descriptors, so no content flags are reported.
        return 0;
    }

    /**
     * Parcel up this TrackerCalculatorItem. Call parent then parcel this item last.
     *
     * @param dest  parcel to write to
     * @param flags flags passed to writeToParcel()
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // This field order is the layout shared with the Parcel constructor, so change both
        // together.
        dest.writeString(getTitle());
        dest.writeString(getImage());
        dest.writeString(getPromptyText());
        dest.writeInt(getMinuteDifference());
    }
}
