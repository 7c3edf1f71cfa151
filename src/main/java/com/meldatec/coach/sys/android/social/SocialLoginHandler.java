package com.meldatec.coach.sys.android.social;

import android.content.Intent;

import com.meldatec.coach.sys.social.SocialAuth;

/**
 * The Interface SocialLoginHandler.
 *
 * @see com.meldatec.coach.sys.social.SocialAuth
 */
public interface SocialLoginHandler extends SocialAuth {

	/**
	 * Method called in the parent Activity to forward activity results to the social service.
	 * 
	 * @param requestCode
	 *            the request code of the result.
	 * @param responseCode
	 *            the result code.
	 * @param intent
	 *            the intent carried returned with the callback.
	 */
	public void onActivityResult(int requestCode, int responseCode, Intent intent);

}
