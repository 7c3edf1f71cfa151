/*
 * Parcelable API wrapper that passes every onboarding answer property to an internal Answer
 * object, converting the answer type enum through DataObjectConverter. It writes itself to a
 * parcel and reads itself back in one fixed field order.
 */
package com.meldatec.coach.api.dataobjects;

import android.os.Parcel;
import android.os.Parcelable;

import com.meldatec.coach.api.interfaces.IOnBoarding;
import com.meldatec.coach.sys.android.DataObjectConverter;

public class Answer implements Parcelable, Cloneable {
    private final com.meldatec.coach.api.internal.dataobjects.Answer internal;

    public Answer(com.meldatec.coach.api.internal.dataobjects.Answer internal) {
	this.internal = internal;
    }

    public com.meldatec.coach.api.internal.dataobjects.Answer toInternal() {
	return this.internal;
    }

    public Answer() {
	this(new com.meldatec.coach.api.internal.dataobjects.Answer());
    }

    /**
     * super.clone makes a shallow copy, so the clone shares the same internal object, and a change
     * made through either one is seen by the other.
     */
    @Override
    protected Object clone() throws CloneNotSupportedException {
        return super.clone(); 
    }

    public String getAnswer() {
        return internal.getAnswer();
    }

    public void setAnswer(String answer) {
        internal.setAnswer(answer);
    }

    public int getAnswerId() {
        return internal.getAnswerId();
    }

    public void setAnswerId(int answerId) {
        internal.setAnswerId(answerId);
    }

    public IOnBoarding.AnswerType getAnswerType() {
        return DataObjectConverter.toApiOnBoardingAnswerType(internal.getAnswerType());
    }

    public void setAnswerType(IOnBoarding.AnswerType answerType) {
        internal.setAnswerType(DataObjectConverter.toInternalOnBoardingAnswerType(answerType));
    }

    public String getAnswerSummary() {
        return internal.getAnswerSummary();
    }

    public void setAnswerSummary(String answerSummary) {
        internal.setAnswerSummary(answerSummary);
    }

    public boolean isPreselected() {
        return internal.isPreselected();
    }

    public void setPreselected(boolean preselected) {
        internal.setPreselected(preselected);
    }
    
    public static final Parcelable.Creator<Answer> CREATOR = new Parcelable.Creator<Answer>() {
		@Override
		public Answer createFromParcel(Parcel source) {
			return new Answer(source);
		}

		@Override
		public Answer[] newArray(int size) {
			return new Answer[size];
		}
	};

    protected Answer(Parcel in) {
		this(); // Chain up to default constructor

		setAnswer(in.readString());
		setAnswerId(in.readInt());
		setAnswerSummary(in.readString());
		// For a null type an empty string was written, and valueOf("") throws
		// IllegalArgumentException, which is mapped back to null; an unknown name ends the same
		// way.
		try {
			setAnswerType(IOnBoarding.AnswerType.valueOf(in.readString()));
		} catch (IllegalArgumentException e) {
			setAnswerType(null);
		}
		setPreselected(in.readByte() != 0);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(getAnswer());
		dest.writeInt(getAnswerId());
		dest.writeString(getAnswerSummary());
		// The parcel order is answer, id, summary, type name or empty string, then the preselected
		// byte; the constructor above reads in the same order.
		dest.writeString((getAnswerType() == null) ? "" : getAnswerType().name());
		dest.writeByte((byte) (isPreselected() ? 1 : 0));
	}
}
