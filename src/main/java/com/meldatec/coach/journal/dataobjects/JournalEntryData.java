/*
 * Extends a journal entry with the numeric content ids for its title and program name. Each getter
 * carries an annotation naming the setter meant to receive the matching text.
 */
package com.meldatec.coach.journal.dataobjects;

import com.meldatec.coach.api.internal.dataobjects.JournalEntry;
import com.meldatec.coach.content.CoachContentId;

public class JournalEntryData extends JournalEntry {

    private int programNameCntntId;
    private int journalTitleCntntId;

    /**
     * The setter is named by a plain string, so the compiler does not check that the method
     * exists.
     */
    @CoachContentId(setTextMethod = "setJournalTitle")
    public int getJournaltitleCntntId(){
        return journalTitleCntntId;
    }

    public void setJournaltitleCntntId(int journaltitleCntntId){
        this.journalTitleCntntId = journaltitleCntntId;
    }

    @CoachContentId(setTextMethod = "setProgramName")
    public int getProgramNameCntntId() {
        return programNameCntntId;
    }

    public void setProgramNameCntntId(int programNameCntntId) {
        this.programNameCntntId = programNameCntntId;
    }

}
