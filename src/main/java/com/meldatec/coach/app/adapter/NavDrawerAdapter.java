/*
 * Renders navigation drawer entries, each with a title, a count and a subtitle; the count and
 * subtitle appear only when the count is positive. Each row's background image grows more opaque
 * further down the list.
 */
package com.meldatec.coach.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldatec.coach.app.R;
import com.meldatec.coach.app.activity.BaseActivity;

import java.util.ArrayList;

/**
 * Adapter for the navigation drawer ListView.
 * 
 */
public class NavDrawerAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<BaseActivity.MenuItem2> items;

	public NavDrawerAdapter(Context context, ArrayList<BaseActivity.MenuItem2> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public Object getItem(int position) {
		return getItemAt(position);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	/**
	 * Typed access used by getView and getItem; an out-of-range position throws.
	 */
	public BaseActivity.MenuItem2 getItemAt(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NavDrawerViewHolder holder;

		if (convertView == null) {
			// The context must be an Activity, because its layout inflater is used.
			convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.navdrawer_listitem, parent, false);

			holder = new NavDrawerViewHolder();
			holder.titleText = (TextView) convertView.findViewById(R.id.txtMenuItemLabel);
			holder.countText = (TextView) convertView.findViewById(R.id.txtCount);
			holder.newText = (TextView) convertView.findViewById(R.id.txtNewText);
			holder.background = (ImageView) convertView.findViewById(R.id.background);
			convertView.setTag(holder);
		} else {
			holder = (NavDrawerViewHolder) convertView.getTag();

		}

		// With more than two items, alpha rises linearly to 1 at the last row: four items give
		// 0.25, 0.5, 0.75 and 1.0. Lists of two or fewer items are fully opaque.
		if (getCount() > 2) {
			holder.background.setAlpha((1f / getCount()) * (position + 1));
		} else {
			holder.background.setAlpha(1.0f);
		}

		BaseActivity.MenuItem2 item = getItemAt(position);

		holder.titleText.setText(item.getTitle());
		holder.countText.setText(item.getCount() + "");

		holder.newText.setText(item.getSubtitle());
		// A zero or negative count hides both the count and the subtitle; INVISIBLE keeps their
		// space in the layout.
		if (item.getCount() > 0) {
			holder.countText.setVisibility(View.VISIBLE);
			holder.newText.setVisibility(View.VISIBLE);
		} else {
			holder.countText.setVisibility(View.INVISIBLE);
			holder.newText.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

	class NavDrawerViewHolder {
		TextView titleText;
		TextView countText;
		TextView newText;
		ImageView background;
	}

}
