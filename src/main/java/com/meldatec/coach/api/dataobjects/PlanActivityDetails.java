package com.meldatec.coach.api.dataobjects;

import android.os.Parcel;
import android.os.Parcelable;

import com.meldatec.coach.content.CoachContentObject;
import com.meldatec.coach.sys.android.DataObjectConverter;

import java.util.ArrayList;
import java.util.List;

/**
 * Parcels as the PlanActivity fields followed by the tracker list.
 */
public class PlanActivityDetails extends PlanActivity implements Parcelable {

  public static final Creator<PlanActivityDetails> CREATOR = new Creator<PlanActivityDetails>() {
    @Override
    public PlanActivityDetails createFromParcel(Parcel in) {
        return new PlanActivityDetails(in);
    }

    @Override
    public PlanActivityDetails[] newArray(int size) {
        return new PlanActivityDetails[size];
    }
  };

  private final com.meldatec.coach.api.internal.dataobjects.PlanActivityDetails internalPlanActivityDetails;

  public PlanActivityDetails(com.meldatec.coach.api.internal.dataobjects.PlanActivityDetails internal) {
    super(internal);
    this.internalPlanActivityDetails = internal;
  }
    
  @Override
  public com.meldatec.coach.api.internal.dataobjects.PlanActivityDetails toInternal() {
    return internalPlanActivityDetails;
  }

  public PlanActivityDetails() {
    this(new com.meldatec.coach.api.internal.dataobjects.PlanActivityDetails());
  }

  
  @CoachContentObject
  public List<ActivityTracker> getTrackers() {
    return DataObjectConverter.toApiActivityTrackers(internalPlanActivityDetails.getTrackers());
  }

  

  public void setTrackers(List<ActivityTracker> trackers) {
    internalPlanActivityDetails.setTrackers(DataObjectConverter.toInternalActivityTrackers(trackers));
  }
  /**
   * super(in) has to consume the base fields before the tracker list can be read, because the
   * list follows them in the parcel.
   */
  protected PlanActivityDetails(Parcel in) {
    super(in, new com.meldatec.coach.api.internal.dataobjects.PlanActivityDetails());
    internalPlanActivityDetails = (com.meldatec.coach.api.internal.dataobjects.PlanActivityDetails) super.toInternal();
    List<ActivityTracker> items = this.getTrackers();
    // Falls back to an empty list when the converter gives null, so readList always has a
    // list to fill. Each tracker is read back as its own type, with its own fields.
    if(items == null){
      items = new ArrayList<ActivityTracker>();
    }
    in.readList(items, ActivityTracker.class.getClassLoader());
    this.setTrackers(items);
    }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, final int flags) {
    // Writes the base fields first, matching super(in) in the Parcel constructor.
    super.writeToParcel(dest, flags);
    dest.writeList(this.getTrackers());
  }
}
