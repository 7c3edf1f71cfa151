package com.meldatec.coach.api.dataobjects;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

import com.meldatec.coach.sys.android.DataObjectConverter;

import java.util.HashMap;

/**
 * Information on a {@link TrackerItem} of an input tracker.
 *
 */
public class TrackerInputItem extends TrackerItem implements Parcelable {
    /**
     * Define a creator of this parcelable
     */
    public static final Creator<TrackerInputItem> CREATOR = new Creator<TrackerInputItem>() {
        @Override
        public TrackerInputItem createFromParcel(Parcel in) {
            return new TrackerInputItem(in);
        }

        @Override
        public TrackerInputItem[] newArray(int size) {
            return new TrackerInputItem[size];
        }
    };

    /**
     * The internal {@link com.meldatec.coach.api.internal.dataobjects.TrackerInputItem} to which this public API object
     * TrackerInputItem is delegating to
     */
    private final com.meldatec.coach.api.internal.dataobjects.TrackerInputItem internalInputItem;

    /**
     * Create a {@link TrackerInputItem} backed by the internal API object
     *
     * @param internal internal API object
     */
    public TrackerInputItem(com.meldatec.coach.api.internal.dataobjects.TrackerInputItem internal) {
        super(internal);
        // The passed object is kept as is, not copied, so setters here write straight through to
        // it.
        internalInputItem = internal;
    }

    @Override
    public com.meldatec.coach.api.internal.dataobjects.TrackerInputItem toInternal() {
        return internalInputItem;
    }

    /**
     * Create a new {@link TrackerInputItem}
     */
    public TrackerInputItem() {
        this(new com.meldatec.coach.api.internal.dataobjects.TrackerInputItem());
    }

    /**
     * Get the colomn index of the {@link TrackerInputItem}
     *
     * @return colomn index
     */
    public int getColomnIndex() {
        return internalInputItem.getColomnIndex();
    }

    /**
     * Set the colomn index of the {@link TrackerInputItem}
     *
     * @param colomnIndex colomn index
     */
    public void setColomnIndex(int colomnIndex) {
        internalInputItem.setColomnIndex(colomnIndex);
    }

    /**
     * Edit type of the {@link TrackerInputItem}
     *
     * @return item edit type
     */
    public EditType getEditType() {
        // The edit type is converted between the API and internal enums on every get and set.
        return DataObjectConverter.toApiTrackerInputItemEditType(internalInputItem.getEditType());
    }

    /**
     * Edit type of the {@link TrackerInputItem}
     *
     * @param editType item edit type
     */
    public void setEditType(EditType editType) {
        this.internalInputItem.setEditType(DataObjectConverter.toInternalTrackerInputItemEditType(editType));
    }

    /**
     * Value of the {@link TrackerInputItem}
     *
     * @return item value
     */
    public String getValue() {
        return internalInputItem.getValue();
    }

    /**
     * Value of the {@link TrackerInputItem}
     *
     * @param value item value
     */
    public void setValue(String value) {
        this.internalInputItem.setValue(value);
    }

    /**
     * Hint text of the {@link TrackerInputItem}
     *
     * @return item hint text
     */
    public String getHintText() {
        return internalInputItem.getHintText();
    }

    /**
     * Hint text of the {@link TrackerInputItem}
     *
     * @param hintText item hint text
     */
    public void setHintText(String hintText) {
        this.internalInputItem.setHintText(hintText);
    }

    /**
     * Unparcel the TrackerInputItem. Call parent then unparcel this item last.
     * <p>
     * This constructor is protected, use {@link #CREATOR} to create new instances.
     *
     * @param in parcel
     */
    protected TrackerInputItem(Parcel in) {
        super(in, new com.meldatec.coach.api.internal.dataobjects.TrackerInputItem());
        internalInputItem = (com.meldatec.coach.api.internal.dataobjects.TrackerInputItem) super.toInternal();
        // Read order must match the writer: column index, edit type, value, hint text.
        setColomnIndex(in.readInt());
        // The edit type goes through writeValue and readValue as a serializable enum, so it is
        // matched by constant name, not by code. Null survives as null.
        setEditType((EditType) in.readValue(EditType.class.getClassLoader()));
        setValue(in.readString());
        setHintText(in.readString());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcel up this TrackerInputItem. Call parent then parcel this item last.
     *
     * @param dest parcel to write to
     * @param flags flags passed to writeToParcel()
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(getColomnIndex());
        // This field order is the layout shared with the Parcel constructor, so change both
        // together.
        dest.writeValue(getEditType());
        dest.writeString(getValue());
        dest.writeString(getHintText());
    }

    /**
     * Enum defining the edit type of a {@link TrackerInputItem}
     *
     */
    public enum EditType {
        /**
         * Codes are the keys of typesByValue and must stay distinct. With a duplicate, the later
         * constant overwrites the earlier one, and getInstance returns only the later one.
         */
        HEADER_TEXT(1),
        NONE(2),
        TEXT(3),
        INTEGER(4),
        DECIMAL(5),
        WEIGHT(6);

        /**
         * Map to find {@link EditType} by value
         */
        @SuppressLint("UseSparseArrays")
        private static HashMap<Integer, EditType> typesByValue = new HashMap<Integer, EditType>();

        static {
            // This block runs after every constant is built and after the map field is assigned,
            // because it comes after the map declaration. The constructor cannot use the map,
            // since the map is still null while the constants are being created.
            for (EditType type : EditType.values()) {
                typesByValue.put(type.getEditType(), type);
            }
        }

        /**
         * Code value for the {@link EditType}
         */
        private int code;

        /**
         * Create an {@link EditType} with a code value
         *
         * @param type edit type value
         */
        EditType(int type) {
            code = type;
        }

        /**
         * Get the code value key for this {@link EditType}
         *
         * @return code value
         */
        public int getEditType() {
            return code;
        }

        /**
         * Get an {@link EditType} instance by code value
         *
         * @param editType code
         * @return instance or <code>null</code> if not found
         */
        public static EditType getInstance(int editType) {
            // Returns null for an unknown code. For example, getInstance(4) gives INTEGER, while
            // getInstance(7) or getInstance(0) gives null.
            return typesByValue.get(editType);
        }
    }
}
