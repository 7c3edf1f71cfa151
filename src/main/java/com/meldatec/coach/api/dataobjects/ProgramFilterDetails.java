package com.meldatec.coach.api.dataobjects;

import android.os.Parcel;
import android.os.Parcelable;

import com.meldatec.coach.api.interfaces.IProgramsAndPlans.ProgramFilterType;
import com.meldatec.coach.sys.android.DataObjectConverter;

/**
 * API-facing view of an internal ProgramFilterDetails. Every accessor delegates to the wrapped
 * object, and the filter type is converted through DataObjectConverter.
 */
public class ProgramFilterDetails implements Parcelable
{
	private final com.meldatec.coach.api.internal.dataobjects.ProgramFilterDetails	internalProgramFilterDetails;

	/**
	 * Constructs an API ProgramFilterDetails instance using an internal ProgramFilterDetails instance.
	 * 
	 * @param program
	 *            - internal ProgramFilterDetails instance
	 */
	public ProgramFilterDetails(com.meldatec.coach.api.internal.dataobjects.ProgramFilterDetails program)
	{
		this.internalProgramFilterDetails = program;
	}

	/**
	 * @return Returns the internal ProgramFilterDetails instance
	 */
	public com.meldatec.coach.api.internal.dataobjects.ProgramFilterDetails toInternal()
	{
		return internalProgramFilterDetails;
	}

	public ProgramFilterDetails()
	{
		this(new com.meldatec.coach.api.internal.dataobjects.ProgramFilterDetails());
	}

	public ProgramFilterType getProgramFilterType()
	{
		return DataObjectConverter.toApiProgramFilterType(internalProgramFilterDetails.getProgramFilterType());
	}

	public void setProgramFilterType(ProgramFilterType programFilterType)
	{
		internalProgramFilterDetails.setProgramFilterType(DataObjectConverter.toInternalProgramFilterType(programFilterType));
	}

	/**
	 * @return Returns the string that will be displayed for the program filter type.
	 */
	public String getProgramTypeDisplayText()
	{
		return internalProgramFilterDetails.getProgramTypeDisplayText();
	}

	/**
	 * @param programTypeDisplayText
	 *            Display string for the program filter type
	 */
	public void setProgramTypeDisplayText(String programTypeDisplayText)
	{
		internalProgramFilterDetails.setProgramTypeDisplayText(programTypeDisplayText);
	}

	/**
	 * @return Returns the display image for this program filter type.
	 */
	public String getProgramTypeDisplayImage()
	{
		return internalProgramFilterDetails.getProgramTypeDisplayImage();
	}

	/**
	 * @param programTypeDisplayImage
	 *            Display image for the program filter type
	 */
	public void setProgramTypeDisplayImage(String programTypeDisplayImage)
	{
		internalProgramFilterDetails.setProgramTypeDisplayImage(programTypeDisplayImage);
	}

	/**
	 * Reads the fields in the order writeToParcel writes them: filter type, display text, then
	 * display image.
	 */
	protected ProgramFilterDetails(Parcel in)
	{
		this();
		// The filter type is written with writeValue, which records both null and enum values, so
		// a null type comes back as null. The class loader resolves the class of the stored value.
		setProgramFilterType((ProgramFilterType) in.readValue(ProgramFilterType.class.getClassLoader()));
		setProgramTypeDisplayText(in.readString());
		setProgramTypeDisplayImage(in.readString());
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// Any change to this order must also be made in the Parcel constructor.
		dest.writeValue(this.getProgramFilterType());
		dest.writeString(this.getProgramTypeDisplayText());
		dest.writeString(this.getProgramTypeDisplayImage());
	}

	public static final Parcelable.Creator<ProgramFilterDetails> CREATOR = new Parcelable.Creator<ProgramFilterDetails>()
	{
		public ProgramFilterDetails createFromParcel(Parcel source)
		{
			return new ProgramFilterDetails(source);
		}

		public ProgramFilterDetails[] newArray(int size)
		{
			return new ProgramFilterDetails[size];
		}
	};
}
