/*
 * Adds a numeric content id whose getter annotation names the inherited setVersionDisplayText as
 * the setter for its text.
 */
package com.meldatec.coach.version.dataobjects;

import com.meldatec.coach.content.CoachContentId;

public class VersionInfoData extends VersionInfo {

    private int versionDisplayCntntId;


    @CoachContentId( setTextMethod = "setVersionDisplayText" )
    public int getVersionDisplayCntntId() {

        return versionDisplayCntntId;
    }


    public void setVersionDisplayCntntId( int versionDisplayCntntId ) {

        this.versionDisplayCntntId = versionDisplayCntntId;
    }
}
