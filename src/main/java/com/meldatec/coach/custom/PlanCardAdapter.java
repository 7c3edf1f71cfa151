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
import com.meldatec.coach.api.interfaces.IProgramsAndPlans;
import com.meldatec.coach.app.R;
import com.meldatec.coach.app.utils.CommonUtils;
import com.meldatec.coach.utils.Log;
import com.meldatec.coach.widget.StatusWidget;

import java.util.Calendar;
import java.util.Collection;
import java.util.List;

/**
 * Adapter over the caller's plan list. The last entry is always a placeholder "filler" plan, so
 * real plans occupy positions 0 to size-2.
 */
class PlanCardAdapter extends ArrayAdapter {
	// The "filler" entry is kept as the last item in the plans list and takes up the extra space
	private PlanDetails placeholderPlan = new PlanDetails();
	
	/**
	 * Routed through addPlan so the filler stays last. Anything other than a PlanDetails fails the
	 * cast with a ClassCastException.
	 */
	@Override
	public void add(Object object) {
		addPlan((PlanDetails) object);
	}

	private Context context;
	private List<PlanDetails> plans;
	// Lock all plans
	private boolean locked = false;
	private IProgramsAndPlans.ProgramStatus programStatus = null; // Drives the trapezoid colors
	private int[] colors;
	private int expandedPosition = 0;
	private float progressOffset = 0f;
	
	int lastItemHeight = -1;

	// Percentage of fade of the cover text while scrolling
	private float fadeFactor = 0.1f; // 1= 100%
	
	
	/**
	 * Appends the filler to the list passed in, so the caller's list grows by one and must be
	 * modifiable.
	 */
	public PlanCardAdapter(Context context, List<PlanDetails> plans) {
		super(context, R.layout.rmn_base_layout, plans);
		this.context = context;
		this.plans = plans;
		// See note in definition
		this.plans.add(placeholderPlan); 
		
	}
	
	public void setProgramStatus(IProgramsAndPlans.ProgramStatus programStatus) {
		this.programStatus = programStatus;
	}
	
	public void setLocked(boolean locked) {
		this.locked = locked;
	}
	
	public void setColors(int[] colors) {
		this.colors = colors;
	}
	
	/**
	 * Cards at or before position render expanded on the next getView; later cards show only the
	 * cover.
	 */
	public void setProgress(int position, float progress) {
		this.expandedPosition = position;
		this.progressOffset = progress;
	}
	
	
	/**
	 * ArrayAdapter works on the same list held in plans. Remove first, then add the plan, then
	 * re-add the filler, so it ends up last again.
	 */
	public void addPlan(PlanDetails plan) {
		// Keep the "filler" plan at the end of the list
		super.remove(placeholderPlan);
		super.add(plan);
		super.add(placeholderPlan);
	}
	
	@Override
	public void addAll(Collection collection) {
		// Keep the "filler" plan at the end of the list
		super.remove(placeholderPlan);
		// An empty collection only moves the filler to the end of the list
		if (collection != null && collection.size() > 0)
			super.addAll(collection);
		super.add(placeholderPlan);
	}
	
	public void setLastItemHeight(int height) {
		// Keeps 10px of slack and never goes below 1. For example, 250 gives 240 and 5 gives 1.
		lastItemHeight = Math.max(1, height -10);
	}
	
	
	/**
	 * Heights are captured once at inflation and reused whenever the view is recycled.
	 */
	public static class ViewHolder {
		RelativeLayout mainLayout;
		TextView dateText;
		TextView titleText;
		TextView descriptionText;
		StatusWidget statusWidget;
		TextView coverText;
		
		// The expanded height of this card
		int expandedHeight;
		
		int collapsedHeight;
	}
	

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rowView = convertView;
		ViewHolder vHolder = null;

		// The last position is always the filler.
		if (position == plans.size()-1) {
			// Filler item: always inflated fresh
			rowView = inflater.inflate(R.layout.rmn_last_layout, parent, false);
			ViewGroup.LayoutParams params = rowView.getLayoutParams();
			// Until setLastItemHeight is called this is -1, which equals MATCH_PARENT.
			params.height = lastItemHeight;
			// A null tag keeps this view from being reused as a regular card
			rowView.setTag(null);
		}
		else {

			// Regular full card
			if (convertView == null || convertView.getTag() == null || convertView.getTag().toString().equals("DNU")) {
				// Inflate fresh when there is no view, when the recycled view is the filler (null
				// tag), or when its tag is "DNU".
				rowView = inflater.inflate(R.layout.rmn_base_layout, parent, false);
				vHolder = new ViewHolder();
				vHolder.mainLayout = ((RelativeLayout) rowView.findViewById(R.id.main));
				vHolder.dateText = (TextView) rowView.findViewById(R.id.tvPlanDateRange);
				vHolder.titleText = (TextView) rowView.findViewById(R.id.tvPlanTitle);
				vHolder.descriptionText = (TextView) rowView.findViewById(R.id.tvPlanDescription);
				vHolder.statusWidget = (StatusWidget) rowView.findViewById(R.id.swPercentComplete);
				vHolder.coverText = (TextView) rowView.findViewById(R.id.cover);
								
				// Set these once and it is fine throughout the lifetime of this view
				vHolder.expandedHeight = Math.max(vHolder.mainLayout.getLayoutParams().height, context.getResources().getDimensionPixelSize(R.dimen.plan_card_main_height));
				// The cover's inflated height serves as the collapsed height of the whole card.
				vHolder.collapsedHeight = vHolder.coverText.getLayoutParams().height;
				
				rowView.setTag(vHolder);
			}
			else { 
				vHolder = (ViewHolder) rowView.getTag();
			}
			
			if (vHolder == null) {
				if (Log.isD("PlanCardRMNListView.RMNListAdapter")) {
					Log.d("PlanCardRMNListView.RMNListAdapter", "vHolder is NULL for position " + position + ", total items is: " + plans.size());
				}					
			}
			else {

				// Cover color cycles through the given colors
				if (colors != null)
					vHolder.coverText.setBackgroundColor(colors[position % colors.length]);
				
				vHolder.statusWidget.setStatusColor(getContext().getResources().getColor(R.color.white));
				
				vHolder.dateText.setText(plans.get(position).getDayOfWeekDisplayText());
				vHolder.titleText.setText(plans.get(position).getPlanTitle());
				vHolder.descriptionText.setText(plans.get(position).getPlanShortDesc());
	
				vHolder.statusWidget.setPlan(plans.get(position));
				
				vHolder.coverText.setText(plans.get(position).getDayOfWeekDisplayText() + " " + plans.get(position).getPlanTitle());
				
				// The default logic, in lieu of transition states
				if (position <= (expandedPosition)) {
					vHolder.coverText.setVisibility(View.GONE);
					vHolder.mainLayout.setVisibility(View.VISIBLE);
					vHolder.mainLayout.setAlpha(1f);
					
					// Reset the layout height - it could need a reset if it is one of the transforming cards
					vHolder.mainLayout.setLayoutParams(new RelativeLayout.LayoutParams(
				    		   ViewGroup.LayoutParams.MATCH_PARENT, vHolder.expandedHeight));
					vHolder.coverText.setLayoutParams(new RelativeLayout.LayoutParams(
				    		   ViewGroup.LayoutParams.MATCH_PARENT, vHolder.expandedHeight));

				}
				else if (position > expandedPosition) {
					vHolder.coverText.setVisibility(View.VISIBLE);
					vHolder.mainLayout.setVisibility(View.GONE);
					vHolder.coverText.setAlpha(1f);
					
					// Reset the layout height
					vHolder.mainLayout.setLayoutParams(new RelativeLayout.LayoutParams(
				    		   ViewGroup.LayoutParams.MATCH_PARENT, vHolder.collapsedHeight));
					vHolder.coverText.setLayoutParams(new RelativeLayout.LayoutParams(
				    		   ViewGroup.LayoutParams.MATCH_PARENT, vHolder.collapsedHeight));
				}
			}
			
			// Lock icon and overlay
			ImageView ivLockIcon = (ImageView)rowView.findViewById(R.id.iv_lock_icon);
			// Gray overlay to obscure the header and text
			View overlay = rowView.findViewById(R.id.plan_card_gray_overlay); 
			// Unlocked only if the adapter is unlocked, the plan is not UPCOMING, and its
			// scheduled date is today or earlier.
			if (!locked && 
				plans.get(position).getPlanStatus() != IProgramsAndPlans.PlanStatus.UPCOMING &&
				CommonUtils.compareDatesIgnoringTime(plans.get(position).getScheduledDate(), Calendar.getInstance()) <= 0) {
				overlay.setVisibility(View.GONE);	
				ivLockIcon.setVisibility(View.GONE);
				Log.d("PlanCardRMNListView.RMNListAdapter", "Plan " + position + " is not locked");

			}
			else {
				overlay.setVisibility(View.VISIBLE);	
				ivLockIcon.setVisibility(View.VISIBLE);
				vHolder.statusWidget.setCircleVisible(false);
				Log.d("PlanCardRMNListView.RMNListAdapter", "Plan " + position + " is LOCKED");
			}			
				
			// Trapezoid
			RelativeLayout iconlayout = (RelativeLayout) rowView.findViewById(R.id.rlPlanCardIconLayout);
			// Background follows getTrapezoidColor's precedence rules.
			iconlayout.setBackgroundResource(getTrapezoidColor(programStatus, plans.get(position), position));

		}
		
		return rowView;
	}
	
	/**
	 * Precedence is program status first, then plan status, then scheduled date. A null
	 * programStatus skips the first test.
	 */
	private int getTrapezoidColor(IProgramsAndPlans.ProgramStatus programStatus, PlanDetails plan, int position) {
		// Default = light blue
		int ret = R.drawable.icon_plan_trapezoid_lightblue;
		
		// Program has been bought or recommended but not started in earnest
		if (programStatus == IProgramsAndPlans.ProgramStatus.UPCOMING 
			|| programStatus == IProgramsAndPlans.ProgramStatus.RECOMMENDED) {
				ret = R.drawable.icon_plan_trapezoid_lightblue;
				Log.d("PlanCardRMNListView.RMNListAdapter", "Program is locked, Plan " + position + " , trapezoid=LIGHT BLUE");				
		}
		// Test for completed plan
		else if (plan.getPlanStatus() == IProgramsAndPlans.PlanStatus.COMPLETED) {
			ret = R.drawable.icon_plan_trapezoid_green;
			Log.d("PlanCardRMNListView.RMNListAdapter", "Plan " + position + " completed, trapezoid=GREEN");
		}
		else if (plan.getPlanStatus() == IProgramsAndPlans.PlanStatus.USER_CANCELED) {
			ret = R.drawable.icon_plan_trapezoid_orange;
			Log.d("PlanCardRMNListView.RMNListAdapter", "Plan " + position + " skipped (user canceled), trapezoid=ORANGE");
		}
		else if (plan.getPlanStatus() == IProgramsAndPlans.PlanStatus.PAST_DUE) {
			ret = R.drawable.icon_plan_trapezoid_darkorange;
			Log.d("PlanCardRMNListView.RMNListAdapter", "Plan " + position + " missed (system canceled), trapezoid=DARK ORANGE");
		}
		// Upcoming plans keep the light blue default
		else if (plan.getPlanStatus() == IProgramsAndPlans.PlanStatus.UPCOMING) {
			Log.d("PlanCardRMNListView.RMNListAdapter", "Plan " + position + " missed (system canceled), trapezoid=DARK ORANGE");
		}	
		// Past, today or a future date
		else {
			// See if this plan is for today
			int diff = CommonUtils.compareDatesIgnoringTime(Calendar.getInstance(), plan.getScheduledDate()); 
			
			// A plan for today is dark blue only in an ACTIVE program; otherwise it stays light
			// blue.
			if (diff == 0) {
				// This plan is for today
				ret = programStatus == IProgramsAndPlans.ProgramStatus.ACTIVE ?
						R.drawable.icon_plan_trapezoid_blue: R.drawable.icon_plan_trapezoid_lightblue;
				Log.d("PlanCardRMNListView.RMNListAdapter", "Plan " + position + " is for today, trapezoid=BLUE");				
			}
			// Future date
			else if (diff < 0) {
				ret = R.drawable.icon_plan_trapezoid_lightblue;
				Log.d("PlanCardRMNListView.RMNListAdapter", "Plan " + position + " a future date, trapezoid=LIGHT BLUE");				
			}
			else {
				// Past dates with no terminal status show blue.
				ret = R.drawable.icon_plan_trapezoid_blue;
			}
		}	
		
		return ret;
	}
	
	/**
	 * Expects progress from 0 to 1. Null views, the filler (null tag) and views tagged "DNU" are
	 * ignored.
	 */
	public void setTransitionProgress(View view, float progress) {
		
		if (view != null && view.getTag() != null && !view.getTag().toString().equals("DNU")) {
			ViewHolder vHolder = (ViewHolder) view.getTag();
			
	    	vHolder.coverText.setVisibility(View.VISIBLE);
	    	vHolder.mainLayout.setVisibility(View.VISIBLE);
	    	
	    	// Gradual decrease in the alpha of card cover: less and less cover
	    	// visible as scrolled upward
	    	vHolder.coverText.setAlpha(1f - progress - fadeFactor * progress);
	    	vHolder.mainLayout.setAlpha(progress);

	    	// Scale the size of the view
	    	int newHeight = Math.max(vHolder.collapsedHeight, (int)(vHolder.expandedHeight*progress));

	    	// Set the height of the layout
			vHolder.mainLayout.setLayoutParams(new RelativeLayout.LayoutParams(
		    		   ViewGroup.LayoutParams.MATCH_PARENT, newHeight));
			vHolder.coverText.setLayoutParams(new RelativeLayout.LayoutParams(
		    		   ViewGroup.LayoutParams.MATCH_PARENT, newHeight));
			
		}
	}	

}
