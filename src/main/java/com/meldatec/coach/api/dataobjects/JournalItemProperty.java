/*
 * Wraps an internal journal item property and forwards every index and value get or set to it, so
 * the wrapper and the object returned by toInternal always hold the same data. To cross a Parcel,
 * writeToParcel writes the index int and then the value string, and the Parcel constructor reads
 * them back in that order into a new internal object.
 */
package com.meldatec.coach.api.dataobjects;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 
 * DataObject that contains the property information for the Journal
 * 
 *
 */
public class JournalItemProperty implements Parcelable{

	/**
	 * All state lives here, and the wrapper keeps no copy of its own.
	 */
	private final com.meldatec.coach.api.internal.dataobjects.JournalItemProperty delegate;

	public JournalItemProperty(com.meldatec.coach.api.internal.dataobjects.JournalItemProperty journalItemPropertyInternal) {
		delegate = journalItemPropertyInternal;
	}

	public com.meldatec.coach.api.internal.dataobjects.JournalItemProperty toInternal() {
		return delegate;
	}
	
	public JournalItemProperty() {
		this(new com.meldatec.coach.api.internal.dataobjects.JournalItemProperty());
	}
	

	public int getIndex() {
		return delegate.getIndex();
	}

	public void setIndex(int index) {
		delegate.setIndex(index);
	}

	public String getValue() {
		return delegate.getValue();
	}

	public void setValue(String value) {
		delegate.setValue(value);
	}
	
	/**
	 * Parcelable implementation
	 */
	public static final Parcelable.Creator<JournalItemProperty> CREATOR = new Parcelable.Creator<JournalItemProperty>() {
		@Override
		public JournalItemProperty createFromParcel(Parcel in) {
			return new JournalItemProperty(in);
		}

		@Override
		public JournalItemProperty[] newArray(int size) {
			return new JournalItemProperty[size];
		}
	};
	
	/**
	 * this() runs first so the setters have a new delegate to write into, and the reads must stay
	 * in writeToParcel's order.
	 */
	protected JournalItemProperty(Parcel in) {
		this();
		this.setIndex(in.readInt());
		this.setValue(in.readString());
	}

	/**
	 * Returns 0 because only an int and a string are written, with no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.getIndex());
		dest.writeString(this.getValue());
		
	}
	
	/**
	 * End Parcelable implementation
	 */

	
}
