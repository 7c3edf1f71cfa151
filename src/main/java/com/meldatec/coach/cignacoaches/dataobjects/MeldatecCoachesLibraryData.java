/*
 * Holds the integer content ids for one coach on top of the MeldatecCoach fields it extends; the
 * row mapper in MeldatecCoachDao fills them. Each annotated getter ties its id to the method named
 * in setTextMethod. That name is a plain string the compiler does not check, so a renamed setter
 * must be updated here by hand.
 */
package com.meldatec.coach.cignacoaches.dataobjects;

import com.meldatec.coach.api.internal.dataobjects.MeldatecCoach;
import com.meldatec.coach.content.CoachContentId;

public class MeldatecCoachesLibraryData extends MeldatecCoach
{
    protected int coachCntntId;
    protected int displayNameCntntId;
    protected int shortNameCntntId;
    protected int  picCntntId;
    protected int crdtlCntntId;
    protected int  fullBioCntntId;
    protected int twtrLnkCntntId;
    protected int displayOrderCntntId;
    protected int  actvInd;



    /**
     * Filled from BIO_NM_CNTNT_ID, not NM_CNTNT_ID; the short name below is the one that uses
     * NM_CNTNT_ID.
     */
    @CoachContentId(setTextMethod = "setDisplayName")
    public int getDisplayNameCntntId()
    {
        return displayNameCntntId;
    }

    public void setDisplayNameCntntId(int displayNameCntntId)
    {
        this.displayNameCntntId = displayNameCntntId;
    }

    @CoachContentId(setTextMethod = "setShortName")
    public int getShortNameCntntId()
    {
        return shortNameCntntId;
    }

    public void setShortNameCntntId(int shortNameCntntId)
    {
        this.shortNameCntntId = shortNameCntntId;
    }

    @CoachContentId(setTextMethod = "setDisplayImage")
    public int getPicCntntId()
    {
        return picCntntId;
    }

    public void setPicCntntId(int picCntntId)
    {
        this.picCntntId = picCntntId;
    }

    @CoachContentId(setTextMethod = "setCoachSpecialities")
    public int getCrdtlCntntId()
    {
        return crdtlCntntId;
    }

    public void setCrdtlCntntId(int crdtlCntntId)
    {
        this.crdtlCntntId = crdtlCntntId;
    }

    @CoachContentId(setTextMethod = "setFullBioURL")
    public int getFullBioCntntId()
    {
        return fullBioCntntId;
    }

    public void setFullBioCntntId(int fullBioCntntId)
    {
        this.fullBioCntntId = fullBioCntntId;
    }

    /**
     * Filled from the TWTR__LNK_CNTNT_ID column.
     */
    @CoachContentId(setTextMethod = "setFollowCoachURL")
    public int getTwtrLnkCntntId()
    {
        return twtrLnkCntntId;
    }

    public void setTwtrLnkCntntId(int twtrLnkCntntId)
    {
        this.twtrLnkCntntId = twtrLnkCntntId;
    }

    /**
     * Filled from DISPL_ORDR_NUM, so this holds the coach's display order number rather than a
     * content id, even though it is annotated like the others.
     */
    @CoachContentId(setTextMethod = "setSortOrder")
    public int getDisplayOrderCntntId()
    {
        return displayOrderCntntId;
    }

    public void setDisplayOrderCntntId(int displayOrderCntntId)
    {
        this.displayOrderCntntId = displayOrderCntntId;
    }


}
