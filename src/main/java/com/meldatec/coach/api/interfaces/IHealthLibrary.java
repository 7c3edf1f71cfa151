package com.meldatec.coach.api.interfaces;

import android.annotation.SuppressLint;

import com.meldatec.coach.api.dataobjects.Article;
import com.meldatec.coach.api.dataobjects.ArticleCategory;
import com.meldatec.coach.api.dataobjects.ArticleCategoryDetail;
import com.meldatec.coach.api.dataobjects.ArticleDetail;
import com.meldatec.coach.api.dataobjects.CoachResponse;
import com.meldatec.coach.exceptions.CoachException;

import java.util.HashMap;
import java.util.List;

public interface IHealthLibrary {
    /**
     * Each category carries a focus spectrum key from 200 (ALL) to 205 (WEIGHT), and getInstance
     * maps a key back to its constant.
     */
    enum ArticleCategoryType {
        ALL(200),
        EXERCISE(201),
        NUTRITION(202),
        SLEEP(203),
        STRESS(204),
        WEIGHT(205);

        int focusSpectrumKey;

        /**
         * Suppresses the Android lint hint to use SparseArray for Integer keys, keeping the same
         * HashMap lookup the other enums use.
         */
        @SuppressLint("UseSparseArrays")
        private static HashMap<Integer, ArticleCategoryType> instancesByKey = new HashMap<>();

        static {
            // Runs after every constant exists, so values() is complete. The map has to be filled
            // here because an enum constructor may not touch this static field.
            for (ArticleCategoryType type : values())
                instancesByKey.put(type.getFocusSpectrumKey(), type);
        }

        ArticleCategoryType(int focusSpectrumKey) {
            this.focusSpectrumKey = focusSpectrumKey;
        }

        public int getFocusSpectrumKey() {
            return focusSpectrumKey;
        }

        /**
         * Returns null for any key outside 200 to 205.
         */
        public static ArticleCategoryType getInstance(int focusSpectrumKey) {
            return instancesByKey.get(focusSpectrumKey);
        }
    }

    /**
     * This method fetches the article categories.
     *
     * @return Returns a List of article category details object.
     * @throws CoachException - A CoachException is thrown upon failure.
     */
    public CoachResponse<List<ArticleCategory>> getCategories() throws CoachException;

    /**
     * This method fetches list of articles for the particular category.
     *
     * @param articleCategoryType - The category for which articles are needed.
     * @return Returns a list of article details.
     * @throws CoachException - A CoachException is thrown upon failure.
     */
    public CoachResponse<ArticleCategoryDetail> getArticlesForCategory(ArticleCategoryType articleCategoryType) throws CoachException;

    /**
     * This method fetches list of featured articles from all focus spectrum .
     *
     * @return Returns a list of featured articles..
     * @throws CoachException - A CoachException is thrown upon failure.
     */
    public CoachResponse<List<Article>> getFeaturedArticles() throws CoachException;

    /**
     * This method returns the details of the article
     *
     * @param articleId - id of the particular article.
     * @return Returns of Article details object corresponding to the article id.
     * @throws CoachException - A CoachException is thrown upon failure.
     */
    public CoachResponse<ArticleDetail> getArticle(int articleId) throws CoachException;
}
