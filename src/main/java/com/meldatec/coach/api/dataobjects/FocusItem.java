package com.meldatec.coach.api.dataobjects;

import android.os.Parcel;
import android.os.Parcelable;

import com.meldatec.coach.api.interfaces.IOnBoarding;
import com.meldatec.coach.sys.android.DataObjectConverter;

/**
 * Focusitem consists of a focus category type and its display information.
 * 
 */
public class FocusItem implements Parcelable, Comparable<FocusItem> {
	/**
	 * Public view over the internal focus item. The category type is translated between API and
	 * internal enums through DataObjectConverter.
	 */
	private final com.meldatec.coach.api.internal.dataobjects.FocusItem internalItem;
  
        public FocusItem(com.meldatec.coach.api.internal.dataobjects.FocusItem internal) {
                internalItem = internal;
        }

        public com.meldatec.coach.api.internal.dataobjects.FocusItem toInternal() {
                return internalItem;
        }

	/**
	 * FocusItem data object
	 */
	public FocusItem() {
            this(new com.meldatec.coach.api.internal.dataobjects.FocusItem());
	}

	/**
	 * Get {@link FocusCategoryType} object
	 * 
	 * @return {@link FocusCategoryType} object
	 */
	public IOnBoarding.FocusCategoryType getFocusCategoryType() {
            return DataObjectConverter.toApiFocusCategoryType(internalItem.getFocusCategoryType());
	}

	/**
	 * Set {@link FocusCategoryType} object
	 * 
	 * @param focusCategoryType
	 *            {@link FocusCategoryType} object
	 */
	public void setFocusCategoryType(
			IOnBoarding.FocusCategoryType focusCategoryType) {
            internalItem.setFocusCategoryType(DataObjectConverter.toInternalFocusCategoryType(focusCategoryType));
	}

	/**
	 * Get an String object that is used to display focus category
	 * 
	 * @return Content string for focus category
	 */
	public String getFocusCategoryDisplayText() {
		return internalItem.getFocusCategoryDisplayText();
	}

	/**
	 * Set an String object that is used to display focus category
	 * 
	 * @param focusCategoryText
	 *            Content string for focus category
	 */
	public void setFocusCategoryDisplayText(String focusCategoryText) {
            internalItem.setFocusCategoryDisplayText(focusCategoryText);
	}

	/**
	 * Get an String object that is used to display focus category image
	 * 
	 * @return Content string for focus category
	 */
	public String getFocusCategoryDisplayImage() {
		return internalItem.getFocusCategoryDisplayImage();
	}

	/**
	 * Set an String object that is used to display focus category image
	 * 
	 * @param focusCategoryTextImage
	 *            Content string for focus category
	 */
	public void setFocusCategoryDisplayImage(String focusCategoryTextImage) {
            internalItem.setFocusCategoryDisplayImage(focusCategoryTextImage);
	}

	/**
	 * Get an String object that is used to display focus category description
	 * 
	 * @return Content string for focus category description
	 */
	public String getFocusCategoryDescription() {
		return internalItem.getFocusCategoryDescription();
	}

	/**
	 * Set an String object that is used to display focus category description
	 * 
	 * @param focusCategoryDescription
	 *            Content string for focus category description
	 */
	public void setFocusCategoryDescription(String focusCategoryDescription) {
            internalItem.setFocusCategoryDescription(focusCategoryDescription);
	}

	/**
	 * Get the focus category value
	 * 
	 * @return the focus category value as int
	 */
	public int getFocusValue() {
		return internalItem.getFocusValue();
	}

	/**
	 * Set the focus category value
	 * 
	 * @param focusValue
	 *            focus category value as int
	 */
	public void setFocusValue(int focusValue) {
            internalItem.setFocusValue(focusValue);
	}

	/**
	 * Read order is display text, image, description, then type name, matching writeToParcel. The
	 * focus value is not parcelled, so after a round trip it holds whatever a fresh internal item
	 * starts with.
	 */
	protected FocusItem(Parcel in) {
		this();
		setFocusCategoryDisplayText(in.readString());
		setFocusCategoryDisplayImage(in.readString());
		setFocusCategoryDescription(in.readString());
		try {
			setFocusCategoryType(IOnBoarding.FocusCategoryType.valueOf(in
					.readString()));
		} catch (IllegalArgumentException ae) {
			setFocusCategoryType(null);
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(getFocusCategoryDisplayText());
		dest.writeString(getFocusCategoryDisplayImage());
		dest.writeString(getFocusCategoryDescription());
		dest.writeString(getFocusCategoryType() == null ? ""
				: getFocusCategoryType().name());
	}

	public static final Parcelable.Creator<FocusItem> CREATOR = new Parcelable.Creator<FocusItem>() {
		@Override
		public FocusItem createFromParcel(Parcel in) {
			return new FocusItem(in);
		}

		@Override
		public FocusItem[] newArray(int size) {
			return new FocusItem[size];
		}
	};

	/**
	 * Sorts ascending by focus spectrum key. With keys 3 and 1 the result is 2, so the item with
	 * key 1 sorts first. Both items need a non-null category type.
	 */
	@Override
	public int compareTo(FocusItem another) {
		return getFocusCategoryType().getFocusSpectrumKey()
				- another.getFocusCategoryType().getFocusSpectrumKey();
	}
}
