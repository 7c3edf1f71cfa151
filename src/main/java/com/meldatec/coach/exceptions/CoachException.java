package com.meldatec.coach.exceptions;

import com.meldatec.coach.api.interfaces.ICoachCallBack;

public class CoachException extends Exception
{
    protected static final long serialVersionUID = 1L;

    /**
     * Stays GENERIC_ERROR unless a constructor that takes an error code sets it.
     */
    private ICoachCallBack.CoachError coachError = ICoachCallBack.CoachError.GENERIC_ERROR;

    public CoachException()
    {
        super();
    }

    public CoachException(ICoachCallBack.CoachError inException)
    {
        super();
        this.coachError = inException;
    }

    public CoachException(ICoachCallBack.CoachError errorCode, Throwable cause){
        super(cause);
        this.coachError = errorCode;
    }

    public CoachException(ICoachCallBack.CoachError coachError, String inMessage)
    {
        super(inMessage);
        this.coachError = coachError;
    }

    public CoachException(String inMessage)
    {
        super(inMessage);
    }

    public CoachException(String inMessage, Throwable inThrowable)
    {
        super(inMessage, inThrowable);
    }

    public CoachException(Throwable inThrowable)
    {
        super(inThrowable);
    }

    /**
     * Not null unless null was passed as the error code to one of the constructors that take one.
     */
    public ICoachCallBack.CoachError getCoachError (){
    	return coachError;
    }
}
