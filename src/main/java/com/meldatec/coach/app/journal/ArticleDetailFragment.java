/*
 * Shows one article in a WebView with its header image and title, and offers a share menu action.
 * newInstance stores the ArticleDetail in a static field, so it must run before onCreateView, and
 * the last call applies to every instance. onAttach saves the context that onCreateView and the
 * link handler use. Links other than the article's own page go to NavigationManager and are not
 * loaded in the WebView.
 */
package com.meldatec.coach.app.journal;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldatec.coach.api.dataobjects.ArticleDetail;
import com.meldatec.coach.app.NavigationManager;
import com.meldatec.coach.app.R;
import com.meldatec.coach.app.utils.CommonUtils;
import com.meldatec.mobile.core.services.AnalyticEvent;
import com.meldatec.mobile.core.services.AnalyticsTracker;
import com.meldatec.mobile.core.services.CometAnalyticsService;

public class ArticleDetailFragment extends Fragment {
	private static ArticleDetail articleDetail;
	private String articleTitle;
	private Context context;
	private View rootView;
	
	public ArticleDetailFragment() {
	}

	public static ArticleDetailFragment newInstance(
			ArticleDetail articleDetails) {
		ArticleDetailFragment fragment = new ArticleDetailFragment();
		articleDetail = articleDetails;
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}


	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_article_details,
				container, false);
		final WebView webView = (WebView) rootView
				.findViewById(R.id.activity_article_details_webview);
		WebSettings webSettings = webView.getSettings();
		// History, form data and cache are cleared and caching is turned off, so each opening
		// loads the article again instead of showing a stored copy.
		webSettings.setJavaScriptEnabled(true);
		webView.clearHistory();
		webView.clearFormData();
		webView.clearCache(true);
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSettings.setAppCacheEnabled(false);
		webView.setWebChromeClient(new WebChromeClient());
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true stops the WebView from loading the URL. The article's own URL is
				// accepted with or without its .html or .htm suffix: a detail of "a/b.html" lets
				// both "a/b.html" and "a/b" load, and any other link is routed to
				// NavigationManager.
				boolean intercept = false;
				if (!url.trim().equals(articleDetail.getDetail())
					&& !url.trim().equals(articleDetail.getDetail().replace(".html", "").replace(".htm", ""))) {
					NavigationManager.forContext(context).handleUrl(url);
					intercept = true;
				}
				return intercept;
			}
		});
		String url = articleDetail.getDetail();
		webView.loadUrl(url);
		ImageView articleImg = (ImageView) rootView
				.findViewById(R.id.imgArticleImg);
		String drawableName = articleDetail.getArticleImg();
		if (drawableName != null) {
			// getIdentifier returns 0 when no resource matches the name, so the image is set only
			// for a positive id.
			int imgResourceId = context.getResources().getIdentifier(drawableName,
					null, context.getPackageName());
			if(imgResourceId > 0){
				articleImg.setImageDrawable(getActivity().getResources().getDrawable(imgResourceId));
			}
		}
		TextView txtarticleDetialsTitleText = (TextView) rootView
				.findViewById(R.id.txtarticleDetialsTitleText);
		// A null title becomes "", so both setText and the later share call get a string.
		articleTitle=articleDetail.getTitle()!=null?articleDetail.getTitle():"";
		txtarticleDetialsTitleText.setText(articleTitle);
		return rootView;
	}
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		if (context instanceof Activity) {
			Activity activity = (Activity) context;
		}
		this.context = context;
	}
	

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Removes items added earlier, so the menu holds only what article_details_menu defines.
		menu.clear();
		inflater.inflate(R.menu.article_details_menu, menu);
		super.onCreateOptionsMenu(menu, inflater);		
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
        AnalyticEvent shareScreen = AnalyticEvent.createScreenView("ArticlesDetailsFragment", getString(R.string.share_via));
        shareScreen.addParameter(getString(R.string.share_screen_parm),getString(R.string.share_via));
        shareScreen.addParameter(getString(R.string.share_type_parm), getString(R.string.articles));
        AnalyticsTracker.getInstance(context,CometAnalyticsService.class).enqueueEvent(shareScreen);
        CommonUtils.shareScreenshot(getActivity(), rootView, articleTitle);
		return true;
	}
	
}
