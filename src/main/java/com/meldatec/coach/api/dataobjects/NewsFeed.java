package com.meldatec.coach.api.dataobjects;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 
 * Data object for holding the news feed information.
 * 
 */
public class NewsFeed implements Parcelable {

	/**
	 * Every accessor forwards to this internal object, which is stored by reference and returned
	 * unchanged by toInternal.
	 */
	private final com.meldatec.coach.api.internal.dataobjects.NewsFeed delegate;

	public NewsFeed(
			com.meldatec.coach.api.internal.dataobjects.NewsFeed newsFeedInternal) {
		delegate = newsFeedInternal;
	}

	public com.meldatec.coach.api.internal.dataobjects.NewsFeed toInternal() {
		return delegate;
	}

	public NewsFeed() {
		this(new com.meldatec.coach.api.internal.dataobjects.NewsFeed());
	}

	/**
	 * 
	 * Use as an identifier for a specific news feed data object.
	 * 
	 * @return newsFeedId (identifier for the News Feed)
	 */
	public int getNewsFeedId() {
		return delegate.getNewsFeedId();

	}

	/**
	 * 
	 * Set as an identifier for a specific news feed data object.
	 * 
	 * @param newsFeedId
	 *            (identifier for the News Feed)
	 */
	public void setNewsFeedId(int newsFeedId) {
		delegate.setNewsFeedId(newsFeedId);
	}

	/**
	 * 
	 * @return newsFeedText() (text to display in the news feed)
	 */
	public String getNewsFeedText() {
		return delegate.getNewsFeedText();
	}

	/**
	 * 
	 * @param newsFeedText
	 *            (text to display in the news feed)
	 */
	public void setNewsFeedText(String newsFeedText) {
		delegate.setNewsFeedText(newsFeedText);
	}

	/**
	 * 
	 * Get the title text of the news feed.
	 * 
	 * @return title (text)
	 */
	public String getTitle() {
		return delegate.getTitle();
	}

	/**
	 * 
	 * Set the title text of the news feed
	 * 
	 * @param title
	 *            (text)
	 */
	public void setTitle(String title) {
		delegate.setTitle(title);
	}

	/**
	 * 
	 * Get the image that is to displayed for the news feed header/title
	 * 
	 * @return titleImage (Image to display at the title)
	 */
	public String getTitleImage() {
		return delegate.getTitleImage();
	}

	/**
	 * 
	 * Set the image that is to displayed for the news feed header/title
	 * 
	 * @param titleImage
	 *            (Image to display at the title)
	 */
	public void setTitleImage(String titleImage) {
		delegate.setTitleImage(titleImage);
	}

	/**
	 * Parcelable implementation
	 */
	public static final Parcelable.Creator<NewsFeed> CREATOR = new Parcelable.Creator<NewsFeed>() {
		@Override
		public NewsFeed createFromParcel(Parcel in) {
			return new NewsFeed(in);
		}

		@Override
		public NewsFeed[] newArray(int size) {
			return new NewsFeed[size];
		}
	};

	/**
	 * Reads id, text, title and then title image. This must match the write order in
	 * writeToParcel, or each string lands in the wrong field.
	 */
	protected NewsFeed(Parcel in) {
		this();
		this.setNewsFeedId(in.readInt());
		this.setNewsFeedText(in.readString());
		this.setTitle(in.readString());
		this.setTitleImage(in.readString());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Parcel writes and reads a null string as null, so any of these text fields may be null
		// and still round-trip.
		dest.writeInt(this.getNewsFeedId());
		dest.writeString(this.getNewsFeedText());
		dest.writeString(this.getTitle());
		dest.writeString(this.getTitleImage());

	}

	/**
	 * End Parcelable implementation
	 */
}
