/*
 * Extends Article with the article's detail text, held in a protected field.
 */
package com.meldatec.coach.api.internal.dataobjects;

public class ArticleDetail extends Article {
	
	protected String detail;

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

}
