package com.meldatec.coach.api.dataobjects;

import android.os.Parcel;
import android.os.Parcelable;

import com.meldatec.coach.content.CoachContentObject;
import com.meldatec.coach.sys.android.DataObjectConverter;

import java.util.ArrayList;
import java.util.List;

/**
 * FocusMix data object
 * 
 */
public class FocusMix implements Parcelable {
	private final com.meldatec.coach.api.internal.dataobjects.FocusMix internalMix;
        
        public FocusMix(com.meldatec.coach.api.internal.dataobjects.FocusMix internal) {
                internalMix = internal;
        }

        public com.meldatec.coach.api.internal.dataobjects.FocusMix toInternal() {
                return internalMix;
        }
	/**
	 * FocusMix data object
	 */
	public FocusMix() {
            this(new com.meldatec.coach.api.internal.dataobjects.FocusMix());
	}

	/**
	 * Get {@link List<FocusItem>} object
	 * 
	 * @return {@link List<FocusItem>} object
	 */
	@CoachContentObject
	public List<FocusItem> getFocusItems() {
            return DataObjectConverter.toApiFocusItems(internalMix.getFocusItems());
	}

	/**
	 * Set {@link FocusItem} object
	 * 
	 * @param focusItem
	 *            {@link FocusItem} object
	 */
	public void setFocusItems(List<FocusItem> focusItem) {
            internalMix.setFocusItems(DataObjectConverter.toInternalFocusItems(focusItem));
	}

	/**
	 * The reader expects the layout writeToParcel produces: a marker byte, then the list when
	 * present, then the title.
	 */
	protected FocusMix(Parcel in) {
		this();
		// 0x01 means a list follows. Any other marker restores the list as null; the title is
		// read in both cases.
		if (in.readByte() == 0x01) {
			List<FocusItem> items = new ArrayList<FocusItem>();
			in.readList(items, FocusItem.class.getClassLoader());
			setFocusItems(items);
			setTitle(in.readString());
		} else {
			setFocusItems(null);
			setTitle(in.readString());
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The marker byte lets the reading side tell a null list from an empty one.
		if (getFocusItems() == null) {
			dest.writeByte((byte) (0x00));
		} else {
			dest.writeByte((byte) (0x01));
			dest.writeList(getFocusItems());
		}
		dest.writeString(getTitle());
	}

	public static final Parcelable.Creator<FocusMix> CREATOR = new Parcelable.Creator<FocusMix>() {
		@Override
		public FocusMix createFromParcel(Parcel in) {
			return new FocusMix(in);
		}

		@Override
		public FocusMix[] newArray(int size) {
			return new FocusMix[size];
		}
	};

	/**
	 * Get the Display text of the list of focus items
	 */
	public String getTitle() {
		return internalMix.getTitle();
	}

	/**
	 * Set the Display text for the list of focus items
	 */
	public void setTitle(String title) {
            internalMix.setTitle(title);
	}
}
