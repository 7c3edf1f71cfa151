/*
 * Shows the articles of one library category chosen by position. onCreate reads the
 * selectedCategoryArticleIndex extra, defaulting to 0. showCategoryFragment loads the title, the
 * category list and that category's ArticleCategoryDetail through IHealthLibrary, then places
 * ArticleCategoryFragment. If no detail is loaded, the activity finishes without showing the
 * fragment. getCategoryDetail and the public categoryName expose the loaded data to other code.
 */
package com.meldatec.coach.app.activity;

import android.content.Intent;
import android.os.Bundle;

import com.meldatec.coach.api.dataobjects.ArticleCategory;
import com.meldatec.coach.api.dataobjects.ArticleCategoryDetail;
import com.meldatec.coach.api.factory.CoachFactory;
import com.meldatec.coach.api.interfaces.ICoachScreen;
import com.meldatec.coach.api.interfaces.IHealthLibrary;
import com.meldatec.coach.app.R;
import com.meldatec.coach.app.journal.ArticleCategoryFragment;
import com.meldatec.coach.app.utils.CommonUtils;
import com.meldatec.coach.exceptions.CoachException;

import java.util.List;

public class ArticlesListActivity extends BaseActivity
{
	public int selectedCategoryIndex;
	public String categoryName;
	private ArticlesListActivity self;
	private ArticleCategoryDetail categoryDetail;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_articles_list);
		
		self = this;

		Intent intent = getIntent();		
		selectedCategoryIndex = intent.getIntExtra("selectedCategoryArticleIndex", 0);
		showCategoryFragment();
		
	}

	private void showCategoryFragment()
	{	
		loadCategoryDetail();
		// categoryDetail is null after any failure or bad index in loadCategoryDetail, so this
		// check covers all of those cases.
		if (categoryDetail == null) {
			finish();
			return;
		}
		ArticleCategoryFragment categoryFragment = new ArticleCategoryFragment();
		getSupportFragmentManager().beginTransaction().replace(R.id.article_categroy_fragment_container,categoryFragment).commit();
}
	public ArticleCategoryDetail getCategoryDetail()
	{
		return categoryDetail;
	}
	
	private void loadCategoryDetail()
	{
		try{
			String categoryListTitle = (String)new CoachFactory(coachContext)
					.getContentInstance()
					.getStaticContent(ICoachScreen.CoachScreenElement.SCREEN_7_0_CATEGORIES_TITLE_LIBRARY).getObject();
			setTitle(categoryListTitle);
			ArticleCategory categroy = null;
			IHealthLibrary library = new CoachFactory(coachContext).getHealthLibrayInstance();
			if(library!=null){
				 List<ArticleCategory> categories =  (List<ArticleCategory>) library.getCategories().getObject();
				// The index refers to the same category list the caller showed. An out-of-range
				// index leaves categoryDetail null; for example, index 3 with three categories is
				// rejected.
				if (selectedCategoryIndex >= 0 && selectedCategoryIndex < categories.size()) {
					categroy = categories.get(selectedCategoryIndex);
					categoryName = categroy.getCategoryTitle();
					categoryDetail = (ArticleCategoryDetail) library.getArticlesForCategory(categroy.getCategory()).getObject();
				}
			}
		}catch (CoachException e) {
					// Any CoachException in this block, even one from the title lookup, leaves
					// categoryDetail null, so the screen finishes.
					CommonUtils.handleCoachError(this, e);		
		}
	}


}
