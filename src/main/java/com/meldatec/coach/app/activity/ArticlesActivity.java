/*
 * Shows the health library home: a grid of article categories and a pager of featured articles
 * with one dot pointer per page. onCreate first checks the launching intent for a deep-link type.
 * For an article id or a category index it forwards to ArticlesDetailsActivity or
 * ArticlesListActivity and finishes. initViews then loads the title, the categories and the
 * featured articles through CoachFactory and binds them. A grid tap passes its position as the
 * category index that ArticlesListActivity resolves against the same category list, and
 * PageChangeListener keeps the pointers in step with the pager.
 */
package com.meldatec.coach.app.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.meldatec.coach.api.dataobjects.Article;
import com.meldatec.coach.api.dataobjects.ArticleCategory;
import com.meldatec.coach.api.dataobjects.CoachResponse;
import com.meldatec.coach.api.factory.CoachFactory;
import com.meldatec.coach.api.interfaces.ICoachScreen;
import com.meldatec.coach.api.interfaces.IHealthLibrary;
import com.meldatec.coach.app.NavigationManager;
import com.meldatec.coach.app.R;
import com.meldatec.coach.app.adapter.ArticleCategoryAdapter;
import com.meldatec.coach.app.utils.CommonUtils;
import com.meldatec.coach.custom.CustomViewPager;
import com.meldatec.coach.exceptions.CoachException;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class ArticlesActivity extends BaseActivity
{

	private List<Article> featuredArticles = null;
	private CoachResponse<Map<ICoachScreen.CoachScreenElement, String>> screenContent;
	private List<ArticleCategory> categories = null;
	private CustomViewPager helpPager;
	private LinearLayout pointers;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_articles);
		getSupportActionBar().setDisplayUseLogoEnabled(true);
		if(this.getIntent().getExtras()!=null)
		{
			// The extras carry a NavigationManager.IntentType under this key and an int detail
			// under _intent_detail_, where -1 means the detail is absent.
			String key = "_intent_type_";
			Serializable intentType = this.getIntent().getExtras().getSerializable(key);
			if(intentType!=null)
			{
			switch ((NavigationManager.IntentType)intentType) {
			case ID:
				// A missing id leaves this screen open; otherwise the detail screen replaces it.
				int id = this.getIntent().getExtras().getInt("_intent_detail_",-1);
				if(id!=-1)
				{
					Intent intent = new Intent(ArticlesActivity.this,ArticlesDetailsActivity.class);
					intent.putExtra("articleId", id);
					startActivity(intent);
					// finish() does not end onCreate, so initViews below still runs for this
					// instance.
					finish();
				}
				break;
			case CATEGORY:
				// The detail here is a category position. It is passed on under the same key that
				// the grid click uses.
				int selectedCategoryIndex = this.getIntent().getExtras().getInt("_intent_detail_",-1);
				if(selectedCategoryIndex!=-1)
				{
					Intent intent = new Intent(this,ArticlesListActivity.class);
					intent.putExtra("selectedCategoryArticleIndex", selectedCategoryIndex);
					startActivity(intent);
					finish();
				}
				break;
			default:
				break;
			}
			}
		}
		initViews();
		
		
	}

	
	private void initViews()
	{
		// loadLibraryContent must run before the grid adapter and the pager, because it loads
		// categories and featuredArticles.
		pointers = (LinearLayout) findViewById(R.id.pointers);
		helpPager = (CustomViewPager) findViewById(R.id.help_pager);
		GridView categoryGridView = (GridView) findViewById(R.id.gridViewCategory);
		loadLibraryContent();

		// Without categories the grid gets no adapter, but it still gets the click listener below.
		if (categories != null)
		{
			categoryGridView.setAdapter(new ArticleCategoryAdapter(this, categories));
		}

		categoryGridView.setOnItemClickListener(new GridView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{

				Intent intent = new Intent(ArticlesActivity.this, ArticlesListActivity.class);
				intent.putExtra("selectedCategoryArticleIndex", position);
				startActivity(intent);
			}
		});
		setupFeaturedPager();

	}

	private void loadLibraryContent()
	{
		try
		{
			// If this throws, screenContent stays null and the library calls below are skipped,
			// leaving categories and featuredArticles null.
			screenContent = new CoachFactory(coachContext).getContentInstance().getScreenStaticContent(ICoachScreen.CoachScreenId.SCREEN_7_0);
		}
		catch (CoachException e)
		{
			CommonUtils.handleCoachError(this, e);
		}
		if (screenContent != null)
		{
			Map<ICoachScreen.CoachScreenElement, String> screenContentMap = (Map<ICoachScreen.CoachScreenElement, String>) screenContent.getObject();
			String heading = (String) screenContentMap.get(ICoachScreen.CoachScreenElement.SCREEN_7_0_CATEGORIES_TITLE_LIBRARY);
			setTitle(heading);
			
		// Categories and featured articles are fetched in separate try blocks, so a failure in one
		// still lets the other load.
		IHealthLibrary library = new CoachFactory(coachContext).getHealthLibrayInstance();
		if (library != null)
		{
		try{
			categories = (List<ArticleCategory>) library.getCategories().getObject();
			}catch (CoachException e)
			{
				CommonUtils.handleCoachError(this, e);
				showToast(e.getMessage());
			}
		try{
			featuredArticles = (List<Article>) library.getFeaturedArticles().getObject();
			}catch (CoachException e)
			{
				CommonUtils.handleCoachError(this, e);
				showToast(e.getMessage());
			}
		}
		}
		
	}

	private void setupFeaturedPager()
	{
		// With no featured articles, the pager and the pointers are left untouched.
		if (featuredArticles == null)
		{
			return;
		}
		ArticlePagerAdapter helpAdapter = new ArticlePagerAdapter(this,featuredArticles);
		helpPager.setAdapter(helpAdapter);
		PageChangeListener pageChangeListener = new PageChangeListener();
		helpPager.setOnPageChangeListener(pageChangeListener);
		int count = featuredArticles.size();
		// Clearing first keeps the pointer count equal to the article count if this runs again.
		pointers.removeAllViews();
		for (int i = 0; i < count; i++)
		{
			ImageView pointer = new ImageView(this);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
			int marginTop = 0;
			int marginLeft=0;
			// The right margin is 10 dp converted to pixels; at density 2.0 that is 20 px. The
			// left, top and bottom margins stay 0.
			int margineRight = (int) (getResources().getDisplayMetrics().density * 10);
			int marginBottom = 0;
			params.setMargins(marginLeft, marginTop, margineRight, marginBottom);
			pointer.setLayoutParams(params);
			// Only the first pointer starts as page_on, which matches the initial currentPage of 0
			// in PageChangeListener.
			if (i == 0)
			{
				pointer.setBackground(getResources().getDrawable(R.drawable.page_on));
			}
			else
			{
				pointer.setBackground(getResources().getDrawable(R.drawable.page_off));
			}
			pointers.addView(pointer, i);

		}
	}

	/**
	 * Moves the highlighted page pointer along with the featured articles pager.
	 */
	private class PageChangeListener implements ViewPager.OnPageChangeListener
	{
		/**
		 * Index of the pointer currently shown as page_on. It starts at 0, like the first pointer.
		 */
		private int currentPage;
		private ImageView newDot;
		private ImageView oldDot;

		@Override
		@SuppressLint("NewApi")
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
		{
			// position is the leftmost visible page, and the dots switch as soon as it differs.
			// For example, going from page 0 to page 1 sets dot 1 to page_on and dot 0 to
			// page_off, then stores 1.
			if (position != currentPage)
			{
				newDot = (ImageView) pointers.getChildAt(position);
				oldDot = (ImageView) pointers.getChildAt(currentPage);
				newDot.setBackground(getResources().getDrawable(R.drawable.page_on));
				oldDot.setBackground(getResources().getDrawable(R.drawable.page_off));
				currentPage = position;
			}

		}

		/**
		 * Dot updates happen in onPageScrolled, so selection and scroll-state changes need no
		 * work.
		 */
		@Override
		public void onPageSelected(int position)
		{
			
		}

		@Override
		public void onPageScrollStateChanged(int state)
		{

		}

	}
	
	
	

}
