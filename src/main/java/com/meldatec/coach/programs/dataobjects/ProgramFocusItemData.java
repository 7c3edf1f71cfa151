/*
 * A FocusItem subtype that adds a weight and three content ids, each id getter annotated with the
 * focus-category setter for its text. A shared RowMapper builds one instance per result row. It
 * fills the weight and ids from named columns and turns LA_RSLT_ID into a FocusCategoryType.
 */
package com.meldatec.coach.programs.dataobjects;

import com.meldatec.coach.api.internal.dataobjects.FocusItem;
import com.meldatec.coach.api.internal.interfaces.IOnBoarding;
import com.meldatec.coach.base.RowMapper;
import com.meldatec.coach.base.RowValues;
import com.meldatec.coach.content.CoachContentId;

public class ProgramFocusItemData extends FocusItem {
    /**
     * Holds the weight read from the WT column.
     */
    private int value;
    private int contentId;
    private int detailContentId;
    private int imageContentId;


    @CoachContentId(setTextMethod = "setFocusCategoryDisplayText")
    public int getContentId() {
        return contentId;
    }

    public void setContentId(int contentId) {
        this.contentId = contentId;
    }

    @CoachContentId(setTextMethod = "setFocusCategoryDescription")
    public int getDetailContentId() {
        return detailContentId;
    }

    public void setDetailContentId(int detailContentId) {
        this.detailContentId = detailContentId;
    }

    @CoachContentId(setTextMethod = "setFocusCategoryDisplayImage")
    public int getImageContentId() {
        return imageContentId;
    }

    public void setImageContentId(int imageContentId) {
        this.imageContentId = imageContentId;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    /**
     * Returns the same shared mapper instance as the public field.
     */
    public static RowMapper<ProgramFocusItemData> getRowmapper() {
        return rowMapper;
    }


    /**
     * The mapper keeps no state, so a single instance is shared. The query feeding it must select
     * WT, RSLT_TITLE_CNTNT_ID, RSLT_DTL_CNTNT_ID, RSLT_IMG_CNTNT_ID and LA_RSLT_ID.
     */
    public static final RowMapper<ProgramFocusItemData> rowMapper = new RowMapper<ProgramFocusItemData>() {
        @Override
        public ProgramFocusItemData mapRow(RowValues value) {
            ProgramFocusItemData programFocusItem = new ProgramFocusItemData();
            programFocusItem.setValue(value.getInteger("WT"));
            programFocusItem.setContentId(value.getInteger("RSLT_TITLE_CNTNT_ID"));
            programFocusItem.setDetailContentId(value.getInteger("RSLT_DTL_CNTNT_ID"));
            programFocusItem.setImageContentId(value.getInteger("RSLT_IMG_CNTNT_ID"));
            // The numeric LA_RSLT_ID is converted into the category enum through
            // FocusCategoryType.getInstance.
            programFocusItem.setFocusCategoryType(IOnBoarding.FocusCategoryType.getInstance(value.getInteger("LA_RSLT_ID")));
            return programFocusItem;
        }
    };
}
