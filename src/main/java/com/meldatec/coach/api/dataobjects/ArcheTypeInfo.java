/*
 * Parcelable API wrapper over the internal ArcheTypeInfo that exposes three parallel groups:
 * archetype, animal metaphor and mythical metaphor. Each group is a type enum plus display text,
 * display image and description. Type enums pass through DataObjectConverter in both directions,
 * and their setters return the boolean given back by the internal setter. Parceling writes twelve
 * strings group by group, and the Parcel constructor reads them in the same order, turning an
 * empty or unknown type name back into null.
 */
package com.meldatec.coach.api.dataobjects;

import android.os.Parcel;
import android.os.Parcelable;

import com.meldatec.coach.api.interfaces.IOnBoarding;
import com.meldatec.coach.sys.android.DataObjectConverter;

public class ArcheTypeInfo implements Parcelable {
    private final com.meldatec.coach.api.internal.dataobjects.ArcheTypeInfo internal;

    public ArcheTypeInfo(com.meldatec.coach.api.internal.dataobjects.ArcheTypeInfo internal) {
	this.internal = internal;
    }

    public com.meldatec.coach.api.internal.dataobjects.ArcheTypeInfo toInternal() {
	return this.internal;
    }

    public ArcheTypeInfo() {
	this(new com.meldatec.coach.api.internal.dataobjects.ArcheTypeInfo());
    }

    public IOnBoarding.Archetype getArcheType() {
        return DataObjectConverter.toApiArchetype(internal.getArcheType());
    }

    /**
     * The type is converted before the internal setter sees it, and that setter's boolean result
     * is returned unchanged.
     */
    public boolean setArcheType(IOnBoarding.Archetype archeType) {
        return internal.setArcheType(DataObjectConverter.toInternalArchetype(archeType));
    }

    public String getArcheTypeDisplayText() {
        return internal.getArcheTypeDisplayText();
    }

    public void setArcheTypeDisplayText(String archeTypeDisplayText) {
        internal.setArcheTypeDisplayText(archeTypeDisplayText);
    }

    public String getArcheTypeDisplayImage() {
        return internal.getArcheTypeDisplayImage();
    }

    public void setArcheTypeDisplayImage(String archeTypeDisplayImage) {
        internal.setArcheTypeDisplayImage(archeTypeDisplayImage);
    }

    public String getArcheTypeDescription() {
        return internal.getArcheTypeDescription();
    }

    public void setArcheTypeDescription(String archeTypeDescription) {
        internal.setArcheTypeDescription(archeTypeDescription);
    }

    public IOnBoarding.AnimalMetaphoreType getAnimalMetaphoreType() {
        return DataObjectConverter.toApiAnimalMetaphoreType(internal.getAnimalMetaphoreType());
    }

    /**
     * Follows the same pattern as setArcheType: convert first, then return the internal setter's
     * result.
     */
    public boolean setAnimalMetaphoreType(IOnBoarding.AnimalMetaphoreType animalMetaphoreType) {
        return internal.setAnimalMetaphoreType(DataObjectConverter.toInternalAnimalMetaphoreType(animalMetaphoreType));
    }

    public String getAnimalMetaphoreDisplayText() {
        return internal.getAnimalMetaphoreDisplayText();
    }

    public void setAnimalMetaphoreDisplayText(String animalMetaphoreDisplayText) {
        internal.setAnimalMetaphoreDisplayText(animalMetaphoreDisplayText);
    }

    public String getAnimalMetaphoreDisplayImage() {
        return internal.getAnimalMetaphoreDisplayImage();
    }

    public void setAnimalMetaphoreDisplayImage(String animalMetaphoreDisplayImage) {
        internal.setAnimalMetaphoreDisplayImage(animalMetaphoreDisplayImage);
    }

    public String getAnimalMetaphoreDescription() {
        return internal.getAnimalMetaphoreDescription();
    }

    public void setAnimalMetaphoreDescription(String animalMetaphoreDescription) {
        internal.setAnimalMetaphoreDescription(animalMetaphoreDescription);
    }

    public IOnBoarding.MythicalMetaphoreType getMythicalMetaphoreType() {
        return DataObjectConverter.toApiMythicalMetaphoreType(internal.getMythicalMetaphoreType());
    }

    public boolean setMythicalMetaphoreType(IOnBoarding.MythicalMetaphoreType mythicalMetaphoreType) {
        return internal.setMythicalMetaphoreType(DataObjectConverter.toInternalMythicalMetaphoreType(mythicalMetaphoreType));
    }

    public String getMythicalMetaphoreDisplayText() {
        return internal.getMythicalMetaphoreDisplayText();
    }

    public void setMythicalMetaphoreDisplayText(String mythicalMetaphoreDisplayText) {
        internal.setMythicalMetaphoreDisplayText(mythicalMetaphoreDisplayText);
    }

    public String getMythicalMetaphoreDisplayImage() {
        return internal.getMythicalMetaphoreDisplayImage();
    }

    public void setMythicalMetaphoreDisplayImage(String mythicalMetaphoreDisplayImage) {
        internal.setMythicalMetaphoreDisplayImage(mythicalMetaphoreDisplayImage);
    }

    public String getMythicalMetaphoreDescription() {
        return internal.getMythicalMetaphoreDescription();
    }

    public void setMythicalMetaphoreDescription(String mythicalMetaphoreDescription) {
        internal.setMythicalMetaphoreDescription(mythicalMetaphoreDescription);
    }
    
    public static final Parcelable.Creator<ArcheTypeInfo> CREATOR = new Parcelable.Creator<ArcheTypeInfo>() {
		@Override
		public ArcheTypeInfo createFromParcel(Parcel source) {
			return new ArcheTypeInfo(source);
		}

		@Override
		public ArcheTypeInfo[] newArray(int size) {
			return new ArcheTypeInfo[size];
		}
	};

    protected ArcheTypeInfo(Parcel in) {
		this(); // Chain up to default constructor

		// Each type name is read before valueOf runs, so when the empty string written for a null
		// type throws IllegalArgumentException and becomes null, the read position is still right
		// for the strings that follow.
		try {
			setArcheType(IOnBoarding.Archetype.valueOf(in.readString()));
		} catch (IllegalArgumentException e) {
			setArcheType(null);
		}
		setArcheTypeDisplayText(in.readString());
		setArcheTypeDisplayImage(in.readString());
		setArcheTypeDescription(in.readString());
		try {
			// This is the fifth string of twelve, where the animal group starts.
			setAnimalMetaphoreType(IOnBoarding.AnimalMetaphoreType.valueOf(in
					.readString()));
		} catch (IllegalArgumentException e) {
			setAnimalMetaphoreType(null);
		}
		setAnimalMetaphoreDisplayText(in.readString());
		setAnimalMetaphoreDisplayImage(in.readString());
		setAnimalMetaphoreDescription(in.readString());
		try {
			// This is the ninth string; the mythical group uses the same layout of a type followed
			// by three strings.
			setMythicalMetaphoreType(IOnBoarding.MythicalMetaphoreType
					.valueOf(in.readString()));
		} catch (IllegalArgumentException e) {
			setMythicalMetaphoreType(null);
		}
		setMythicalMetaphoreDisplayText(in.readString());
		setMythicalMetaphoreDisplayImage(in.readString());
		setMythicalMetaphoreDescription(in.readString());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Null types are written as empty strings, not null, so valueOf on the read side always
		// gets a non-null argument.
		dest.writeString((getArcheType() == null) ? "" : getArcheType().name());
		dest.writeString(getArcheTypeDisplayText());
		dest.writeString(getArcheTypeDisplayImage());
		dest.writeString(getArcheTypeDescription());
		dest.writeString((getAnimalMetaphoreType() == null) ? "" : getAnimalMetaphoreType().name());
		dest.writeString(getAnimalMetaphoreDisplayText());
		dest.writeString(getAnimalMetaphoreDisplayImage());
		dest.writeString(getAnimalMetaphoreDescription());
		dest.writeString((getMythicalMetaphoreType() == null) ? "" : getMythicalMetaphoreType().name());
		dest.writeString(getMythicalMetaphoreDisplayText());
		dest.writeString(getMythicalMetaphoreDisplayImage());
		dest.writeString(getMythicalMetaphoreDescription());
	}
}
