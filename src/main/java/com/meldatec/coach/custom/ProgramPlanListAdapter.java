/*
 * Turns a list of program/plan pairs into rows, with a placeholder pair kept as the last item. The
 * last row becomes either a supplied footer view or an inflated filler sized by lastHeight. Every
 * other row binds a pair into a holder with a detail view and a cover view. setSplitState picks
 * which rows show detail and which show cover, and setTransitionProgress blends one row between
 * the two. The backing list is the one passed in, and add, addAll and insertItem keep the
 * placeholder at its end.
 */
package com.meldatec.coach.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldatec.coach.api.dataobjects.PlanDetails;
import com.meldatec.coach.api.dataobjects.ProgramDetails;
import com.meldatec.coach.app.R;
import com.meldatec.coach.app.components.ProgramPlanPair;
import com.meldatec.coach.utils.Log;
import com.meldatec.coach.widget.StatusIconWidget;

import java.util.Collection;
import java.util.List;

class ProgramPlanListAdapter extends ArrayAdapter {
	private final String logTag = "ProgramPlanRMNListAdapter";
	private List<ProgramPlanPair> items;
	/**
	 * This empty pair must stay the last list element, because getView treats the last position as
	 * the footer slot.
	 */
	private ProgramPlanPair placeholderItem = new ProgramPlanPair(null, null);
	/**
	 * Index of the last row drawn in detail form; rows after it are drawn as covers.
	 */
	private int splitPosition = 0;
	private float splitOffset = 0;
	/**
	 * Height given to the footer or filler row; it stays -1 until setLastHeight is called.
	 */
	int lastHeight = -1;
	private final float fadeFactor = (float) 0.1;
	private int[] highlightColors;
	private Context context;
	private View footerView;

	public static class ViewHolder {
		ViewGroup mainView;
		ImageView programIcon;
		TextView programName, programDayDetails, planName, planDescription;
		StatusIconWidget statusIcon;
		ViewGroup coverView;
		ImageView coverProgramIcon;
		TextView coverProgramName, coverProgramDayDetails;
		StatusIconWidget coverStatusIcon;
		int coverHeight, mainHeight;
		ImageView fakeShadow;
	}

	@Override
	public void add(Object object) {
		// Goes through insertItem so the placeholder stays last.
		insertItem((ProgramPlanPair) object);
	}

	public ProgramPlanListAdapter(Context context, List<ProgramPlanPair> items) {
		super(context, R.layout.rmn_base_layout, items);
		this.context = context;
		this.items = items;
		// This changes the caller's list, which ArrayAdapter also uses as its backing store, so
		// the placeholder is the last element from the start.
		this.items.add(placeholderItem);

	}

	public boolean hasFooterView() {
		return (footerView != null);
	}

	@Override
	public int getCount() {
		if (items != null) {
			// While a footer is set, the count never drops below 1, even for an empty list.
			return Math.max((this.hasFooterView() ? 1 : 0), items.size());
		} else {
			return (this.hasFooterView() ? 1 : 0);
		}
	}

	public void setHighlightColors(int[] pair) {
		this.highlightColors = pair;
	}

	/**
	 * Applies to rows bound afterwards; rows already on screen change only when getView runs again
	 * for them or through setTransitionProgress.
	 */
	public void setSplitState(int idx, float offset) {
		splitPosition = idx;
		splitOffset = offset;
	}

	public void insertItem(ProgramPlanPair item) {
		// Removing and re-adding the placeholder puts the new item before it, so [A, P] becomes
		// [A, B, P].
		super.remove(placeholderItem);
		super.add(item);
		super.add(placeholderItem);
	}

	@Override
	public void addAll(Collection collection) {
		super.remove(placeholderItem);
		super.addAll(collection);
		super.add(placeholderItem);
	}

	public void setLastHeight(int last_height) {
		// Without a footer, the filler row is 10 pixels shorter, with a floor of 1: 200 gives 190
		// and 5 gives 1. With a footer, the full height is stored and also written to the footer's
		// layout params.
		if (footerView == null) {
			this.lastHeight = Math.max(1, last_height - 10);
		} else {
			this.lastHeight = last_height;
			footerView.getLayoutParams().height = last_height;
		}

	}

	public void setFooterView(View v) {
		this.footerView = v;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rowView = convertView;
		ViewHolder viewHolder = null;

		ProgramDetails programDetails;
		PlanDetails planDetails;

		// The last position holds the placeholder, so it shows the footer or filler instead of
		// binding a pair.
		if (position == items.size() - 1 || items.size() == 0) {
			if (this.footerView != null) {
				rowView = this.footerView;
				rowView.getLayoutParams().height = this.lastHeight;

				// The shadow is hidden when the footer is the only row; the try blocks ignore a
				// footer that has no such view.
				if (position == 0) {
					try {
						rowView.findViewById(R.id.dummy_base_shadow)
								.setVisibility(View.GONE);
					} catch (Exception e) {

					}
				} else {
					try {
						rowView.findViewById(R.id.dummy_base_shadow)
								.setVisibility(View.VISIBLE);
					} catch (Exception e) {

					}
				}
			} else {
				rowView = mInflater.inflate(R.layout.rmn_last_layout, parent,
						false);
				rowView.getLayoutParams().height = this.lastHeight;
				// A null tag marks the filler, so if it is passed back for recycling, a fresh
				// detail row is inflated instead of casting it to a ViewHolder.
				rowView.setTag(null);
			}

		} else {
			programDetails = items.get(position).getProgramDetails();
			planDetails = items.get(position).getPlanDetails();

			// recycle the passed view unless it has no holder or is tagged "DNU"
			boolean refresh = false;
			if (rowView == null) {
				refresh = true;
			} else {
				// A missing tag, or one whose text is "DNU", means the view cannot be reused as a
				// detail row.
				if (rowView.getTag()==null||rowView.getTag().toString().equals("DNU")) {
					refresh = true;
				} else {
					refresh = false;
				}
			}

			if (refresh) {
				rowView = mInflater.inflate(R.layout.rmn_base_layout_dash_v2,
						parent, false);

				viewHolder = new ViewHolder();

				viewHolder.mainView = (ViewGroup) rowView.findViewById(R.id.main);
				viewHolder.programIcon = (ImageView) viewHolder.mainView
						.findViewById(R.id.program_icon);
				viewHolder.programName = (TextView) viewHolder.mainView
						.findViewById(R.id.program_name);
				viewHolder.programDayDetails = (TextView) viewHolder.mainView
						.findViewById(R.id.program_day_details);
				viewHolder.planName = (TextView) viewHolder.mainView
						.findViewById(R.id.plan_name);
				viewHolder.planDescription = (TextView) viewHolder.mainView
						.findViewById(R.id.plan_description);
				viewHolder.statusIcon = (StatusIconWidget) viewHolder.mainView
						.findViewById(R.id.programcard_status);

				viewHolder.coverView = (ViewGroup) rowView.findViewById(R.id.cover);

				viewHolder.coverProgramIcon = (ImageView) viewHolder.coverView
						.findViewById(R.id.program_icon);
				viewHolder.coverProgramName = (TextView) viewHolder.coverView
						.findViewById(R.id.program_name);
				viewHolder.coverProgramDayDetails = (TextView) viewHolder.coverView
						.findViewById(R.id.program_day_details);
				viewHolder.coverStatusIcon = (StatusIconWidget) viewHolder.coverView
						.findViewById(R.id.programcard_cover_status);

				// The heights from the inflated layout params are kept as the detail and cover
				// sizes used by the split and transition code.
				viewHolder.mainHeight = viewHolder.mainView.getLayoutParams().height;
				viewHolder.coverHeight = viewHolder.coverView.getLayoutParams().height;

				viewHolder.fakeShadow = (ImageView) viewHolder.mainView
						.findViewById(R.id.fake_shadow);

				rowView.setTag(viewHolder);

			} else {
				viewHolder = (ViewHolder) rowView.getTag();
			}
			if (viewHolder == null) {
				if (Log.isD(logTag)) {
					Log.d(logTag, "vHolder is NULL for position "
							+ position + ", total items is: " + items.size());
				}
			} else {

				int imageId = 0;
				// Looks up the display image name as a resource in this package; getIdentifier
				// returns 0 when nothing matches, which falls back to the hat icon.
				if (programDetails.getDisplayImage() != null) {
					imageId = getContext()
							.getResources()
							.getIdentifier(programDetails.getDisplayImage(),
									null,
									getContext().getPackageName());
				}

				if (imageId != 0) {
					viewHolder.coverProgramIcon.setImageResource(imageId);
					viewHolder.programIcon.setImageResource(imageId);
				} else {
					viewHolder.coverProgramIcon.setImageResource(R.drawable.icon_emptystate_hat);
					viewHolder.programIcon.setImageResource(R.drawable.icon_emptystate_hat);
				}

				viewHolder.coverProgramName.setText(programDetails.getTitle());
				viewHolder.programName.setText(programDetails.getTitle());

				// Without plan details, the day text, plan text and status icons keep whatever a
				// recycled view last showed.
				if (planDetails != null) {
					viewHolder.coverProgramDayDetails.setText(planDetails.getDayOfWeekDisplayText());

					viewHolder.programDayDetails.setText(planDetails.getDayOfWeekDisplayText());

					// icons for cover and non-cover
					viewHolder.statusIcon.setPlan(planDetails);
					viewHolder.coverStatusIcon.setPlan(planDetails);

					viewHolder.planName.setText(planDetails.getPlanTitle());
					viewHolder.planDescription.setText(planDetails.getPlanShortDesc());
				}

				// Rows up to the split position show the detail layout,
				// rows after it show the cover
				if (position <= splitPosition) {
					viewHolder.coverView.setVisibility(View.GONE);
					viewHolder.mainView.setVisibility(View.VISIBLE);
					viewHolder.mainView.setAlpha(1);
					viewHolder.mainView.setLayoutParams(new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.MATCH_PARENT,
							viewHolder.mainHeight));
					// Both views get the same height, detail height here and cover height in the
					// other branch, and that height sets the row's size for each mode.
					viewHolder.coverView
							.setLayoutParams(new RelativeLayout.LayoutParams(
									RelativeLayout.LayoutParams.MATCH_PARENT,
									viewHolder.mainHeight));
				} else if (position > splitPosition) {
					viewHolder.coverView.setVisibility(View.VISIBLE);
					viewHolder.mainView.setVisibility(View.GONE);
					viewHolder.coverView.setAlpha(1);
					viewHolder.mainView.setLayoutParams(new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.MATCH_PARENT,
							viewHolder.coverHeight));
					viewHolder.coverView
							.setLayoutParams(new RelativeLayout.LayoutParams(
									RelativeLayout.LayoutParams.MATCH_PARENT,
									viewHolder.coverHeight));
				}
			}

			// Hide the fake shadow on the first row
			if (position == 0) {
				if (viewHolder.fakeShadow != null) {
					viewHolder.fakeShadow.setVisibility(View.GONE);
				}
			} else if (viewHolder.fakeShadow != null) {
				viewHolder.fakeShadow.setVisibility(View.VISIBLE);
			}
		}

		return rowView;
	}

	/**
	 * Blends a row between its cover and detail layouts.
	 * 
	 * @param row the row view holding a {@link ViewHolder} tag
	 * @param t blend factor applied to alpha and height
	 */
	public void setTransitionProgress(View row, float t) {

		if (row != null) {
			// skip rows without a holder or tagged "DNU"
			if (row.getTag()!=null && !row.getTag().toString().equals("DNU")) {
				ViewHolder holder = (ViewHolder) row.getTag();

				// Both views stay visible so they cross-fade; with fadeFactor 0.1, the cover
				// reaches alpha 0 at t of about 0.91, while the detail reaches 1 at t = 1.
				holder.coverView.setVisibility(View.VISIBLE);
				holder.mainView.setVisibility(View.VISIBLE);

				// Calc alpha for both sides
				holder.coverView.setAlpha(1 - t - fadeFactor * t);
				holder.mainView.setAlpha(t);

				// The height grows from the cover height toward the detail height: with cover 100,
				// main 300 and t = 0.5 it is max(100, 150) = 150; at t = 0.2 it stays 100.
				int current_height = Math.max(holder.coverHeight, (int) (holder.mainHeight * t));
				holder.mainView.setLayoutParams(new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT,
						current_height));
				holder.coverView.setLayoutParams(new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT,
						current_height));
			}
		}
	}
}
