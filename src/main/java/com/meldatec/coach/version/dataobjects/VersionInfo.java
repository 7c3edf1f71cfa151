/*
 * Holds a version's name and its display text as plain mutable properties with no validation.
 */
package com.meldatec.coach.version.dataobjects;

public class VersionInfo {
    private String versionName;

    private String versionDisplayText;

    public String getVersionName() {

        return versionName;
    }


    public void setVersionName( String versionName ) {

        this.versionName = versionName;
    }


    public String getVersionDisplayText() {

        return versionDisplayText;
    }


    public void setVersionDisplayText( String versionDisplayText ) {

        this.versionDisplayText = versionDisplayText;
    }
}
