/*
 * Shows one health library article. loadScreen sets the title from static content. loadArticle
 * then reads the articleId extra and fetches the ArticleDetail, and the result goes to
 * ArticleDetailFragment.newInstance. A failed lookup is passed to CommonUtils.handleCoachError,
 * and the fragment is still built with whatever article value was reached, possibly null.
 */
package com.meldatec.coach.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.meldatec.coach.api.dataobjects.ArticleDetail;
import com.meldatec.coach.api.dataobjects.CoachResponse;
import com.meldatec.coach.api.factory.CoachFactory;
import com.meldatec.coach.api.interfaces.ICoachScreen;
import com.meldatec.coach.api.interfaces.IHealthLibrary;
import com.meldatec.coach.app.R;
import com.meldatec.coach.app.journal.ArticleDetailFragment;
import com.meldatec.coach.app.utils.CommonUtils;
import com.meldatec.coach.exceptions.CoachException;
import com.meldatec.coach.sys.CoachContext;

public class ArticlesDetailsActivity extends BaseActivity
{
	private ArticleDetail article=null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_articles_details);
		loadScreen();
	}

	public void loadScreen()
	{
		try
		{
			String articleTitle = (String) new CoachFactory(coachContext).getContentInstance
					().getStaticContent(ICoachScreen.CoachScreenElement.SCREEN_7_2_ARTICLE_DETAIL_TITLE).getObject();
			setTitle(articleTitle);
		}
		catch (CoachException e)
		{
			CommonUtils.handleCoachError(this, e);
		}
		loadArticle();
		ArticleDetailFragment detailFragment = ArticleDetailFragment.newInstance(article);		
		FragmentManager fragmentManager = getSupportFragmentManager();
		// The fragment is added only when the container is empty. On recreation, a fragment the
		// system restores stays, and the newly built one is not used.
		if (fragmentManager.findFragmentById(R.id.detail_fragment_container) == null)
		{
			fragmentManager.beginTransaction().add(R.id.detail_fragment_container, detailFragment).commit();
		}
		
	}
	
	@Override
	public CoachContext getCoachContext() {
		return coachContext;
	}
	private void loadArticle()
	{
		Intent intent = getIntent();
		// A missing extra falls back to article id 0.
		int articleId = intent.getIntExtra("articleId",0);
		IHealthLibrary library = new CoachFactory(coachContext).getHealthLibrayInstance();
		try
		{
			CoachResponse<ArticleDetail> response=library.getArticle(articleId);
			// A null response, like a CoachException, leaves article null.
			if(response!=null){
				article=response.getObject();
			}
			
		}
		catch (CoachException e)
		{
			CommonUtils.handleCoachError(this, e);
		}
	}

	
}
