package com.meldatec.coach.api.dataobjects;

import com.meldatec.coach.api.interfaces.ICoachCallBack;
import com.meldatec.coach.content.CoachContentObject;

/**
 * Holds a result payload with an error code and bonus points. The error code starts as SUCCESS and
 * bonus points start at -1 until set.
 */
public class CoachResponse<T> {

	private T object;

	/**
	 * Error encountered during processing
	 */
	private ICoachCallBack.CoachError coachErrorCode = ICoachCallBack.CoachError.SUCCESS;

	/**
	 * Number of bonus points. Default value is -1 .
	 */
	private int bonusPoints = -1;

	@CoachContentObject
	public T getObject() {
		return object;
	}

	public void setObject(T object) {
		this.object = object;
	}

	/**
	 * Sets only the payload. The response reports SUCCESS with -1 bonus points unless a caller
	 * changes them.
	 */
	public static <T> CoachResponse<T> create(T object) {
		CoachResponse<T> coachResponse = new CoachResponse<T>();
		coachResponse.setObject(object);
		return coachResponse;
	}

	/**
	 * Gets the Coach error code.
	 */
	public ICoachCallBack.CoachError getCoachErrorCode() {
		return coachErrorCode;
	}

	/**
	 * Sets the Coach Error Code.
	 * @param coachErrorCode
	 */
	public void setCoachErrorCode(ICoachCallBack.CoachError coachErrorCode) {
		this.coachErrorCode = coachErrorCode;
	}
	/**
	 * Gets the bonus points.
	 */
	public int getBonusPoints() {
		return bonusPoints;
	}

	/**
	 * Sets the bonus points.
	 */
	public void setBonusPoints(int bonusPoints) {
		this.bonusPoints = bonusPoints;
	}

}
