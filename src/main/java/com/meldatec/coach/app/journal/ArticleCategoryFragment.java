/*
 * Lists the articles of one category. onCreateView finds the views, onAttach requires an
 * ArticlesListActivity host, and each onResume reads the category from that host to fill the
 * header image, title and list. Tapping a row with a network connection logs a library screen-view
 * analytics event and opens ArticlesDetailsActivity with the article id; with no connection, an
 * alert is shown instead.
 */
package com.meldatec.coach.app.journal;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.meldatec.coach.api.dataobjects.Article;
import com.meldatec.coach.api.dataobjects.ArticleCategoryDetail;
import com.meldatec.coach.app.R;
import com.meldatec.coach.app.activity.ArticlesDetailsActivity;
import com.meldatec.coach.app.activity.ArticlesListActivity;
import com.meldatec.coach.app.adapter.ArticlesAdapter;
import com.meldatec.coach.app.common.NetworkUtils;
import com.meldatec.coach.app.utils.DialogHelper;
import com.meldatec.mobile.core.services.AnalyticEvent;
import com.meldatec.mobile.core.services.AnalyticsTracker;
import com.meldatec.mobile.core.services.CometAnalyticsService;

import java.util.List;

public class ArticleCategoryFragment extends BaseCoachFragment implements
		AdapterView.OnItemClickListener {
	ListView articleListView;
	TextView emptyView;
	ImageView categoryImageView;
	TextView titleView;
	ArticlesListActivity listActivity;
	/**
	 * Assigned in onResume and read in onItemClick; being static, it holds whatever value any
	 * instance assigned last.
	 */
	private static ArticleCategoryDetail categoryDetail;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}

	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Failing here means onResume and onItemClick can use listActivity without a check.
		if (activity instanceof ArticlesListActivity) {
			listActivity = ((ArticlesListActivity) activity);
		} else {
			throw new RuntimeException(
					"ArticlesFragment must attach to ArticlesListActivity");
		}
	}

	
	@Override
	public void onResume() {	
		super.onResume();		
		// Re-read on every resume, so the list follows whatever category the host holds now; the
		// views used below were assigned in onCreateView, which runs before onResume.
		categoryDetail = listActivity.getCategoryDetail();
		String imageFileName = categoryDetail.getCategoryImage();
		categoryImageView.setImageDrawable(getDrawable(imageFileName));
		List<Article> articles = categoryDetail.getArticles();
		articleListView.setAdapter(new ArticlesAdapter(getActivity(), articles));
		emptyView.setTextColor(getResources().getColor(R.color.black));
		// An empty article list shows emptyView in place of rows.
		articleListView.setEmptyView(emptyView);
		articleListView.setOnItemClickListener(this);
		// A null title leaves the layout's own title text.
		if(categoryDetail.getCategoryTitle()!=null)
		{
			titleView.setText(categoryDetail.getCategoryTitle());
		}

		
		
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_article_category_list,
				container, false);

		categoryImageView = (ImageView) view
				.findViewById(R.id.articleCategoryImage);
		articleListView = (ListView) view.findViewById(R.id.listViewCategory);
		emptyView = (TextView) view.findViewById(android.R.id.empty);
		titleView = (TextView)view.findViewById(R.id.txtarticleCategroyListTitleText);
		return view;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view,
			int position, long id) {
		

		// With no connection, nothing is logged or opened; only the alert dialog appears.
		if(NetworkUtils.isNetworkAvailable(getActivity())){
		Article article = (Article) adapterView.getItemAtPosition(position);
		int articleId = article.getId();
		if(categoryDetail !=null){
			AnalyticEvent libraryScreen = AnalyticEvent.createScreenView(getString(R.string.library), getString(R.string.articles));
			// The category name is sent with a leading space, and the article id is sent as text,
			// e.g. id 42 becomes "42".
			libraryScreen.addParameter(getString(R.string.articles_catagory_pram), " " + listActivity.categoryName);
			libraryScreen.addParameter(getString(R.string.articles_name_pram), ""+article.getId());
			AnalyticsTracker.getInstance(listActivity, CometAnalyticsService.class).enqueueEvent(libraryScreen);
		}
		Intent intent = new Intent(getActivity(),ArticlesDetailsActivity.class);
		intent.putExtra("articleId", articleId);
		startActivity(intent);
		}else{
			DialogHelper dialog = new DialogHelper(getActivity());
			dialog.showPlainMessage(getResources().getString(R.string.alert), getResources().getString(R.string.data_no_connection));
			}
	}	
	
	
}
