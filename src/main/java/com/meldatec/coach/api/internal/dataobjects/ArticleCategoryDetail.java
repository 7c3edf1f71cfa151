package com.meldatec.coach.api.internal.dataobjects;

import com.meldatec.coach.content.CoachContentObject;

import java.util.List;

/**
 * Adds the article list to the inherited category fields.
 */
public class ArticleCategoryDetail extends ArticleCategory {

	protected List<Article> articles;

	@CoachContentObject
	public List<Article> getArticles() {
		return articles;
	}

	public void setArticles(List<Article> articles) {
		this.articles = articles;
	}

}
