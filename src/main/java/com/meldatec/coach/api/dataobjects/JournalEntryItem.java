/*
 * Presents one field of a journal entry as an API facade over an internal item, which holds the
 * field's state; the field covers its label, hint, edit type, allowed values, current value,
 * display order and mandatory flag. The nested EditType enum gives each kind of input a numeric
 * code and can look a constant up from that code. Edit type, value and available values go through
 * DataObjectConverter on each access, and the Parcel constructor must read fields in the order
 * writeToParcel writes them. compareTo sorts items by display order, highest first.
 */
package com.meldatec.coach.api.dataobjects;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

import com.meldatec.coach.content.CoachContentObject;
import com.meldatec.coach.sys.android.DataObjectConverter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class JournalEntryItem implements Parcelable,
		Comparable<JournalEntryItem> {

	/**
	 * Each constant carries a fixed code from 1 to 6. getInstance maps a code back to its
	 * constant, so getInstance(4) returns TIME. A code without a constant, such as 0 or 7, returns
	 * null because HashMap.get yields null for absent keys.
	 */
	public enum EditType {
		NONE(1), TEXT(2), INTEGER(3), TIME(4), DROP_DOWN(5), DECIMAL(6);

		/**
		 * The map is filled in a static block because an enum constructor may not refer to
		 * non-constant static fields. The block must stay below this declaration so the map exists
		 * when the loop runs.
		 */
		@SuppressLint("UseSparseArrays")
                private static HashMap<Integer, EditType> editTypesByCode = new HashMap<Integer, EditType>();
                static{
                        EditType[] editTypes = values();
                        for(EditType type : editTypes){
                                 // Codes must stay unique. A duplicate code would overwrite the
                                 // earlier constant in the map, and getInstance would then return
                                 // the later constant.
                                 editTypesByCode.put(type.getEditType(),type);
                        }
                }
		private int editTypeCode;

		EditType(int type) {
			editTypeCode = type;
		}

		public int getEditType() {
			return editTypeCode;
		}

                public static EditType getInstance(int editType){
                        return editTypesByCode.get(editType);
                }

	}
	
	private final com.meldatec.coach.api.internal.dataobjects.JournalEntryItem internalEntryItem;

        public JournalEntryItem(com.meldatec.coach.api.internal.dataobjects.JournalEntryItem internal) {
                internalEntryItem = internal;
        }

        public com.meldatec.coach.api.internal.dataobjects.JournalEntryItem toInternal() {
                return internalEntryItem;
        }

        public boolean isMandatory() {
                return internalEntryItem.isMandatory();
        }

	public void setMandatory(boolean isMandatory) {
            internalEntryItem.setMandatory(isMandatory);
	}

	public JournalEntryItem() {
            this(new com.meldatec.coach.api.internal.dataobjects.JournalEntryItem());
	}

	public int getDisplayOrder() {
		return internalEntryItem.getDisplayOrder();
	}

	public void setDisplayOrder(int displayOrder) {
            internalEntryItem.setDisplayOrder(displayOrder);
	}

	public EditType getEditType() {
            return DataObjectConverter.toApiJournalEntryEditType(internalEntryItem.getEditType());
	}

	public void setEditType(EditType editType) {
            internalEntryItem.setEditType(DataObjectConverter.toInternalJournalEntryEditType(editType));
	}

	public String getLabelText() {
		return internalEntryItem.getLabelText();
	}

	public void setLabelText(String labelText) {
            internalEntryItem.setLabelText(labelText);
	}

	@CoachContentObject
	public List<JournalItemProperty> getAvailableValues() {
		return DataObjectConverter.toApiJournalItemProperties(internalEntryItem.getAvailableValues());
	}

	public void setAvailableValues(List<JournalItemProperty> availableValues) {
            internalEntryItem.setAvailableValues(DataObjectConverter.toInternalJournalItemProperties(availableValues));
	}

	@CoachContentObject
	public JournalItemProperty getValue() {
            return DataObjectConverter.toApiJournalItemProperty(internalEntryItem.getValue());
	}

	public void setValue(JournalItemProperty value) {
            internalEntryItem.setValue(DataObjectConverter.toInternalJournalItemProperty(value));
	}

	public String getHintText() {
		return internalEntryItem.getHintText();
	}

	public void setHintText(String hintText) {
            internalEntryItem.setHintText(hintText);
	}

	public int getJournalId() {
		return internalEntryItem.getJournalId();
	}

	public void setJournalId(int journalId) {
            internalEntryItem.setJournalId(journalId);
	}

	public int getJournalEntryItemId() {
		return internalEntryItem.getJournalEntryItemId();
	}

	public void setJournalEntryItemId(int journalEntryItemId) {
            internalEntryItem.setJournalEntryItemId(journalEntryItemId);
	}

	/**
	 * Reads the fields in the same order writeToParcel writes them: three ints, the edit type
	 * name, the label, the typed list of available values, the value as a nullable parcelable, the
	 * hint, then the mandatory byte.
	 */
	public JournalEntryItem(Parcel in) {
		this();
		setJournalEntryItemId(in.readInt());
		setJournalId(in.readInt());
		setDisplayOrder(in.readInt());
		try {
			// An empty string written for a null edit type makes valueOf throw
			// IllegalArgumentException, which the catch turns back into null.
			setEditType(EditType.valueOf(in.readString()));
		} catch (IllegalArgumentException ae) {
			setEditType(null);
		}

		setLabelText(in.readString());
		// A new list replaces a null result from the converter, so readTypedList always has a list
		// to fill before it is stored through the setter.
		List<JournalItemProperty> availableValues = getAvailableValues();
		if (availableValues == null)
			availableValues = new ArrayList<JournalItemProperty>();
		in.readTypedList(availableValues, JournalItemProperty.CREATOR);
		setAvailableValues(availableValues);
		// readParcelable uses the class loader to locate the class written alongside the value; a
		// null written by writeParcelable reads back as null.
		setValue((JournalItemProperty) in
				.readParcelable(JournalItemProperty.class.getClassLoader()));
		setHintText(in.readString());
		setMandatory(in.readByte() != 0);

	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(getJournalEntryItemId());
		dest.writeInt(getJournalId());
		dest.writeInt(getDisplayOrder());
		dest.writeString(getEditType() == null ? "" : getEditType().name());
		dest.writeString(getLabelText());
		dest.writeTypedList(getAvailableValues());
		// writeParcelable accepts a null value and records the concrete class name, which is what
		// lets readParcelable rebuild the value.
		dest.writeParcelable(getValue(), flags);
		dest.writeString(getHintText());
		dest.writeByte((byte) (isMandatory() ? 1 : 0));
	}

	public static final Parcelable.Creator<JournalEntryItem> CREATOR = new Parcelable.Creator<JournalEntryItem>() {
		@Override
		public JournalEntryItem createFromParcel(Parcel in) {
			return new JournalEntryItem(in);
		}

		@Override
		public JournalEntryItem[] newArray(int size) {
			return new JournalEntryItem[size];
		}
	};

	@Override
	public int compareTo(JournalEntryItem another) {
		// The subtraction is reversed to give descending order. With this at 2 and another at 5
		// the result is 3, so this item sorts after the other and order 5 comes first.
		return another.getDisplayOrder() - this.getDisplayOrder();
	}
}
