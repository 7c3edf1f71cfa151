package com.meldatec.coach.profile;

import com.meldatec.coach.api.interfaces.ICoachCallBack;

/**
 * Callback that receives the result of a profile operation
 *
 * @param <T> Type of object returned
 */
public interface ProfileCallback<T> extends ICoachCallBack {
	/**
	 * Receives the result of the profile operation
	 *
	 * @param result resulting object
	 */
	public void onResult(T result);
}
