/*
 * Adds header-name and display-name content ids to journal type info. Each getter is annotated
 * with the string name of the setter intended for the resolved text.
 */
package com.meldatec.coach.journal.dataobjects;

import com.meldatec.coach.api.internal.dataobjects.JournalEntryTypeInfo;
import com.meldatec.coach.content.CoachContentId;

public class JournalEntryTypeInfoData extends JournalEntryTypeInfo {

    /**
     * These default to 0 until set, and the annotation strings go unchecked at compile time.
     */
    private int headerNameCntdId;
    private int displayNameCntdId;

    @CoachContentId(setTextMethod = "setHeaderName")
    public int getHeaderNameCntdId(){
        return headerNameCntdId;
    }

    public void setHeaderNameCntdId(int cntdId){
        this.headerNameCntdId = cntdId;
    }

    @CoachContentId(setTextMethod = "setDisplayName")
    public int getDisplayNameCntdId() {
        return displayNameCntdId;
    }

    public void setDisplayNameCntdId(int displayNameCntdId) {
        this.displayNameCntdId = displayNameCntdId;
    }

}
