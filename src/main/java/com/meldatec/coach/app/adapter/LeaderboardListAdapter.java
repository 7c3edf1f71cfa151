/*
 * Binds ranked leaderboard entries to list rows, showing rank, avatar, name, archetype and points.
 * The row whose game name matches the player's name is drawn in inverted highlight colours and its
 * position is recorded; that name is taken from the shared challenge state when the adapter is
 * built. Avatars are loaded with Picasso from a typed array of drawable ids and resized to a 60 dp
 * square. Entries without a game name keep their row space but are hidden.
 */
package com.meldatec.coach.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.meldatec.coach.api.dataobjects.leaderboards.Leaderboard;
import com.meldatec.coach.app.R;
import com.meldatec.coach.custom.ChallengeState;
import com.meldatec.coach.app.utils.CommonUtils;

import java.util.ArrayList;

public class LeaderboardListAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<Leaderboard> leaderboards;
	private String myGameName;
	/**
	 * Avatar edge in pixels, converted once from 60 dp for the context's density.
	 */
	private final int avatarSize;
	/**
	 * Indexed by each entry's avatar id to find its drawable resource id.
	 */
	private final TypedArray avatarIds;
	/**
	 * Stays -1 until a matching row is bound, then holds the position of the last row drawn
	 * highlighted.
	 */
	private int highlightedPosition;

	public LeaderboardListAdapter(Context context, ArrayList<Leaderboard> leaderboards, TypedArray avatarIds, int mTabPosition) {
		this.context = context;
		this.leaderboards = leaderboards;
		this.avatarIds = avatarIds;
		highlightedPosition = -1;
		avatarSize = CommonUtils.dpToPx(context, 60);
		// Tab 0 compares rows against the leaderboard title and every other tab against the
		// leaderboard filter; the value is read only once, so later changes to the challenge state
		// are not picked up by this adapter.
		myGameName = mTabPosition == 0 ? ChallengeState.getInstance().getLeaderboardTitle() : ChallengeState.getInstance()
				.getLeaderboardFilter();
	}

	@Override
	public int getCount() {
		return leaderboards.size();
	}

	@Override
	public Object getItem(int position) {
		return leaderboards.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LeaderboardViewHolder holder;

		if (convertView == null) {
			holder = new LeaderboardViewHolder();
			// The context must be an Activity, because its layout inflater is used here; inflating
			// against the parent without attaching gives the row the parent's layout params.
			convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.leaderboard_list_item, parent, false);
			holder.layout = (RelativeLayout) convertView.findViewById(R.id.leaderboard_list_layout);
			holder.positionText = (TextView) convertView.findViewById(R.id.position_number);
			holder.positionIcon = (ImageView) convertView.findViewById(R.id.circle_challenge_position);
			holder.positionText = (TextView) convertView.findViewById(R.id.position_number);
			holder.avatarView = (ImageView) convertView.findViewById(R.id.user_picture);
			holder.nameText = (TextView) convertView.findViewById(R.id.user_name);
			holder.typeText = (TextView) convertView.findViewById(R.id.user_type);
			holder.pointsText = (TextView) convertView.findViewById(R.id.user_points);
			holder.pointsLabel = (TextView) convertView.findViewById(R.id.leaderboard_points_text);
			holder.divider = (View) convertView.findViewById(R.id.divider_leaderboard);
			convertView.setTag(holder);
		} else {
			holder = (LeaderboardViewHolder) convertView.getTag();
		}

		Leaderboard leaderboard = leaderboards.get(position);

		// A null game name makes the row INVISIBLE rather than GONE, so it still takes up its
		// height.
		if (leaderboard.getGameName() != null) {
			holder.layout.setVisibility(View.VISIBLE);
			Resources res = context.getResources();

			// Names are matched ignoring case. Both branches set every colour, so a recycled row
			// never keeps another row's highlight.
			if (leaderboard.getGameName().equalsIgnoreCase(myGameName)) {
				holder.positionIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.circle_white_challenge_item));
				holder.layout.setBackgroundColor(res.getColor(R.color.meldatec_button_blue_color));
				holder.positionText.setTextColor(res.getColor(R.color.meldatec_button_blue_color));
				holder.nameText.setTextColor(res.getColor(R.color.white));
				holder.typeText.setTextColor(res.getColor(R.color.white));
				holder.pointsLabel.setTextColor(res.getColor(R.color.white));
				holder.pointsText.setTextColor(res.getColor(R.color.white));
				holder.divider.setBackgroundColor(res.getColor(R.color.meldatec_button_blue_color));

				highlightedPosition = position;
				Log.d("LeaderboardListAdapter", "getView: " + highlightedPosition);
			} else {
				holder.positionIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.circle_blue_challenge_item));
				holder.layout.setBackgroundColor(res.getColor(R.color.background_material_light));
				holder.positionText.setTextColor(res.getColor(R.color.white));
				holder.nameText.setTextColor(res.getColor(R.color.challenge_text));
				holder.typeText.setTextColor(res.getColor(R.color.challenge_text));
				holder.pointsLabel.setTextColor(res.getColor(R.color.challenge_text));
				holder.pointsText.setTextColor(res.getColor(R.color.meldatec_orange_color));
				holder.divider.setBackgroundColor(res.getColor(R.color.light_gray));
			}

			holder.positionText.setText(String.valueOf(leaderboard.getRank()));
			// The avatar id string is parsed as an integer index into the typed array, and a slot
			// with no resource yields the default 0; a non-numeric id throws
			// NumberFormatException.
			Picasso.with(context)
					.load(avatarIds.getResourceId(
							Integer.valueOf(leaderboard.getAvatar().getAvatarId()), 0)).resize(avatarSize, avatarSize)
					.into(holder.avatarView);
			holder.nameText.setText(leaderboard.getGameName());
			holder.typeText.setText(leaderboard.getArchetypeDisplayName());
			holder.pointsText.setText(String.valueOf(leaderboard.getPoints()));
		} else
			holder.layout.setVisibility(View.INVISIBLE);

		return convertView;
	}

	/**
	 * Holds the views of a leaderboard row.
	 * 
	 */
	static class LeaderboardViewHolder {
		RelativeLayout layout;
		View divider;
		TextView positionText;
		ImageView positionIcon;
		ImageView avatarView;
		TextView nameText;
		TextView typeText;
		TextView pointsText;
		TextView pointsLabel;
	}
}
