/*
 * Feeds a list of articles, showing each one's title and a background image found by name among
 * the app's resources. The caller's list is used as given. The Context must be an Activity,
 * because getView casts it to reach the inflater.
 */
package com.meldatec.coach.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldatec.coach.api.dataobjects.Article;
import com.meldatec.coach.app.R;

import java.util.List;

public class ArticlesAdapter extends BaseAdapter {

	private Context context;
	private List<Article> articles;

	@Override
	public Object getItem(int position) {
		return getArticle(position);
	}

	@Override
	public int getCount() {
		return this.articles.size();
	}

	public Article getArticle(int position) {
		return this.articles.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	public ArticlesAdapter(Context context, List<Article> articles) {
		this.context = context;
		this.articles = articles;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		if (convertView == null) {
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();

			convertView = inflater.inflate(R.layout.article_listitem, parent, false);

			holder = new ViewHolder();

			holder.title = (TextView) convertView.findViewById(R.id.articleCategoryName);
			holder.image = (ImageView) convertView.findViewById(R.id.categoryImage);
			convertView.setTag(holder);

		}
		else {
			holder = (ViewHolder) convertView.getTag();
		}

		Article article = getArticle(position);

		String title = article.getTitle();

		// A null title becomes "", so a recycled row never keeps an earlier article's title.
		String categoryTitle = title == null ? "" : title;

		holder.title.setText(categoryTitle);

		String thumbnailUrl = article.getArticleThumbnail();

		if (thumbnailUrl != null) {
			// This uses the same fully qualified name lookup as the category grid, and returns 0
			// when nothing matches. The image is set as the view's background rather than its
			// content. A null thumbnail leaves a recycled row's old background.
			int imageId = context.getResources().getIdentifier(thumbnailUrl, null, context.getPackageName());

			holder.image.setBackgroundResource(imageId);
		}
		return convertView;
	}

	class ViewHolder {
		TextView title;
		ImageView image;
	}
}
