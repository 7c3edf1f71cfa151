/*
 * Extends a plan with its list of plan activity details and carries both across Android parcels.
 * The list is held by the wrapped internal object and converted to and from public
 * PlanActivityDetails objects by DataObjectConverter on each get and set. In the parcel, the
 * parent plan's fields come first, followed by a typed list of activities.
 */
package com.meldatec.coach.api.dataobjects;

import android.os.Parcel;
import android.os.Parcelable;

import com.meldatec.coach.content.CoachContentObject;
import com.meldatec.coach.sys.android.DataObjectConverter;

import java.util.ArrayList;
import java.util.List;

public class PlanDetails extends Plan implements Parcelable {

  public static final Creator<PlanDetails> CREATOR = new Creator<PlanDetails>() {
    @Override
    public PlanDetails createFromParcel(Parcel in) {
        return new PlanDetails(in);
    }

    @Override
    public PlanDetails[] newArray(int size) {
        return new PlanDetails[size];
    }
  };

  private final com.meldatec.coach.api.internal.dataobjects.PlanDetails internalPlanDetails;

  public PlanDetails(com.meldatec.coach.api.internal.dataobjects.PlanDetails internal) {
    super(internal);
    this.internalPlanDetails = internal;
  }
    
  @Override
  public com.meldatec.coach.api.internal.dataobjects.PlanDetails toInternal() {
    return internalPlanDetails;
  }

  public PlanDetails() {
    this(new com.meldatec.coach.api.internal.dataobjects.PlanDetails());
  }

  
  @CoachContentObject
  public List<PlanActivityDetails> getPlanActivities() {
    return DataObjectConverter.toApiPlanActivityDetailsList(internalPlanDetails.getPlanActivities());
  }

  

  public void setPlanActivities(List<PlanActivityDetails> planActivities) {
    internalPlanDetails.setPlanActivities(DataObjectConverter.toInternalPlanActivityDetailsList(planActivities));
  }
  /**
   * Hands a new internal PlanDetails to the parent's parcel constructor, then takes it back
   * through super.toInternal() so this class and its parent work on the object passed in. The
   * activity list follows the parent's fields in the parcel and is read into a list that falls
   * back to empty when the converter yields null.
   */
  protected PlanDetails(Parcel in) {
    super(in, new com.meldatec.coach.api.internal.dataobjects.PlanDetails());
    internalPlanDetails = (com.meldatec.coach.api.internal.dataobjects.PlanDetails) super.toInternal();
    List<PlanActivityDetails> items = this.getPlanActivities();
    if(items == null){
      items = new ArrayList<PlanActivityDetails>();
    }
    in.readTypedList(items, PlanActivityDetails.CREATOR);
    this.setPlanActivities(items);
    }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, final int flags) {
    super.writeToParcel(dest, flags);
    dest.writeTypedList(this.getPlanActivities());
  }

@Override
public String toString() {
	return internalPlanDetails.toString();
}

/**
 * Converts the other plan to its internal form and lets the internal objects decide the ordering.
 */
@Override
public int compareTo(Plan another) {
	return internalPlanDetails.compareTo(DataObjectConverter.toInternalPlan(another));
}
}
