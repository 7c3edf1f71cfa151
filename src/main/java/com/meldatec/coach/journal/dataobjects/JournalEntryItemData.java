/*
 * Adds label and hint-text content ids to a journal entry item. Each getter's annotation names, as
 * a string, the setter meant to take the text for that id.
 */
package com.meldatec.coach.journal.dataobjects;

import com.meldatec.coach.api.internal.dataobjects.JournalEntryItem;
import com.meldatec.coach.content.CoachContentId;

public class JournalEntryItemData extends JournalEntryItem {

    /**
     * Both ids stay 0 until their setters are called.
     */
    private int labelCntntId;
    private int hintTextCntntId;

    @CoachContentId(setTextMethod = "setLabelText")
    public int getLabelCntntId() {
        return labelCntntId;
    }

    public void setLabelCntntId(int labelCntntId) {
        this.labelCntntId = labelCntntId;
    }

    @CoachContentId(setTextMethod = "setHintText")
    public int getHintTextCntntId() {
        return hintTextCntntId;
    }

    public void setHintTextCntntId(int hintTextCntntId) {
        this.hintTextCntntId = hintTextCntntId;
    }

}
