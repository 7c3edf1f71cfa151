package com.meldatec.coach.api.dataobjects;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Read-only API wrapper over the internal Article. Its values come from the wrapped object or
 * from the parcel constructor.
 */
public class Article implements Parcelable {
	private final com.meldatec.coach.api.internal.dataobjects.Article internal;

	public Article(
			com.meldatec.coach.api.internal.dataobjects.Article article) {
		this.internal = article;
	}

	public com.meldatec.coach.api.internal.dataobjects.Article toInternal() {
		return this.internal;
	}

	public Article() {
		this(
				new com.meldatec.coach.api.internal.dataobjects.Article());
	}

	public int getId() {
		return internal.getId();
	}

	public String getTitle() {
		return internal.getTitle();
	}

	public String getArticleImg() {
		return internal.getArticleImg();
	}

	public String getArticleThumbnail() {
		return internal.getArticleThumbnail();
	}

	public static final Parcelable.Creator<Article> CREATOR = new Parcelable.Creator<Article>() {
		@Override
		public Article createFromParcel(Parcel source) {
			return new Article(source);
		}

		@Override
		public Article[] newArray(int size) {
			return new Article[size];
		}
	};

	protected Article(Parcel in) {
		this(new com.meldatec.coach.api.internal.dataobjects.Article(), in);
	}

	/**
	 * Wraps the given internal object and fills it from the parcel, so a subclass can read its own
	 * fields into the same object. Order: id, title, image, thumbnail.
	 */
	protected Article(com.meldatec.coach.api.internal.dataobjects.Article article, Parcel in) {
		this(article);

		internal.setId(in.readInt());
		internal.setTitle(in.readString());
		internal.setArticleImg(in.readString());
		internal.setArticleThumbnail(in.readString());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(getId());
		dest.writeString(getTitle());
		dest.writeString(getArticleImg());
		dest.writeString(getArticleThumbnail());
	}
}
