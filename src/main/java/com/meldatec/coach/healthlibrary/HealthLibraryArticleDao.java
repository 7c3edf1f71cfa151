/*
 * Reads and updates the health library's articles, categories, subcategories and the current
 * user's favorite articles in a local SQL database. The article queries select one shared column
 * list from ARTCL_DTL_VW and bind the user id from AuthSession into a left join on USR_ARTCL, so
 * each row also tells whether that user has marked the article as a favorite. Rows become data
 * objects through three nested RowMapper classes, and the article mapper is a single static
 * instance shared by every call. Several queries first ask HealthLibraryService whether alcohol
 * content is to be hidden and extend their SQL to match. Every database failure is logged and
 * rethrown unchanged, and empty results come back as empty lists or null, with a warning log.
 */
package com.meldatec.coach.healthlibrary;

import com.meldatec.coach.api.internal.dataobjects.Article;
import com.meldatec.coach.api.internal.dataobjects.ArticleCategory;
import com.meldatec.coach.api.internal.dataobjects.ArticleDetail;
import com.meldatec.coach.api.internal.interfaces.IHealthLibrary.ArticleCategoryType;
import com.meldatec.coach.base.AbstractCoachComponent;
import com.meldatec.coach.base.RowMapper;
import com.meldatec.coach.base.RowValues;
import com.meldatec.coach.content.ContentManager;
import com.meldatec.coach.healthlibrary.HealthLibraryTypes.HealthSubCategory;
import com.meldatec.coach.healthlibrary.dataobjects.HealthLibraryArticleData;
import com.meldatec.coach.healthlibrary.dataobjects.HealthLibraryCategoryData;
import com.meldatec.coach.healthlibrary.dataobjects.HealthLibrarySubCategory;
import com.meldatec.coach.healthlibrary.dataobjects.HealthLibrarySubCategoryData;
import com.meldatec.coach.profile.AuthSession;
import com.meldatec.coach.sys.CoachContext;
import com.meldatec.coach.utils.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Data access object for the Health Library Articles.
 */
public class HealthLibraryArticleDao extends AbstractCoachComponent {
    
    /**
     * Tag used by every Log call in this class, so all level checks and messages here share one
     * setting.
     */
    private static final String TAG = Log.getTag(HealthLibraryArticleDao.class);
    
    /**
     * One mapper serves every article query because each of them selects the same column list from
     * ARTCL_DTL_VW. The mapper class has no fields, so sharing a single static instance across
     * calls and across DAO instances carries no per-call state.
     */
    private static final RowMapper<HealthLibraryArticleData> articleMapper = 
        new HealthLibraryArticleMapper();
    
    /**
     * Ctor.  
     * @param context CoachContext to use.
     */
    public HealthLibraryArticleDao(CoachContext context) {
        // Hands the context to the base component, which supplies the getDatabase and
        // getCoachContext calls that every method below depends on.
        super(context);
    }
    
    /**
     * Gets an Article specified by uniqueId from the article detail view.  If neither a category nor a
     * subcategory is given, only the primary article is returned.
     * @param uniqueId
     *              The unique Id of the article being fetched.
     * @param category
     *              Optional category for the Article, can be null.
     * @param subCategory
     *              Optional subcategory for the Article, can be null.
     * @return Article object representing the detailed data for an article, null if not found.
     * @throws RuntimeException  On error.
     */
    public final ArticleDetail getArticle(int uniqueId, ArticleCategoryType category, HealthSubCategory subCategory) {    
        // The level check keeps String.format from running when debug output is off.
        if (Log.isD(TAG)) {
            Log.d(TAG, String.format("getArticle retrieving article '%d'.", uniqueId));
        }
        
        List<RowValues> rowValues;
        HealthLibraryArticleData data = null;
     
        // The left outer join keeps the article row even when the user has no USR_ARTCL row;
        // USR_ID then comes back null, and the mapper reads that as not a favorite. The two
        // placeholders are bound in the order user id, then article id.
        String sql = "SELECT ARTCL_DTL_VW.ARTCL_ID, ARTCL_DTL_VW.CTGRY_ID, ARTCL_DTL_VW.SUB_CTGRY_ID, ARTCL_DTL_VW.TTL_CNTNT_ID, ARTCL_DTL_VW.DTL_CNTNT_ID, ARTCL_DTL_VW.IMG_CNTNT_ID, CTGRY_CNTNT_ID, ARTCL_DTL_VW.CTGRY_IMG_CNTNT_ID, ARTCL_DTL_VW.CTGRY_THUMB_IMG_CNTNT_ID, ARTCL_DTL_VW.SUB_CTGRY_CNTNT_ID, ARTCL_DTL_VW.SUB_CTGRY_IMG_CNTNT_ID, ARTCL_DTL_VW.PRIM_ARTCL_IND, USR_ARTCL.USR_ID FROM ARTCL_DTL_VW LEFT OUTER JOIN USR_ARTCL ON USR_ARTCL.ARTCL_ID=ARTCL_DTL_VW.ARTCL_ID AND USR_ARTCL.USR_ID=? WHERE ARTCL_DTL_VW.ARTCL_ID=?";
        // Bind values are added in the same order as the placeholders they fill. For example, with
        // category given and subCategory null, the SQL ends with "ARTCL_ID=? AND
        // ARTCL_DTL_VW.CTGRY_ID=?" and hints holds the user id, the article id and the category
        // key, in that order.
        List<String> hints = new ArrayList<String>();
        hints.add(AuthSession.getUserIdString());
        hints.add(String.valueOf(uniqueId));
        
        if (category != null) {
            // The category is matched by its focus spectrum key, the same key used by the other
            // category filters in this class.
            sql += " AND ARTCL_DTL_VW.CTGRY_ID=?";
            hints.add(String.valueOf(category.getFocusSpectrumKey()));
        }
        
        if (subCategory != null) {
            sql += " AND ARTCL_DTL_VW.SUB_CTGRY_ID=?";
            // The subcategory filter follows the category filter, so both the clause and its value
            // must be appended after the category ones to keep bind order intact.
            hints.add(String.valueOf(subCategory.getValue()));
        }
        
        // If nothing was passed in, then just get the Primary Article Data.
        if (category == null && subCategory == null) {
            // Only reached when no filter is given; an article can have several rows in the view,
            // and this restricts the match to the one flagged as primary.
            sql += " AND ARTCL_DTL_VW.PRIM_ARTCL_IND=1";
        }
        
        try {
            // asStringArray turns the ordered hint list into the varargs form that query takes.
            rowValues = getDatabase().query(sql, asStringArray(hints));
            if (rowValues.size() > 0) {
                // Only the first row is mapped; any further matching rows are ignored, so which
                // row wins depends on the order the database returns them in.
                data = articleMapper.mapRow(rowValues.get(0));
                if (Log.isLoggable(TAG, 3)) Log.d(TAG, "getArticle " + describeArticle(data));
            }
            
        } catch (RuntimeException e) {
            Log.e(TAG, "Error getting Article detail for article : " + uniqueId, e);
            throw e;
        }
        
        if (Log.isLoggable(TAG, 3)) {
            if (data != null) {
                StringBuilder msg = new StringBuilder("getArticle returning article ");
                // getCategoryData never yields null here because the article mapper always creates
                // and attaches category data.
                msg.append(data.getId()).append(" in category ").append(data.getCategoryData().getCategory());
                Log.d(TAG, msg.toString());
            }
        }
        
        if (Log.isLoggable(TAG, 5)) {
            // A missing article is not an error: the method returns null and only logs a warning.
            if (data == null) {
                Log.w(TAG, String.format("getArticle article %d NOT FOUND!", uniqueId));
            }
        }
        return data;
    }
    
    /**
     * Gets primary articles matching a specified keyword.
     * @param keyword
     *              The keyword for the search.
     * @return List containing fetched Articles.
     * @throws RuntimeException  On error, IllegalArgumentException if the keyword is null or empty.
     */
    public final List<Article> getArticlesByKeyword(String keyword) {
        if (Log.isD(TAG)) {
            Log.d(TAG, String.format("getArticlesByKeyword retrieving articles for keyword '%s'.", keyword));
        }
        
        // Find out if alcohol based content is to be suppressed
        HealthLibraryService hlService = new HealthLibraryService(getCoachContext());
        // Looked up before the SQL is built because it decides whether the NOT IN clause below is
        // appended.
        boolean suppressAlcoholContent = hlService.shouldSuppressAlcoholContent();
        
        // DISTINCT is needed because the keyword join matches on either the title or the detail
        // content id, so one article whose title and body both match would otherwise come back
        // twice. The three placeholders are bound in this order: locale type key, user id, keyword
        // pattern.
        final StringBuffer sql = new StringBuffer(
                "SELECT DISTINCT ARTCL_DTL_VW.ARTCL_ID, ARTCL_DTL_VW.CTGRY_ID, ARTCL_DTL_VW.SUB_CTGRY_ID, ARTCL_DTL_VW.TTL_CNTNT_ID, ARTCL_DTL_VW.DTL_CNTNT_ID, ARTCL_DTL_VW.IMG_CNTNT_ID, CTGRY_CNTNT_ID, ARTCL_DTL_VW.CTGRY_IMG_CNTNT_ID, ARTCL_DTL_VW.CTGRY_THUMB_IMG_CNTNT_ID, ARTCL_DTL_VW.SUB_CTGRY_CNTNT_ID, ARTCL_DTL_VW.SUB_CTGRY_IMG_CNTNT_ID, ARTCL_DTL_VW.PRIM_ARTCL_IND, USR_ARTCL.USR_ID FROM ARTCL_DTL_VW JOIN FTS_CNTNT_KEYWRD ON (ARTCL_DTL_VW.TTL_CNTNT_ID=FTS_CNTNT_KEYWRD.CNTNT_ID OR ARTCL_DTL_VW.DTL_CNTNT_ID=FTS_CNTNT_KEYWRD.CNTNT_ID)       AND FTS_CNTNT_KEYWRD.LOC_TY_IND = ?  LEFT OUTER JOIN USR_ARTCL ON USR_ARTCL.ARTCL_ID=ARTCL_DTL_VW.ARTCL_ID AND USR_ARTCL.USR_ID=? WHERE FTS_CNTNT_KEYWRD.CNTNT_KEYWRD MATCH ? AND ARTCL_DTL_VW.PRIM_ARTCL_IND=1 "
        );
        
        if (suppressAlcoholContent) {
        	// Build NOT IN clause to remove any article that belongs to the Alcohol Sub-Category
        	if (Log.isD(TAG)) {
        		Log.d(TAG, "getArticlesByKeyword - suppressing alcohol related subcategory: " + String.valueOf(HealthLibraryService.alcoholCategoryId));
        	}
        	// Removes, by article id, every article the shared subquery returns; no extra bind
        	// value is passed for it.
        	sql.append(" AND ARTCL_DTL_VW.ARTCL_ID NOT IN ( "
                    + HealthLibraryQueries.SELECT_ARTICLE_IDS_BY_SUB_CATEGORY + " )");        
        }        
        
        List<Article> articleData = new ArrayList<Article>();
        
        try {
            // The check runs inside the try, so the IllegalArgumentException for a null, empty or
            // whitespace-only keyword is logged by the catch below before it is rethrown, and only
            // after the alcohol setting has been looked up.
            if (keyword == null || keyword.trim().length() < 1) {
                String msg = "keyword is null or empty.";
                IllegalArgumentException ex = new IllegalArgumentException(msg);
                throw ex;
            }
            String userId = AuthSession.getUserIdString();
            ContentManager cm = new ContentManager(getCoachContext());
            // The locale type restricts keyword rows to those indexed for the current locale.
            ContentManager.LocaleType localeType = cm.getLocaleFromContext();
            if (Log.isD(TAG)) {
            	Log.d(TAG, "Current localetype is:" + localeType.toString());
            }
            // if there's a user ID, use it so we can pull their favorites.
            List<RowValues> rowValues =
                    getDatabase().query(
                            sql.toString(),
                            String.valueOf(localeType.getKey()),
                            userId,
                            keyword + "*");
            
            // Rows are mapped and added in the order the database returns them; this query has no
            // ORDER BY.
            for (RowValues rob : rowValues) {
                HealthLibraryArticleData data = articleMapper.mapRow(rob);
                articleData.add(data);
                if (Log.isLoggable(TAG, 3)) {
                    Log.d(TAG, String.format("getArticlesByKeyword Keyword '%s' %s",
                            keyword, describeArticle(data)));
                }
            }
        } catch (RuntimeException e) {
            Log.e(TAG, "getArticlesByKeyword error", e);
            throw e;
        }
        
        if (Log.isLoggable(TAG, 3)) {
            Log.d(TAG, String.format("getArticlesByKeyword returning %d articles for keyword '%s'.",
                    articleData.size(), keyword));
        }
        if (articleData.size() == 0 && Log.isLoggable(TAG, 5)) {
            Log.w(TAG, String.format("getArticlesByKeyword found ZERO articles for keyword '%s'!",
                    keyword));
        }
        return articleData;
    }

    /**
     * Gets all primary Articles for all Categories, ordered by title.
     * @return List containing all fetched Articles.
     * @throws RuntimeException  On error.
     */
    public final List<Article> getAllArticles() {
        if (Log.isLoggable(TAG, 3)) {
            Log.d(TAG, "getAllArticles retrieving articles");
        }
        
        List<Article> articleData = new ArrayList<Article>();
        try {
            String userId = AuthSession.getUserIdString();
            // Only primary articles are returned. GROUP BY collapses the rows an article has in
            // the view to one per article id, and the left join to CONTENT on the title content id
            // supplies the text that the list is sorted by.
            List<RowValues> rowValues = getDatabase().query(
                    "SELECT ARTCL_DTL_VW.ARTCL_ID, ARTCL_DTL_VW.CTGRY_ID, ARTCL_DTL_VW.SUB_CTGRY_ID, ARTCL_DTL_VW.TTL_CNTNT_ID, ARTCL_DTL_VW.DTL_CNTNT_ID, ARTCL_DTL_VW.IMG_CNTNT_ID, CTGRY_CNTNT_ID, ARTCL_DTL_VW.CTGRY_IMG_CNTNT_ID, ARTCL_DTL_VW.CTGRY_THUMB_IMG_CNTNT_ID, ARTCL_DTL_VW.SUB_CTGRY_CNTNT_ID, ARTCL_DTL_VW.SUB_CTGRY_IMG_CNTNT_ID, ARTCL_DTL_VW.PRIM_ARTCL_IND, USR_ARTCL.USR_ID FROM ARTCL_DTL_VW LEFT OUTER JOIN USR_ARTCL ON USR_ARTCL.ARTCL_ID=ARTCL_DTL_VW.ARTCL_ID AND USR_ARTCL.USR_ID=? LEFT OUTER JOIN CONTENT ON CONTENT.CNTNT_ID=ARTCL_DTL_VW.TTL_CNTNT_ID WHERE ARTCL_DTL_VW.PRIM_ARTCL_IND=1 GROUP BY ARTCL_DTL_VW.ARTCL_ID ORDER BY CONTENT.CNTNT_TXT",
                    userId);
            for (RowValues rob : rowValues) {
                HealthLibraryArticleData data = articleMapper.mapRow(rob);
                articleData.add(data);
                if (Log.isLoggable(TAG, 3)) 
                    Log.d(TAG, "getAllArticles : " + describeArticle(data));
            }
        } catch (RuntimeException e) {
            Log.e(TAG, "getAllArticles error", e);
            throw e;
        }
    
        if (Log.isLoggable(TAG, 3)) {
            Log.d(TAG, String.format("getAllArticles returning %d articles.", articleData.size()));
        }
        if (articleData.size() == 0 && Log.isLoggable(TAG, 5)) {
            Log.w(TAG, "getAllArticles found ZERO articles!");
        }
        return articleData;
    }

    /**
     * Gets all Articles for a specific Category, ordered by title.
     * @param category
     *              The category to retrieve articles for.  if set to ALL, then all articles are returned.
     * @return List containing the fetched Articles.
     * @throws RuntimeException  On error.
     */
    public final List<Article> getArticlesForCategory(ArticleCategoryType category) {
        List<Article> articleData;
        
        // ALL is handled by delegating to getAllArticles, which filters to primary articles; the
        // per-category query below has no primary-article filter.
        if (category == ArticleCategoryType.ALL) {
            articleData = getAllArticles();
        } else {
            if (Log.isLoggable(TAG, 3)) {
                Log.d(TAG, String.format("getArticlesForCategory retrieving articles for category %s.",
                        category));
            }
            articleData = new ArrayList<Article>();
            try {
                String userId = AuthSession.getUserIdString();
                // Same grouping and title ordering as getAllArticles, but filtered by category key
                // instead of the primary flag, so non-primary articles in the category are
                // included.
                List<RowValues> rowValues = getDatabase().query(
                        "SELECT ARTCL_DTL_VW.ARTCL_ID, ARTCL_DTL_VW.CTGRY_ID, ARTCL_DTL_VW.SUB_CTGRY_ID, ARTCL_DTL_VW.TTL_CNTNT_ID, ARTCL_DTL_VW.DTL_CNTNT_ID, ARTCL_DTL_VW.IMG_CNTNT_ID, CTGRY_CNTNT_ID, ARTCL_DTL_VW.CTGRY_IMG_CNTNT_ID, ARTCL_DTL_VW.CTGRY_THUMB_IMG_CNTNT_ID, ARTCL_DTL_VW.SUB_CTGRY_CNTNT_ID, ARTCL_DTL_VW.SUB_CTGRY_IMG_CNTNT_ID, ARTCL_DTL_VW.PRIM_ARTCL_IND, USR_ARTCL.USR_ID FROM ARTCL_DTL_VW LEFT OUTER JOIN USR_ARTCL ON USR_ARTCL.ARTCL_ID=ARTCL_DTL_VW.ARTCL_ID AND USR_ARTCL.USR_ID=? LEFT OUTER JOIN CONTENT ON CONTENT.CNTNT_ID=ARTCL_DTL_VW.TTL_CNTNT_ID WHERE ARTCL_DTL_VW.CTGRY_ID=? GROUP BY ARTCL_DTL_VW.ARTCL_ID ORDER BY CONTENT.CNTNT_TXT",
                        userId,
                        String.valueOf(category.getFocusSpectrumKey()));
                for (RowValues rob : rowValues) {
                    HealthLibraryArticleData data = articleMapper.mapRow(rob);
                    articleData.add(data);
                    if (Log.isLoggable(TAG, 3)) {
                        Log.d(TAG, "getArticlesForCategory category " + category + ": "
                                + describeArticle(data));
                    }
                }
            } catch (RuntimeException e) {
                Log.e(TAG, "getArticlesForCategory error", e);
                throw e;
            }

            if (Log.isLoggable(TAG, 3)) {
                Log.d(TAG, String.format(
                        "getArticlesForCategory returning %d articles for category %s.",
                        articleData.size(), category));
            }
            if (articleData.size() == 0 && Log.isLoggable(TAG, 5)) {
                Log.w(TAG, String.format(
                        "getArticlesForCategory found ZERO articles for category %s!", category));
            }
        }
    
        return articleData;
    }

    /**
     * Gets all Articles for a specific Category and Sub-Category.
     * @param category
     *              The category name, must be set, cannot be null.
     * @param subCategory
     *              The health sub category for the article, must be set, cannot be null.
     * @return List containing fetched Articles.
     * @throws RuntimeException  On error.
     */
    public final List<Article> getArticlesForSubCategory(ArticleCategoryType category, 
                                                  HealthSubCategory subCategory) {
        if (Log.isLoggable(TAG, 3)) {
            Log.d(TAG, String.format("getArticlesForSubCategory retrieving articles for category/subcategory %s/%s.",
                    category, subCategory));
        }
        
        List<Article> articleData = new ArrayList<Article>();
        try {
            String userId = AuthSession.getUserIdString();
            // Unlike the category query, this one applies neither grouping, ordering nor a
            // primary-article filter, so rows arrive in database order.
            List<RowValues> rowValues = 
                getDatabase().query(
                        "SELECT ARTCL_DTL_VW.ARTCL_ID, ARTCL_DTL_VW.CTGRY_ID, ARTCL_DTL_VW.SUB_CTGRY_ID, ARTCL_DTL_VW.TTL_CNTNT_ID, ARTCL_DTL_VW.DTL_CNTNT_ID, ARTCL_DTL_VW.IMG_CNTNT_ID, CTGRY_CNTNT_ID, ARTCL_DTL_VW.CTGRY_IMG_CNTNT_ID, ARTCL_DTL_VW.CTGRY_THUMB_IMG_CNTNT_ID, ARTCL_DTL_VW.SUB_CTGRY_CNTNT_ID, ARTCL_DTL_VW.SUB_CTGRY_IMG_CNTNT_ID, ARTCL_DTL_VW.PRIM_ARTCL_IND, USR_ARTCL.USR_ID FROM ARTCL_DTL_VW LEFT OUTER JOIN USR_ARTCL ON USR_ARTCL.ARTCL_ID=ARTCL_DTL_VW.ARTCL_ID AND USR_ARTCL.USR_ID=? WHERE ARTCL_DTL_VW.CTGRY_ID=? AND ARTCL_DTL_VW.SUB_CTGRY_ID=?",
                        userId, 
                        String.valueOf(category.getFocusSpectrumKey()),
                        String.valueOf(subCategory.getValue()));

            for (RowValues rob : rowValues) {
                HealthLibraryArticleData data = articleMapper.mapRow(rob);
                articleData.add(data);
                if (Log.isLoggable(TAG, 3)) 
                    Log.d(TAG, String.format("getArticlesForSubCategory category/subcategory %s/%s %s", 
                            category, subCategory, describeArticle(data)));
            }
        } catch (RuntimeException e) {
            Log.e(TAG, "getArticlesForSubCategory error", e);
            throw e;
        }
        
        if (Log.isLoggable(TAG, 3)) {
            Log.d(TAG, String.format("getArticlesForSubCategory returning %d articles for category/subcategory %s/%s.",
                    articleData.size(), category, subCategory));
        }
        if (articleData.size() == 0 && Log.isLoggable(TAG, 5)) {
            Log.w(TAG, String.format("getArticlesForSubCategory found ZERO articles for category/subcategory %s/%s!",
                    category, subCategory));
        }
        
        return articleData;
    }

    /**
     * Gets all Categories for Articles.
     * @return List containing fetched Categories.
     * @throws RuntimeException  On error.
     */
    public final List<ArticleCategory> getCategories() {
        if (Log.isD(TAG)) {
            Log.d(TAG, "getCategories entered.");
        }
        
        List<ArticleCategory> categoryData = new ArrayList<ArticleCategory>();
        
        // A fresh category mapper is built per call; it reads the unqualified column names
        // returned by the category queries.
        RowMapper<HealthLibraryCategoryData> categoryMapper = new HealthLibraryCategoryMapper();
        try {
            // The query text lives in HealthLibraryQueries and takes no bind values; every row is
            // mapped, in the order returned.
            List<RowValues> rowValues = getDatabase().query(HealthLibraryQueries.CATEGORY_QUERY);
            for (RowValues rob : rowValues) {
                HealthLibraryCategoryData data = categoryMapper.mapRow(rob);
                categoryData.add(data);
                if (Log.isLoggable(TAG, 3)) 
                    Log.d(TAG, String.format("getCategories Category %s,%d,%d",
                            data.getCategory(), data.getCntntId(), data.getImgCntntId()));
            }
        } catch (RuntimeException e) {
            Log.e(TAG, "getCategories error", e);
            throw e;
        }

        if (Log.isD(TAG)) {
            Log.d(TAG, String.format("getCategories returning %d categories.", categoryData.size()));
        }
        if (categoryData.size() == 0 && Log.isLoggable(TAG, 5)) {
            Log.w(TAG, "getCategories found ZERO categories!");
        }
        return categoryData;
    }

    /**
     * Gets a specific Category for Articles.
     * @param type The category to fetch.
     * @return Category fetched, null if not found.
     * @throws RuntimeException  On error.
     */
    public final HealthLibraryCategoryData getCategory(ArticleCategoryType type) {
        HealthLibraryCategoryData categoryData = null;
        if (Log.isD(TAG)) {
            Log.d(TAG, "getCategories entered.");
        }
        
        RowMapper<HealthLibraryCategoryData> categoryMapper = new HealthLibraryCategoryMapper();
        try {
            // The category key is turned into a string by concatenation with an empty string; a
            // null type throws NullPointerException inside the try.
            List<RowValues> rowValues = getDatabase().query(
                    HealthLibraryQueries.CATEGORY_BY_ID_QUERY, "" + type.getFocusSpectrumKey());
            if (rowValues.size() > 0) {
                // Only the first matching row is used, and no match leaves the method returning
                // null.
                categoryData = categoryMapper.mapRow(rowValues.get(0));
                if (Log.isLoggable(TAG, 3)) 
                    Log.d(TAG, String.format("getCategories Category %s,%d,%d",
                            categoryData.getCategory(), categoryData.getCntntId(), categoryData.getImgCntntId()));
            } else {
                if (Log.isLoggable(TAG, 5)) 
                    Log.w(TAG, "getCategories found ZERO categories!");
            }
        } catch (RuntimeException e) {
            Log.e(TAG, "getCategories error", e);
            throw e;
        }

        return categoryData;
    }

    /**
     * Gets all primary Articles that are favorites of the current user.
     * @return List containing all fetched Articles.
     * @throws RuntimeException  On errors.
     */
    public final List<Article> getFavoriteArticles() {
        if (Log.isD(TAG)) {
            Log.d(TAG, "getFavoritesByCategory");
        }
        
        String userId = AuthSession.getUserIdString();
        List<Article> articleData = new ArrayList<Article>();
        try {
            // The inner join, unlike the left joins elsewhere, drops every article without a
            // USR_ARTCL row for this user, so every mapped article here has its favorite flag set.
            // Only primary articles are returned.
            List<RowValues> rowValues = getDatabase().query(
                "SELECT ARTCL_DTL_VW.ARTCL_ID, ARTCL_DTL_VW.CTGRY_ID, ARTCL_DTL_VW.SUB_CTGRY_ID, ARTCL_DTL_VW.TTL_CNTNT_ID, ARTCL_DTL_VW.DTL_CNTNT_ID, ARTCL_DTL_VW.IMG_CNTNT_ID, CTGRY_CNTNT_ID, ARTCL_DTL_VW.CTGRY_IMG_CNTNT_ID, ARTCL_DTL_VW.CTGRY_THUMB_IMG_CNTNT_ID, ARTCL_DTL_VW.SUB_CTGRY_CNTNT_ID, ARTCL_DTL_VW.SUB_CTGRY_IMG_CNTNT_ID, ARTCL_DTL_VW.PRIM_ARTCL_IND, USR_ARTCL.USR_ID FROM ARTCL_DTL_VW JOIN USR_ARTCL ON ARTCL_DTL_VW.ARTCL_ID=USR_ARTCL.ARTCL_ID WHERE ARTCL_DTL_VW.PRIM_ARTCL_IND=1 AND USR_ARTCL.USR_ID=?",
                String.valueOf(userId));
            
            if (Log.isLoggable(TAG, 3)) 
                Log.d(TAG, String.format("getFavoritesByCategory User '%s' Article Count is %d.",
                    userId, rowValues.size()));
            for (RowValues rob : rowValues) {
                HealthLibraryArticleData data = articleMapper.mapRow(rob);
                articleData.add(data);
                if (Log.isLoggable(TAG, 3)) Log.d(TAG, String.format("getFavoritesByCategory User '%s' %s",
                        userId, describeArticle(data)));
            }
        } catch (RuntimeException e) {
            Log.e(TAG, "getFavoritebyCategory error", e);
            throw e;
        }
        
        if (Log.isD(TAG)) {
            Log.d(TAG, String.format(
                    "getFavoritesByCategory returning %d articles for user '%s'.", articleData.size(), userId));
        }
        return articleData;
    }

    /**
     * Gets the Articles that are favorites of the current user, as returned by {@link #getFavoriteArticles()}.
     * @param asc  The requested sort order, only used for logging; no sorting is applied.
     * @return List containing all fetched favorite Articles. 
     * @throws RuntimeException  On errors.
     */
    public final List<Article> getFavoritesByTitle(boolean asc) {
        if (Log.isLoggable(TAG, 3)) {
            Log.d(TAG, String.format("getFavoritesByTitle getting favorite with sort %s.",
                    (asc ? "ascending" : "descending")));
        }
        
        // Returns exactly the list built by getFavoriteArticles; asc only changes the log text
        // above.
        List<Article> articleData = getFavoriteArticles();
        if (Log.isD(TAG)) {
            Log.d(TAG, String.format("getFavoritesByTitle returning %d articles.", articleData.size()));
        }
        return articleData;
    }

    /**
     * Gets all Articles which are marked as Featured, one per category (pulled from the DAO).
     * @return List containing fetched Articles marked as Featured.
     * @throws RuntimeException  On error.
     */
    public final List<Article> getFeaturedArticles() {
        if (Log.isD(TAG)) {
            Log.d(TAG, "getFeaturedArticles entered.");
        }
        		
        // Find out if alcohol based content is to be suppressed
        HealthLibraryService hlService = new HealthLibraryService(getCoachContext());
        // Decides whether the first query excludes the shared subquery's articles before one
        // article per category is picked.
        boolean suppressAlcoholContent = hlService.shouldSuppressAlcoholContent();
        
        // Build query
        StringBuffer selectFeaturedArticlesForUser = new StringBuffer("SELECT CTGRY_ARTCL.ARTCL_ID AS ARTCL_ID,CTGRY_ARTCL.CTGRY_ID AS CTGRY_ID FROM CTGRY_ARTCL JOIN CTGRY ON CTGRY.CTGRY_ID=CTGRY_ARTCL.CTGRY_ID JOIN ARTCL ON ARTCL.ARTCL_ID=CTGRY_ARTCL.ARTCL_ID WHERE PRIM_ARTCL_IND=1 AND ARTCL.ACTV_IND=1 AND CTGRY.ACTV_IND=1");
        if (suppressAlcoholContent) {
        	// Build AND clause to only bring articles from NON Alcohol Sub-Categories
        	selectFeaturedArticlesForUser.append(" AND CTGRY_ARTCL.ARTCL_ID NOT IN ( "
        			+ HealthLibraryQueries.SELECT_ARTICLE_IDS_BY_SUB_CATEGORY + " )");        
        }
        selectFeaturedArticlesForUser.append(" ORDER BY CTGRY.RANK_NUM");
        List<Article> articleData = new ArrayList<Article>();
        try {
            // This query is a little confusing, but what it does is filters all articles by category
            // and then randomly gets a single article for each category.  This approach is used for
            // the HealthLibrary articles which are featured.
            //
            String userId = AuthSession.getUserIdString();
            // Holds the chosen article ids as strings, in category order, so they can be appended
            // directly to the bind values of the second query.
            List<String> articleIdList = new ArrayList<String>();
            List<RowValues> rowValues = getDatabase().query(selectFeaturedArticlesForUser.toString());
            List<List<Integer>> categoryArticleIdList = new ArrayList<List<Integer>>();
            // The sentinel only has to differ from any real category id so that the first row
            // always starts a new group.
            int lastCategoryId = -100;
            List<Integer> articleIds = null;
            if (rowValues != null) {
                for (RowValues rowValue : rowValues) {
                    int categoryId = rowValue.getInteger("CTGRY_ID");
                    // A new group starts whenever the category id changes from the previous row,
                    // so grouping depends on each category's rows arriving together. For example
                    // rows (category 3, article 10), (3, 11), (5, 20) give the groups [10, 11] and
                    // [20].
                    if (lastCategoryId != categoryId) {
                        articleIds = new ArrayList<Integer>();
                        categoryArticleIdList.add(articleIds);
                        lastCategoryId = categoryId;
                    }
                    // Push to bottom list (List of ArticleIds for this Category).
                    if (articleIds != null) {
                        articleIds.add(rowValue.getInteger("ARTCL_ID"));
                    }
                }
            }
            // A new Random per call, so which article represents a category can change from one
            // call to the next.
            Random random = new Random();
            for (List<Integer> categoryArticleIds : categoryArticleIdList) {
                // Every group holds at least one id, because a group is only created while
                // handling a row whose id is added right after, so nextInt always gets a positive
                // bound. With the groups [10, 11] and [20], this picks 10 or 11, then 20.
                Integer articleId = categoryArticleIds.get(random.nextInt(categoryArticleIds.size()));
                articleIdList.add(String.valueOf(articleId));
            }
            
            // One placeholder is generated per chosen id and appended as an IN list to the
            // primary-article query; with two chosen ids the clause becomes "ARTCL_DTL_VW.ARTCL_ID
            // IN(" followed by two placeholders.
            String sql = String.format("%s AND ARTCL_DTL_VW.ARTCL_ID IN(%s)",
                    "SELECT ARTCL_DTL_VW.ARTCL_ID, ARTCL_DTL_VW.CTGRY_ID, ARTCL_DTL_VW.SUB_CTGRY_ID, ARTCL_DTL_VW.TTL_CNTNT_ID, ARTCL_DTL_VW.DTL_CNTNT_ID, ARTCL_DTL_VW.IMG_CNTNT_ID, CTGRY_CNTNT_ID, ARTCL_DTL_VW.CTGRY_IMG_CNTNT_ID, ARTCL_DTL_VW.CTGRY_THUMB_IMG_CNTNT_ID, ARTCL_DTL_VW.SUB_CTGRY_CNTNT_ID, ARTCL_DTL_VW.SUB_CTGRY_IMG_CNTNT_ID, ARTCL_DTL_VW.PRIM_ARTCL_IND, USR_ARTCL.USR_ID FROM ARTCL_DTL_VW LEFT OUTER JOIN USR_ARTCL ON USR_ARTCL.ARTCL_ID=ARTCL_DTL_VW.ARTCL_ID AND USR_ARTCL.USR_ID=? WHERE ARTCL_DTL_VW.PRIM_ARTCL_IND=1",
                    AbstractCoachComponent.makePlaceholders(articleIdList.size()));
            
            // The user id fills the join placeholder first, then the chosen article ids fill the
            // IN list, matching their order in the SQL.
            List<String> hints = new ArrayList<String>();
            hints.add(String.valueOf(userId));
            hints.addAll(articleIdList);
            rowValues = getDatabase().query(sql, asStringArray(hints));
            
            // Results come back in database order, not in category rank order.
            for (RowValues rob : rowValues) {
                HealthLibraryArticleData data = articleMapper.mapRow(rob);
                articleData.add(data);
                if (Log.isLoggable(TAG, 3)) 
                    Log.d(TAG, "getFeaturedArticles " + describeArticle(data));
            }
        } catch (RuntimeException e) {
            Log.e(TAG, "getFeaturedArticles error", e);
            throw e;
        }
        if (Log.isD(TAG)) {
            Log.d(TAG, String.format("getFeaturedArticles returning %d articles.",
                    articleData.size()));
        }
        if (articleData.size() == 0 && Log.isLoggable(TAG, 5)) {
            Log.w(TAG,
                    "getFeaturedArticles found ZERO articles!");
        }
        return articleData;
    }
    
    /**
     * Gets all active Sub-Categories for the specified Category, ordered by rank.
     * @param category
     *              The category to get Sub-Categories for, cannot be null.
     * @return List containing the fetched subcategories, empty if none were found.
     * @throws RuntimeException  On error.
     */
    public final List<HealthLibrarySubCategory> getSubCategories(ArticleCategoryType category) {
        if (Log.isD(TAG)) {
            Log.d(TAG, String.format("getSubCategories retrieving subcategories for category '%s'.",
                    category));
        }
        
        // Find out if alcohol based content is to be suppressed
        HealthLibraryService hlService = new HealthLibraryService(getCoachContext());
        boolean suppressAlcoholContent = hlService.shouldSuppressAlcoholContent();
        
        List<HealthLibrarySubCategory> subCategoryData =
            new ArrayList<HealthLibrarySubCategory>();
        RowMapper<HealthLibrarySubCategoryData> subCategoryMapper = 
            new HealthLibrarySubCategoryMapper();
        
        // Build where clause
        String whereClause = String.format("%s=? AND %s=1", "CTGRY_ID", "ACTV_IND");
        
        if (suppressAlcoholContent) {
        	// Add where clause to remove the 'alcohol' Sub-Category
        	if (Log.isD(TAG)) {
        		Log.d(TAG, "getSubCategories - suppressing alcohol related subcategory: " + String.valueOf(HealthLibraryService.alcoholCategoryId));
        	}        	
        	// The excluded subcategory id is written into the SQL text rather than bound, so the
        	// query still takes exactly one bind value.
        	whereClause += " AND SUB_CTGRY_ID <> " 
        	    + HealthLibraryService.alcoholCategoryId;        
        }        
        // With suppression on, the clause reads "CTGRY_ID=? AND ACTV_IND=1 AND SUB_CTGRY_ID <> "
        // followed by the id, and rows are sorted by rank.
        String sql = "SELECT CTGRY_ID,SUB_CTGRY_ID,CNTNT_ID,IMG_CNTNT_ID FROM SUB_CTGRY WHERE " + whereClause
                + " ORDER BY RANK_NUM";
    
        try {
            List<RowValues> rowValues = 
                getDatabase().query(sql, String.valueOf(category.getFocusSpectrumKey()));
                
            for (RowValues rowValue : rowValues) {
                HealthLibrarySubCategoryData subCat = subCategoryMapper.mapRow(rowValue);
                subCategoryData.add(subCat);
                if (Log.isLoggable(TAG, 3)) 
                    Log.d(TAG, String.format("getSubCategories Sub Category %s,%s,%d,%d",
                        subCat.getCategory(), subCat.getSubCategory(),
                        subCat.getCntntId(), subCat.getImgCntntId()));
            }
        } catch (RuntimeException e) {
            Log.e(TAG, "getSubCategories error", e);
            throw e;
        }
                                
        if (Log.isLoggable(TAG, 3)) {
            Log.d(TAG, String.format(
                    "getSubCategories returning %d subcategories for category %s.",
                    subCategoryData.size(), category));
        }
        if (subCategoryData.size() == 0 && Log.isLoggable(TAG, 5)) {
            Log.w(TAG, "getSubCategories found ZERO subcategories!");
        }
        return subCategoryData;
    }


    /**
     * Adds an Article to the list of favorites for the current user.
     * @param articleId
     *              The unique id of the article to add to favorites.
     * @return true if the insert succeeded, false otherwise.
     * @throws RuntimeException  On errors.
     */
    public final boolean addUserFavoriteArticle(int articleId) {
        // Assigned inside the try; because the catch always rethrows, the compiler accepts k as
        // assigned when it is read below.
        long k;
        String userId = AuthSession.getUserIdString();
        if (Log.isD(TAG)) {
            Log.d(TAG, String.format( 
            		"addUserFavoriteArticle adding favorite article %d for user %s.", articleId, userId));
        }
        try {
            // COUNT(*) always yields exactly one row, so get(0) below has a row to read even when
            // the user has no favorites.
            List<RowValues> rowValues = getDatabase().query(
                    "SELECT COUNT(*) FROM USR_ARTCL WHERE ARTCL_ID=? AND USR_ID=?",
                    String.valueOf(articleId), 
                    userId);
        
            // The count is read but not used.
            rowValues.get(0).getInteger("COUNT");
            // The new favorite row holds only the user id and the article id.
            RowValues rowValueA = new RowValues();
            rowValueA.putString("USR_ID", userId);
            rowValueA.putInteger("ARTCL_ID", articleId);
            k = getDatabase().insert("USR_ARTCL", rowValueA);
        } catch (RuntimeException e) {
            Log.e(TAG, "addUserFavoriteArticle error", e);
            throw e;
        }        

        if (Log.isLoggable(TAG, 3)) {
            Log.d(TAG, String.format("addUserFavoriteArticle %s favorite article %d for user %s.",
                    ((k < 0) ? "unable to add" : "added"), articleId, userId));
        }
        // The insert result is treated as a failure only when negative; zero or any positive value
        // counts as success.
        return (k > -1);
    }

    /**
     * Removes an Article from the list of favorites for the current user.
     * @param articleId
     *              The unique id of the article to remove from favorites.
     * @return true if the Article was actually removed, false if it was not removed.
     * @throws RuntimeException  On errors.
     */
    public final boolean removeUserFavoriteArticle(int articleId) {
        String userId = AuthSession.getUserIdString();
        if (Log.isLoggable(TAG, 3)) {
            Log.d(TAG, String.format(
                "removeUserFavoriteArticle removing favorite article %d from user %s.",
                articleId, userId));
        }
        // The initial value is only a placeholder: a failed delete rethrows before the result is
        // read.
        int rowsDeleted = -1;
        
        try {
            // The where-clause arguments are bound user id first, then article id, matching their
            // order in the clause; an article that was not a favorite deletes zero rows.
            rowsDeleted = getDatabase().delete(
                    "USR_ARTCL", 
                    "USR_ID=? AND ARTCL_ID=?",
                    new String[] { "" + userId, "" + articleId});
        } catch (RuntimeException e) {
            Log.e(TAG, "removeUserFavoriteArticle error", e);
            throw e;
        }
        if (Log.isLoggable(TAG, 3)) {
            Log.d(TAG, String.format("removeUserFavoriteArticle %s favorite article %d for user %s.",
                    ((rowsDeleted < 1) ? "unable to remove" : "removed"),
                    articleId, userId));
        }
        // True only when at least one row was deleted.
        return (rowsDeleted > 0);
    }
    
    /**
     * Builds a string describing the article.
     * @param article
     *              The article in question, can be null.
     * @return Descriptive String of the Article, never null.
     */
    private static String describeArticle(HealthLibraryArticleData article) {
        // Static and null-tolerant, so it can be used on any mapped article purely for log text.
        StringBuilder sb = new StringBuilder();
        if (article == null) {
            sb.append("Article: null");
        } else {
            HealthLibraryCategoryData category = article.getCategoryData();
            HealthLibrarySubCategoryData subCategory = article.getSubCategoryData();
            
            sb.append("Article: ").append(article.getId());
            sb.append("; title: ").append(article.getTitleId());
            sb.append("; image: ").append(article.getImageId());
            // The url label shows the detail content id, not an actual URL.
            sb.append("; url: ").append(article.getDetailId());
            sb.append("; category: ");
            if (category == null) {
                sb.append("null");
            } else {
                sb.append(category.getCategory());
                sb.append(" (title: ").append(category.getCntntId());
                sb.append("; image: ").append(category.getImgCntntId());
                sb.append("; thumb: ").append(category.getThumbnailImgCntntId()).append(")");
            }
            sb.append("; subcategory: ");
            if (subCategory == null) {
                sb.append("null");
            } else {
                sb.append(subCategory.getSubCategory());
                sb.append(" (title ").append(subCategory.getCntntId());
                sb.append("; image: ").append(subCategory.getImgCntntId()).append(")");
            }
            // Reports the flag the mapper derived from the joined USR_ID column.
            sb.append("; favorite: ").append(article.isFavorite());
        }
        return sb.toString();
    }

    /**
     * Mapper for mapping Category data.
     */
    private static class HealthLibraryCategoryMapper
        extends RowMapper<HealthLibraryCategoryData> {
        
        @Override
        public HealthLibraryCategoryData mapRow(RowValues rowValues) {
            // Delegates to mapCategory, which is also usable on its own.
            return mapCategory(rowValues);
        }
        
        public HealthLibraryCategoryData mapCategory(RowValues rowValues) {
            HealthLibraryCategoryData cat = new HealthLibraryCategoryData();
            // Reads unqualified column names, so it fits the category queries in
            // HealthLibraryQueries rather than the article select list.
            cat.setCategory(ArticleCategoryType.getInstance(rowValues.getInteger("CTGRY_ID")));
            cat.setCntntId(rowValues.getInteger("CNTNT_ID"));
            cat.setImgCntntId(rowValues.getInteger("IMG_CNTNT_ID"));
            cat.setThumbnailImgCntntId(rowValues.getInteger("THUMB_IMG_CNTNT_ID"));
            return cat;
        }
    }

    /**
     * Mapper for mapping SubCategory data.
     */
    private static class HealthLibrarySubCategoryMapper
        extends RowMapper<HealthLibrarySubCategoryData> {
        
        @Override
        public HealthLibrarySubCategoryData mapRow(RowValues rowValues) {
            // Delegates to mapSubCategory.
            return mapSubCategory(rowValues);
        }

        public HealthLibrarySubCategoryData mapSubCategory(RowValues rowValues) {
            HealthLibrarySubCategoryData subCat = new HealthLibrarySubCategoryData();
            // Reads the columns selected by getSubCategories: category id, subcategory id and its
            // two content ids.
            subCat.setCategory(ArticleCategoryType.getInstance(rowValues
                    .getInteger("CTGRY_ID")));
            subCat.setSubCategory(HealthSubCategory.fromValue(rowValues
                    .getInteger("SUB_CTGRY_ID")));
            subCat.setCntntId(rowValues.getInteger("CNTNT_ID"));
            subCat.setImgCntntId(rowValues.getInteger("IMG_CNTNT_ID"));
            return subCat;
        }
    }


    /**
     * Mapper for mapping Article data.
     */
    private static class HealthLibraryArticleMapper extends RowMapper<HealthLibraryArticleData> {
        
        @Override
        public HealthLibraryArticleData mapRow(RowValues rowValues) {
            // Delegates to mapArticle.
            return mapArticle(rowValues);
        }
        
        public HealthLibraryArticleData mapArticle(RowValues rowValues) {
            HealthLibraryArticleData article = new HealthLibraryArticleData();

            // The keys read here must match the names RowValues produces for the shared article
            // select list; most are table-qualified, while CTGRY_CNTNT_ID and USR_ID are read
            // unqualified.
            article.setId(rowValues.getInteger("ARTCL_DTL_VW.ARTCL_ID"));
            article.setTitleId(rowValues.getInteger("ARTCL_DTL_VW.TTL_CNTNT_ID"));
            article.setDetailId(rowValues.getInteger("ARTCL_DTL_VW.DTL_CNTNT_ID"));
            article.setImageId(rowValues.getInteger("ARTCL_DTL_VW.IMG_CNTNT_ID"));

            // Category data is created and attached on every row, which is why callers can
            // dereference getCategoryData without a null check.
            HealthLibraryCategoryData catData = new HealthLibraryCategoryData();
            article.setCategoryData(catData);
            catData.setCategory(ArticleCategoryType
                .getInstance(rowValues.getInteger("ARTCL_DTL_VW.CTGRY_ID")));
            catData.setCntntId(rowValues.getInteger("CTGRY_CNTNT_ID"));
            catData.setImgCntntId(rowValues.getInteger("ARTCL_DTL_VW.CTGRY_IMG_CNTNT_ID"));
            catData.setThumbnailImgCntntId(rowValues.getInteger("ARTCL_DTL_VW.CTGRY_THUMB_IMG_CNTNT_ID"));
            // The category's thumbnail id is reused as the article's own thumbnail, so every
            // article in a category gets the same thumbnail.
            article.setImageThumbnailId(rowValues.getInteger("ARTCL_DTL_VW.CTGRY_THUMB_IMG_CNTNT_ID"));
            
            // Only the subcategory value and its two content ids are set on this object; its
            // category is not filled in here.
            HealthLibrarySubCategoryData subCatData = new HealthLibrarySubCategoryData();
            article.setSubCategoryData(subCatData);
            subCatData.setSubCategory(HealthSubCategory.fromValue(
                    rowValues.getInteger("ARTCL_DTL_VW.SUB_CTGRY_ID")));
            subCatData.setCntntId(rowValues.getInteger("ARTCL_DTL_VW.SUB_CTGRY_CNTNT_ID"));
            subCatData.setImgCntntId(rowValues.getInteger("ARTCL_DTL_VW.SUB_CTGRY_IMG_CNTNT_ID"));

            // USR_ID is non-null only when the user's USR_ARTCL row was joined, which marks the
            // article as that user's favorite.
            article.setFavorite(rowValues.getObject("USR_ID") != null);
            return article;
        }
    }
}
