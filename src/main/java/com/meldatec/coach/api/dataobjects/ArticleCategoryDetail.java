/*
 * Extends the ArticleCategory wrapper with a list of articles held by an internal
 * ArticleCategoryDetail; the fields of both classes point to the same object. Parceling writes the
 * parent's four fields first, then a presence byte and the article list, and reading follows the
 * same order.
 */
package com.meldatec.coach.api.dataobjects;

import android.os.Parcel;
import android.os.Parcelable;

import com.meldatec.coach.content.CoachContentObject;
import com.meldatec.coach.sys.android.DataObjectConverter;

import java.util.ArrayList;
import java.util.List;

public class ArticleCategoryDetail extends ArticleCategory {
	/**
	 * Same object as the parent's internal field, kept here with the subclass type so the article
	 * accessors need no cast.
	 */
	private final com.meldatec.coach.api.internal.dataobjects.ArticleCategoryDetail internal;

	public ArticleCategoryDetail(
			com.meldatec.coach.api.internal.dataobjects.ArticleCategoryDetail articleCategoryDetail) {
		super(articleCategoryDetail);
		this.internal = articleCategoryDetail;
	}

	@Override
	public com.meldatec.coach.api.internal.dataobjects.ArticleCategoryDetail toInternal() {
		return this.internal;
	}

	public ArticleCategoryDetail() {
		this(
				new com.meldatec.coach.api.internal.dataobjects.ArticleCategoryDetail());
	}

	@CoachContentObject
	public List<Article> getArticles() {
		return DataObjectConverter.toApiArticles(internal.getArticles());
	}

	public static final Parcelable.Creator<ArticleCategoryDetail> CREATOR = new Parcelable.Creator<ArticleCategoryDetail>() {
		@Override
		public ArticleCategoryDetail createFromParcel(Parcel source) {
			return new ArticleCategoryDetail(source);
		}

		@Override
		public ArticleCategoryDetail[] newArray(int size) {
			return new ArticleCategoryDetail[size];
		}
	};

	protected ArticleCategoryDetail(Parcel in) {
		super(in, new com.meldatec.coach.api.internal.dataobjects.ArticleCategoryDetail()); // Chain up to parent constructor

		// The parent stores the object passed to super; casting it back fills this final field,
		// which is still null while the parent constructor runs.
		internal = (com.meldatec.coach.api.internal.dataobjects.ArticleCategoryDetail) super.toInternal();
		// Byte 1 means a typed list follows; 0 means no list was written, and the internal
		// articles are set to null.
		if (in.readByte() == 1) {
			List<Article> articles = new ArrayList<Article>();
			in.readTypedList(articles, Article.CREATOR);
			this.internal.setArticles(DataObjectConverter.toInternalArticles(articles));
		} else {
			this.internal.setArticles(null);
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);

		// Must come after super.writeToParcel, because the Parcel constructor reads the parent's
		// fields before the presence byte.
		if (getArticles() == null) {
			dest.writeByte((byte) 0);
		} else {
			dest.writeByte((byte) 1);
			dest.writeTypedList(getArticles());
		}
	}
}
