/*
 * One cell of an input tracker: an edit type, a value stored as text, a hint and a column index.
 * The nested enum maps each edit type to an integer code, and getInstance looks a type up by that
 * code.
 */
package com.meldatec.coach.api.internal.dataobjects;

import java.util.HashMap;

public class TrackerInputItem extends TrackerItem {
	private EditType editType;
    /**
     * Kept as a String whatever the edit type is, so numeric kinds such as INTEGER or DECIMAL have
     * to be parsed by the caller.
     */
    private String value;
    private String hintText;
    private int colomnIndex;
    
    public EditType getEditType() {
		return editType;
	}


	public void setEditType(EditType editType) {
		this.editType = editType;
	}


	public String getValue() {
		return value;
	}


	public void setValue(String value) {
		this.value = value;
	}


	public String getHintText() {
		return hintText;
	}


	public void setHintText(String hintText) {
		this.hintText = hintText;
	}





	public int getColomnIndex() {
		return colomnIndex;
	}


	public void setColomnIndex(int colomnIndex) {
		this.colomnIndex = colomnIndex;
	}




	/** User interface features Type of the editText */
	public enum EditType {
        /**
         * Each constant has a distinct code, and getInstance depends on that, because a repeated
         * code would overwrite the earlier entry in the map.
         */
        HEADER_TEXT(1),
		NONE(2),
        TEXT(3),
        INTEGER(4),
		DECIMAL(5),
		WEIGHT(6),
		BMI(7);

		/**
		 * Filled once by the static block below and read only by getInstance.
		 */
		private static HashMap<Integer, EditType> typesByCode = new HashMap<Integer, EditType>();

		static { // initialise
			// This static block runs after every constant has been built, so values() already
			// returns all seven of them.
			for (EditType type : EditType.values()) {
				typesByCode.put(type.getEditType(), type);
			}
		}
	
		private int code;
	
		private EditType(int type) {
			code = type;
		}
	
		public int getEditType() {
				return code;
		}
	
		/**
		 * For example, getInstance(4) returns INTEGER, and a code that has no constant, such as 8,
		 * returns null.
		 */
		public static EditType getInstance(int p_intType) {
			return typesByCode.get(p_intType);
		}
	
	}
}
