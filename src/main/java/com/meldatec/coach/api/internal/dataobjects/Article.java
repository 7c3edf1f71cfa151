package com.meldatec.coach.api.internal.dataobjects;

/**
 * A health library article. Fields are protected so subclasses can fill them directly; all start
 * unset until the matching setter is called.
 */
public class Article {
	protected int id;
	protected String title;
	protected String articleImg;
	protected String articleThumbnail;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getArticleImg() {
		return articleImg;
	}

	public void setArticleImg(String articleImg) {
		this.articleImg = articleImg;
	}

	public String getArticleThumbnail() {
		return articleThumbnail;
	}

	public void setArticleThumbnail(String articleThumbnail) {
		this.articleThumbnail = articleThumbnail;
	}

}
