/*
 * Parcelable API wrapper over the internal ArticleCategory that exposes the category type,
 * converted through DataObjectConverter, plus title, thumbnail and image strings, all read-only at
 * the API level. The two-argument Parcel constructor fills whichever internal object it is given,
 * which lets ArticleCategoryDetail reuse the same read order for its own internal type.
 */
package com.meldatec.coach.api.dataobjects;

import android.os.Parcel;
import android.os.Parcelable;

import com.meldatec.coach.api.interfaces.IHealthLibrary;
import com.meldatec.coach.sys.android.DataObjectConverter;

public class ArticleCategory implements Parcelable {
	private final com.meldatec.coach.api.internal.dataobjects.ArticleCategory internal;

	public ArticleCategory(
			com.meldatec.coach.api.internal.dataobjects.ArticleCategory articleCategory) {
		this.internal = articleCategory;
	}

	public com.meldatec.coach.api.internal.dataobjects.ArticleCategory toInternal() {
		return this.internal;
	}

	public ArticleCategory() {
		this(
				new com.meldatec.coach.api.internal.dataobjects.ArticleCategory());
	}

	public IHealthLibrary.ArticleCategoryType getCategory() {
		return DataObjectConverter.toApiArticleCategoryType(internal.getCategory());
	}

	public String getCategoryTitle() {
		return internal.getCategoryTitle();
	}

	public String getCategoryThumbnail() {
		return internal.getCategoryThumbnail();
	}

	public String getCategoryImage() {
		return internal.getCategoryImage();
	}

	public static final Parcelable.Creator<ArticleCategory> CREATOR = new Parcelable.Creator<ArticleCategory>() {
		@Override
		public ArticleCategory createFromParcel(Parcel source) {
			return new ArticleCategory(source);
		}

		@Override
		public ArticleCategory[] newArray(int size) {
			return new ArticleCategory[size];
		}
	};

	protected ArticleCategory(Parcel in) {
		this(in, new com.meldatec.coach.api.internal.dataobjects.ArticleCategory());
	}

	/**
	 * Writes to the internal object directly because this class has no setters; the four values
	 * are read in the order writeToParcel writes them.
	 */
	protected ArticleCategory(Parcel in, com.meldatec.coach.api.internal.dataobjects.ArticleCategory internal) {
		this(internal); // Chain up to the constructor that stores internal

		// A null category is written as an empty string, which valueOf rejects with
		// IllegalArgumentException, so it comes back as null.
		try {
			internal.setCategory(DataObjectConverter.toInternalArticleCategoryType(IHealthLibrary.ArticleCategoryType
					.valueOf(in.readString())));
		} catch (IllegalArgumentException e) {
			internal.setCategory(null);
		}
		internal.setCategoryTitle(in.readString());
		internal.setCategoryThumbnail(in.readString());
		internal.setCategoryImage(in.readString());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString((getCategory() == null) ? "" : getCategory().name());
		dest.writeString(getCategoryTitle());
		dest.writeString(getCategoryThumbnail());
		dest.writeString(getCategoryImage());
	}
}
