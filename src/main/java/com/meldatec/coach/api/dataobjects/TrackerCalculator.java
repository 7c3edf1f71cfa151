package com.meldatec.coach.api.dataobjects;

import android.os.Parcel;
import android.os.Parcelable;

import com.meldatec.coach.sys.android.DataObjectConverter;

import java.util.Calendar;

/**
 * Holder object which contains all information related to a calculator tracker
 *
 */
public class TrackerCalculator extends ActivityTracker implements Parcelable {
    /**
     * Define a creator of this parcelable
     */
    public static final Creator<TrackerCalculator> CREATOR = new Creator<TrackerCalculator>() {
        // Android finds this field by the name CREATOR when unparcelling, so it must stay public,
        // static and named exactly so.
        @Override
        public TrackerCalculator createFromParcel(Parcel in) {
            return new TrackerCalculator(in);
        }

        @Override
        public TrackerCalculator[] newArray(int size) {
            return new TrackerCalculator[size];
        }
    };

    /**
     * The internal {@link com.meldatec.coach.api.internal.dataobjects.TrackerCalculator} which this public API object
     * TrackerCalculator is delegating to.
     */
    private final com.meldatec.coach.api.internal.dataobjects.TrackerCalculator internalCalculator;

    /**
     * Create a {@link TrackerCalculator} backed by the internal API object.
     *
     * @param internal internal API object
     */
    public TrackerCalculator(com.meldatec.coach.api.internal.dataobjects.TrackerCalculator internal) {
        super(internal);
        // The passed object is kept as is, not copied, so setters here write straight through to
        // it.
        internalCalculator = internal;
    }

    @Override
    public com.meldatec.coach.api.internal.dataobjects.TrackerCalculator toInternal() {
        return internalCalculator;
    }

    /**
     * Create a new {@link TrackerCalculator}
     */
    public TrackerCalculator() {
        this(new com.meldatec.coach.api.internal.dataobjects.TrackerCalculator());
    }

    /**
     * Get the minute difference
     *
     * @return minutes difference
     */
    public int getMinuteDifference() {
        return internalCalculator.getMinuteDifference();
    }

    /**
     * Set the minute difference
     *
     * @param minuteDifference minutes difference
     */
    public void setMinuteDifference(int minuteDifference) {
        internalCalculator.setMinuteDifference(minuteDifference);
    }

    /**
     * Get the {@link ActivityTracker.CalculationCategory}
     *
     * @return calculation category
     */
    public ActivityTracker.CalculationCategory getCategory() {
        return DataObjectConverter.toApiCalculationCategory(internalCalculator.getCategory());
    }

    /**
     * Set the {@link ActivityTracker.CalculationCategory}
     *
     * @param category calculation category
     */
    public void setCategory(ActivityTracker.CalculationCategory category) {
        internalCalculator.setCategory(DataObjectConverter.toInternalCalculationCategory(category));
    }

    /**
     * Get the title for the calculator
     *
     * @return calculator title
     */
    public String getTitle() {
        return internalCalculator.getTitle();
    }

    /**
     * Set the title for the calculator
     *
     * @param title calculator title
     */
    public void setTitle(String title) {
        internalCalculator.setTitle(title);
    }

    /**
     * Get image identifier for rendering image for the calculator.
     *
     * @return image identifier
     */
    public String getImage() {
        return internalCalculator.getImage();
    }

    /**
     * Set image identifier for rendering image for the calculator
     *
     * @param image image identifier
     */
    public void setImage(String image) {
        this.internalCalculator.setImage(image);
    }

    /**
     * Get the prompt title.
     *
     * @return prompt title / instructions
     */
    public String getPromptTitle() {
        return internalCalculator.getPromptTitle();
    }

    /**
     * Set the prompt title.
     *
     * @param promptTitle prompt title / instructions
     */
    public void setPromptTitle(String promptTitle) {
        internalCalculator.setPromptTitle(promptTitle);
    }

    /**
     * Get the time entered by the user.
     *
     * @return user time
     */
    public Calendar getUserTime() {
        return internalCalculator.getUserTime();
    }

    /**
     * Set the time entered by the user.
     *
     * @param userTime user time
     */
    public void setUserTime(Calendar userTime) {
        internalCalculator.setUserTime(userTime);
    }

    /**
     * Get title for showing the results.
     *
     * @return results title
     */
    public String getResultTile() {
        return internalCalculator.getResultTile();
    }

    /**
     * Set title for showing the results.
     *
     * @param resultTile results title
     */
    public void setResultTile(String resultTile) {
        internalCalculator.setResultTile(resultTile);
    }

    /**
     * Get the result time.
     *
     * @return result time
     */
    public Calendar getResultTime() {
        return internalCalculator.getResultTime();
    }

    /**
     * Set the result time.
     *
     * @param resultTime result time
     */
    public void setResultTime(Calendar resultTime) {
        internalCalculator.setResultTime(resultTime);
    }

    /**
     * Get text to display if no results exist yet.
     *
     * @return default result text
     */
    public String getDefaultResultText() {
        return internalCalculator.getDefaultResultText();
    }

    /**
     * Set text to display if no results exist yet.
     *
     * @param defaultResultText default result text
     */
    public void setDefaultResultText(String defaultResultText) {
        internalCalculator.setDefaultResultText(defaultResultText);
    }

    /**
     * Unparcel the TrackerCalculator. Call parent then unparcel this item last.
     * <p>
     * This constructor is protected, use {@link #CREATOR} to create new instances.
     *
     * @param in parcel
     */
    protected TrackerCalculator(Parcel in) {
        super(in, new com.meldatec.coach.api.internal.dataobjects.TrackerCalculator());
        // Take the internal object that super filled, then fill the rest in the same order
        // writeToParcel wrote the fields.
        internalCalculator = (com.meldatec.coach.api.internal.dataobjects.TrackerCalculator) super.toInternal();
        try {
            // The writer stores an empty string for a null category. valueOf("") throws
            // IllegalArgumentException, which maps back to null here. A stored name that matches
            // no constant also ends up null.
            setCategory(ActivityTracker.CalculationCategory.valueOf(in.readString()));
        } catch (IllegalArgumentException e) {
            setCategory(null);
        }
        setTitle(in.readString());
        setMinuteDifference(in.readInt());
        setImage(in.readString());
        setPromptTitle(in.readString());

        // A fresh Calendar is set first and only overwritten when the stored millis are non-zero.
        // So a null time, written as 0, reads back as the current time rather than null. A real
        // time of exactly 0 ms reads back the same way.
        setUserTime(Calendar.getInstance());
        long time = in.readLong();
        if (time != 0) {
            getUserTime().setTimeInMillis(time);
        }

        setResultTile(in.readString());
        // Same rule as the user time: 0 leaves the Calendar at the current time.
        setResultTime(Calendar.getInstance());
        time = in.readLong();
        if (time != 0) {
            getResultTime().setTimeInMillis(time);
        }
        setDefaultResultText(in.readString());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcel up this TrackerCalculator. Call parent then parcel this item last.
     *
     * @param dest parcel to write to
     * @param flags flags passed to writeToParcel()
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parent fields go first, and this class's fields follow in the order the Parcel
        // constructor reads them.
        super.writeToParcel(dest, flags);
        // The category travels as its enum name, with an empty string standing for null. Renaming
        // a constant therefore makes parcels written under the old name read back as null.
        dest.writeString(getCategory() == null ? "" : getCategory().name());
        dest.writeString(getTitle());
        dest.writeInt(getMinuteDifference());
        dest.writeString(getImage());
        dest.writeString(getPromptTitle());

        // 0 marks a missing time. The reader then keeps its current-time Calendar.
        if (getUserTime() == null) {
            dest.writeLong(0);
        } else {
            dest.writeLong(getUserTime().getTimeInMillis());
        }

        dest.writeString(getResultTile());
        if (getResultTime() == null) {
            dest.writeLong(0);
        } else {
            dest.writeLong(getResultTime().getTimeInMillis());
        }
        dest.writeString(getDefaultResultText());
    }
}
