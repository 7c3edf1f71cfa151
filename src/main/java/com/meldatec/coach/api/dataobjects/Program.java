package com.meldatec.coach.api.dataobjects;

import android.os.Parcel;
import android.os.Parcelable;

import com.meldatec.coach.api.interfaces.IProgramsAndPlans.MultiMediaType;
import com.meldatec.coach.api.interfaces.IProgramsAndPlans.ProgramRank;
import com.meldatec.coach.api.interfaces.IProgramsAndPlans.ProgramStatus;
import com.meldatec.coach.api.interfaces.IProgramsAndPlans.ProgramType;
import com.meldatec.coach.content.CoachContentObject;
import com.meldatec.coach.sys.android.DataObjectConverter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * API-facing view of an internal Program. Every accessor delegates to the wrapped object, and enum
 * and nested types are converted through DataObjectConverter, so this class keeps no field values
 * of its own. writeToParcel and the Parcel constructor also define the parcel format for program
 * data.
 */
public class Program implements Parcelable
{
	/**
	 * All field values live in this object. Every setter on this class writes straight through to
	 * it.
	 */
	private final com.meldatec.coach.api.internal.dataobjects.Program	internalProgram;

	/**
	 * Constructs an API Program instance using an internal Program instance.
	 * 
	 * @param program
	 *            - internal Program instance
	 */
	public Program(com.meldatec.coach.api.internal.dataobjects.Program program)
	{
		// The instance is kept as passed, so changes made through either object are seen by both.
		this.internalProgram = program;
	}

	/**
	 * @return Returns the internal Program instance
	 */
	public com.meldatec.coach.api.internal.dataobjects.Program toInternal()
	{
		return internalProgram;
	}

	public Program()
	{
		// Starts from a newly built internal Program, so any field not set afterwards keeps that
		// object's default.
		this(new com.meldatec.coach.api.internal.dataobjects.Program());
	}
	
	/**
	 * @return the Program id
	 */
	public int getProgramId()
	{
		return internalProgram.getProgramId();
	}

	/**
	 * @param programId
	 *            - the Program id
	 */
	public void setProgramId(int programId)
	{
		internalProgram.setProgramId(programId);
	}

	/**
	 * @return the Program Instance id
	 */
	public int getProgramInstanceId()
	{
		return internalProgram.getProgramInstanceId();
	}

	/**
	 * @param programInstanceId
	 *            - the Program Instance id
	 */
	public void setProgramInstanceId(int programInstanceId)
	{
		internalProgram.setProgramInstanceId(programInstanceId);
	}

	/**
	 * @return - the program type for this program
	 */
	public ProgramType getProgramType()
	{
		return DataObjectConverter.toApiProgramType(this.internalProgram.getProgramType());
	}

	/**
	 * @param programType
	 *            - the program type for this program
	 */
	public void setProgramType(ProgramType programType)
	{
		this.internalProgram.setProgramType(DataObjectConverter.toInternalProgramType(programType));
	}

	/**
	 * @return the program title
	 */
	public String getTitle()
	{
		return internalProgram.getTitle();
	}

	/**
	 * @param title
	 *            the program title
	 */
	public void setTitle(String title)
	{
		internalProgram.setTitle(title);
	}

	/**
	 * @return the program short description summary text
	 */
	public String getShortDesc()
	{
		return internalProgram.getShortDesc();
	}

	/**
	 * @param shortDesc
	 *            the program short description summary text
	 */
	public void setShortDesc(String shortDesc)
	{
		internalProgram.setShortDesc(shortDesc);
	}

	/**
	 * @return the program full description text
	 */
	public String getFullDescription()
	{
		return internalProgram.getFullDescription();
	}

	/**
	 * @param fullDescription
	 *            the program full description text
	 */
	public void setFullDescription(String fullDescription)
	{
		internalProgram.setFullDescription(fullDescription);
	}

	/**
	 * @return the program display image
	 */
	public String getDisplayImage()
	{
		return internalProgram.getDisplayImage();
	}

	/**
	 * @param displayImage
	 *            the program display image
	 */
	public void setDisplayImage(String displayImage)
	{
		internalProgram.setDisplayImage(displayImage);
	}

	/**
	 * @return the program's coach reference
	 */
	@CoachContentObject
	public MeldatecCoach getMeldatecCoach()
	{
		return DataObjectConverter.toApiMeldatecCoach(internalProgram.getMeldatecCoach());
	}

	/**
	 * @param meldatecCoach
	 *            the program's coach reference
	 */
	public void setMeldatecCoach(MeldatecCoach meldatecCoach)
	{
		internalProgram.setMeldatecCoach(DataObjectConverter.toInternalMeldatecCoach(meldatecCoach));
	}


	/**
	 * @return the duration of the program
	 */
	public float getDuration()
	{
		return internalProgram.getDuration();
	}

	/**
	 * @param duration
	 *            the duration of the program
	 */
	public void setDuration(float duration)
	{
		internalProgram.setDuration(duration);
	}

	/**
	 * @return the text to display the program duration
	 */
	public String getDurationDisplayText()
	{
		return internalProgram.getDurationDisplayText();
	}

	/**
	 * @param durationDisplayText
	 *            the text to display the program duration
	 */
	public void setDurationDisplayText(String durationDisplayText)
	{
		internalProgram.setDurationDisplayText(durationDisplayText);
	}
	
	/**
	 * @return the text to display the program level
	 */
	public String getLevelDisplayText()
	{
		return internalProgram.getLevelDisplayText();
	}

	/**
	 * @param levelDisplayText
	 *            the text to display the program level
	 */
	public void setLevelDisplayText(String levelDisplayText)
	{
		internalProgram.setLevelDisplayText(levelDisplayText);
	}

	/**
	 * @return List of program ranks
	 */
	public List<ProgramRank> getRanks()
	{
		return DataObjectConverter.toApiProgramRanks(internalProgram.getRanks());
	}

	/**
	 * @param ranks
	 *            List of program ranks
	 */
	public void setRanks(List<ProgramRank> ranks)
	{
		internalProgram.setRanks(DataObjectConverter.toInternalProgramRanks(ranks));
	}

	/**
	 * @return Returns the Program's reviews and ratings
	 */
	public ProgramReviewAndRating getRating()
	{
		return DataObjectConverter.toApiProgramReviewAndRating(internalProgram.getRating());
	}

	/**
	 * @param rating
	 *            The Program's reviews and ratings
	 */
	public void setRating(ProgramReviewAndRating rating)
	{
		internalProgram.setRating(DataObjectConverter.toInternalProgramReviewAndRating(rating));
	}

	/**
	 * @return true if the program is a tracker program else returns false
	 */
	public boolean isTrackerType()
	{
		return internalProgram.isTrackerType();
	}

	/**
	 * @param isTrackerType
	 *            true if the program is a tracker program else false
	 */
	public void setTrackerType(boolean isTrackerType)
	{
		internalProgram.setTrackerType(isTrackerType);
	}
	
	/**
	 * @return Start date for this program
	 */
	public Calendar getStartDate() 
	{
		return internalProgram.getStartDate();
	}

	/**
	 * @param startDate Start date for this program
	 */
	public void setStartDate(Calendar startDate) 
	{
		internalProgram.setStartDate(startDate);
	}

	/**
	 * @return End date for this program
	 */
	public Calendar getEndDate() 
	{
		return internalProgram.getEndDate();
	}

	/**
	 * @param endDate End date for this program
	 */
	public void setEndDate(Calendar endDate) 
	{
		internalProgram.setEndDate(endDate);
	}

	/**
	 * @return true if the program is repeatable else returns false
	 */
	public boolean isRepeat() 
	{
		return internalProgram.isRepeat();
	}

	/**
	 * @param repeat true if the program is repeatable else false
	 */
	public void setRepeat(boolean repeat) 
	{
		internalProgram.setRepeat(repeat);
	}

	/**
	 * @return true if the member can join the program else returns false
	 */
	public boolean isCanJoin() 
	{
		return internalProgram.isCanJoin();
	}

	/**
	 * @param canJoin true if the member can join the program else false
	 */
	public void setCanJoin(boolean canJoin) 
	{
		internalProgram.setCanJoin(canJoin);
	}

	/**
	 * @return status of the program
	 */
	public ProgramStatus getStatus()
	{
		return DataObjectConverter.toApiProgramStatus(internalProgram.getStatus());
	}

	/**
	 * @param status
	 *            status of the program
	 */
	public void setStatus(ProgramStatus status)
	{
		internalProgram.setStatus(DataObjectConverter.toInternalProgramStatus(status));
	}
	
	/**
	 * @return Textual display information that indicates the current program status
	 */
	public String getStatusDisplayText() 
	{
		return internalProgram.getStatusDisplayText();
	}

	/**
	 * @param displayText The display information that indicates the current program status
	 */
	public void setStatusDisplayText(String displayText) 
	{
		internalProgram.setStatusDisplayText(displayText);
	}
	
	/**
	 * @return The representative image to be displayed for the status
	 */
	public String getStatusDisplayImage()
	{
		return internalProgram.getStatusDisplayImage();
	}

	/**
	 * @param displayImage The representative image to be displayed for the status
	 */
	public void setStatusDisplayImage(String displayImage)
	{
		internalProgram.setStatusDisplayImage(displayImage);
	}

	/**
	 * @return Percentage Completed
	 */
	public int getPercentageComplete()
	{
		return internalProgram.getPercentageComplete();
	}

	/**
	 * @param percentageComplete
	 *            Percentage Completed
	 */
	public void setPercentageComplete(int percentageComplete)
	{
		internalProgram.setPercentageComplete(percentageComplete);
	}
	
	/**
	 * @return Textual display information for the percentage complete
	 */
	public String getPercentageCompleteDisplayText() 
	{
		return internalProgram.getPercentageCompleteDisplayText();
	}

	/**
	 * @param percentageCompleteDisplayText Textual display information for the percentage complete
	 */
	public void setPercentageCompleteDisplayText(String percentageCompleteDisplayText) 
	{
		internalProgram.setPercentageCompleteDisplayText(percentageCompleteDisplayText);
	}

	/**
	 * @return Completed date of the program
	 */
	public Calendar getActualCompletionDate()
	{
		return internalProgram.getActualCompletionDate();
	}

	/**
	 * @param actualCompletionDate
	 *            Completed date of the program
	 */
	public void setActualCompletionDate(Calendar actualCompletionDate)
	{
		internalProgram.setActualCompletionDate(actualCompletionDate);
	}
	
	/**
	 * @return Focus mix for this program
	 */
	@CoachContentObject
	public FocusMix getProgramFocusMix()
	{
		return DataObjectConverter.toApiFocusMix(internalProgram.getProgramFocusMix());
	}

	/**
	 * @param programFocusMix Focus mix for this program
	 */
	public void setProgramFocusMix(FocusMix programFocusMix)
	{
		internalProgram.setProgramFocusMix(DataObjectConverter.toInternalFocusMix(programFocusMix));
	}
	
	/**
	 * @return User focus mix for this program
	 */
	@CoachContentObject
	public FocusMix getUserFocusMix()
	{
		return DataObjectConverter.toApiFocusMix(internalProgram.getUserFocusMix());
	}

	/**
	 * @param userFocusMix User focus mix for this program
	 */
	public void setUserFocusMix(FocusMix userFocusMix)
	{
		internalProgram.setUserFocusMix(DataObjectConverter.toInternalFocusMix(userFocusMix));
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// The write order here is the parcel format. Program(Parcel) reads the same fields in the
		// same order, and ProgramDetails appends its plan list after the last one. Adding,
		// removing or reordering a field must be done on both sides.
		dest.writeInt(this.getProgramId());
		dest.writeInt(this.getProgramInstanceId());
		// A null type is written as an empty string, which is not a constant name. The reader's
		// valueOf then throws IllegalArgumentException, and the type is restored as null.
		dest.writeString(this.getProgramType() == null ? "" : this.getProgramType()
				.name());
		dest.writeString(this.getTitle());
		dest.writeString(this.getShortDesc());
		dest.writeString(this.getFullDescription());
		dest.writeString(this.getDisplayImage());
		// Nested parcelables may be null. writeParcelable records the null, and readParcelable
		// returns null for it.
		dest.writeParcelable(this.getMeldatecCoach(), flags);
		dest.writeFloat(this.getDuration());
		dest.writeString(this.getDurationDisplayText());
		dest.writeString(this.getLevelDisplayText());
		// A null rank list is written as an empty list, so after a round trip the ranks are an
		// empty list, never null. Ranks travel as their enum names.
		if (this.getRanks() != null)
		{
			List<String> programRankNames = new ArrayList<String>();
			for (ProgramRank programRank : this.getRanks())
			{
				programRankNames.add(programRank.name());
			}
			dest.writeList(programRankNames);
		}
		else
		{
			dest.writeList(new ArrayList<String>());
		}
		dest.writeParcelable(this.getRating(), flags);
		// Booleans travel as int 1 or 0, and the reader treats only 1 as true.
		dest.writeInt(this.isTrackerType() ? 1 : 0);
		// A null date is written as 0. The reader treats 0 as no value and restores the date as
		// null, and a date at exactly epoch millisecond 0 is read back the same way.
		if(this.getStartDate() == null)
		{
			dest.writeLong(0);
		}
		else
		{
			dest.writeLong(this.getStartDate().getTimeInMillis());
		}
        if(this.getEndDate() == null)
        {
        	dest.writeLong(0);
		}
		else
		{
			dest.writeLong(this.getEndDate().getTimeInMillis());
		}
        dest.writeInt(this.isRepeat() ? 1 : 0) ;
        dest.writeInt(this.isCanJoin() ? 1 : 0);
		// This follows the same empty-string rule as the program type, so a null status is
		// restored as null.
		dest.writeString(this.getStatus() == null ? "" : this.getStatus().name());
		dest.writeString(this.getStatusDisplayText());
		dest.writeString(this.getStatusDisplayImage());
		dest.writeInt(this.getPercentageComplete());
		dest.writeString(this.getPercentageCompleteDisplayText());
		if(this.getActualCompletionDate() == null)
		{			
			dest.writeLong(0);
		}
		else
		{			
			dest.writeLong(this.getActualCompletionDate().getTimeInMillis());
		}
		// The multimedia and third-party fields come after the completion date, both here and in
		// the reader.
		dest.writeString(this.getMultiMediaURL());
		dest.writeString(this.getMultimediaThumbnailImage());
		// This follows the same empty-string rule again, so a null multimedia type is restored as
		// null.
		dest.writeString(this.getMultimediaType() == null ? "" : this.getMultimediaType().name());
		dest.writeInt(this.isThirdPartyProgram() ? 1 : 0);
		dest.writeString(this.getThirdPartyDisplayName());
		dest.writeString(this.getThirdPartyLogo());
		dest.writeString(this.getThirdPartyUrl());
		dest.writeString(this.getDayOfWeekDisplayText());
		// The two focus mixes are the last Program fields. ProgramDetails writes its plan list
		// right after them.
		dest.writeParcelable(this.getProgramFocusMix(), flags);
		dest.writeParcelable(this.getUserFocusMix(), flags);
	}

	public static final Parcelable.Creator<Program> CREATOR = new Parcelable.Creator<Program>()
	{
		public Program createFromParcel(Parcel source)
		{
			// Reads only what Program.writeToParcel wrote. writeParcelable records the runtime
			// class, so a ProgramDetails is read by ProgramDetails.CREATOR.
			return new Program(source);
		}

		public Program[] newArray(int size)
		{
			return new Program[size];
		}
	};

	protected Program(Parcel in)
	{
		this(in, new com.meldatec.coach.api.internal.dataobjects.Program());
	}

	/**
	 * Reads the fields in exactly the order writeToParcel writes them. this(internal) first stores
	 * the given internal Program for the setters to fill.
	 */
	protected Program(Parcel in, com.meldatec.coach.api.internal.dataobjects.Program internal)
	{
		this(internal);
		
		setProgramId(in.readInt());
		setProgramInstanceId(in.readInt());
		try
		{
			// The writer never writes null here. An empty or unknown name makes valueOf throw
			// IllegalArgumentException, and the type is then set to null.
			setProgramType(ProgramType.valueOf(in.readString()));
		}
		catch(IllegalArgumentException ex)
		{
			setProgramType(null);
		}
		setTitle(in.readString());
		setShortDesc(in.readString());
		setFullDescription(in.readString());
		setDisplayImage(in.readString());
		// Nested parcelables need a class loader to find their Creator. The loader of MeldatecCoach
		// is used for every nested object in this constructor.
		setMeldatecCoach((MeldatecCoach) in.readParcelable(MeldatecCoach.class
				.getClassLoader()));
		setDuration(in.readFloat());
		setDurationDisplayText(in.readString());
		setLevelDisplayText(in.readString());
		List<String> temp = new ArrayList<String>();
		List<ProgramRank> ranks = new ArrayList<ProgramRank>();
		// Strings need no class loader, so null is passed.
		in.readList(temp, null);
        if(temp != null)
        {
			for(String name: temp)
			{
				// There is no catch here. A rank name that is not a ProgramRank constant makes the
				// whole constructor throw IllegalArgumentException.
				ranks.add(ProgramRank.valueOf(name));
			}
			setRanks(ranks);
        }
		setRating((ProgramReviewAndRating)in.readParcelable(MeldatecCoach.class.getClassLoader()));
		setTrackerType(in.readInt() == 1);
		// A stored 0 means no value, so the date is set to null.
		long tempLong = in.readLong();
		setStartDate(tempLong != 0 ? Calendar.getInstance() : null);
		if(tempLong != 0)
		{
			this.getStartDate().setTimeInMillis(tempLong);
		}		
		tempLong = in.readLong();
		setEndDate(tempLong != 0 ? Calendar.getInstance() : null);
		if(tempLong != 0)
		{
			this.getEndDate().setTimeInMillis(tempLong);
		}		
		setRepeat(in.readInt() == 1);
		setCanJoin((in.readInt() == 1));
		try
		{
			setStatus(ProgramStatus.valueOf(in.readString()));
		}
		catch(IllegalArgumentException ex)
		{
			setStatus(null);
		}
		setStatusDisplayText(in.readString());
		setStatusDisplayImage(in.readString());
		setPercentageComplete(in.readInt());
		setPercentageCompleteDisplayText(in.readString());
		tempLong = in.readLong();
		setActualCompletionDate(tempLong != 0 ? Calendar.getInstance() : null);
		if(tempLong != 0)
		{
			this.getActualCompletionDate().setTimeInMillis(tempLong);
		}
		setMultiMediaURL(in.readString());
		setMultimediaThumbnailImage(in.readString());
		try
		{
			setMultimediaType(MultiMediaType.valueOf(in.readString()));
		}
		catch (IllegalArgumentException ex)
		{
			setMultimediaType(null);
		}
		setThirdPartyProgram(in.readInt() == 1);
		setThirdPartyDisplayName(in.readString());
		setThirdPartyLogo(in.readString());
		setThirdPartyUrl(in.readString());
		setDayOfWeekDisplayText(in.readString());
		setProgramFocusMix((FocusMix) in.readParcelable(MeldatecCoach.class
				.getClassLoader()));
		setUserFocusMix((FocusMix) in.readParcelable(MeldatecCoach.class
				.getClassLoader()));
	}

	/**
	 * @return the day of week display text
	 */
	public String getDayOfWeekDisplayText() 
	{
		return internalProgram.getDayOfWeekDisplayText();
	}

	public void setDayOfWeekDisplayText(String dayOfWeekDisplayText) 
	{
		internalProgram.setDayOfWeekDisplayText(dayOfWeekDisplayText);
	}

	/**
	 * @return the multimedia url
     */
	public String getMultiMediaURL() 
	{
		return internalProgram.getMultiMediaURL();
	}

	public void setMultiMediaURL(String multiMediaURL) 
	{
		internalProgram.setMultiMediaURL(multiMediaURL);
	}

	/**
	 * @return String name of the multimedia thumbnail image
	 */
	public String getMultimediaThumbnailImage() 
	{
		return internalProgram.getMultimediaThumbnailImage();
	}

	public void setMultimediaThumbnailImage(String multimediaThumbnailImage)
	{
		internalProgram.setMultimediaThumbnailImage(multimediaThumbnailImage);
	}

	/**
	 * @return MultiMediaType Multi-media type
     */
	public MultiMediaType getMultimediaType()
	{
		return DataObjectConverter.toApiMultiMediaType(internalProgram.getMultimediaType());
	}

	public void setMultimediaType(MultiMediaType multimediaType)
	{
		internalProgram.setMultimediaType(DataObjectConverter.toInternalMultiMediaType(multimediaType));
	}

	/**
	 * @return True for third party programs, otherwise false
	 */
	public boolean isThirdPartyProgram() 
	{
		return internalProgram.isThirdPartyProgram();
	}

	public void setThirdPartyProgram(boolean isThirdPartyProgram) 
	{
		internalProgram.setThirdPartyProgram(isThirdPartyProgram);
	}

	/**
	 * @return Display Name of the Third party application/ service
	 */
	public String getThirdPartyDisplayName() 
	{
		return internalProgram.getThirdPartyDisplayName();
	}

	public void setThirdPartyDisplayName(String thirdPartyDisplayName) 
	{
		internalProgram.setThirdPartyDisplayName(thirdPartyDisplayName);
	}

	/**
	 * @return String name of the Third party logo image
	 */
	public String getThirdPartyLogo() 
	{
		return internalProgram.getThirdPartyLogo();
	}

	public void setThirdPartyLogo(String thirdPartyLogo) 
	{
		internalProgram.setThirdPartyLogo(thirdPartyLogo);
	}

	/**
	 * @return URL of the Third party application/ service
	 */
	public String getThirdPartyUrl() 
	{
		return internalProgram.getThirdPartyUrl();
	}

	public void setThirdPartyUrl(String thirdPartyUrl) 
	{
		internalProgram.setThirdPartyUrl(thirdPartyUrl);
	}
	
}
