/*
 * Checked exception that carries a CoachError code along with an optional message and cause;
 * callers branch on getError() to remap or rethrow, as the manager does with GENERIC_ERROR and
 * network errors.
 */
package com.meldatec.coach.profile;

import com.meldatec.coach.api.interfaces.ICoachCallBack;

/**
 * Profile Exception
 */
public class ProfileException extends Exception {
	private final ICoachCallBack.CoachError error;

	public ProfileException(ICoachCallBack.CoachError error, Throwable cause) {
		super(cause);
		this.error = error;
	}

	public ProfileException(ICoachCallBack.CoachError error, String message, Throwable cause) {
		super(message, cause);
		this.error = error;
	}

	public ProfileException(ICoachCallBack.CoachError error) {
		this.error = error;
	}

	public ProfileException(ICoachCallBack.CoachError error, String message) {
		super(message);
		this.error = error;
	}

	/**
	 * Obtain this error's associated error code
	 * 
	 * @return the error code
	 */
	public ICoachCallBack.CoachError getError() {
		return error;
	}
}
