/*
 * Carries the three content ids of an auth provider row and links each one to a superclass setter.
 * Each getter's @CoachContentId annotation names the setter meant to receive the text for that id:
 * setProviderName, setProviderDisplayImage or setDisplayName. The loader's mapper fills the ids
 * from the NAME_CNTNT_ID, IMAGE_CNTNT_ID and DISP_NAME_CNTNT_ID columns before content is set on
 * the list.
 */
package com.meldatec.coach.social.dataobjects;

import com.meldatec.coach.api.internal.dataobjects.CoachAuthProvider;
import com.meldatec.coach.content.CoachContentId;
import com.meldatec.coach.utils.Log;

public class CoachAuthProviderData extends CoachAuthProvider  implements Log.Loggable {
	/**
	 * Each id stays zero until its setter is called.
	 */
	private int providerNameCntntId;
	private int providerDisplayImageCntntId;
	private int displayNameCntntId;

	/**
	 * @return the providerNameCntntId
	 */
	@CoachContentId(setTextMethod="setProviderName")
	public int getProviderNameCntntId() {
		return providerNameCntntId;
	}

	/**
	 * @param providerNameCntntId the providerNameCntntId to set
	 */
	public void setProviderNameCntntId(int providerNameCntntId) {
		this.providerNameCntntId = providerNameCntntId;
	}

	/**
	 * @return the providerDisplayImageCntntId
	 */
	@CoachContentId(setTextMethod="setProviderDisplayImage")
	public int getProviderDisplayImageCntntId() {
		return providerDisplayImageCntntId;
	}

	/**
	 * @param providerDisplayImageCntntId the providerDisplayImageCntntId to set
	 */
	public void setProviderDisplayImageCntntId(int providerDisplayImageCntntId) {
		this.providerDisplayImageCntntId = providerDisplayImageCntntId;
	}

	/**
	 * @return the displayNameCntntId
	 */
	@CoachContentId(setTextMethod="setDisplayName")
	public int getDisplayNameCntntId() {
		return displayNameCntntId;
	}

	/**
	 * @param displayNameCntntId the displayNameCntntId to set
	 */
	public void setDisplayNameCntntId(int displayNameCntntId) {
		this.displayNameCntntId = displayNameCntntId;
	}

	/**
	 * Logs the superclass fields first, then each content id beside its resolved value. Only the
	 * image line goes through printFieldOrNull; the two name lines use printField.
	 */
	@Override
	public void logFull(Log.IndentedLog indentedLog) {
		super.logFull(indentedLog);
		indentedLog.printField(" Provider Name ", getProviderNameCntntId(), getProviderName());
		indentedLog.printFieldOrNull(" Provider Image", getProviderDisplayImageCntntId(), getProviderDisplayImage());
		indentedLog.printField(" Display Name ", getDisplayNameCntntId(), getDisplayName());
		
	}

}
