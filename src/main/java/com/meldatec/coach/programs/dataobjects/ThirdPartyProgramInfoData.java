/*
 * Carries three third-party content ids and a flag marking a program as third-party. Unlike the
 * matching getters in ProgramData, these getters have no content annotations. The flag stays false
 * until setThirdPartyProgram is called.
 */
package com.meldatec.coach.programs.dataobjects;

public class ThirdPartyProgramInfoData {
    protected int thirdPartyDisplayNameCntntId;
    protected int thirdPartyLogoCntntId;
    protected int thirdPartyUrlCntntId;
    protected boolean isThirdPartyProgram = false;

    public int getThirdPartyDisplayNameCntntId() {
        return thirdPartyDisplayNameCntntId;
    }

    public void setThirdPartyDisplayNameCntntId(int thirdPartyDisplayNameCntntId) {
        this.thirdPartyDisplayNameCntntId = thirdPartyDisplayNameCntntId;
    }

    public int getThirdPartyLogoCntntId() {
        return thirdPartyLogoCntntId;
    }

    public void setThirdPartyLogoCntntId(int thirdPartyLogoCntntId) {
        this.thirdPartyLogoCntntId = thirdPartyLogoCntntId;
    }

    public int getThirdPartyUrlCntntId() {
        return thirdPartyUrlCntntId;
    }

    public void setThirdPartyUrlCntntId(int thirdPartyUrlCntntId) {
        this.thirdPartyUrlCntntId = thirdPartyUrlCntntId;
    }

    public boolean isThirdPartyProgram() {
        return isThirdPartyProgram;
    }

    public void setThirdPartyProgram(boolean isThirdPartyProgram) {
        this.isThirdPartyProgram = isThirdPartyProgram;
    }
}
