package com.meldatec.coach.api.dataobjects;

import android.os.Parcel;
import android.os.Parcelable;

import com.meldatec.coach.api.interfaces.IOnBoarding;
import com.meldatec.coach.sys.android.DataObjectConverter;

/**
 * EngagementModeInfo data object
 * 
 */
public class EngagementModeInfo implements Parcelable {
	/**
	 * Public view over the internal object. The engagement mode type is translated between the API
	 * enum and the internal enum through DataObjectConverter on every get and set.
	 */
	private final com.meldatec.coach.api.internal.dataobjects.EngagementModeInfo internalInfo;

        public EngagementModeInfo(com.meldatec.coach.api.internal.dataobjects.EngagementModeInfo internal ) {
                internalInfo = internal;
        }

        public com.meldatec.coach.api.internal.dataobjects.EngagementModeInfo toInternal() {
                return internalInfo;
        }
	/**
	 * EngagementModeInfo data object
	 */
	public EngagementModeInfo() {
            this(new com.meldatec.coach.api.internal.dataobjects.EngagementModeInfo());
	}

	/**
	 * Get {@link IOnBoarding.EngagementModeType} object
	 * 
	 * @return {@link IOnBoarding.EngagementModeType} object
	 */
	public IOnBoarding.EngagementModeType getEngagementModeType() {
            return DataObjectConverter.toApiEngagementModeType(internalInfo.getEngagementModeType());
	}

	/**
	 * The value is converted to the internal enum first, and the internal setter's boolean result
	 * is returned unchanged.
	 */
	public boolean setEngagementModeType(
			IOnBoarding.EngagementModeType engagementModeType) {
            return internalInfo.setEngagementModeType(DataObjectConverter.toInternalEngagementModeType(engagementModeType));
	}

	/**
	 * Get an String object that is used to display engagement mode
	 * 
	 * @return Content string for engagement mode
	 */
	public String getEngagementModeDisplayText() {
		return internalInfo.getEngagementModeDisplayText();
	}

	/**
	 * Set an String object that is used to display engagement mode
	 * 
	 * @param engagementModeDisplayText
	 *            Content string for engagement mode
	 */
	public void setEngagementModeDisplayText(String engagementModeDisplayText) {
            internalInfo.setEngagementModeDisplayText(engagementModeDisplayText);
	}

	/**
	 * Get an String object that is used to display engagement mode Image
	 * 
	 * @return Content string for engagement mode
	 */
	public String getEngagementModeDisplayImage() {
		return internalInfo.getEngagementModeDisplayImage();
	}

	/**
	 * Set an String object that is used to display engagement mode Image
	 * 
	 * @param engagementModeDisplayImage
	 *            Content string for engagement mode image
	 */
	public void setEngagementModeDisplayImage(
			String engagementModeDisplayImage) {
            internalInfo.setEngagementModeDisplayImage(engagementModeDisplayImage);
	}

	/**
	 * Get an String object that is used to display engagement mode description
	 * 
	 * @return Content string for engagement mode description
	 */
	public String getEngagementModeDescription() {
		return internalInfo.getEngagementModeDescription();
	}

	/**
	 * Set an String object that is used to display engagement mode description
	 * 
	 * @param engagementModeDescription
	 *            Content string for engagement mode description
	 */
	public void setEngagementModeDescription(String engagementModeDescription) {
            internalInfo.setEngagementModeDescription(engagementModeDescription);
	}

	/**
	 * Fields are read in the order writeToParcel writes them: type name, display text, image,
	 * description. Changing one side without the other shifts every later field.
	 */
	protected EngagementModeInfo(Parcel in) {
		this();
		try {
			setEngagementModeType(IOnBoarding.EngagementModeType
					.valueOf(in.readString()));
		} catch (IllegalArgumentException ae) {
			setEngagementModeType(null);
		}
		setEngagementModeDisplayText(in.readString());
        setEngagementModeDisplayImage(in.readString());
		setEngagementModeDescription(in.readString());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The type is written by enum name rather than ordinal, so reordering the constants does
		// not change what is read back.
		dest.writeString(getEngagementModeType() == null ? ""
				: getEngagementModeType().name());
		dest.writeString(getEngagementModeDisplayText());
		dest.writeString(getEngagementModeDisplayImage());
		dest.writeString(getEngagementModeDescription());
	}

	public static final Parcelable.Creator<EngagementModeInfo> CREATOR = new Parcelable.Creator<EngagementModeInfo>() {
		@Override
		public EngagementModeInfo createFromParcel(Parcel in) {
			return new EngagementModeInfo(in);
		}

		@Override
		public EngagementModeInfo[] newArray(int size) {
			return new EngagementModeInfo[size];
		}
	};
}
