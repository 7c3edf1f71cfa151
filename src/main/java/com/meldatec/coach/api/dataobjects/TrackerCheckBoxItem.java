package com.meldatec.coach.api.dataobjects;

import android.os.Parcel;
import android.os.Parcelable;

import com.meldatec.coach.sys.android.DataObjectConverter;

/**
 * Information on a {@link TrackerItem} of a check box tracker
 *
 */
public class TrackerCheckBoxItem extends TrackerItem implements Parcelable {
    /**
     * Define a creator of this parcelable
     */
    public static final Creator<TrackerCheckBoxItem> CREATOR = new Creator<TrackerCheckBoxItem>() {
        @Override
        public TrackerCheckBoxItem createFromParcel(Parcel in) {
            return new TrackerCheckBoxItem(in);
        }

        @Override
        public TrackerCheckBoxItem[] newArray(int size) {
            return new TrackerCheckBoxItem[size];
        }
    };

    /**
     * The internal {@link com.meldatec.coach.api.internal.dataobjects.TrackerCheckBoxItem} from which this public API object
     * TrackerCheckBoxItem is delegating to
     */
    private final com.meldatec.coach.api.internal.dataobjects.TrackerCheckBoxItem internalCheckBoxItem;

    /**
     * Create a {@link TrackerCheckBoxItem} backed by the internal API object
     *
     * @param internal internal API object
     */
    public TrackerCheckBoxItem(com.meldatec.coach.api.internal.dataobjects.TrackerCheckBoxItem internal) {
        super(internal);
        // The passed object is kept as is, not copied, so setters here write straight through to
        // it.
        internalCheckBoxItem = internal;
    }

    @Override
    public com.meldatec.coach.api.internal.dataobjects.TrackerCheckBoxItem toInternal() {
        return internalCheckBoxItem;
    }

    /**
     * Create a new {@link TrackerCheckBoxItem}
     */
    public TrackerCheckBoxItem() {
        this(new com.meldatec.coach.api.internal.dataobjects.TrackerCheckBoxItem());
    }

    /**
     * Get the name of an item in the {@link TrackerCheckBox}
     *
     * @return item name
     */
    public String getItemName() {
        return internalCheckBoxItem.getItemName();
    }

    /**
     * Set the name of an item in the {@link TrackerCheckBox}
     *
     * @param itemName item name
     */
    public void setItemName(String itemName) {
        internalCheckBoxItem.setItemName(itemName);
    }

    /**
     * Get a hint message associated with a check box item.
     *
     * @return hint associated with the check box item
     */
    public String getHintMessage() {
        return internalCheckBoxItem.getHintMessage();
    }

    /**
     * Set a hint message associated with a check box item.
     *
     * @param hintMessage hint associated with the check box item
     */
    public void setHintMessage(String hintMessage) {
        internalCheckBoxItem.setHintMessage(hintMessage);
    }

    /**
     * Get a boolean indicating if this value was selected by the user
     *
     * @return <code>true</code> if and only if the user selected this value, <code>false</code> otherwise
     */
    public boolean isUserSelected() {
        return internalCheckBoxItem.isUserSelected();
    }

    /**
     * Set the user selection for this value
     *
     * @param isUserSelected user selection for this value
     */
    public void setUserSelected(boolean isUserSelected) {
        internalCheckBoxItem.setUserSelected(isUserSelected);
    }

    /**
     * Get the evaluation of this check box item
     *
     * @return evaluation
     */
    public ActivityTracker.ContentEval getEval() {
        // Eval has no public setter in this class. It only changes through the internal object or
        // when unparcelling.
        return DataObjectConverter.toApiContentEval(internalCheckBoxItem.getEval());
    }

    /**
     * Unparcel the TrackerCheckBoxItem. Call parent then unparcel this item last.
     * <p>
     * This constructor is protected, use {@link #CREATOR} to create new instances.
     *
     * @param in parcel
     */
    protected TrackerCheckBoxItem(Parcel in) {
        super(in, new com.meldatec.coach.api.internal.dataobjects.TrackerCheckBoxItem());
        internalCheckBoxItem = (com.meldatec.coach.api.internal.dataobjects.TrackerCheckBoxItem) super.toInternal();
        // Read order must match the writer: name, hint, selected flag, eval.
        setItemName(in.readString());
        setHintMessage(in.readString());
        // The boolean travels as one byte, 1 for selected and 0 otherwise. Any non-zero byte reads
        // as true.
        setUserSelected(in.readByte() != 0);
        // readValue needs a class loader that can see ContentEval. The API value is converted to
        // the internal form and set directly, since this class offers no eval setter.
        internalCheckBoxItem.setEval(DataObjectConverter.toInternalContentEval(
                (ActivityTracker.ContentEval) in.readValue(ActivityTracker.ContentEval.class.getClassLoader())));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcel up this TrackerCheckBoxItem. Call parent then parcel this item last.
     *
     * @param dest  parcel to write to
     * @param flags flags passed to writeToParcel()
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // This field order is the layout shared with the Parcel constructor, so change both
        // together.
        dest.writeString(getItemName());
        dest.writeString(getHintMessage());
        dest.writeByte((byte) (isUserSelected() ? 1 : 0));
        // writeValue tags the value with its type, so a null eval is written and read back as
        // null.
        dest.writeValue(getEval());
    }
}
