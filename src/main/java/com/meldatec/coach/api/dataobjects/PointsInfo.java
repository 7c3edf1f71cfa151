/*
 * Carries point totals across Android parcels by wrapping an internal points record holding three
 * counts, each paired with a display string. Getters and setters pass straight through to the
 * wrapped object. The parcel holds the six values as int then String, repeated three times.
 */
package com.meldatec.coach.api.dataobjects;

import android.os.Parcel;
import android.os.Parcelable;

public class PointsInfo implements Parcelable {

  public static final Creator<PointsInfo> CREATOR = new Creator<PointsInfo>() {
    @Override
    public PointsInfo createFromParcel(Parcel in) {
        return new PointsInfo(in);
    }

    @Override
    public PointsInfo[] newArray(int size) {
        return new PointsInfo[size];
    }
  };

  /**
   * Every accessor reads and writes this one object, and toInternal returns it as is, so changes
   * made through either side are shared.
   */
  private final com.meldatec.coach.api.internal.dataobjects.PointsInfo internalPointsInfo;

  public PointsInfo(com.meldatec.coach.api.internal.dataobjects.PointsInfo internal) {
    this.internalPointsInfo = internal;
  }
    
  public com.meldatec.coach.api.internal.dataobjects.PointsInfo toInternal() {
    return internalPointsInfo;
  }

  /**
   * Begins with a new internal object holding whatever defaults its own constructor sets.
   */
  public PointsInfo() {
    this(new com.meldatec.coach.api.internal.dataobjects.PointsInfo());
  }

  public int getTotalEarnedPoints() {
    return internalPointsInfo.getTotalEarnedPoints();
  }

  

  public void setTotalEarnedPoints(int totalEarnedPoints) {
    internalPointsInfo.setTotalEarnedPoints(totalEarnedPoints);
  }
  
  public String getTotalEarnedPointsDisplayText() {
    return internalPointsInfo.getTotalEarnedPointsDisplayText();
  }

  

  public void setTotalEarnedPointsDisplayText(String totalEarnedPointsDisplayText) {
    internalPointsInfo.setTotalEarnedPointsDisplayText(totalEarnedPointsDisplayText);
  }
  
  public int getEarnedPointsInCurrentLevel() {
    return internalPointsInfo.getEarnedPointsInCurrentLevel();
  }

  

  public void setEarnedPointsInCurrentLevel(int earnedPointsInCurrentLevel) {
    internalPointsInfo.setEarnedPointsInCurrentLevel(earnedPointsInCurrentLevel);
  }
  
  public String getEarnedPointsInCurrentLevelDisplayText() {
    return internalPointsInfo.getEarnedPointsInCurrentLevelDisplayText();
  }

  

  public void setEarnedPointsInCurrentLevelDisplayText(String earnedPointsInCurrentLevelDisplayText) {
    internalPointsInfo.setEarnedPointsInCurrentLevelDisplayText(earnedPointsInCurrentLevelDisplayText);
  }
  
  public int getRemainingPointsToLevelUp() {
    return internalPointsInfo.getRemainingPointsToLevelUp();
  }

  

  public void setRemainingPointsToLevelUp(int remainingPointsToLevelUp) {
    internalPointsInfo.setRemainingPointsToLevelUp(remainingPointsToLevelUp);
  }
  
  public String getRemainingPointsToLevelUpDisplayText() {
    return internalPointsInfo.getRemainingPointsToLevelUpDisplayText();
  }

  

  public void setRemainingPointsToLevelUpDisplayText(String remainingPointsToLevelUpDisplayText) {
    internalPointsInfo.setRemainingPointsToLevelUpDisplayText(remainingPointsToLevelUpDisplayText);
  }
  /**
   * Starts from a fresh internal object via this() and then fills it. Reads must follow
   * writeToParcel's order exactly, because the parcel has no field names and reading the six
   * values in another order would assign them to the wrong fields.
   */
  protected PointsInfo(Parcel in) {
    this();
    setTotalEarnedPoints(in.readInt());
    setTotalEarnedPointsDisplayText(in.readString());
    setEarnedPointsInCurrentLevel(in.readInt());
    setEarnedPointsInCurrentLevelDisplayText(in.readString());
    setRemainingPointsToLevelUp(in.readInt());
    setRemainingPointsToLevelUpDisplayText(in.readString());
    }

  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * The three count-then-text pairs are written in the same sequence the parcel constructor reads
   * them: total first, then current level, then remaining to level up.
   */
  @Override
  public void writeToParcel(Parcel dest, final int flags) {
    dest.writeInt(this.getTotalEarnedPoints());
    dest.writeString(this.getTotalEarnedPointsDisplayText());
    dest.writeInt(this.getEarnedPointsInCurrentLevel());
    dest.writeString(this.getEarnedPointsInCurrentLevelDisplayText());
    dest.writeInt(this.getRemainingPointsToLevelUp());
    dest.writeString(this.getRemainingPointsToLevelUpDisplayText());
  }
}
