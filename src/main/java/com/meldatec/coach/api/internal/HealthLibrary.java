/*
 * Exposes health library reads and favorite updates over HealthLibraryArticleDao. Every read
 * builds a fresh DAO from the coach context, fetches, passes the result through
 * ContentManager.setContent, and returns it either directly or wrapped in a CoachResponse. Any
 * exception from the DAO or ContentManager is logged and rethrown as a CoachException carrying the
 * cause. Debug logging of the result happens in a finally block, so on failure it logs the initial
 * value, an empty list or null, rather than fetched data. ArticleTitleComparator supplies
 * collation-aware title ordering for favorites sorted by title.
 */
package com.meldatec.coach.api.internal;

import com.meldatec.coach.api.dataobjects.CoachResponse;
import com.meldatec.coach.api.internal.dataobjects.Article;
import com.meldatec.coach.api.internal.dataobjects.ArticleCategory;
import com.meldatec.coach.api.internal.dataobjects.ArticleCategoryDetail;
import com.meldatec.coach.api.internal.dataobjects.ArticleDetail;
import com.meldatec.coach.api.internal.interfaces.IHealthLibrary;
import com.meldatec.coach.base.AbstractCoachComponent;
import com.meldatec.coach.content.ContentManager;
import com.meldatec.coach.exceptions.CoachException;
import com.meldatec.coach.healthlibrary.HealthLibraryArticleDao;
import com.meldatec.coach.healthlibrary.HealthLibraryTypes;
import com.meldatec.coach.healthlibrary.dataobjects.HealthLibraryCategoryData;
import com.meldatec.coach.healthlibrary.dataobjects.HealthLibrarySubCategory;
import com.meldatec.coach.sys.CoachContext;
import com.meldatec.coach.utils.Log;

import java.text.Collator;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class HealthLibrary extends AbstractCoachComponent implements HealthLibraryTypes {

	protected static final long serialVersionUID = 1L;
	
	private static final String logTag = Log.getTag(HealthLibrary.class);

	public HealthLibrary(CoachContext coachContext) {
		super(coachContext);
	}

	/**
	 * These helpers forward to Log.logObject and Log.logList with the singular and plural labels
	 * for debug output; every caller invokes them only after Log.isD confirms debug logging is on.
	 */
	private void logArticle(Article article) {
		Log.logObject(article, logTag, getCoachContext(), "Article");
	}
	
	private void logCategory(ArticleCategory category) {
		Log.logObject(category, logTag, getCoachContext(), "Category");
	}

	private void logArticleList(List<Article> articles) {
		Log.logList(articles, logTag, getCoachContext(), "Article", "Articles");
	}

	private void logCategoryList(List<ArticleCategory> categories) {
		Log.logList(categories, logTag, getCoachContext(), "Category", "Categories");
	}

	/**
	 * Looks up by id alone by passing null category and subcategory to the three-argument form,
	 * then wraps its result; a CoachException from that form propagates unchanged.
	 */
	public CoachResponse<ArticleDetail> getArticle(int articleId)
			throws CoachException {

		CoachResponse<ArticleDetail> response = new CoachResponse<ArticleDetail>();
		ArticleDetail article = getArticle(articleId, null, null);
		response.setObject(article);
		return response;
	}

	public ArticleDetail getArticle(int articleId, IHealthLibrary.ArticleCategoryType category,
			HealthLibraryTypes.HealthSubCategory subCategory) throws CoachException {

		if (Log.isD(logTag)) {
			Log.d(logTag, "getArticle : START");
		}

		HealthLibraryArticleDao healthLibraryDao = new HealthLibraryArticleDao(getCoachContext());

		// Stays null if the DAO throws, so on that path the debug log in finally prints a null
		// article.
		ArticleDetail article = null;

		try {			
			article = healthLibraryDao.getArticle(articleId, category, subCategory);
			// Content is applied to the fetched article before it is returned; an exception here
			// is wrapped in the same way as a DAO failure.
			new ContentManager(getCoachContext()).setContent(article);
		} catch (Exception e) {
			Log.e(logTag, "HealthLibrary::getArticle:Error in getting Article detail");
			throw new CoachException("HealthLibrary::getArticle:Error in getting Article detail", e);
		} finally {
			if (Log.isD(logTag)) {
				logArticle(article);
				Log.d(logTag, "getArticle : END");
			}
		}

		return article;
	}

	public List<Article> getArticlesForSubCategory(IHealthLibrary.ArticleCategoryType category,
			HealthLibraryTypes.HealthSubCategory subCategory) throws CoachException {

		if (Log.isD(logTag)) {
			Log.d(logTag, "getArticlesForSubCategory : START");
		}
		HealthLibraryArticleDao healthLibraryDao = new HealthLibraryArticleDao(getCoachContext());

		// Starts as the immutable empty list so the finally block has a non-null list to log if
		// the DAO throws; on success it is replaced by the DAO's list.
		List<Article> articles = Collections.emptyList();

		try {			
			articles = healthLibraryDao.getArticlesForSubCategory(category, subCategory);

			new ContentManager(getCoachContext()).setContent(articles);
		} catch (Exception e) {
			Log.e(logTag, "Error in getArticlesForSubCategory", e);
			throw new CoachException("Error in getArticlesForSubCategory", e);
		} finally {
			if (Log.isD(logTag)) {
				logArticleList(articles);
				Log.d(logTag, "getArticlesForSubCategory : END");
			}
		}

		return articles;
	}

	public CoachResponse<ArticleCategoryDetail> getArticlesForCategory(
			IHealthLibrary.ArticleCategoryType category) throws CoachException {

		HealthLibraryCategoryData healthLibCat = null;
		CoachResponse<ArticleCategoryDetail> response = new CoachResponse<ArticleCategoryDetail>();

		if (Log.isD(logTag)) {
			Log.d(logTag, "getArticlesForCategory : START");
		}

		HealthLibraryArticleDao healthLibraryDao = new HealthLibraryArticleDao(getCoachContext());
		
		// Built outside the try, so an exception from its constructor escapes without being
		// wrapped in a CoachException.
		ContentManager contentManager = new ContentManager(getCoachContext());

		try {
			healthLibCat  = healthLibraryDao.getCategory(category);			
			// If getCategory returns null, this line throws and the caller gets a
			// CoachException rather than a null result.
			healthLibCat.setArticles(healthLibraryDao.getArticlesForCategory(category));
            // setContent runs after the article list is attached, so it receives the category
            // together with its articles.
            contentManager.setContent(healthLibCat);
		} catch (Exception e) {
			Log.e(logTag, "Error in getArticlesForCategory", e);
			throw new CoachException("Error in getArticlesForCategory", e);
		} finally {
			if (Log.isD(logTag)) {
				logCategory(healthLibCat);
				Log.d(logTag, "getArticlesForCategory : END");
			}
		}
		// Reached only when the try completed, so the response never carries a category from a
		// failed lookup.
		response.setObject(healthLibCat);
		return response;
	}

	public CoachResponse<List<ArticleCategory>> getCategories()
			throws CoachException {
		CoachResponse<List<ArticleCategory>> response = new CoachResponse<List<ArticleCategory>>();
		if (Log.isD(logTag)) {
			Log.d(logTag, "getCategories : START");
		}
		HealthLibraryArticleDao healthLibraryDao = new HealthLibraryArticleDao(getCoachContext());

		List<ArticleCategory> categories = Collections.emptyList();

		try {			
			categories = healthLibraryDao.getCategories();
            new ContentManager(getCoachContext()).setContent(categories);
		} catch (Exception e) {
			Log.e(logTag, "Error in getCategories", e);
			throw new CoachException("Error in getCategories", e);
		} finally {
			if (Log.isD(logTag)) {
				logCategoryList(categories);
				Log.d(logTag, "getCategories : END");
			}
		}
		response.setObject(categories);
		return response;
	}

	/**
	 * No grouping or sorting happens here; the order is whatever getFavoriteArticles returns.
	 */
	public List<Article> getFavoritesByCategory() throws CoachException {
		if (Log.isD(logTag)) {
			Log.d(logTag, "getFavoritesByCategory : START");
		}
		HealthLibraryArticleDao healthLibraryDao = new HealthLibraryArticleDao(getCoachContext());

		List<Article> articles = Collections.emptyList();

		try {			
			articles = healthLibraryDao.getFavoriteArticles();

			new ContentManager(getCoachContext()).setContent(articles);
		} catch (Exception e) {
			Log.e(logTag, "Error in getFavoritesByCategory", e);
			throw new CoachException("Error in getFavoritesByCategory", e);
		} finally {
			if (Log.isD(logTag)) {
				logArticleList(articles);
				Log.d(logTag, "getFavoritesByCategory : END");
			}
		}

		return articles;
	}

    public List<Article> getFavoritesByTitle(boolean ascending) throws CoachException {
        if (Log.isD(logTag)) {
            Log.d(logTag, "getFavoritesByTitle : START");
        }

        HealthLibraryArticleDao healthLibraryDao = new HealthLibraryArticleDao(getCoachContext());

        List<Article> articles = Collections.emptyList();

        try {
            // The DAO receives the direction, and the list is then sorted again in memory with a
            // Collator. The final order therefore follows default-locale collation, whatever order
            // the DAO produced.
            articles = healthLibraryDao.getFavoritesByTitle(ascending);

            new ContentManager(getCoachContext()).setContent(articles);

            // Sorting runs after setContent, so any change setContent makes to the articles is
            // reflected in the order. Collections.sort reorders the returned list in place, and an
            // exception from it is wrapped like any other.
            Collections.sort(articles, new ArticleTitleComparator(ascending));
        } catch (Exception e) {
            Log.e(logTag, "Error in getFavoritesByTitle", e);
            throw new CoachException("Error in getFavoritesByTitle", e);
        } finally {
            if (Log.isD(logTag)) {
                logArticleList(articles);
                Log.d(logTag, "getFavoritesByTitle : END");
            }
        }

        return articles;
    }
	
	public CoachResponse<List<Article>> getFeaturedArticles() throws CoachException {
		CoachResponse<List<Article>> response = new CoachResponse<List<Article>>();
		if (Log.isD(logTag)) {
			Log.d(logTag, "getFeaturedArticles : START");
		}
		HealthLibraryArticleDao healthLibraryDao = new HealthLibraryArticleDao(getCoachContext());

		List<Article> articles = Collections.emptyList();

		try {		
			articles = healthLibraryDao.getFeaturedArticles();

			new ContentManager(getCoachContext()).setContent(articles);
		} catch (Exception e) {
			Log.e(logTag, "Error in getFeaturedArticles", e);
			throw new CoachException("Error in getFeaturedArticles", e);
		} finally {
			if (Log.isD(logTag)) {
				logArticleList(articles);
				Log.d(logTag, "getFeaturedArticles : END");
			}
		}
		response.setObject(articles);
		return response;
	}

	/**
	 * Unlike the other reads, this logs no START line, only the subcategory list and the END line.
	 */
	public List<HealthLibrarySubCategory> getSubCategories(IHealthLibrary.ArticleCategoryType category)
			throws CoachException {
		HealthLibraryArticleDao healthLibraryDao = new HealthLibraryArticleDao(getCoachContext());

		List<HealthLibrarySubCategory> subCatories = Collections.emptyList();

		try {			
			subCatories = healthLibraryDao.getSubCategories(category);
			new ContentManager(getCoachContext()).setContent(subCatories);

		} catch (Exception e) {
			
			Log.e(logTag, "Error in getSubCategories", e);
			throw new CoachException("Error in getSubCategories", e);
		} finally {
			if (Log.isD(logTag)) {
				Log.logList(subCatories, logTag, getCoachContext(), "Subcategory", "Subcategories");
				Log.d(logTag, "getSubCategories : END");
			}
		}


		return subCatories;
	}

	/**
	 * Returns the DAO's boolean unchanged; the finally block logs END on both the success and the
	 * exception paths.
	 */
	public boolean addFavorite(int articleId) throws CoachException {

		if (Log.isD(logTag)) {
			Log.d(logTag, "addFavorite : START");
		}

		HealthLibraryArticleDao healthLibraryDao = new HealthLibraryArticleDao(getCoachContext());
		

		try {			
			 return healthLibraryDao.addUserFavoriteArticle(articleId);
		} catch (Exception e) {
			Log.e(logTag, "Error in addFavorite", e);
			throw new CoachException("Error in addFavorite", e);
		} finally {
			if (Log.isD(logTag)) {
				Log.d(logTag, "addFavorite : END");
			}
		}

	}

	/**
	 * Mirrors addFavorite: the DAO's boolean is returned as is, and any exception is wrapped in a
	 * CoachException.
	 */
	public boolean removeFavorite(int articleId) throws CoachException {

		if (Log.isD(logTag)) {
			Log.d(logTag, "removeFavorite : START");
		}

		HealthLibraryArticleDao healthLibraryDao = new HealthLibraryArticleDao(getCoachContext());


		try {			
			return healthLibraryDao.removeUserFavoriteArticle(articleId);
		} catch (Exception e) {
			Log.e(logTag, "Error in removeFavorite", e);			
			throw new CoachException("Error in removeFavorite", e);
		} finally {
			if (Log.isD(logTag)) {
				Log.d(logTag, "removeFavorite : END");
			}
		}

	}

	/**
	 * The search text goes to getArticlesByKeyword unchanged; no trimming or null check happens
	 * here.
	 */
	public List<Article> searchArticles(String searchText) throws CoachException {
		if (Log.isD(logTag)) {
			Log.d(logTag, "searchArticles : START");
		}
		HealthLibraryArticleDao healthLibraryDao = new HealthLibraryArticleDao(getCoachContext());

		List<Article> articles = Collections.emptyList();

		try {
			articles = healthLibraryDao.getArticlesByKeyword(searchText);

			new ContentManager(getCoachContext()).setContent(articles);
		} catch (Exception e) {
			Log.e(logTag, "Error in searchArticles", e);
			throw new CoachException("Error in searchArticles", e);
        } finally {
			if (Log.isD(logTag)) {
				logArticleList(articles);
				Log.d(logTag, "searchArticles : END");
			}
		}

		return articles;
	}

    /**
     * Orders articles by title with a Collator, so comparison follows locale collation rules
     * instead of raw character codes. Descending order comes from negating the result.
     */
    public static class ArticleTitleComparator implements Comparator<Article> {
        private final boolean ascending;
        private final Collator collator;

        public ArticleTitleComparator(boolean ascending) {
            this.ascending = ascending;
            // Uses the JVM default locale at construction time; the two-argument constructor fixes
            // a given locale instead.
            this.collator = Collator.getInstance();
        }

        public ArticleTitleComparator(boolean ascending, Locale locale) {
            this.ascending = ascending;
            this.collator = Collator.getInstance(locale);
        }

        @Override
        public int compare(Article article1, Article article2) {
            int result = 0;

            // Articles that are equal by equals compare as 0 without consulting titles; unequal
            // articles whose titles collate equally also give 0.
            if (!article1.equals(article2)) {
                result = collator.compare(article1.getTitle(), article2.getTitle());
            }

            // For example, if the collator ranks "Asthma" before "Diet", the result is negative.
            // Ascending keeps that, while descending multiplies it by -1 and puts "Diet" first.
            return (ascending) ? result : result * -1;
        }
    }

}
