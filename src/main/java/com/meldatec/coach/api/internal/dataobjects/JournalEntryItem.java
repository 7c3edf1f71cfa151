package com.meldatec.coach.api.internal.dataobjects;

import com.meldatec.coach.content.CoachContentObject;

import java.util.HashMap;
import java.util.List;

/**
 * This class has all the attributes for the Journal Entry Item.
 *
 */

public class JournalEntryItem implements Comparable<JournalEntryItem>{

    /**
     * -1 means no journal id has been assigned. The same holds for journalEntryItemId.
     */
    private int journalId = -1;

    private int displayOrder;

    /**
     * This stays null until set and is not defaulted to NONE.
     */
    private EditType editType;

    private String labelText;

    private String hintText;

    private int journalEntryItemId = -1;

    private JournalItemProperty value;

    private List<JournalItemProperty> availableValues;

    private boolean mandatory = false;

    /**
     * This holds the list of Journal Edit Type like None, Text, Integer, Time, Drop Down, Decimal
     */
    public enum EditType {

                          /**
                           * Codes start at 1 and getInstance maps them back to constants. They
                           * must stay unique, or the later constant overwrites the earlier one in
                           * the lookup map.
                           */
                          NONE(1), TEXT(2), INTEGER(3), TIME(4), DROP_DOWN(5), DECIMAL(6);

        private int code;

        // maintain a static cache of lookup values to save lookup time

        private static HashMap<Integer, EditType> typeByCode;

        static {
            // The map is filled once when the enum is initialised, after all constants exist, so
            // every constant is in it.
            typeByCode = new HashMap<Integer, EditType>();
            for (EditType type : EditType.values()) {
                typeByCode.put(type.getEditType(), type);
            }
        }

        private EditType(int code) {
            this.code = code;
        }

        /**
         * Returns Edit type an integer for Edit type
         */
        public int getEditType() {
            return code;
        }

        /**
         * Looks up the Edit type for its integer code.
         *
         * @param editType integer code of the Edit type
         * @return the matching Edit type, or null if there is none
         */
        public static EditType getInstance(int editType) {
            // An unknown code such as 0 or 7 returns null.
            return (typeByCode.get(editType));
        }
    }

    public boolean isMandatory() {
        return mandatory;
    }

    public void setMandatory(boolean isMandatory) {
        this.mandatory = isMandatory;
    }

    /**
     * Returns the display order of the journal entry item
     */

    public int getDisplayOrder() {
        return displayOrder;
    }

    public void setDisplayOrder(int displayOrder) {
        this.displayOrder = displayOrder;
    }

    public EditType getEditType() {
        return editType;
    }

    public void setEditType(EditType editType) {
        this.editType = editType;
    }

    public String getLabelText() {
        return labelText;
    }

    public void setLabelText(String labelText) {
        this.labelText = labelText;
    }

    @CoachContentObject
    public List<JournalItemProperty> getAvailableValues() {
        return availableValues;
    }

    public void setAvailableValues(List<JournalItemProperty> availableValues) {
        this.availableValues = availableValues;
    }

    @CoachContentObject
    public JournalItemProperty getValue() {
        return value;
    }

    public void setValue(JournalItemProperty value) {
        this.value = value;
    }

    public String getHintText() {
        return hintText;
    }

    public void setHintText(String hintText) {
        this.hintText = hintText;
    }

    public int getJournalId() {
        return journalId;
    }

    public void setJournalId(int journalId) {
        this.journalId = journalId;
    }

    public int getJournalEntryItemId() {
        return journalEntryItemId;
    }

    public void setJournalEntryItemId(int journalEntryItemId) {
        this.journalEntryItemId = journalEntryItemId;
    }

    @Override
    public int compareTo(JournalEntryItem compareItem) {
        // This order is subtracted from the other item's order, which reverses the natural order.
        // For example, orders 1 and 3 compare as 2, so the item with displayOrder 3 sorts first.
        return compareItem.getDisplayOrder() - this.getDisplayOrder();
    }

}
