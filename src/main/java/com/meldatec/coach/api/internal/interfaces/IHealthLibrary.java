package com.meldatec.coach.api.internal.interfaces;

import com.meldatec.coach.api.dataobjects.CoachResponse;
import com.meldatec.coach.api.internal.dataobjects.Article;
import com.meldatec.coach.api.internal.dataobjects.ArticleCategory;
import com.meldatec.coach.api.internal.dataobjects.ArticleCategoryDetail;
import com.meldatec.coach.api.internal.dataobjects.ArticleDetail;
import com.meldatec.coach.exceptions.CoachException;

import java.util.HashMap;
import java.util.List;

/**
 * The interface to get the Articles, ArticleCategories from the coach application for an user.
 *
 */
public interface IHealthLibrary {

    /**
     * Health Library article category types.
     */
    public enum ArticleCategoryType {
        /**
         * All type of articles will be returned.
         */
        ALL(200),

        /**
         * Only exercise category articles will be returned.
         */
        EXERCISE(201),

        /**
         * Only nutrition category articles will be returned.
         */
        NUTRITION(202),

        /**
         * Only sleep category articles will be returned.
         */
        SLEEP(203),

        /**
         * Only stress category articles will be returned.
         */
        STRESS(204),

        /**
         * Only weight category articles will be returned.
         */
        WEIGHT(205);
        /**
         * Reverse lookup from focus spectrum key to constant. It is filled once, when the enum
         * class is initialized.
         */
        private static HashMap<Integer, ArticleCategoryType> instancesByKey = new HashMap<Integer, ArticleCategoryType>();

        static {
            for (final ArticleCategoryType articleCategoryType : ArticleCategoryType.values()) {
                // Keys must be distinct. If two constants shared one, the later constant would
                // replace the earlier in the lookup and the earlier could never be returned.
                ArticleCategoryType.instancesByKey.put(articleCategoryType.getFocusSpectrumKey(), articleCategoryType);
            }
        }

        /**
         * Keys run from 200 for ALL up to 205 for WEIGHT.
         */
        int focusSpectrumKey;


        /**
         * @param articleCategoryType the focus spectrum key
         */
        private ArticleCategoryType(final int articleCategoryType) {
            this.focusSpectrumKey = articleCategoryType;
        }

        /**
         * @return the focus spectrum key
         */
        public int getFocusSpectrumKey() {
            return this.focusSpectrumKey;
        }

        public static ArticleCategoryType getInstance(final int articleCategoryType) {
            // The int is boxed to Integer for the map lookup. Any key outside 200 to 205 returns
            // null, so callers must check before use.
            return ArticleCategoryType.instancesByKey.get(articleCategoryType);
        }
    }

    /**
     * To get all the article categories.
     *
     * @return CoachResponse This is a wrapped response object of type list of ArticleCategory objects.
     * @throws CoachException The Coach exception
     */
    CoachResponse<List<ArticleCategory>> getCategories() throws CoachException;

    /**
     * To get all the articles for given category.
     *
     * @param articleCategoryType The article category type
     * @return CoachResponse This is a wrapped response object of type ArticleCategoryDetail.
     * @throws CoachException The Coach exception
     */
    CoachResponse<ArticleCategoryDetail> getArticlesForCategory(ArticleCategoryType articleCategoryType) throws CoachException;

    /**
     * To get featured articles.
     *
     * @return CoachResponse This is a wrapped response object of type list of Article objects.
     * @throws CoachException The Coach exception
     */
    CoachResponse<List<Article>> getFeaturedArticles() throws CoachException;

    /**
     * To get article for the given article id.
     *
     * @param articleId The article id
     * @return CoachResponse This is a wrapped response object of type ArticleDetail.
     * @throws CoachException The Coach exception
     */
    CoachResponse<ArticleDetail> getArticle(int articleId) throws CoachException;
}
