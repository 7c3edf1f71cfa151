/*
 * Feeds an expandable list of badges from one UserBadgeDetails response. The constructor copies
 * the earned and available badge lists, then builds up to two groups: earned badges first, then
 * available ones. Each group is added only when its list is non-empty and its display text is
 * non-null. Groups are keyed by their display text, and getChild, getChildrenCount and
 * getChildView all reach children through that title. Child rows show the badge image, name,
 * description and an earned date, preferring the date's display text over formatting the raw date.
 */
package com.meldatec.coach.app.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.meldatec.coach.api.dataobjects.Badge;
import com.meldatec.coach.api.dataobjects.CoachResponse;
import com.meldatec.coach.api.dataobjects.UserBadgeDetails;
import com.meldatec.coach.app.R;
import com.meldatec.coach.app.common.CoachConstants;
import com.meldatec.coach.app.view.RoundedImageView;
import com.meldatec.coach.utils.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class RewardsAdapter extends BaseExpandableListAdapter {
	/**
	 * Coach response holding the user's badge details.
	 */
	private CoachResponse<UserBadgeDetails> response;

	/**
	 * Resources.
	 */
	private Resources resources;

	/**
	 * Context of the view.
	 */
	private Context context;

	/**
	 * Available badges.
	 */
	private ArrayList<Badge> availableBadges = new ArrayList<Badge>();

	/**
	 * Constructor to load the data.
	 * 
	 * @param response
	 * @param context
	 */
	public RewardsAdapter(CoachResponse<UserBadgeDetails> response, Context context) {
		this.response = response;
		this.context = context;
		resources = context.getResources();
		// The group containers are created before loadBadges fills them. The two badge lists
		// already exist because field initializers run before the constructor body, wherever they
		// appear in the class.
		groupTitles = new ArrayList<String>();
		childrenByGroup = new HashMap<String, List<Badge>>();
		loadBadges();
	}

	/**
	 * Groups
	 */
	private List<String> groupTitles;

	/**
	 * Child Values
	 */
	private HashMap<String, List<Badge>> childrenByGroup;

	/**
	 * Earned badges.
	 */
	private ArrayList<Badge> earnedBadges = new ArrayList<Badge>();

	/**
	 * Load badges. 1. Load all the available & earned badges 2. Create groups
	 * and childrens
	 */
	private void loadBadges() {
		int groupSize = 0;
		int avialbeBadgesSize;
		int earnedBadgesSize = 0;

		// An exception while copying is only logged, and the lists keep whatever was copied before
		// it.
		try {
			avialbeBadgesSize = response.getObject().getAvailableBadges().size();
			earnedBadgesSize = response.getObject().getEarnedBadges().size();
			for (int i = 0; i < avialbeBadgesSize; i++) {
				availableBadges.add(response.getObject().getAvailableBadges().get(i));
			}
			for (int j = 0; j < earnedBadgesSize; j++) {
				earnedBadges.add(response.getObject().getEarnedBadges().get(j));
			}
		} catch (Exception e) {
			Log.e("TAG", "createDataSet Exception" + e.getMessage());
		}

		// groupSize is 0 here, so this test needs at least one earned badge. Adding the earned
		// group raises groupSize to 1, the index the available group then takes.
		if (earnedBadges != null && earnedBadges.size() > groupSize) {
			if (response.getObject().getEarnedBadgesDisplayText() != null) {
				groupTitles.add(response.getObject().getEarnedBadgesDisplayText());
				childrenByGroup.put(groupTitles.get(groupSize), earnedBadges);
				groupSize++;
			}
		}

		// Example: with no earned badges and two available ones, the available group becomes group
		// 0. If both display texts are equal, this put replaces the earned list, and both groups
		// show the available badges.
		if (availableBadges != null && availableBadges.size() > 0) {
			if (response.getObject().getAvailableBadgesDisplayText() != null) {
				groupTitles.add(response.getObject().getAvailableBadgesDisplayText());
				childrenByGroup.put(groupTitles.get(groupSize), availableBadges);
			}
		}

	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// groupPosition selects the title, and the title selects the child list from the map.
		return childrenByGroup.get(groupTitles.get(groupPosition)).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are plain positions, and hasStableIds reports false, so the list does not treat them
		// as lasting identities.
		return childPosition;
	}

	/**
	 * Creates the row view for a badge.
	 */
	@Override
	public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {

		final Badge data = (Badge) getChild(groupPosition, childPosition);
		// A recycled row still holds the values of the badge it last showed, which is why the
		// branches below also write blank text and reset visibility.
		if (convertView == null) {
			LayoutInflater infalInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = infalInflater.inflate(R.layout.inflate_rewards_child_layout, null);
		}
		RoundedImageView childImageView = ((RoundedImageView) convertView.findViewById(R.id.rewardsChildImageView));
		TextView descTitle = ((TextView) convertView.findViewById(R.id.rewardsProgramTitle));
		TextView descSubTitle = ((TextView) convertView.findViewById(R.id.rewardsProgramSubTitle));
		TextView earnedDate = ((TextView) convertView.findViewById(R.id.rewardsProgramEarnDate));
		TextView earnedOnText = ((TextView) convertView.findViewById(R.id.rewardsProgramEarnedOn));
		View divider = (View) convertView.findViewById(R.id.childDivider);
		
		// Only the last row of the first group hides its divider; the last row of any later group
		// keeps it.
		if(groupPosition==0 && isLastChild){
			divider.setVisibility(View.INVISIBLE);
		}else{
			divider.setVisibility(View.VISIBLE);
		}
		
		if (data != null) {
			String badgeImage = data.getBadgeImage();
			if (badgeImage != null) {
				// The image name is looked up as a drawable in the app's own package; an unknown
				// name gives id 0.
				Integer earnedImageId = resources.getIdentifier(badgeImage, CoachConstants.DRAWABLE_TYPE, context
						.getPackageName());
				if(childImageView != null){
					childImageView.setImageResource(earnedImageId);
				}
			} else {
				if(childImageView != null){
					childImageView.setImageResource(R.drawable.app_icon);
				}
			}

			if (data.getBadge() != null){
				if(descTitle != null){
					descTitle.setText(data.getBadge() + "");
				}
			}
			else{
				if(descTitle != null){
					descTitle.setText(" ");
				}
			}

			if (data.getBadgeDescription() != null){
				if(descSubTitle != null){
					descSubTitle .setText(data.getBadgeDescription() + "");
				}
			}
			else{
				if(descSubTitle != null){
					descSubTitle.setText(" ");
				}
			}

			// A ready display text wins and hides earnedOnText. Otherwise the raw earned date is
			// formatted as abbreviated month, two-digit day and year, and the date view is hidden
			// when there is no date.
			if (data.getBadgeEarnedDateDisplayText() != null) {
				if(earnedOnText != null && earnedDate != null){
					earnedOnText.setVisibility(View.GONE);
					earnedDate.setVisibility(View.VISIBLE);
					earnedDate.setText(data.getBadgeEarnedDateDisplayText() + "");
				}
			} else {
				if(earnedDate != null && earnedOnText != null){
					SimpleDateFormat format = new SimpleDateFormat("MMM dd, yyyy", Locale.getDefault());
					String dateStr =null;
					if(data.getBadgeEarnedDate() != null){
						dateStr = format.format(data.getBadgeEarnedDate().getTime());
						earnedDate.setVisibility(View.VISIBLE);
						earnedDate.setText(dateStr + "");
					}
					else{
						earnedDate.setText(" ");
						earnedDate.setVisibility(View.GONE);
					}
					earnedOnText.setText(" ");
				}
			}
		}

		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return childrenByGroup.get(groupTitles.get(groupPosition)).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groupTitles.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return groupTitles.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	/**
	 * Creates the header view of a group.
	 */
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		String headerTitle = (String) getGroup(groupPosition);
		if (convertView == null) {
			LayoutInflater infalInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Header rows are inflated without a parent, so the layout's root layout parameters
			// are not applied against the list.
			convertView = infalInflater.inflate(R.layout.inflate_rewards_heading_layout, null);
		}
		TextView titleTextView = (TextView) convertView.findViewById(R.id.rewardsExpanableTitle);
		titleTextView.setText(headerTitle);
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// No badge row can be selected, so every child reports false.
		return false;
	}
}
