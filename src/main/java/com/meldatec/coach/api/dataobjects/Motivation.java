package com.meldatec.coach.api.dataobjects;

import android.os.Parcel;
import android.os.Parcelable;

import com.meldatec.coach.api.interfaces.IMenuAndDashboard;
import com.meldatec.coach.sys.android.DataObjectConverter;

import java.util.Calendar;

/**
 * The Class Motivation.
 */
public class Motivation implements Parcelable {

	/** The wrapped internal object. */
	private final com.meldatec.coach.api.internal.dataobjects.Motivation delegate;

	/**
	 * Wraps the given internal motivation.
	 * 
	 * @param motivationInternal
	 *            the motivation internal
	 */
	public Motivation(
			com.meldatec.coach.api.internal.dataobjects.Motivation motivationInternal) {
		// The given internal object is kept by reference, so edits through this wrapper show up in
		// it and the reverse.
		delegate = motivationInternal;
	}

	public com.meldatec.coach.api.internal.dataobjects.Motivation toInternal() {
		return delegate;
	}

	/**
	 * Instantiates a new motivation.
	 */
	public Motivation() {
		this(new com.meldatec.coach.api.internal.dataobjects.Motivation());
	}

	/**
	 * Return the ID of the motivation
	 * 
	 * @return
	 */
	public int getMotivationId() {
		return delegate.getMotivationId();
	}

	/**
	 * Set the ID of the motivation
	 * 
	 * @param motivationId
	 *            the motivationId to set
	 */
	public boolean setMotivationId(int motivationId) {
		// The boolean from the internal setter is passed straight back to the caller.
		return delegate.setMotivationId(motivationId);
	}

	/**
	 * Return the Activity ID for this motivation
	 * 
	 * @return
	 */
	public int getActivityTrackerSeqId() {
		return delegate.getActivityTrackerSeqId();
	}

	/**
	 * Set the Activity ID for this motivation
	 * 
	 * @param activityTrackerSeqId
	 *            the activityTrackerSeqId to set
	 */
	public void setActivityTrackerSeqId(int activityTrackerSeqId) {
		delegate.setActivityTrackerSeqId(activityTrackerSeqId);
	}

	/**
	 * Return the text that describes the motivation
	 * 
	 * @return
	 */
	public String getMotivationText() {
		return delegate.getMotivationText();
	}

	/**
	 * Set the text that describes the motivation
	 * 
	 * @param motivationText
	 *            the motivationText to set
	 */
	public void setMotivationText(String motivationText) {
		delegate.setMotivationText(motivationText);
	}

	/**
	 * Return the date when the motivation started
	 * 
	 * @return
	 */
	public Calendar getStartDate() {
		return delegate.getStartDate();
	}

	/**
	 * Set the date when the motivation started
	 * 
	 * @param startDate
	 *            the startDate to set
	 */
	public void setStartDate(Calendar startDate) {
		delegate.setStartDate(startDate);
	}

	/**
	 * Return the date when the motivation will end
	 * 
	 * @return
	 */
	public Calendar getEndDate() {
		return delegate.getEndDate();
	}

	/**
	 * Set the date when the motivation will end
	 * 
	 * @param endDate
	 *            the endDate to set
	 */
	public void setEndDate(Calendar endDate) {
		delegate.setEndDate(endDate);
	}

	/**
	 * Return the status of the motivation
	 * 
	 * @return
	 */
	public IMenuAndDashboard.MotivationStatus getMotivationStatus() {
		return DataObjectConverter.toApiMotivationStatus(delegate
				.getMotivationStatus());
	}

	/**
	 * Set the status of the motivation
	 * 
	 * @param motivationStatus
	 *            the motivationStatus to set
	 */
	public void setMotivationStatus(
			IMenuAndDashboard.MotivationStatus motivationStatus) {
		delegate.setMotivationStatus(DataObjectConverter
				.toInternalMotivationStatus(motivationStatus));
	}

	/**
	 * Return the text that is to be displayed for the status of the motivation
	 * 
	 * @return
	 */
	public String getMotivationStatusDisplayText() {
		return delegate.getMotivationStatusDisplayText();
	}

	/**
	 * Set the text that is to be displayed for the status of the motivation
	 * 
	 * @param motivationStatusDisplayText
	 *            the motivationStatusDisplayText to set
	 */
	protected void setMotivationStatusDisplayText(
			String motivationStatusDisplayText) {
		delegate.setMotivationStatusDisplayText(motivationStatusDisplayText);
	}

	/**
	 * Return the image that is to be displayed for the status of the motivation
	 * 
	 * @return
	 */
	public String getMotivationStatusDisplayImage() {
		return delegate.getMotivationStatusDisplayImage();
	}

	/**
	 * Set the image that is to be displayed for the status of the motivation
	 * 
	 * @param motivationStatusDisplayImage
	 *            the motivationStatusDisplayImage to set
	 */
	protected void setMotivationStatusDisplayImage(
			String motivationStatusDisplayImage) {
		delegate.setMotivationStatusDisplayImage(motivationStatusDisplayImage);
	}

	/**
	 * Parcelable implementation
	 */
	public static final Parcelable.Creator<Motivation> CREATOR = new Parcelable.Creator<Motivation>() {
		@Override
		public Motivation createFromParcel(Parcel in) {
			return new Motivation(in);
		}

		@Override
		public Motivation[] newArray(int size) {
			return new Motivation[size];
		}
	};

	/**
	 * Fields are read in the order writeToParcel writes them: id, text, start date, end date,
	 * status name, status display text, status display image. A new field must go at the same
	 * position on both sides.
	 */
	protected Motivation(Parcel in) {
		this();
		this.setMotivationId(in.readInt());
		this.setMotivationText(in.readString());

		// A zero long stands for a missing start date. Any other value becomes a new Calendar
		// holding that many milliseconds since the epoch.
		long startDate = in.readLong();
		if (startDate != 0L) {
			// The Calendar is stored first and then set through the getter, so this relies on the
			// getter handing back the instance that was just set.
			this.setStartDate(Calendar.getInstance());
			this.getStartDate().setTimeInMillis(startDate);
		} else {
			this.setStartDate(null);
		}

		long endDate = in.readLong();
		if (endDate != 0L) {
			this.setEndDate(Calendar.getInstance());
			this.getEndDate().setTimeInMillis(endDate);
		} else {
			this.setEndDate(null);
		}

		// An empty or unknown name makes valueOf throw IllegalArgumentException, which becomes a
		// null status. For example, a null status is written as "" and reads back as null.
		try {
			this.setMotivationStatus(IMenuAndDashboard.MotivationStatus.valueOf(in.readString()));
		} catch (IllegalArgumentException e) {
			this.setMotivationStatus(null);
		}

		this.setMotivationStatusDisplayText(in.readString());

		this.setMotivationStatusDisplayImage(in.readString());

	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.getMotivationId());
		dest.writeString(this.getMotivationText());

		// A null date is still written as one long, 0L, so the fields after it keep their
		// positions in the parcel.
		if (this.getStartDate() == null) {
			dest.writeLong(0L);
		} else {
			dest.writeLong(this.getStartDate().getTimeInMillis());
		}

		if (this.getEndDate() == null) {
			dest.writeLong(0L);
		} else {
			dest.writeLong(this.getEndDate().getTimeInMillis());
		}

		// The status is sent by enum name rather than ordinal, and "" marks null. The reader maps
		// "" back to null when valueOf rejects it.
		dest.writeString(this.getMotivationStatus() == null ? ""
				: this.getMotivationStatus().name());

		dest.writeString(this.getMotivationStatusDisplayText());

		dest.writeString(this.getMotivationStatusDisplayImage());

	}

	/**
	 * End Parcelable implementation
	 */
}
