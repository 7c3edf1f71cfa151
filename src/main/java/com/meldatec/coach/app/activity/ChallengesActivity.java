package com.meldatec.coach.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;

import com.meldatec.coach.api.Leaderboards;
import com.meldatec.coach.api.dataobjects.CoachResponse;
import com.meldatec.coach.api.dataobjects.CoachUserProfile;
import com.meldatec.coach.api.dataobjects.leaderboards.Challenge;
import com.meldatec.coach.api.dataobjects.leaderboards.Challenges;
import com.meldatec.coach.api.interfaces.ICoachCallBack;
import com.meldatec.coach.api.interfaces.ILeaderboard;
import com.meldatec.coach.app.R;
import com.meldatec.coach.app.common.FactoryStringUtil;
import com.meldatec.coach.app.journal.ChallengesTabFragment;
import com.meldatec.coach.app.utils.DialogHelper;
import com.meldatec.coach.custom.ChallengeState;
import com.meldatec.coach.custom.SlidingTabLayout;
import com.meldatec.coach.exceptions.CoachException;
import com.meldatec.coach.utils.Log;

import java.util.List;

/**
 * The challenge leaderboards in two tabs: the active challenge (page 0, ChallengeState's pending
 * challenge) and the completed one (page 1, its current challenge). Reached from the menu and
 * after joining a challenge; a page whose challenge ChallengeState does not hold, as after a
 * restart, gets the user's challenge of its kind from the server. The menu leads to joining a new
 * challenge while challenges are enabled for the user.
 */
public class ChallengesActivity extends BaseActivity implements ChallengesTabFragment.NotifyErrorCallback {

    /**
     * Read by the leaderboard fragment: without a verified e-mail address no leaderboard is
     * requested. Refreshed from the profile on every resume.
     */
    public static boolean isEmailVerified = false;

    private boolean challengeEnabled = true;

    private final ChallengesTabFragment[] pages = new ChallengesTabFragment[2];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.program_activity_layout);
        setTitle(getString(R.string.challenges_menu_item));

        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return ChallengesTabFragment.setCurrentPageNumber(position);
            }

            @Override
            public int getCount() {
                return pages.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(position == 0 ? R.string.active : R.string.completed);
            }
        });
        ((SlidingTabLayout) findViewById(R.id.tabs)).setViewPager(pager);
        // The pages are added now, not at the pager's first layout, so that they are there to be
        // refreshed on resume; a page kept from before a re-creation is found again.
        PagerAdapter adapter = pager.getAdapter();
        adapter.startUpdate(pager);
        for (int i = 0; i < pages.length; i++) {
            pages[i] = (ChallengesTabFragment) adapter.instantiateItem(pager, i);
        }
        adapter.finishUpdate(pager);
    }

    /**
     * Runs once the fragment is resumed, so its views exist when the leaderboard is loaded.
     */
    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        try {
            CoachUserProfile profile = (CoachUserProfile) getCoachFactory().getMenuAndSettingsInstance().getCoachUserProfileDetails().getObject();
            if (profile != null) {
                isEmailVerified = profile.getIsEmailVerified();
            }
        } catch (CoachException e) {
            Log.e("ChallengesActivity", "Could not read the profile", e);
        }
        for (ChallengesTabFragment page : pages) {
            page.refresh();
        }
        ChallengeState state = ChallengeState.getInstance();
        if (state.getPendingChallenge() == null) {
            retrieveChallenge(0, ILeaderboard.ChallengeRequestType.ACTIVE);
        }
        if (state.getCurrentChallenge() == null) {
            retrieveChallenge(1, ILeaderboard.ChallengeRequestType.COMPLETED);
        }
    }

    /**
     * Fetches the user's challenges of the page's kind; the first becomes the page's challenge in
     * ChallengeState, and the page shows it.
     */
    private void retrieveChallenge(final int position, ILeaderboard.ChallengeRequestType type) {
        try {
            new Leaderboards(getCoachContext()).retrieveAllChallenges(new ILeaderboard.IOnRetrieveAllChallenges() {
                @Override
                public void onRetrieveSuccess(CoachResponse<Challenges> response) {
                    List<Challenge> challenges = response.getObject().getChallengeList();
                    if (challenges.isEmpty() || !pages[position].isAdded()) {
                        return;
                    }
                    if (position == 0) {
                        ChallengeState.getInstance().setPendingChallenge(challenges.get(0));
                    } else {
                        ChallengeState.getInstance().setCurrentChallenge(challenges.get(0));
                    }
                    pages[position].refresh();
                }

                @Override
                public void onFailure(ICoachCallBack.CoachError error, String message) {
                    onError(error);
                }
            }, type);
        } catch (CoachException e) {
            Log.e("ChallengesActivity", "Could not retrieve the challenges", e);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.challenges_menu, menu);
        menu.findItem(R.id.menu_join_challenge).setVisible(challengeEnabled);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_join_challenge) {
            startActivity(new Intent(this, JoinNewChallengeActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onError(ICoachCallBack.CoachError code) {
        new DialogHelper(this).showPlainMessage(getString(R.string.challenge_error_title),
                FactoryStringUtil.getChallengeErrorMessage(code));
    }

    @Override
    public void setChallengeEnabled(boolean isEnabled) {
        challengeEnabled = isEnabled;
        supportInvalidateOptionsMenu();
    }
}
