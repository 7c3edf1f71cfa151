/*
 * Wraps an internal plan activity record so it can be passed between Android components as a
 * Parcelable. Every getter and setter forwards to the one wrapped internal object. The status and
 * multimedia type enums are converted through DataObjectConverter on the way in and out.
 * writeToParcel flattens the fields in a fixed order, and the parcel constructors read them back
 * in that same order into a fresh or caller-supplied internal object. toInternal hands out the
 * wrapped instance itself, so edits made through this wrapper and through the internal object are
 * the same edits.
 */
package com.meldatec.coach.api.dataobjects;

import android.os.Parcel;
import android.os.Parcelable;

import com.meldatec.coach.api.interfaces.IProgramsAndPlans;
import com.meldatec.coach.sys.android.DataObjectConverter;

public class PlanActivity implements Parcelable {

  /**
   * Rebuilds an instance from a parcel through the protected constructor, which starts from a new
   * empty internal object.
   */
  public static final Creator<PlanActivity> CREATOR = new Creator<PlanActivity>() {
    @Override
    public PlanActivity createFromParcel(Parcel in) {
        return new PlanActivity(in);
    }

    @Override
    public PlanActivity[] newArray(int size) {
        return new PlanActivity[size];
    }
  };

  /**
   * The only state held here; every accessor reads or writes this object, and it cannot be
   * replaced once the constructor has run.
   */
  private final com.meldatec.coach.api.internal.dataobjects.PlanActivity internalPlanActivity;

  /**
   * Keeps a reference to the given object rather than a copy, so later changes to it show through
   * this wrapper.
   */
  public PlanActivity(com.meldatec.coach.api.internal.dataobjects.PlanActivity internal) {
    this.internalPlanActivity = internal;
  }
    
  public com.meldatec.coach.api.internal.dataobjects.PlanActivity toInternal() {
    return internalPlanActivity;
  }

  /**
   * Starts from a new internal object with whatever defaults its own no-argument constructor sets.
   */
  public PlanActivity() {
    this(new com.meldatec.coach.api.internal.dataobjects.PlanActivity());
  }

  public String getShortDescription() {
    return internalPlanActivity.getShortDescription();
  }

  

  public void setShortDescription(String shortDescription) {
    internalPlanActivity.setShortDescription(shortDescription);
  }
  
  public String getLongDescription() {
    return internalPlanActivity.getLongDescription();
  }

  

  public void setLongDescription(String longDescription) {
    internalPlanActivity.setLongDescription(longDescription);
  }
  
  public String getTrackerGroupTitle() {
    return internalPlanActivity.getTrackerGroupTitle();
  }

  

  public void setTrackerGroupTitle(String trackerGroupTitle) {
    internalPlanActivity.setTrackerGroupTitle(trackerGroupTitle);
  }

  public String getTitle() {
    return internalPlanActivity.getTitle();
  }

  

  public void setTitle(String title) {
    internalPlanActivity.setTitle(title);
  }
  
  public int getTimerInitialValue() {
    return internalPlanActivity.getTimerInitialValue();
  }

  

  public void setTimerInitialValue(int timerInitialValue) {
    internalPlanActivity.setTimerInitialValue(timerInitialValue);
  }
  
  public int getPlanActivityId() {
    return internalPlanActivity.getPlanActivityId();
  }

  

  public void setPlanActivityId(int planActivityId) {
    internalPlanActivity.setPlanActivityId(planActivityId);
  }
  
  public boolean isMandatory() {
    return internalPlanActivity.isMandatory() ? true : false;
  }

  

  public void setMandatory(boolean isMandatory) {
    internalPlanActivity.setMandatory(isMandatory);
  }
  
  public int getNoOfCompletedTrackers() {
    return internalPlanActivity.getNoOfCompletedTrackers();
  }

  

  public void setNoOfCompletedTrackers(int noOfCompletedTrackers) {
    internalPlanActivity.setNoOfCompletedTrackers(noOfCompletedTrackers);
  }
  
  public int getActivitySeqId() {
    return internalPlanActivity.getActivitySeqId();
  }

  

  public void setActivitySeqId(int activitySeqId) {
    internalPlanActivity.setActivitySeqId(activitySeqId);
  }
  
  /**
   * The internal object stores its own status type, so reads and writes both go through
   * DataObjectConverter to cross between it and IProgramsAndPlans.PlanActivityStatus.
   */
  public IProgramsAndPlans.PlanActivityStatus getPlanActivityStatus() {
    return DataObjectConverter.toApiPlanActivityStatus(internalPlanActivity.getPlanActivityStatus());
  }

  

  public void setPlanActivityStatus(IProgramsAndPlans.PlanActivityStatus planActivityStatus) {
    internalPlanActivity.setPlanActivityStatus(DataObjectConverter.toInternalPlanActivityStatus(planActivityStatus));
  }
  protected PlanActivity(Parcel in) {
    this(in, new com.meldatec.coach.api.internal.dataobjects.PlanActivity());
  }
  /**
   * Lets a subclass pass its own internal subtype, so the base fields are read into the same
   * object the subclass keeps; PlanActivityDetails relies on this to cast super.toInternal() back.
   * Values must be read in exactly the order writeToParcel writes them, because the parcel carries
   * no field names and one missing or extra read shifts every later field.
   */
  protected PlanActivity(Parcel in, com.meldatec.coach.api.internal.dataobjects.PlanActivity internal) {
    this(internal);
    setPlanActivityId(in.readInt());
    setTitle(in.readString());
    setShortDescription(in.readString());
    setLongDescription(in.readString());
    setTrackerGroupTitle(in.readString());
    setMultiMediaURL(in.readString());
    setMultimediaThumbnailImage(in.readString());
    try {
      setMultimediaType(
              IProgramsAndPlans.MultiMediaType.valueOf(in.readString()));
    }catch(IllegalArgumentException e){
      // an empty string is written when there is no multimedia type
      setMultimediaType(null);
    }
    // Written as an int of 1 or 0, unlike the mandatory and locked flags, which travel as bytes,
    // so each flag must be read with the matching call.
    setThirdPartyPlanActivity(in.readInt() != 0);
    setThirdPartyDisplayName(in.readString());
    setThirdPartyLogo(in.readString());
    setThirdPartyUrl(in.readString());
    setTimerInitialValue(in.readInt());
    setMandatory(in.readByte() != 0);
    setNoOfCompletedTrackers(in.readInt());

    // An absent status is written as null, so a null here restores null; any non-null text must be
    // the name of an existing PlanActivityStatus constant for valueOf to accept it.
    String stringReadValue = in.readString();
    if(stringReadValue == null){
        setPlanActivityStatus(null);
       }else{
       setPlanActivityStatus(IProgramsAndPlans.PlanActivityStatus.valueOf(stringReadValue));
        }
    setActivitySeqId(in.readInt());
    setPlanActivityInstId(in.readInt());
    setIsLocked(in.readByte() != 0);
    }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, final int flags) {
    // The field order here is the wire format the parcel constructor reads back; a new field has
    // to go at the same position on both sides, and PlanActivityDetails appends its tracker list
    // after the last one.
    dest.writeInt(this.getPlanActivityId());
    dest.writeString(this.getTitle());
    dest.writeString(this.getShortDescription());
    dest.writeString(this.getLongDescription());
    dest.writeString(this.getTrackerGroupTitle());
    dest.writeString(this.getMultiMediaURL());
    dest.writeString(this.getMultimediaThumbnailImage());
    // On reading, MultiMediaType.valueOf rejects this empty string and the constructor's catch
    // turns it back into null.
    dest.writeString(this.getMultimediaType() == null ? "" : this.getMultimediaType().name());
    dest.writeInt(this.isThirdPartyPlanActivity() ? 1 : 0);
    dest.writeString(this.getThirdPartyDisplayName());
    dest.writeString(this.getThirdPartyLogo());
    dest.writeString(this.getThirdPartyUrl());
    dest.writeInt(this.getTimerInitialValue());
    dest.writeByte((byte) (this.isMandatory() ? 1 : 0));
    dest.writeInt(this.getNoOfCompletedTrackers());
    // Unlike the multimedia type, an absent status is written as a real null string, which the
    // reader checks for before calling valueOf.
    dest.writeString(this.getPlanActivityStatus() != null ? this.getPlanActivityStatus().name() : null);
    dest.writeInt(this.getActivitySeqId());
    dest.writeInt(this.getPlanActivityInstId());
    // Locked is the last base field; any extra data a subclass writes starts right after this
    // byte.
    dest.writeByte((byte) (this.isLocked() ? 1 : 0));
  }

public int getPlanActivityInstId() {
	return internalPlanActivity.getPlanActivityInstId();
}

public void setPlanActivityInstId(int planActivityInstId) {
	internalPlanActivity.setPlanActivityInstId(planActivityInstId);
}

public IProgramsAndPlans.MultiMediaType getMultimediaType() {
	return DataObjectConverter.toApiMultiMediaType(internalPlanActivity.getMultimediaType());
}

public void setMultimediaType(IProgramsAndPlans.MultiMediaType multimediaType) {
	internalPlanActivity.setMultimediaType(DataObjectConverter.toInternalMultiMediaType(multimediaType));
}

public String getMultimediaThumbnailImage() {
	return internalPlanActivity.getMultimediaThumbnailImage();
}

public void setMultimediaThumbnailImage(String multimediaThumbnailImage) {
	internalPlanActivity.setMultimediaThumbnailImage(multimediaThumbnailImage);
}

public String getMultiMediaURL() {
	return internalPlanActivity.getMultiMediaURL();
}

public void setMultiMediaURL(String multiMediaURL) {
	internalPlanActivity.setMultiMediaURL(multiMediaURL);
}

public boolean isThirdPartyPlanActivity() {
	return internalPlanActivity.isThirdPartyPlanActivity();
}

public void setThirdPartyPlanActivity(boolean isThirdPartyPlanActivity) {
	internalPlanActivity.setThirdPartyPlanActivity(isThirdPartyPlanActivity);
}

public String getThirdPartyDisplayName() {
	return internalPlanActivity.getThirdPartyDisplayName();
}

public void setThirdPartyDisplayName(String thirdPartyDisplayName) {
	internalPlanActivity.setThirdPartyDisplayName(thirdPartyDisplayName);
}

public String getThirdPartyLogo() {
	return internalPlanActivity.getThirdPartyLogo();
}

public void setThirdPartyLogo(String thirdPartyLogo) {
	internalPlanActivity.setThirdPartyLogo(thirdPartyLogo);
}

public String getThirdPartyUrl() {
	return internalPlanActivity.getThirdPartyUrl();
}

public void setThirdPartyUrl(String thirdPartyUrl) {
	internalPlanActivity.setThirdPartyUrl(thirdPartyUrl);
}

public boolean isLocked() {
	return internalPlanActivity.isLocked();
}

public void setIsLocked(boolean isLocked) {
	internalPlanActivity.setIsLocked(isLocked);
}

}
