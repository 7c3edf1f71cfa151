/*
 * Shows one challenge tab: a header describing the challenge and a paged leaderboard for it. The
 * host activity must implement NotifyErrorCallback, and calls refresh to load page 0 in the
 * current sort. loadLeaderboard checks the static email-verification flag and the tab's challenge,
 * then requests a page; on success setUpAdapterList rebuilds the list for that page alone and
 * toggles a header (pull to refresh, loads the previous page) and a footer (load more, loads the
 * next page). The sort type, the user's game name and the selected challenge live in the
 * ChallengeState singleton and are shared with other screens.
 */
package com.meldatec.coach.app.journal;

import android.app.Activity;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.meldatec.coach.api.Leaderboards;
import com.meldatec.coach.api.dataobjects.CoachResponse;
import com.meldatec.coach.api.dataobjects.leaderboards.Challenge;
import com.meldatec.coach.api.dataobjects.leaderboards.Leaderboard;
import com.meldatec.coach.api.dataobjects.leaderboards.LeaderboardPage;
import com.meldatec.coach.api.interfaces.ICoachCallBack;
import com.meldatec.coach.api.interfaces.ILeaderboard;
import com.meldatec.coach.app.R;
import com.meldatec.coach.app.activity.BaseActivity;
import com.meldatec.coach.app.activity.ChallengesActivity;
import com.meldatec.coach.app.adapter.LeaderboardListAdapter;
import com.meldatec.coach.app.common.ChallengeUtils;
import com.meldatec.coach.app.common.FactoryStringUtil;
import com.meldatec.coach.app.listview.ElasticListView;
import com.meldatec.coach.app.listview.LoadFooter;
import com.meldatec.coach.custom.ChallengeState;
import com.meldatec.coach.exceptions.CoachException;

import java.util.ArrayList;

public class ChallengesTabFragment extends Fragment implements View.OnClickListener, ElasticListView.OnLoadMoreListener,
		ElasticListView.OnRefreshListener {
	/**
	 * Page number currently shown; onRefresh decrements it and onLoadMore increments it before
	 * requesting, and setUpAdapterList replaces it with the page number the server reports.
	 */
	int currentPage;
	boolean loadingMore;

	private NotifyErrorCallback errorCallback;
	private TextView emptyView;
	private LeaderboardListAdapter adapter;
	private View rootView, headerView, footerView, elevationView;
	private ProgressBar progressBar;
	private TypedArray avatarIds;
	/**
	 * Set by onRefresh and used to finish the pull-to-refresh animation and to position the list
	 * once the earlier page arrives.
	 */
	private boolean refreshing;
	private ElasticListView listView;
	private Leaderboards leaderboards;
	private FrameLayout listLayout;
	private TextView invalidEmailView;
	/**
	 * Tab index from the arguments: 0 uses the pending challenge and the active-challenge texts,
	 * any other value uses the current challenge and the completed texts.
	 */
	private int fragPosition;

	/**
	 * Stores the tab index under "FragPos"; onCreate reads it back with a default of 0.
	 */
	public static ChallengesTabFragment setCurrentPageNumber(int currentPageNumber) {
		Bundle args = new Bundle();
		args.putInt("FragPos", currentPageNumber);
		ChallengesTabFragment fragment = new ChallengesTabFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setHasOptionsMenu(true);
		fragPosition = getArguments().getInt("FragPos", 0);

	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.fragment_challenges_home, container, false);

		listView = (ElasticListView) rootView.findViewById(R.id.challenges_list);
		final LinearLayout headerSelectorTop = (LinearLayout) rootView.findViewById(R.id.challenge_header_layout_top);
		final FrameLayout headerSelectorBottom = (FrameLayout) rootView.findViewById(R.id.challenge_header_layout_bottom);
		headerSelectorTop.setOnClickListener(this);
		headerSelectorBottom.setOnClickListener(this);

		progressBar = (ProgressBar) rootView.findViewById(R.id.progress_bar);
		currentPage = 0;

		footerView = inflater.inflate(R.layout.leaderboard_list_footer_dummy, null, false);
		headerView = inflater.inflate(R.layout.leaderboard_list_header_dummy, null, false);
		elevationView = rootView.findViewById(R.id.listview_elevation);

		emptyView = (TextView) rootView.findViewById(R.id.challenges_list_empty_view);

		invalidEmailView = (TextView) rootView.findViewById(R.id.challenges_list_invalid_email_view);

		if (fragPosition == 0) {
			emptyView.setText(getString(R.string.empty_active_challenge_view));
		} else {
			emptyView.setText(getString(R.string.empty_completed_challenge_view));
		}

		listLayout = (FrameLayout) rootView.findViewById(R.id.leaderboard_list_layout_frame);

		// Built from the host BaseActivity's coach context, so the host must extend BaseActivity;
		// loadLeaderboard rebuilds it if it is null.
		leaderboards = new Leaderboards(((BaseActivity) getActivity()).getCoachContext());

		return rootView;
	}

	/**
	 * Page 0 is treated by setUpAdapterList as a first load, so the list then scrolls to the
	 * user's row.
	 */
	public void refresh() {
		updateChallengeHeader();
		loadLeaderboard(ILeaderboard.LeaderboardSortType.POINT, 0);
	}

	public void loadLeaderboard(final ILeaderboard.LeaderboardSortType sort, final int currentPage) {
		final ChallengeState challengeState = ChallengeState.getInstance();
		final ILeaderboard.LeaderboardSortType sortType;

		// A null sort falls back to points, and the chosen sort is saved in ChallengeState so
		// onRefresh and onLoadMore keep requesting in the same order.
		if (sort == null)
			sortType = ILeaderboard.LeaderboardSortType.POINT;
		else
			sortType = sort;
		this.currentPage = currentPage;
		challengeState.setLeaderboardSortType(sortType);
		elevationView.setVisibility(View.VISIBLE);
		invalidEmailView.setVisibility(View.GONE);

		final Challenge challenge;

		if (fragPosition == 0)
			challenge = challengeState.getPendingChallenge();
		else
			challenge = challengeState.getCurrentChallenge();

		// Without a verified email no request is made; the else branch shows only a message.
		if (ChallengesActivity.isEmailVerified) {
			Log.d("ChallengesTabFragment", "updateLeaderboardList: " + this.currentPage);
			Log.d("ChallengesTabFragment", "updateLeaderboardList: " + sortType);
			if (challenge != null) {
				progressBar.setVisibility(View.VISIBLE);

				try {
					if (leaderboards == null) {
						leaderboards = new Leaderboards(((BaseActivity) getActivity()).getCoachContext());
					}
					leaderboards.retrieveLeaderboards(challenge.getChallengeId(), this.currentPage, sortType,
							new ILeaderboard.IOnRetrieveLeaderboards() {

								@Override
								public void onRetrieveSuccess(CoachResponse<LeaderboardPage> res) {
									// Rows are filled only while attached and when the page is
									// present; the challenge is still marked enabled and the
									// spinner hidden either way.
									if (getActivity() != null && res.getObject() != null) {
										setUpAdapterList(res.getObject());
									}
									errorCallback.setChallengeEnabled(true);
									progressBar.setVisibility(View.GONE);
								}

								@Override
								public void onFailure(ICoachCallBack.CoachError error, String message) {

									// Undoes the page step taken before the request: refreshing
									// from page 3 requested page 2, so failure sets the page back
									// to 3; loading more from 3 requested 4, so failure sets it
									// back to 3.
									if (refreshing) {
										listView.completeRefresh();
										refreshing = false;
										ChallengesTabFragment.this.currentPage = currentPage + 1;
									}
									if (loadingMore) {
										listView.completeLoadMore();
										loadingMore = false;
										ChallengesTabFragment.this.currentPage = currentPage - 1;
									}
									if (getActivity() != null) {
										android.util.Log.d("ChallengesTabFragment", "onFailure: " + error);
										// A disabled user gets the error text inline in the empty
										// view; every other error goes to the host activity.
										if (error == ICoachCallBack.CoachError.USER_DISABLED_FROM_CHALLENGE) {
											errorCallback.setChallengeEnabled(false);
											emptyView.setVisibility(View.VISIBLE);
											String errorMessage = FactoryStringUtil.getChallengeErrorMessage(error);
											emptyView.setText(errorMessage);
										} else {
											errorCallback.onError(error);
										}
										progressBar.setVisibility(View.GONE);
									}
								}
							});
				} catch (CoachException e) {
					// An exception while starting the request only hides the spinner and leaves
					// the list as it was.
					e.printStackTrace();
					progressBar.setVisibility(View.GONE);
				}
			} else {
				android.util.Log.d("ChallengesTabFragment", "updateLeaderboardList: display empty text");
				listLayout.setVisibility(View.GONE);
				emptyView.setVisibility(View.VISIBLE);
				if (fragPosition == 0)
					emptyView.setText(getString(R.string.empty_active_challenge_view));
				else
					emptyView.setText(getString(R.string.empty_completed_challenge_view));

			}
		} else {
			android.util.Log.d("ChallengesTabFragment", "updateLeaderboardList: emailisnotverified");
			// The list frame stays visible but the list itself is hidden, so only the message view
			// shows: the empty-tab text when there is no challenge, otherwise the re-verify text.
			listLayout.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
			emptyView.setVisibility(View.GONE);
			invalidEmailView.setVisibility(View.VISIBLE);
			if (fragPosition == 0) {
				if (challenge == null) {
					invalidEmailView.setText(getString(R.string.empty_active_challenge_view));
					elevationView.setVisibility(View.GONE);
				} else
					invalidEmailView.setText(getString(R.string.challenge_error_reverify_email));
			} else {
				if (challenge == null)
					invalidEmailView.setText(getString(R.string.empty_completed_challenge_view));
				else
					invalidEmailView.setText(getString(R.string.challenge_error_reverify_email));

				elevationView.setVisibility(View.GONE);
			}
		}

	}

	private void setUpAdapterList(LeaderboardPage leaderboardPage) {
		emptyView.setVisibility(View.GONE);

		listLayout.setVisibility(View.VISIBLE);
		listView.setVisibility(View.VISIBLE);
		// The cast requires getLeaderboardList to return an ArrayList at runtime, otherwise a
		// ClassCastException is thrown here.
		final ArrayList<Leaderboard> leaderBoardList = (ArrayList<Leaderboard>) leaderboardPage.getLeaderboardList();
		android.util.Log.d("ChallengesTabFragment", "setUpAdapterList: " + leaderBoardList.size());
		boolean isRefreshNeeded = false;
		// A requested page of 0 comes only from refresh, so the list should jump to the user's
		// row.
		if (currentPage == 0) {
			isRefreshNeeded = true;
		}
		currentPage = leaderboardPage.getCurrentPage();
		android.util.Log.d("ChallengesTabFragment", "setUpAdapterList: currentPageNumber: " + currentPage);

		final ChallengeState challengeState = ChallengeState.getInstance();

		// Only on the first successful load: stores the user's game name for findMeLocation, loads
		// the avatar array and attaches the paging listeners.
		if (adapter == null) {
			if (leaderboardPage.getUser().getGameName() != null) {
				if (fragPosition == 0)
					challengeState.setLeaderboardTitle(leaderboardPage.getUser().getGameName());
				else
					challengeState.setLeaderboardFilter(leaderboardPage.getUser().getGameName());
			}

			avatarIds = loadAvatarIds();

			listView.removeHeaderView(headerView);
			listView.removeFooterView(footerView);
			listView.setHorizontalFadingEdgeEnabled(true);
			isRefreshNeeded = true;
			// setting Listlisteners
			listView.setLoadMoreEnabled(true).getLoadFooter().setState(LoadFooter.State.RELEASE_TO_LOAD);
			listView.setOnRefreshListener(this).setOnLoadMoreListener(this);
		}
		android.util.Log.d("ChallengesTabFragment", "setUpAdapterList: " + listView.getHeaderViewsCount());
		android.util.Log.d("ChallengesTabFragment", "setUpAdapterList: " + listView.getFooterViewsCount());
		// The refresh header only appears beyond page 1, since page 1 has no earlier page to
		// fetch; the count check keeps it from being added twice.
		if (currentPage > 1) {
			listView.setRefreshEnabled(true);
			if (listView.getHeaderViewsCount() == 0)
				listView.addHeaderView(headerView);
		} else {
			listView.setRefreshEnabled(false);
			listView.removeHeaderView(headerView);
		}

		// no further loading on the last page
		final int currentPage = leaderboardPage.getCurrentPage();
		// On the last page, for example page 5 of 5, load more is turned off and the footer
		// removed; otherwise the footer is added once.
		if (currentPage == leaderboardPage.getTotalPage()) {
			listView.setLoadMoreEnabled(false);
			listView.removeFooterView(footerView);
		} else {
			listView.setLoadMoreEnabled(true);
			if (listView.getFooterViewsCount() == 0)
				listView.addFooterView(footerView);
		}

		// refresh complete
		if (refreshing)
			listView.completeRefresh();

		// loadmore complete
		if (loadingMore) {
			listView.completeLoadMore();
			loadingMore = false;
		}

		// A new adapter holds only this page's rows; pages are replaced, not appended.
		adapter = new LeaderboardListAdapter(getActivity(), leaderBoardList, avatarIds, fragPosition);

		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();

		// making list to scroll to user's location.
		android.util.Log.d("ChallengesTabFragment", "setUpAdapterList getCurrentSort: " + challengeState.getLeaderboardSortType());
		android.util.Log.d("ChallengesTabFragment", "setUpAdapterList scrollToMe: " + isRefreshNeeded);
		// On a first load or with no stored sort, the list scrolls to the user's row, shifted by
		// one when the header occupies position 0.
		if (challengeState.getLeaderboardSortType() == null || isRefreshNeeded) {
			int resetAdapterOffset = 0;
			android.util.Log.d("ChallengesTabFragment", "setUpAdapterList: findMeLocation() " + findMeLocation(leaderBoardList));

			if (listView.getHeaderViewsCount() > 0)
				resetAdapterOffset = 1;

			listView.smoothScrollToPosition(findMeLocation(leaderBoardList) + resetAdapterOffset);
		} else {
			// After a refresh has fetched the earlier page, the selection moves to its last row,
			// next to the rows the user had been viewing.
			if (refreshing) {
				listView.setSelection(leaderBoardList.size() - 1 + listView.getHeaderViewsCount());
				refreshing = false;
			}
		}
	}

	/**
	 * Finds the position of the user in leaderboards.
	 * 
	 * @param usersList
	 *            - List of users
	 * @return Position of user in the leaderboards
	 */
	private int findMeLocation(final ArrayList<Leaderboard> usersList) {

		// Matches case-insensitively against the game name stored for this tab; returns -1 when
		// the user is not in the list.
		int position = -1;
		Log.d("ChallengesTabFragment", "findMeLocation: " + ChallengeState.getInstance().getLeaderboardTitle());

		String myUsername = null;
		ChallengeState challengeState = ChallengeState.getInstance();
		if (fragPosition == 0)
			myUsername = challengeState.getLeaderboardTitle();
		else
			myUsername = challengeState.getLeaderboardFilter();
		for (int i = 0; i < usersList.size(); i++) {
			final Leaderboard user = usersList.get(i);
			if (user.getGameName() != null && user.getGameName().equalsIgnoreCase(myUsername)) {
				position = i;
				break;
			}
		}

		// Adds two rows so the user's row is not at the screen edge: index 3 of 10 rows gives 5,
		// while index 8 of 10 stays 8 because 8 is not below 10 - 2.
		if (position > -1 && position < usersList.size() - 2)
			position = position + 2;

		return position;
	}

	/**
	 * The TypedArray must be recycled after use; onDestroy does this.
	 */
	private TypedArray loadAvatarIds() {
		return getResources().obtainTypedArray(R.array.avatar_ids);
	}

	/**
	 * Update the challenge header section with existing information regarding the challenge
	 */
	private void updateChallengeHeader() {
		final ChallengeState challengeState = ChallengeState.getInstance();
		Challenge challenge = null;
		if (fragPosition == 0)
			challenge = challengeState.getPendingChallenge();
		else
			challenge = challengeState.getCurrentChallenge();
		// With no challenge for this tab, both header sections are hidden.
		if (challenge != null) {
			rootView.findViewById(R.id.challenge_header_layout_top).setVisibility(View.VISIBLE);
			rootView.findViewById(R.id.challenge_header_layout_bottom).setVisibility(View.VISIBLE);
			final TextView challengeName = (TextView) rootView.findViewById(R.id.challenge_name);
			final TextView challengeDuration = (TextView) rootView.findViewById(R.id.company_challenge_duration);
			final TextView challengeStartDate = (TextView) rootView.findViewById(R.id.challenge_start_date);
			final TextView challengeEndDate = (TextView) rootView.findViewById(R.id.challenge_end_date);
			final TextView challengeParticipants = (TextView) rootView.findViewById(R.id.challenge_participant_amount);
			final TextView challengeTotalPoints = (TextView) rootView.findViewById(R.id.total_challenge_points);

			challengeName.setText(challenge.getShortDescription());
			if (fragPosition == 0) {

				challengeDuration.setText(ChallengeUtils.getDayOfChallengeText(challenge, getActivity()));
				challengeDuration.setTextColor(getActivity().getResources().getColor(R.color.meldatec_orange_color));
			} else {
				challengeDuration.setText(getActivity().getString(R.string.completed));
				challengeDuration.setTextColor(getActivity().getResources().getColor(R.color.meldatec_text_green_color));
			}

			challengeStartDate.setText(ChallengeUtils.formatDate(challenge.getChallengeStartDateStr(), getActivity()));
			challengeEndDate.setText(ChallengeUtils.formatDate(challenge.getChallengeEndDateStr(), getActivity()));
			challengeParticipants.setText(String.valueOf(challenge.getParticipants()));
			challengeTotalPoints.setText(String.valueOf(challenge.getTotalPoints()));
		} else {
			rootView.findViewById(R.id.challenge_header_layout_top).setVisibility(View.GONE);
			rootView.findViewById(R.id.challenge_header_layout_bottom).setVisibility(View.GONE);
		}
	}

	/**
	 * The callback interface through which the fragment reports leaderboard errors to the Activity.
	 */
	public interface NotifyErrorCallback {

		/**
		 * Callback function
		 * 
		 * @param code
		 *            - Coach Error code
		 */
		public void onError(ICoachCallBack.CoachError code);

		/**
		 * Sets whether challenges are enabled
		 * 
		 * @param isEnabled
		 *            - challenges enabled or not
		 */
		public void setChallengeEnabled(boolean isEnabled);

	}

	@Override
	public void onAttach(final Activity activity) {
		super.onAttach(activity);
		try {
			// A host that does not implement the interface fails at attach time with a message
			// naming the activity.
			errorCallback = (NotifyErrorCallback) activity;
		} catch (final ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement NotifyErrorCallback");
		}
	}

	@Override
	public void onDestroy() {
		// avatarIds is null when no page ever loaded, so recycling is skipped.
		if (avatarIds != null)
			avatarIds.recycle();
		super.onDestroy();
	}

	/**
	 * Click handler for the challenge header
	 */
	@Override
	public void onClick(final View v) {
		final ChallengeState challengeState = ChallengeState.getInstance();
		Challenge selChallenge = null;
		if (fragPosition == 0)
			selChallenge = challengeState.getPendingChallenge();
		else
			selChallenge = challengeState.getCurrentChallenge();
		// Makes this tab's challenge the default one that screens reading ChallengeState, such as
		// the splash, will show.
		challengeState.setDefaultChallenge(selChallenge);
		NewChallengeSplashScreen splash = NewChallengeSplashScreen.newInstance(true);
		splash.show(getActivity().getSupportFragmentManager(), "SplashScreen");

	}

	@Override
	public void onRefresh() {
		refreshing = true;
		// The request is skipped while another load is running, though refreshing stays true.
		if (!listView.isLoading() && !loadingMore) {
			android.util.Log.d("ChallengesTabFragment", "onUpdate: ");

			currentPage--;
			loadLeaderboard(ChallengeState.getInstance().getLeaderboardSortType(), currentPage);
		}
	}

	@Override
	public void onLoadMore() {

		loadingMore = true;
		android.util.Log.d("ChallengesTabFragment", "onLoad: ");

		// Requests the next page; onFailure steps the page back if it fails.
		currentPage++;
		loadLeaderboard(ChallengeState.getInstance().getLeaderboardSortType(), currentPage);
	}
}
