package com.meldatec.coach.api.internal.dataobjects;

/**
 * This class has all the attributes for JournalItemProperty Entry .
 *
 */

public class JournalItemProperty {

    /**
     * This is the index of a choice, paired with its display value. They default to 0 and null.
     */
    private int index;

    private String value;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

}
