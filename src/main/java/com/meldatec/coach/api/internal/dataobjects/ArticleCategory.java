/*
 * Describes one health-library article category: its category type, title, thumbnail and image,
 * all exposed through plain accessors. The fields are protected, so subclasses can read and write
 * them directly without going through the setters.
 */
package com.meldatec.coach.api.internal.dataobjects;

import com.meldatec.coach.api.internal.interfaces.IHealthLibrary;

public class ArticleCategory {
	protected IHealthLibrary.ArticleCategoryType category;
	protected String categoryTitle;
	protected String categoryThumbnail;
	protected String categoryImage;
	public IHealthLibrary.ArticleCategoryType getCategory() {
		return category;
	}
	
	
	public String getCategoryTitle() {
		return categoryTitle;
	}

	
	public String getCategoryThumbnail() {
		return categoryThumbnail;
	}

	public String getCategoryImage() {
		return categoryImage;
	}

	public void setCategory(IHealthLibrary.ArticleCategoryType category) {
		this.category = category;
	}
	public void setCategoryTitle(String categoryTitle) {
		this.categoryTitle = categoryTitle;
	}
	public void setCategoryThumbnail(String categoryThumbnail) {
		this.categoryThumbnail = categoryThumbnail;
	}
	public void setCategoryImage(String categoryImage) {
		this.categoryImage = categoryImage;
	}

}
