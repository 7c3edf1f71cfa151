package com.meldatec.coach.api.dataobjects;

import android.os.Parcel;
import android.os.Parcelable;

import com.meldatec.coach.api.interfaces.ICoachCallBack.CoachError;
import com.meldatec.coach.api.interfaces.IProgramsAndPlans.PlanStatus;
import com.meldatec.coach.api.interfaces.IProgramsAndPlans.ProgramStatus;
import com.meldatec.coach.content.CoachContentObject;
import com.meldatec.coach.sys.android.DataObjectConverter;

/**
 * API-facing result of a program or plan activity, wrapping an internal
 * ProgramPlanActivityResponse. Every accessor delegates to the wrapped object.
 */
public class ProgramPlanActivityResponse implements Parcelable
{
	private final com.meldatec.coach.api.internal.dataobjects.ProgramPlanActivityResponse	internalProgramPlanActivityResponse;

	/**
	 * Constructs an API ProgramPlanActivityResponse instance using an internal ProgramPlanActivityResponse instance.
	 * 
	 * @param program
	 *            - internal ProgramPlanActivityResponse instance
	 */
	public ProgramPlanActivityResponse(com.meldatec.coach.api.internal.dataobjects.ProgramPlanActivityResponse program)
	{
		this.internalProgramPlanActivityResponse = program;
	}

	/**
	 * @return Returns the internal ProgramPlanActivityResponse instance
	 */
	public com.meldatec.coach.api.internal.dataobjects.ProgramPlanActivityResponse toInternal()
	{
		return internalProgramPlanActivityResponse;
	}

	public ProgramPlanActivityResponse()
	{
		this(new com.meldatec.coach.api.internal.dataobjects.ProgramPlanActivityResponse());
	}

	public PlanStatus getPlanStatus()
	{
		return DataObjectConverter.toApiPlanStatus(internalProgramPlanActivityResponse.getPlanStatus());
	}

	public void setPlanStatus(PlanStatus planStatus)
	{
		internalProgramPlanActivityResponse.setPlanStatus(DataObjectConverter.toInternalPlanStatus(planStatus));
	}

	/**
	 * @return Returns the status of the program after the activity
	 */
	public ProgramStatus getProgramStatus()
	{
		return DataObjectConverter.toApiProgramStatus(internalProgramPlanActivityResponse.getProgramStatus());
	}

	/**
	 * @param programStatus - Status of the program after the activity
	 */
	public void setProgramStatus(ProgramStatus programStatus)
	{
		internalProgramPlanActivityResponse.setProgramStatus(DataObjectConverter.toInternalProgramStatus(programStatus));
	}

	/**
	 * @return The number of points earned by the member
	 */
	public int getNoOfPointEarned()
	{
		return internalProgramPlanActivityResponse.getNoOfPointEarned();
	}

	/**
	 * @param noOfPointEarned - The number of points earned by the member
	 */
	public void setNoOfPointEarned(int noOfPointEarned)
	{
		internalProgramPlanActivityResponse.setNoOfPointEarned(noOfPointEarned);
	}

	/**
	 * @return Returns the string that will be displayed for the no of points earned by Member.
	 */
	public String getNoOfPointEarnedDisplayText()
	{
		return internalProgramPlanActivityResponse.getNoOfPointEarnedDisplayText();
	}

	/**
	 * @param noOfPointEarnedDisplayText
	 *            Display string for the no of points earned
	 */
	public void setNoOfPointEarnedDisplayText(String noOfPointEarnedDisplayText)
	{
		internalProgramPlanActivityResponse.setNoOfPointEarnedDisplayText(noOfPointEarnedDisplayText);
	}

	/**
	 * @return Badge earned, if any
	 */
	@CoachContentObject
	public Badge getBadgeEarned()
	{
		return DataObjectConverter.toApiBadge(internalProgramPlanActivityResponse.getBadgeEarned());
	}

	public void setBadgeEarned(Badge badgeEarned)
	{
		internalProgramPlanActivityResponse.setBadgeEarned(DataObjectConverter.toInternalBadge(badgeEarned));
	}

	/**
	 * @return Possible error when invoking core Coach
	 */
	public CoachError getErrorCode()
	{
		return internalProgramPlanActivityResponse.getErrorCode();
	}

	public void setErrorCode(CoachError errorCode)
	{
		internalProgramPlanActivityResponse.setErrorCode(errorCode);
	}

	/**
	 * @return - True if Plan is completed, else false
	 */
	public boolean isPlanCompleted()
	{
		return internalProgramPlanActivityResponse.isPlanCompleted();
	}

	/**
	 * @param isPlanCompleted
	 *            - True if Plan is completed, else false
	 */
	public void setPlanCompleted(boolean isPlanCompleted)
	{
		internalProgramPlanActivityResponse.setPlanCompleted(isPlanCompleted);
	}

	/**
	 * @return - True if Program is completed, else false
	 */
	public boolean isProgramCompleted()
	{
		return internalProgramPlanActivityResponse.isProgramCompleted();
	}

	/**
	 * @param isProgramCompleted
	 *            - True if Program is completed, else false
	 */
	public void setProgramCompleted(boolean isProgramCompleted)
	{
		internalProgramPlanActivityResponse.setProgramCompleted(isProgramCompleted);
	}

	/**
	 * @return - Message related to the activity
	 */
	public String getMessage()
	{
		return internalProgramPlanActivityResponse.getMessage();
	}

	/**
	 * @param message
	 *            - Message related to the activity
	 */
	public void setMessage(String message)
	{
		internalProgramPlanActivityResponse.setMessage(message);
	}

	/**
	 * Reads in the order writeToParcel writes: error code, plan completed, program completed,
	 * points, points text, badge, title, message. Plan status, program status and the show-message
	 * flag are not in the parcel. After unparcelling they hold whatever a newly built internal
	 * object holds.
	 */
	protected ProgramPlanActivityResponse(Parcel in)
	{
		this();
		// readValue returns null when null was written, so a missing error code stays null after
		// the round trip.
		setErrorCode((CoachError) in.readValue(CoachError.class.getClassLoader()));
		// Flags are written as byte 1 or 0, and any nonzero byte reads as true.
		setPlanCompleted(in.readByte() != 0);
		setProgramCompleted(in.readByte() != 0);
		setNoOfPointEarned(in.readInt());
		setNoOfPointEarnedDisplayText(in.readString());
		// The badge goes through writeValue and readValue. The class loader lets readValue resolve
		// the class recorded for it, and a null badge comes back as null.
		setBadgeEarned((Badge) in.readValue(Badge.class.getClassLoader()));
		setTitle(in.readString());
		setMessage(in.readString());
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// The order must match the Parcel constructor. Any field added here needs a matching read
		// there, at the same position.
		dest.writeValue(this.getErrorCode());
		dest.writeByte((byte) (isPlanCompleted() ? 1 : 0));
		dest.writeByte((byte) (isProgramCompleted() ? 1 : 0));
		dest.writeInt(this.getNoOfPointEarned());
		dest.writeString(this.getNoOfPointEarnedDisplayText());
		dest.writeValue(this.getBadgeEarned());
		dest.writeString(this.getTitle());
		dest.writeString(this.getMessage());
	}

	public static final Parcelable.Creator<ProgramPlanActivityResponse> CREATOR = new Parcelable.Creator<ProgramPlanActivityResponse>()
	{
		public ProgramPlanActivityResponse createFromParcel(Parcel source)
		{
			return new ProgramPlanActivityResponse(source);
		}

		public ProgramPlanActivityResponse[] newArray(int size)
		{
			return new ProgramPlanActivityResponse[size];
		}
	};

    /**
     * @return Returns the title
     */
	public String getTitle()
	{
		return internalProgramPlanActivityResponse.getTitle();
	}

	/**
     * @param title
     *            - The title
     */
	public void setTitle(String title)
	{
		internalProgramPlanActivityResponse.setTitle(title);
	}

	/**
	 * @return Returns whether the message should be displayed to the user.
	 */
	public boolean shouldShowMessage()
	{
		return internalProgramPlanActivityResponse.shouldShowMessage();
	}

    public void setShouldShowMessage(boolean shouldShowMessage)
    {
        internalProgramPlanActivityResponse.setShouldShowMessage(shouldShowMessage);
    }
}
