/*
 * Adds a value content id to a journal item property. The getter's annotation names setValue, as
 * an unchecked string, as the receiver of the matching text.
 */
package com.meldatec.coach.journal.dataobjects;

import com.meldatec.coach.api.internal.dataobjects.JournalItemProperty;
import com.meldatec.coach.content.CoachContentId;

public class JournalItemPropertyData extends JournalItemProperty {

    private int valueCntntId;

    @CoachContentId(setTextMethod = "setValue")
    public int getValueCntntId() {
        return valueCntntId;
    }

    public void setValueCntntId(int valueContentId) {
        this.valueCntntId = valueContentId;
    }

}
