package com.meldatec.coach.api.dataobjects;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Adds the detail text to Article. The article fields are parceled first, then the detail.
 */
public class ArticleDetail extends Article {
	private final com.meldatec.coach.api.internal.dataobjects.ArticleDetail internal;

	public ArticleDetail(
			com.meldatec.coach.api.internal.dataobjects.ArticleDetail articleDetail) {
		super(articleDetail);
		this.internal = articleDetail;
	}

	@Override
	public com.meldatec.coach.api.internal.dataobjects.ArticleDetail toInternal() {
		return this.internal;
	}

	public ArticleDetail() {
		this(
				new com.meldatec.coach.api.internal.dataobjects.ArticleDetail());
	}

	public String getDetail() {
		return internal.getDetail();
	}

	public static final Parcelable.Creator<ArticleDetail> CREATOR = new Parcelable.Creator<ArticleDetail>() {
		@Override
		public ArticleDetail createFromParcel(Parcel source) {
			return new ArticleDetail(source);
		}

		@Override
		public ArticleDetail[] newArray(int size) {
			return new ArticleDetail[size];
		}
	};

	protected ArticleDetail(Parcel in) {
		this(new com.meldatec.coach.api.internal.dataobjects.ArticleDetail(), in);
	}

	/**
	 * The superclass reads the article fields into the same internal object, then the detail is
	 * read last.
	 */
	private ArticleDetail(com.meldatec.coach.api.internal.dataobjects.ArticleDetail articleDetail, Parcel in) {
		super(articleDetail, in);
		this.internal = articleDetail;
		internal.setDetail(in.readString());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(getDetail());
	}
}
