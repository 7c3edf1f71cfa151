/*
 * Hosts the profile-editing fragment and closes once that fragment reports a save. The Save menu
 * item finds the fragment by its tag and calls its saveProfile. The fragment calls back
 * onProfileSaved, which re-reads the stored profile into the inherited profile fields and then
 * finishes. On every resume the activity passes CommonUtils.requireReauthentication a callable
 * that navigates to settings.
 */
package com.meldatec.coach.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.meldatec.coach.api.factory.CoachFactory;
import com.meldatec.coach.api.interfaces.ICoachScreen;
import com.meldatec.coach.app.NavigationManager;
import com.meldatec.coach.app.R;
import com.meldatec.coach.app.journal.EditProfileFragment2;
import com.meldatec.coach.app.utils.CommonUtils;
import com.meldatec.coach.utils.Log;

import java.util.concurrent.Callable;

public class EditProfileActivity extends BaseActivity implements
        EditProfileFragment2.EditProfileManager {

    /**
     * The tag links the commit in onCreate to the lookup in onOptionsItemSelected, so both must
     * use the same value.
     */
    String fragmentTag = "EditFragment";

    @Override
    protected void onResume() {
        super.onResume();

        // The raw Callable only delegates to openSettings and returns null.
        CommonUtils.requireReauthentication(this, null, new Callable() {

            @Override
            public Object call() throws Exception {

                openSettings();

                return null;
            }

            public Void openSettings() throws Exception {
                // FLAG_ACTIVITY_CLEAR_TOP closes any activities above an existing settings
                // activity in the task instead of stacking a new copy.
                NavigationManager.forContext(EditProfileActivity.this)
                    .navigateWithFlags(NavigationManager.Destination.SETTINGS, null, Intent.FLAG_ACTIVITY_CLEAR_TOP);
                return null;
            }
        });
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.action_bar_drawer_layout);
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setLogoVisibility(View.GONE);

        setTitle(
            getScreenLabel(ICoachScreen.CoachScreenElement.SCREEN_9_1_EDIT_PROFILE));

        // replace runs on every onCreate, including recreation, so any restored fragment under the
        // tag is swapped for a fresh instance.
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame,
                                                               EditProfileFragment2.newInstance(
                                                                       false,
                                                                       false),
                                                               fragmentTag).commit();

    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        final MenuInflater menuInflater = this.getMenuInflater();
        menuInflater.inflate(R.menu.edit_profile_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {

        boolean handled = true;
        switch (item.getItemId()) {
            // This relies on the fragment committed in onCreate being present under fragmentTag;
            // the cast result is used directly.
            case R.id.menu_profile_save:
                ((EditProfileFragment2) getSupportFragmentManager().findFragmentByTag(
                        fragmentTag)).saveProfile();
                break;

            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }

        return handled;
    }

    @Override
    public void onProfileSaved() {
        try {
            // The profile is fetched again rather than taken from the fragment, and the same
            // object is stored in both coachUserProfile and userProfile.
            coachUserProfile = new CoachFactory(coachContext).getMenuAndSettingsInstance().getCoachUserProfileDetails().getObject();
            userProfile = coachUserProfile;
        } catch (Exception e) {
            Log.logException(e, "EditProfileActivity", "onStorageSuccessful()");
            Toast.makeText(this, "Profile Saving Failed", Toast.LENGTH_SHORT).show();
        }

        // finish runs on both success and failure; on failure the user only sees the toast.
        finish();
    }

    @Override
    public BaseActivity getHostActivity() {
        return this;
    }
}
