/*
 * Drives joining a challenge. JoinChallengeFragment validates a challenge, and
 * onChallengeValidated stores it as the default in the ChallengeState singleton. It then refreshes
 * the email-verified status, logs an analytics event, and shows either the legal agreement dialog
 * or a prompt to verify the email. joinChallenge calls the Leaderboards API. On success it stores
 * the pending challenge and leaderboard title, opens ChallengesActivity and finishes; on failure
 * it hands the error to onChallengeError, which shows an alert on the UI thread. onActivityResult
 * passes an avatar choice to CreateProfileDialog, and setOverlayVisible shows the overlay or hides
 * it together with the open dialogs.
 */
package com.meldatec.coach.app.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;

import com.meldatec.coach.api.Leaderboards;
import com.meldatec.coach.api.dataobjects.CoachResponse;
import com.meldatec.coach.api.dataobjects.CoachUserProfile;
import com.meldatec.coach.api.dataobjects.leaderboards.Challenge;
import com.meldatec.coach.api.interfaces.ICoachCallBack;
import com.meldatec.coach.api.interfaces.ILeaderboard;
import com.meldatec.coach.app.R;
import com.meldatec.coach.app.common.FactoryStringUtil;
import com.meldatec.coach.app.journal.ChallengeLegalAgreementDialog;
import com.meldatec.coach.app.journal.CreateProfileDialog;
import com.meldatec.coach.app.journal.JoinChallengeFragment;
import com.meldatec.coach.app.journal.NewChallengeSplashScreen;
import com.meldatec.coach.app.object.ChallengeParticipant;
import com.meldatec.coach.custom.ChallengeState;
import com.meldatec.coach.exceptions.CoachException;
import com.meldatec.mobile.core.services.AnalyticEvent;
import com.meldatec.mobile.core.services.AnalyticsTracker;
import com.meldatec.mobile.core.services.CometAnalyticsService;

public class JoinNewChallengeActivity extends BaseActivity implements
        NewChallengeSplashScreen.JoinChallengeCallback, JoinChallengeFragment.ChallengeCallback {

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_join_new_challenge);

        // onCreate only sets up the fragment; title, logo and fragment all come from
        // setupJoinFragment.
        setupJoinFragment();

    }

    public void setupJoinFragment() {
        setTitle(getString(R.string.title_activity_join_challenge));
        setLogoVisibility(View.GONE);
        JoinChallengeFragment fragment = JoinChallengeFragment.newInstance();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // The add is skipped when the container already holds a fragment, such as one restored
        // after recreation. The new instance built above is then discarded and the transaction is
        // never committed.
        if (fm.findFragmentById(R.id.join_challenge_container) == null) {
            ft.add(R.id.join_challenge_container, fragment);
            ft.commit();
        }
    }

    @Override
    public void onChallengeValidated(final com.meldatec.coach.api.dataobjects.leaderboards.Challenge challenge) {

        // This is stored first because onActivityResult later reads the default challenge's id to
        // rebuild CreateProfileDialog.
        ChallengeState.getInstance().setDefaultChallenge(challenge);

        try {
            CoachUserProfile response = getCoachFactory().getMenuAndSettingsInstance()
                    .getCoachUserProfileDetails().getObject();
            // authProvider is filled only if still unset. emailVerified changes only when a
            // profile came back; if the lookup throws, both fields keep their earlier values.
            if (authProvider == null && response != null)
                authProvider = response.getCoachAuthProvider();

            if (response != null) {
                emailVerified = response.getIsEmailVerified();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // The submit event is logged before the branch, so it is recorded whether or not the email
        // is verified.
        trackSubmitEvent();

        if (emailVerified) {
            ChallengeLegalAgreementDialog.newInstance(false).show
                    (getSupportFragmentManager(), "LegalAgreement");
        } else {

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getString(R.string.challenge_error_valid_promo_unverified_user));
            // The OK button only starts ValidateEmailActivity; this activity stays open beneath
            // it.
            builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent1 = new Intent(JoinNewChallengeActivity.this, ValidateEmailActivity.class);
                    startActivity(intent1);
                }
            });
            builder.show();
        }
    }

    private void trackSubmitEvent() {

        // The screen name matches trackScreenView; only the first parameter's value tells a submit
        // apart from a screen view.
        AnalyticEvent event = AnalyticEvent.createScreenView(JoinNewChallengeActivity.class.getSimpleName(), getString(R.string.challenge_screen));
        event.addParameter(getString(R.string.challenges_param), getString(R.string.challenge_submit_event));
        event.addParameter(getString(R.string.challenges_param2), getString(R.string.challenges_value_six));
        AnalyticsTracker.getInstance(this,
                CometAnalyticsService.class).enqueueEvent(event);
    }

    @Override
    public void onChallengeError(final ICoachCallBack.CoachError coachError) {

        // A null error is reported as an empty promo code. Both branches go through runOnUiThread,
        // which runs at once on the UI thread and posts otherwise, so this is usable from the join
        // callback.
        if (coachError == null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    final String errorString = getString(R.string.challenge_error_empty_promo);
                    showAlert(errorString, getString(R.string.challenge_error_title), getString(R.string.ok));
                }
            });

        } else {

            // The message is resolved before posting, so the Runnable only captures the final
            // string.
            final String errorMessage = FactoryStringUtil.getChallengeErrorMessage(coachError);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showAlert(errorMessage, getString(R.string.challenge_error_title), getString(R.string.ok));
                }
            });

        }
    }

    @Override
    public void joinChallenge(final ChallengeParticipant participant) {
        Leaderboards api = new Leaderboards(getCoachContext());
        Log.d(JoinNewChallengeActivity.class.getSimpleName(), "completedProfile: " + participant
                .toString());
        try {
            api.joinChallenge(participant.getChallengeId(),
                              participant.getDisplayName(),
                              participant.getAvatarId(),
                              new ILeaderboard.IOnJoinChallenge() {

                                  @Override
                                  public void onJoinSuccess(final CoachResponse <Challenge>
                                                                    challengeResponse) {

                                      Log.d(JoinNewChallengeActivity.class.getSimpleName(),
                                            "onJoinSuccess: ");

                                      ChallengeState state = ChallengeState.getInstance();
                                      // The server's returned challenge, not the default one,
                                      // becomes pending. The participant's display name becomes
                                      // the leaderboard title.
                                      state.setPendingChallenge(challengeResponse.getObject());
                                      state.setLeaderboardTitle(participant.getDisplayName());
                                      Intent intent = new Intent(JoinNewChallengeActivity.this,
                                                                 ChallengesActivity.class);
                                      // CLEAR_TOP together with finish means Back from the
                                      // challenges screen does not land on this join flow again.
                                      intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                      startActivity(intent);
                                      finish();

                                  }

                                  @Override
                                  public void onFailure(final ICoachCallBack.CoachError coachError, final String message) {
                                      Log.d(JoinNewChallengeActivity.class.getSimpleName(),
                                            "onFailure: " + coachError);

                                      Log.d(JoinNewChallengeActivity.class.getSimpleName(),
                                            "onFailure: " + message);

                                      // The failure is routed through onChallengeError, so a null
                                      // coachError here also produces the empty-promo message.
                                      JoinNewChallengeActivity.this.onChallengeError(coachError);
                                  }
                              });
        } catch (CoachException e) {
            // Only the cause is logged; the user gets no alert when the call itself throws.
            Log.e(JoinNewChallengeActivity.class.getSimpleName(), "completedProfile: ", e
                    .getCause());
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Check which request we're responding to
        if (requestCode == 1531) {

            if (resultCode == RESULT_OK) {
                // The user picked an avatar.

                CreateProfileDialog dialog = (CreateProfileDialog)
                        getSupportFragmentManager().findFragmentByTag
                                ("CreateProfileDialog");

                // If the dialog cannot be found by its tag, a new one is built from the default
                // challenge's id. It is shown without a tag, and the chosen avatar is not passed
                // to it.
                if (dialog == null) {

                    // somehow we've lost our dialog.
                    dialog = CreateProfileDialog.newInstance(ChallengeState.getInstance()
                                                                     .getDefaultChallenge
                                                                             ().getChallengeId());
                    dialog.show(getSupportFragmentManager(), null);

                    Log.d(JoinNewChallengeActivity.class.getSimpleName(), "onActivityResult: " +
                                                                          "dialog recreated");
                } else {

                    // The avatar id arrives under the intent_avatar_choice key; -1 is used when
                    // the extra is absent.
                    dialog.selectAvatar(data.getIntExtra(getString(R.string.intent_avatar_choice),
                                                         -1));
                }

            }

        }

        // Both codes are logged for every result, handled or not.
        Log.d(JoinNewChallengeActivity.class.getSimpleName(), "requestCode: " + requestCode);
        Log.d(JoinNewChallengeActivity.class.getSimpleName(), "resultCode: " + resultCode);
    }

    @Override
    public void setOverlayVisible(final boolean visible) {
        // Showing only reveals the overlay. Hiding first dismisses CreateProfileDialog and the
        // splash screen if either is found by its tag, then hides the overlay.
        if (visible) {
            findViewById(R.id.dialog_overlay).setVisibility(View.VISIBLE);
        } else {
            final CreateProfileDialog dialog = (CreateProfileDialog) getSupportFragmentManager
                    ().findFragmentByTag("CreateProfileDialog");
            final NewChallengeSplashScreen splash = (NewChallengeSplashScreen) getSupportFragmentManager
                    ().findFragmentByTag("SplashScreen");

            if (dialog != null)
                dialog.dismiss();

            if (splash != null)
                splash.dismiss();

            findViewById(R.id.dialog_overlay).setVisibility(View.GONE);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // This runs on every start, so each return to the foreground logs another screen view.
        trackScreenView();
    }

    private void trackScreenView() {
        AnalyticEvent event = AnalyticEvent.createScreenView(JoinNewChallengeActivity.class
                                                                     .getSimpleName(),
                                                             getString(R.string.challenge_screen));
        event.addParameter(getString(R.string.challenges_param),
                           getString(R.string.join_new_challenge_screen_event));
        event.addParameter(getString(R.string.challenges_param2),
                           getString(R.string.challenges_value_six));
        AnalyticsTracker.getInstance(this, CometAnalyticsService.class).enqueueEvent(event);
    }
}
