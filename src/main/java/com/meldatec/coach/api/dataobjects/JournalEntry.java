/*
 * Presents a journal entry as an API facade over an internal entry, which holds the entry's state;
 * the facade also moves that state through an Android Parcel. Plain fields forward directly. The
 * entry type and the item list go through DataObjectConverter on every get and set, which maps
 * them between API and internal types. The Parcel constructor must read fields in the same order
 * that writeToParcel writes them. compareTo orders entries by date, newest first.
 */
package com.meldatec.coach.api.dataobjects;

import android.os.Parcel;
import android.os.Parcelable;

import com.meldatec.coach.api.interfaces.IMenuAndDashboard;
import com.meldatec.coach.content.CoachContentObject;
import com.meldatec.coach.sys.android.DataObjectConverter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class JournalEntry implements Parcelable, Comparable<JournalEntry> {
	private final com.meldatec.coach.api.internal.dataobjects.JournalEntry internalEntry;
        
        public JournalEntry(com.meldatec.coach.api.internal.dataobjects.JournalEntry internal) {
                internalEntry = internal;
        }

        public com.meldatec.coach.api.internal.dataobjects.JournalEntry toInternal() {
                return internalEntry;
        }
	public JournalEntry() {
            this(new com.meldatec.coach.api.internal.dataobjects.JournalEntry());
	}

	public boolean isAllowPhoto() {
		return internalEntry.isAllowPhoto();
	}

	public void setAllowPhoto(boolean allowPhoto) {
            internalEntry.setAllowPhoto(allowPhoto);
	}

	public int getProgramSeqId() {
		return internalEntry.getProgramSeqId();
	}

	public void setProgramSeqId(int programSeqId) {
            internalEntry.setProgramSeqId(programSeqId);
	}

	public int getPlanSeqId() {
		return internalEntry.getPlanSeqId();
	}

	public void setPlanSeqId(int planSeqId) {
            internalEntry.setPlanSeqId(planSeqId);
	}

	public int getActivitySeqId() {
		return internalEntry.getActivitySeqId();
	}

	public void setActivitySeqId(int activitySeqId) {
            internalEntry.setActivitySeqId(activitySeqId);
	}

	public int getTrackerSeqId() {
		return internalEntry.getTrackerSeqId();
	}

	public void setTrackerSeqId(int trackerSeqId) {
            internalEntry.setTrackerSeqId(trackerSeqId);
	}

	public int getJournalId() {
		return internalEntry.getJournalId();
	}

	public void setJournalId(int journalId) {
            internalEntry.setJournalId(journalId);
	}

	public IMenuAndDashboard.JournalEntryType getJournalType() {
            return DataObjectConverter.toApiMenuJournalEntryType(internalEntry.getJournalType());
	}

	public void setJournalType(IMenuAndDashboard.JournalEntryType journalType) {
            internalEntry.setJournalType(DataObjectConverter.toInternalMenuJournalEntryType(journalType));
	}

	public String getJournalTitle() {
		return internalEntry.getJournalTitle();
	}

	public void setJournalTitle(String journalTitle) {
            internalEntry.setJournalTitle(journalTitle);
	}

	public String getJournalNotes() {
		return internalEntry.getJournalNotes();
	}

	public void setJournalNotes(String journalMessage) {
            internalEntry.setJournalNotes(journalMessage);
	}

	public String getImageURI() {
		return internalEntry.getImageURI();
	}

	public void setImageURI(String imageURI) {
            internalEntry.setImageURI(imageURI);
	}

	public Calendar getJournalDate() {
		return internalEntry.getJournalDate();
	}

	public void setJournalDate(Calendar journalDate) {
            internalEntry.setJournalDate(journalDate);
	}

	public String getProgramName() {
		return internalEntry.getProgramName();
	}

	public void setProgramName(String programName) {
            internalEntry.setProgramName(programName);
	}

	/**
	 * The read order must mirror writeToParcel exactly: five ints, the type name, title, notes,
	 * image URI, date millis, program name, the typed item list, then two flag bytes. Any
	 * reordering shifts every later field.
	 */
	public JournalEntry(Parcel in) {
		this();
		setJournalId(in.readInt());
		setProgramSeqId(in.readInt());
		setPlanSeqId(in.readInt());
		setActivitySeqId(in.readInt());
		setTrackerSeqId(in.readInt());
		try {
			// A null type is written as an empty string. valueOf("") throws
			// IllegalArgumentException, which the catch below turns back into a null type.
			setJournalType(IMenuAndDashboard.JournalEntryType
					.valueOf(in.readString()));
		} catch (IllegalArgumentException ae) {
			setJournalType(null);
		}
		setJournalTitle(in.readString());
		setJournalNotes(in.readString());
		setImageURI(in.readString());
		// The date always starts as the current time. A stored value of 0, which the writer emits
		// for a null date, leaves that current time in place instead of restoring null.
		setJournalDate(Calendar.getInstance());
		long timeInMillis = in.readLong();

		if (timeInMillis != 0) {
			getJournalDate().setTimeInMillis(timeInMillis);
		}
		setProgramName(in.readString());

		// The converter may return null, so a new list is used in that case. The list is filled
		// from the parcel and then set back through the converter into the internal entry.
		List<JournalEntryItem> journalEntryItemList = getJournalEntryItemList();
		if (journalEntryItemList == null)
			journalEntryItemList = new ArrayList<JournalEntryItem>();
		// Pairs with writeTypedList below; each element is rebuilt by JournalEntryItem.CREATOR.
		in.readTypedList(journalEntryItemList, JournalEntryItem.CREATOR);
		setJournalEntryItemList(journalEntryItemList);
		// Flags travel as single bytes, and any nonzero value reads back as true.
		setAllowPhoto(in.readByte() != 0);
		setEditableTitle(in.readByte() != 0);
	}

	@Override
	public int compareTo(JournalEntry another) {
		// The comparison is reversed so the sort runs in descending order. If this entry's date is
		// later, another's compareTo returns a negative value, so this entry sorts first.
		return another.getJournalDate().compareTo(getJournalDate());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(getJournalId());
		dest.writeInt(getProgramSeqId());
		dest.writeInt(getPlanSeqId());
		dest.writeInt(getActivitySeqId());
		dest.writeInt(getTrackerSeqId());
		// An empty string stands in for a null type so that writeString always has a name to
		// write; the reader maps the empty string back to null.
		dest.writeString(getJournalType() == null ? "" : getJournalType()
				.name());
		dest.writeString(getJournalTitle());
		dest.writeString(getJournalNotes());
		dest.writeString(getImageURI());
		// A missing date is encoded as 0 millis, which the reader treats as "keep the current
		// time".
		if (getJournalDate() == null) {
			dest.writeLong(0l);
		} else {
			dest.writeLong(getJournalDate().getTimeInMillis());
		}
		dest.writeString(getProgramName());
		dest.writeTypedList(getJournalEntryItemList());
		// Booleans are packed as 1 or 0, matching the nonzero test on read.
		dest.writeByte((byte) (isAllowPhoto() ? 1 : 0));
		dest.writeByte((byte) (isEditableTitle() ? 1 : 0));
	}

	public static final Parcelable.Creator<JournalEntry> CREATOR = new Parcelable.Creator<JournalEntry>() {
		@Override
		public JournalEntry createFromParcel(Parcel in) {
			return new JournalEntry(in);
		}

		@Override
		public JournalEntry[] newArray(int size) {
			return new JournalEntry[size];
		}
	};

	public boolean isEditableTitle() {
		return internalEntry.isEditableTitle();
	}

	public void setEditableTitle(boolean isEditableTitle) {
            internalEntry.setEditableTitle(isEditableTitle);
	}

	/**
	 * Each call converts the internal item list into API JournalEntryItem wrappers.
	 */
	@CoachContentObject
	public List<JournalEntryItem> getJournalEntryItemList() {
		return DataObjectConverter.toApiJournalEntryItems(internalEntry.getJournalEntryItemList());
	}

	public void setJournalEntryItemList(
			List<JournalEntryItem> journalEntryItemList) {
				internalEntry.setJournalEntryItemList(DataObjectConverter.toInternalJournalEntryItems
						(journalEntryItemList));
	}
}
