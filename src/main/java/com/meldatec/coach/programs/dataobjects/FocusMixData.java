/*
 * Extends FocusMix with a title content id, whose getter annotation names setTitle as its text
 * setter.
 */
package com.meldatec.coach.programs.dataobjects;

import com.meldatec.coach.api.internal.dataobjects.FocusMix;
import com.meldatec.coach.content.CoachContentId;

public class FocusMixData extends FocusMix {
    private int titleCntntId;

    @CoachContentId(setTextMethod = "setTitle")
    public int getTitleCntntId() { return titleCntntId; }

    public void setTitleCntntId(int titleCntntId) {
        this.titleCntntId = titleCntntId;
    }

    /**
     * This is the only constructor, so every instance must be given a title id.
     */
    public FocusMixData(int titleCntntId) {
        this.titleCntntId = titleCntntId;
    }


}
