/*
 * Feeds a grid of article categories, where each cell shows a title and an image found by name
 * among the app's resources. The caller's list is used as given. Views come from the system
 * inflater, so any Context works here.
 */
package com.meldatec.coach.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldatec.coach.api.dataobjects.ArticleCategory;
import com.meldatec.coach.app.R;

import java.util.List;

public class ArticleCategoryAdapter extends BaseAdapter {

	private Context context;
	private List<ArticleCategory> categories;

	@Override
	public Object getItem(int position) {
		return getCategory(position);
	}

	@Override
	public int getCount() {
		return this.categories.size();
	}

	public ArticleCategory getCategory(int position) {
		return this.categories.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	public ArticleCategoryAdapter(Context context, List<ArticleCategory> categories) {
		this.context = context;
		this.categories = categories;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.articlecategory_griditem, parent, false);

			holder = new ViewHolder();

			holder.title = (TextView) convertView.findViewById(R.id.articleCategoryName);
			holder.image = (ImageView) convertView.findViewById(R.id.gridCategoryImage);
			convertView.setTag(holder);
		}
		else {
			holder = (ViewHolder) convertView.getTag();
		}

		ArticleCategory category = getCategory(position);

		String title = category.getCategoryTitle();

		// A null title leaves whatever text a recycled cell already showed.
		if (title != null) {
			holder.title.setText(title);
		}
		String thumbnailUrl = category.getCategoryThumbnail();
        if (thumbnailUrl != null) {
            // The thumbnail value is a resource name, not a web address. With a null type argument
            // it must be fully qualified, in the form package:type/entry; getIdentifier returns 0
            // when nothing matches. A null value leaves a recycled cell's old image in place.
            int imageId = context.getResources().getIdentifier(thumbnailUrl, null, context.getPackageName());
			holder.image.setImageResource(imageId);
        }
		return convertView;
	}

	class ViewHolder {
		TextView title;
		ImageView image;
	}
}
