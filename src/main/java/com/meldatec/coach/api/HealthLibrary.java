/*
 * Exposes the health library reads (one article, a category's articles, the category list and the
 * featured articles) by delegating to an internal HealthLibrary built from the same CoachContext.
 * Every method is synchronous and follows one pattern: call the internal object, convert the
 * payload from an internal data object to its public counterpart with DataObjectConverter, and
 * pass both the internal response and the converted payload to wrapCoachResponse. A CoachException
 * from the internal layer propagates to the caller unchanged.
 */
package com.meldatec.coach.api;

import com.meldatec.coach.api.dataobjects.Article;
import com.meldatec.coach.api.dataobjects.ArticleCategory;
import com.meldatec.coach.api.dataobjects.ArticleCategoryDetail;
import com.meldatec.coach.api.dataobjects.ArticleDetail;
import com.meldatec.coach.api.dataobjects.CoachResponse;
import com.meldatec.coach.api.interfaces.IHealthLibrary;
import com.meldatec.coach.exceptions.CoachException;
import com.meldatec.coach.sys.CoachContext;
import com.meldatec.coach.sys.android.DataObjectConverter;

import java.util.List;

/**
 * This class implements the Health Library interface. This class offers the
 * needful methods to
 * 1. get details of an article
 * 2. get articles for a category
 * 3. get the article categories
 * 4. get the featured articles
 */
public class HealthLibrary implements IHealthLibrary {

    /**
     * The only state in this class; every public call is forwarded to it, so nothing is cached
     * here.
     */
    private final com.meldatec.coach.api.internal.HealthLibrary internalLibrary;

    public HealthLibrary(CoachContext coachContext) {
        internalLibrary = new com.meldatec.coach.api.internal.HealthLibrary(coachContext);
    }


    @Override
    public CoachResponse<ArticleDetail> getArticle(int articleId)
            throws CoachException {
        // The payload is converted separately and passed alongside the internal response to
        // wrapCoachResponse; because getObject() is read directly, the internal call must return a
        // non-null response object.
        CoachResponse<com.meldatec.coach.api.internal.dataobjects.ArticleDetail> coachResponse = internalLibrary
                .getArticle(articleId);
        return DataObjectConverter.wrapCoachResponse(coachResponse,
                DataObjectConverter.toApiArticleDetail(coachResponse.getObject()));
    }


    @Override
    public
    CoachResponse<ArticleCategoryDetail> getArticlesForCategory(
            ArticleCategoryType category) throws CoachException {
        // The public category type is translated to the internal one first, since the internal
        // library takes only its own type.
        CoachResponse<com.meldatec.coach.api.internal.dataobjects.ArticleCategoryDetail> coachResponse = internalLibrary
                .getArticlesForCategory(DataObjectConverter
                        .toInternalArticleCategoryType(category));
        return DataObjectConverter.wrapCoachResponse(coachResponse,
                DataObjectConverter.toApiArticleCategoryDetail(coachResponse.getObject()));
    }


    @Override
    public CoachResponse<List<ArticleCategory>> getCategories()
            throws CoachException {
        CoachResponse<List<com.meldatec.coach.api.internal.dataobjects.ArticleCategory>> coachResponse = internalLibrary
                .getCategories();
        return DataObjectConverter.wrapCoachResponse(coachResponse,
                DataObjectConverter.toApiArticleCategories(coachResponse.getObject()));
    }


    @Override
    public CoachResponse<List<Article>> getFeaturedArticles()
            throws CoachException {
        CoachResponse<List<com.meldatec.coach.api.internal.dataobjects.Article>> coachResponse = internalLibrary
                .getFeaturedArticles();
        // Same read-convert-wrap order as the other getters, here with the list converter
        // toApiArticles.
        return DataObjectConverter.wrapCoachResponse(coachResponse,
                DataObjectConverter.toApiArticles(coachResponse.getObject()));
    }


}
