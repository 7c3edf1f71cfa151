package com.meldatec.coach.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.meldatec.coach.app.R;

/**
 * Fills a grid with avatar drawables listed in a TypedArray. Picasso loads each one into a
 * recycled cell at a fixed square size. The Context must be an Activity, because getView casts it
 * to reach the inflater.
 */
public class AvatarAdapter extends BaseAdapter {

	/**
	 * Read on every call for the count and the resource ids, so it must stay open while the
	 * adapter is in use.
	 */
	TypedArray avatars;
	private Context context;
	int imageSize;

	public AvatarAdapter(Context context, TypedArray avList) {
		this.avatars = avList;
		this.context = context;
		// Side length in pixels of the square each avatar is resized to.
		this.imageSize = 200;
		Log.d("AvatarGridAdapter", "AvatarGridAdapter: "+avList.length());
	}

	@Override
	public int getCount() {
		return this.avatars.length();
	}

	@Override
	public Object getItem(int position) {
		// Returns the resource id boxed as an Integer, or -1 when that entry has none; getView
		// uses 0 as its fallback instead.
		return this.avatars.getResourceId(position, -1);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View gridView, ViewGroup parent) {
		ViewHolder holder;
		if (gridView == null) {
			holder = new ViewHolder();
			gridView = ((Activity) context).getLayoutInflater().inflate(R.layout.avatar_grid_layout, parent, false);

			holder.image = (ImageView) gridView.findViewById(R.id.avatar_image);
			gridView.setTag(holder);
		}
		else {
			holder = (ViewHolder) gridView.getTag();
		}

		// Picasso ties each request to its target view, so a recycled cell's earlier load is
		// replaced by this one.
		Picasso.with(context).load(avatars.getResourceId(position, 0)).resize(imageSize, imageSize).into(holder.image);

		return gridView;
	}

	static class ViewHolder {
		ImageView image;
	}
}
