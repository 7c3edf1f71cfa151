/*
 * Wraps an internal ProgramDetails and adds its list of plan details to everything Program already
 * exposes. The same internal object is held twice: as Program's wrapped program and as this
 * class's field. The parcel format is Program's, followed by the typed plan list, so writing and
 * reading must keep that order.
 */
package com.meldatec.coach.api.dataobjects;

import android.os.Parcel;
import android.os.Parcelable;

import com.meldatec.coach.content.CoachContentObject;
import com.meldatec.coach.sys.android.DataObjectConverter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ProgramDetails extends Program implements Parcelable
{
	private final com.meldatec.coach.api.internal.dataobjects.ProgramDetails	internalProgramDetails;

	/**
	 * Constructs an API ProgramDetails instance using an internal ProgramDetails instance.
	 * 
	 * @param program
	 *            - internal ProgramDetails instance
	 */
	public ProgramDetails(com.meldatec.coach.api.internal.dataobjects.ProgramDetails program)
	{
		super(program);
		// Assigned after super(program) so both references name the same internal instance.
		this.internalProgramDetails = program;
	}
	
	/**
	 * @return Returns the internal ProgramDetails instance
	 */
	@Override
	public com.meldatec.coach.api.internal.dataobjects.ProgramDetails toInternal()
	{
		return internalProgramDetails;
	}

    /**
     * Alters the program's start date.
     */
	@Deprecated
	public void alterProgramStartDate(Calendar newStartDate)
	{
		internalProgramDetails.alterProgramStartDate(newStartDate);
	}

	public ProgramDetails()
	{
		this(new com.meldatec.coach.api.internal.dataobjects.ProgramDetails());
	}
	
	/**
	 * @return List of plans belonging to this program
	 */
	@CoachContentObject
	public List<PlanDetails> getPlansDetailsList()
	{
		return DataObjectConverter.toApiPlanDetailsList(internalProgramDetails.getPlansDetailsList());
	}

	/**
	 * @param plansDetailsList
	 *            - List of plans belonging to this program
	 */
	public void setPlansDetailsList(List<PlanDetails> plansDetailsList)
	{
		internalProgramDetails.setPlansDetailsList(DataObjectConverter.toInternalPlanDetailsList(plansDetailsList));
	}



	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		super.writeToParcel(dest, flags);
		// Appended after every Program field; the Parcel constructor reads it last, in the same
		// position.
		dest.writeTypedList(this.getPlansDetailsList());
	}

	protected ProgramDetails(Parcel in)
	{
		// Program's constructor fills this new internal ProgramDetails through its setters before
		// the plan list is read.
		super(in, new com.meldatec.coach.api.internal.dataobjects.ProgramDetails());
		// super.toInternal() is used because the overriding toInternal() would still return the
		// unassigned field here. The cast holds because the object was created just above.
		internalProgramDetails = (com.meldatec.coach.api.internal.dataobjects.ProgramDetails) super.toInternal();
		List<PlanDetails> planDetailsList = this.getPlansDetailsList();
		if (planDetailsList == null)
			planDetailsList = new ArrayList<PlanDetails>();
		// Fills the list with PlanDetails.CREATOR; an empty list is used if the getter returned
		// null.
		in.readTypedList(planDetailsList, PlanDetails.CREATOR);
		setPlansDetailsList(planDetailsList);
	}

	public static final Parcelable.Creator<ProgramDetails> CREATOR = new Parcelable.Creator<ProgramDetails>()
	{
		public ProgramDetails createFromParcel(Parcel source)
		{
			return new ProgramDetails(source);
		}

		public ProgramDetails[] newArray(int size)
		{
			return new ProgramDetails[size];
		}
	};

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public String toString() {
		return internalProgramDetails.toString();
	}
}
