package com.meldatec.coach.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.meldatec.coach.api.dataobjects.CoachUserProfile;
import com.meldatec.coach.api.interfaces.ICoachCallBack;
import com.meldatec.coach.app.R;
import com.meldatec.coach.app.common.FactoryStringUtil;
import com.meldatec.coach.app.journal.ChallengesTabFragment;
import com.meldatec.coach.app.utils.DialogHelper;
import com.meldatec.coach.exceptions.CoachException;
import com.meldatec.coach.utils.Log;

/**
 * The challenge leaderboard (the challenge kept in ChallengeState), reached from the menu and
 * after joining a challenge. The menu leads to joining a new challenge while challenges are
 * enabled for the user.
 */
public class ChallengesActivity extends BaseActivity implements ChallengesTabFragment.NotifyErrorCallback {

    /**
     * Read by the leaderboard fragment: without a verified e-mail address no leaderboard is
     * requested. Refreshed from the profile on every resume.
     */
    public static boolean isEmailVerified = false;

    private boolean challengeEnabled = true;

    private ChallengesTabFragment challengesFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.action_bar_drawer_layout);
        setTitle(getString(R.string.challenges_menu_item));

        challengesFragment = ChallengesTabFragment.setCurrentPageNumber(0);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_frame, challengesFragment).commit();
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
        challengesFragment.refresh();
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
