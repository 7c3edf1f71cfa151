/*
 * Feeds an expandable list of coaches grouped under title strings, looking up each group's coaches
 * in a map keyed by that title, and supports fast-scroll section indexing over a fixed alphabet.
 * Group rows are inflated but hidden, so only coach rows appear. Each coach row shows a name,
 * specialities, a picture and two link labels whose texts come from the screen-text map. Tapping
 * the row, the bio label or the follow label opens a URL through the navigation manager, and the
 * two labels first queue an analytics event. The section methods convert between alphabet letters
 * and flat list positions, counting one row per group plus its children.
 */
package com.meldatec.coach.app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.meldatec.coach.api.dataobjects.MeldatecCoach;
import com.meldatec.coach.api.interfaces.ICoachScreen.CoachScreenElement;
import com.meldatec.coach.app.NavigationManager;
import com.meldatec.coach.app.R;
import com.meldatec.coach.app.common.CoachConstants;
import com.meldatec.coach.app.view.RoundedImageView;
import com.meldatec.mobile.core.services.AnalyticEvent;
import com.meldatec.mobile.core.services.AnalyticsTracker;
import com.meldatec.mobile.core.services.CometAnalyticsService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CoachesListAdapter extends BaseExpandableListAdapter implements SectionIndexer {

	private Context context;
	private List<String> groupTitles;
	private HashMap<String, List<MeldatecCoach>> childrenByGroup;
	/**
	 * Overwritten by every child-count and child lookup, so it only holds the list of the group
	 * asked for most recently; nothing should rely on it between calls.
	 */
	private List<MeldatecCoach> currentChildren;
	/**
	 * Holds the views of the row bound most recently in getChildView; the listeners created there
	 * capture the coach, not this field.
	 */
	CoachViewHolder viewHolder = null;
	/**
	 * Labels keyed by screen element; a missing key leaves the label's current text unchanged.
	 */
	private Map<CoachScreenElement, String> screenTexts;

	public CoachesListAdapter(Context context, List<String> groupTitles, HashMap<String, List<MeldatecCoach>> childrenByGroup,
			Map<CoachScreenElement, String> screenValues) {
		this.context = context;
		this.groupTitles = groupTitles;
		this.childrenByGroup = childrenByGroup;
		this.screenTexts=screenValues;
	}

	@Override
	public int getGroupCount() {
		// A null title list counts as no groups.
		return groupTitles != null ? groupTitles.size() : 0;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return groupChildCount(groupPosition);
	}

	/**
	 * 
	 * @param groupPosition
	 * @return total number of children inside one group
	 */
	private int groupChildCount(int groupPosition) {
		int childCount = groupPosition;
		if (childrenByGroup != null) {
			// Every title in groupTitles needs an entry in the map, because the size call below
			// dereferences the result of this lookup.
			currentChildren = childrenByGroup.get(groupTitles.get(groupPosition));
			childCount = currentChildren.size();
		}
		return childCount;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groupTitles.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return childAt(groupPosition, childPosition);
	}

	/**
	 * 
	 * @param groupPosition
	 *            , parent coach(next to the group)
	 * @param childPosition
	 *            , child(sub coaches) of parent group
	 * @return a coach from inside a group
	 */
	private Object childAt(int groupPosition, int childPosition) {
		Object childObj = childPosition;
		if (childrenByGroup != null) {
			currentChildren = childrenByGroup.get(groupTitles.get(groupPosition));
			childObj = currentChildren.get(childPosition);
		}
		return childObj;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	/**
	 * Ids are plain positions and are reported as unstable, so the list cannot track rows by id
	 * across data changes.
	 */
	@Override
	public boolean hasStableIds() {
		return false;
	}

	/**
	 * get Group view for coach detail activity which is a title(alphabet)
	 */
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		String groupName = (String) getGroup(groupPosition);
		CoachViewHolder groupViewHolder;

		// A new row inflates its layout and caches the title view in a holder stored as the tag; a
		// recycled row reuses that holder.
		if (convertView == null) {
			groupViewHolder = new CoachViewHolder();
			convertView = View.inflate(context, R.layout.activity_meldatec_coaches_list_group, null);

			groupViewHolder.titleView = (TextView) convertView.findViewById(R.id.activity_coaches_list_title);
			convertView.setTag(groupViewHolder);
		} else {
			groupViewHolder = (CoachViewHolder) convertView.getTag();
		}
		if (groupName != null) {
			groupViewHolder.titleView.setText(groupName);
		}
		// The listener returns false, so it never consumes a touch and the default group handling
		// still runs.
		groupViewHolder.titleView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});

		// Every group header is hidden, yet headers are still counted as rows in the section
		// arithmetic below.
		convertView.setVisibility(View.GONE);
		return convertView;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		if (convertView == null) {
			viewHolder = new CoachViewHolder();
			convertView = View.inflate(context, R.layout.activity_meldatec_coaches_child_item, null);

			viewHolder.displayPic = (RoundedImageView) convertView.findViewById(R.id.activity_meldatec_coaches_person_display_pic);
			viewHolder.nameView = (TextView) convertView.findViewById(R.id.activity_meldatec_coaches_display_name);
			viewHolder.descView = (TextView) convertView.findViewById(R.id.activity_meldatec_coaches_desc);
			viewHolder.twitterView = (TextView) convertView.findViewById(R.id.activity_meldatec_coaches_follow_on_twitter);
			viewHolder.bioView = (TextView) convertView.findViewById(R.id.activity_meldatec_coaches_see_full_bio);
			viewHolder.divider = (View) convertView.findViewById(R.id.activity_meldatec_coaches_child_divider);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (CoachViewHolder) convertView.getTag();
		}
		// The coach is final, so each listener below acts on the coach bound at this moment;
		// rebinding the row replaces the listeners.
		final MeldatecCoach coach = (MeldatecCoach) getChild(groupPosition, childPosition);
		if (coach != null) {

			// Tapping anywhere on the row opens the full bio URL without logging, unlike the bio
			// label below.
			convertView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					openUrl(coach.getFullBioURL());
				}

			});

			//set See Full Bio Text

			String bioText=screenTexts.get(CoachScreenElement.SCREEN_8_0_MELDATEC_TEXT_COACH_BIO);
			if(bioText!=null){
				viewHolder.bioView.setText(bioText);
			}

			//set Follow On Twitter text

			String twitterFollowText=screenTexts.get(CoachScreenElement.SCREEN_8_0_MELDATEC_COACH_BUTTON_FOLLOW_TWITTER);
			if(twitterFollowText!=null){
				viewHolder.twitterView.setText(twitterFollowText);
			}




			String name = coach.getDisplayName();

			if (name != null) {
				viewHolder.nameView.setText(name);
			}

			String des = coach.getCoachSpecialities();
			if (des != null) {
				viewHolder.descView.setText(des);
			}

			String displayImageName = coach.getDisplayImage();

			// Both branches set the divider, so a recycled row never keeps the previous row's
			// visibility; the last coach in a group has no divider.
			if (isLastChild) {
				viewHolder.divider.setVisibility(View.GONE);
			} else {
				viewHolder.divider.setVisibility(View.VISIBLE);
			}

			if (displayImageName != null) {
				Resources resources = context.getResources();
				// Resolves the picture by resource name in this package under the drawable type
				// constant; getIdentifier returns 0 when no such resource exists.
				Integer imageResourceId = resources.getIdentifier(displayImageName, CoachConstants.DRAWABLE_TYPE, context.getPackageName());
				viewHolder.displayPic.setImageResource(imageResourceId);
			}

			// A coach already being followed shows the screen's following label; any other coach
			// shows its own follow text.
			if(coach.isAlreadyFollowing()){
				String displayText=screenTexts.get(CoachScreenElement.SCREEN_8_0_LIST_MELDATEC_COACHES_BUTTON_FOLLOWING);
				if(displayText!=null){
					viewHolder.twitterView.setText(displayText);
				}
			}else{
				String displayText = coach.getFollowCoachDisplayText();
				if(displayText!=null){
					viewHolder.twitterView.setText(displayText);
				}
			}

			// Listener for See Full Bio click
			viewHolder.bioView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					if (coach != null) {
						// Log event
						AnalyticEvent coachDetailEvent = AnalyticEvent.createScreenView(context.getString(R.string.coach_details),
								context.getString(R.string.coach_details_type));
						coachDetailEvent.addParameter(context.getString(R.string.coach_details_name_parm), coach.getDisplayName());
						coachDetailEvent.addParameter(context.getString(R.string.coach_details_action_parm),
								context.getString(R.string.bio));
						// The event is enqueued on the tracker obtained for the Comet analytics
						// service before the URL is opened.
						AnalyticsTracker.getInstance(context, CometAnalyticsService.class).enqueueEvent(coachDetailEvent);
					}

					openUrl(coach.getFullBioURL());
				}
			});

			// Listener for Follow On Twitter click
			viewHolder.twitterView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					if (coach != null) {
						// Log event
						AnalyticEvent coachDetailEvent = AnalyticEvent.createScreenView(context.getString(R.string.coach_details),
								context.getString(R.string.coach_details_type));
						coachDetailEvent.addParameter(context.getString(R.string.coach_details_name_parm), coach.getDisplayName());
						coachDetailEvent.addParameter(context.getString(R.string.coach_details_action_parm),
								context.getString(R.string.twitter));
						AnalyticsTracker.getInstance(context, CometAnalyticsService.class).enqueueEvent(coachDetailEvent);
					}

					// Opens the follow URL rather than the bio URL, after logging with the twitter
					// action string.
					openUrl(coach.getFollowCoachURL());

				}
			});

		}

		return convertView;
	}

	private void openUrl(String url) {
		// All navigation goes through the NavigationManager bound to this adapter's context.
		NavigationManager.forContext(context).handleUrl(url);
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * holds the views of alphabet, coach name,coach description etc.
	 *
	 */
	class CoachViewHolder {
		TextView titleView;
		RoundedImageView displayPic;
		TextView nameView;
		TextView descView;
		TextView twitterView;
		TextView bioView;
		View divider;

	}

	@Override
	public Object[] getSections() {
		// Builds one section per alphabet character, each as a one-character string; an empty
		// alphabet yields null instead of an empty array.
		int length = CoachConstants.ALPHABET.length();
		int i = 0;
		String[] sections = null;

		if (length > 0) {
			sections = new String[length];
			while (i < length) {
				sections[i] = CoachConstants.ALPHABET.charAt(i) + "";

				i++;
			}
		}

		return sections;
	}

	/**
	 * 
	 * @param sectionIndex
	 *            , to be used to get correct alphabet from all
	 * @return position integer to set on click of a section
	 */
	@Override
	public int getPositionForSection(int sectionIndex) {
		// Finds the first group whose title starts with the requested letter and returns the
		// children of all earlier groups plus one header row for each earlier group. With groups A
		// (3 children), B (2 children) and C, section C gives 3 + 2 + 2 = 7. If no title starts
		// with that letter, 0 is returned.
		int groupCount = getGroupCount();
		int listIndex = 0;
		int sectionIndexCounter = 0;
		int groupPosition = 0;
		if (groupCount > 0) {

			while (groupPosition < groupCount) {
				String group = (String) getGroup(groupPosition);
				// Titles must be non-empty and sectionIndex must lie within the alphabet, or
				// charAt throws.
				if (group.charAt(0) == CoachConstants.ALPHABET.charAt(sectionIndex)) {
					int groupIndex = groupPosition - 1;
					while (groupIndex >= 0) {
						listIndex += getChildrenCount(groupIndex);
						groupIndex--;
					}
					listIndex += groupPosition;
					break;
				}
				groupPosition++;
			}

		}

		return listIndex;
	}

	@Override
	public int getSectionForPosition(int position) {
		// Adds one header plus the children of each group to a running total until the position
		// falls inside a group, then returns the index of that group's first letter in the
		// alphabet. With the groups above, position 5 stops at B, where the total reaches 7. A
		// position past the end, or a letter missing from the alphabet, gives 0.
		int section = 0;
		int listIndex = 0;
		int groupCount = getGroupCount();
		for (int groupPosition = 0; groupPosition < groupCount; groupPosition++) {
			listIndex += 1 + getChildrenCount(groupPosition);
			if (position < listIndex) {
				String group = (String) getGroup(groupPosition);
				int index = CoachConstants.ALPHABET.indexOf(group.charAt(0));
				if (index >= 0) {
					section = index;
				}
				break;
			}
		}
		return section;
	}

}
