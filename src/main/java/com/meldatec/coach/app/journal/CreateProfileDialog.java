/*
 * Collects an avatar choice and a user name, then hands a ChallengeParticipant for the stored
 * challenge to the host activity. newInstance puts the challenge id into the fragment arguments,
 * and onCreate reads it back. onAttach binds the host as the callback before onCreateView wires
 * the buttons, shows the overlay and logs an analytics screen view. The avatar picker is started
 * through the host activity, so selectAvatar has to be called from outside, and only after the
 * view exists. The join button runs joinChallenge, which calls the callback only when both inputs
 * pass.
 */
package com.meldatec.coach.app.journal;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.meldatec.coach.api.interfaces.ILeaderboard;
import com.meldatec.coach.app.R;
import com.meldatec.coach.app.activity.SelectAvatarActivity;
import com.meldatec.coach.app.object.ChallengeParticipant;
import com.meldatec.coach.utils.Log;
import com.meldatec.mobile.core.services.AnalyticEvent;
import com.meldatec.mobile.core.services.AnalyticsTracker;
import com.meldatec.mobile.core.services.CometAnalyticsService;

/**
 * Dialog that collects an avatar and a user name before joining a challenge. The host activity
 * must implement JoinChallengeCallback, and its joinChallenge is called only when both values
 * are present.
 */
public class CreateProfileDialog extends DialogFragment {

    /**
     * Read from the arguments in onCreate and copied onto every participant built by
     * joinChallenge; null if the arguments lack the key.
     */
    String challengeId;
    /**
     * Set only by selectAvatar, and read only while avatarSelected is true.
     */
    private ILeaderboard.AvatarType avatarType;
    /**
     * Assigned in onAttach; onCreateView and the button handlers dereference it, so attachment
     * must come first.
     */
    private NewChallengeSplashScreen.JoinChallengeCallback callback;
    private boolean avatarSelected;
    private EditText userNameInput;
    /**
     * Last error alert shown, kept so joinChallenge never stacks a second alert over a visible one
     * and onDestroy can close it.
     */
    private AlertDialog errorDialog;

    /**
     * Set in onCreateView; selectAvatar dereferences it, so calling selectAvatar before the view
     * is created throws a NullPointerException.
     */
    private View rootView;

    /***
     * Note: Always use newInstance to create an object of Class
     */
    public CreateProfileDialog() {}

    public static CreateProfileDialog newInstance(final String challengeId) {
        //parameter must be send as arguments
        final Bundle arguments = new Bundle();
        // The key must match the one onCreate reads. Fragment arguments are restored when the
        // system recreates the fragment, so the id survives that.
        arguments.putString("challenge_ID", challengeId);
        final CreateProfileDialog fragment = new CreateProfileDialog();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.CreateProfileDialog);
        challengeId = getArguments().getString("challenge_ID");
        // Back presses and outside touches cannot close the dialog. Only the dismiss button does,
        // and it also resets setOverlayVisible.
        setCancelable(false);
    }

    @Override
    public void show(final FragmentManager manager, final String tag) {
        try {
            Log.i("CreateProfileDialog","show() - ");
            // Any exception from showing is logged and swallowed, so the caller gets no sign that
            // the dialog did not appear.
            super.show(manager, tag);
        } catch (final Exception e) {
            Log.e("CreateProfileDialog","show()",e);
        }
    }

    /**
     * Called when a new avatar has been selected.
     * @param avatarType - index of the avatar type, also used as index into the avatar_ids array
     */
    public void selectAvatar(final int avatarType) {
        avatarSelected = true;
        // The same int picks both the enum constant and the drawable, so AvatarType order and the
        // avatar_ids array order must match. For example, 2 selects the third constant and the
        // third image. Out of range, values() throws ArrayIndexOutOfBoundsException.
        this.avatarType = ILeaderboard.AvatarType.values()[avatarType];
        TypedArray imageIds = getResources()
                .obtainTypedArray(R.array.avatar_ids);

        ImageView chooseAvatarBtn = (ImageView)rootView.findViewById(R.id.choose_avatar_button);
        // The chosen image replaces the picker button's image, resized to 150 by 150 and
        // center-cropped.
        com.squareup.picasso.Picasso.with(getActivity())
                .load(imageIds.getResourceId(avatarType, 0))
                .resize(150, 150).centerCrop().into(chooseAvatarBtn);
        // The resource id is read before recycling; the TypedArray must not be used after this.
        imageIds.recycle();
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        // requestFeature must be called before the window gets content, which happens only after
        // this method returns the dialog.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_fragment_create_profile, container);
        getDialog().getWindow().getAttributes().gravity = Gravity.FILL;
        // Shown as soon as the view is built; the dismiss button is the path that turns it off
        // again.
        callback.setOverlayVisible(true);
        ((ImageView) rootView.findViewById(R.id.dimiss_button)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                callback.setOverlayVisible(false);
                dismiss();
            }
        });

        ImageView chooseAvatarBtn = (ImageView) rootView.findViewById(R.id.choose_avatar_button);
        chooseAvatarBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                Intent intentList = new Intent(getActivity(), SelectAvatarActivity.class);
                // request code for the avatar selection result
                getActivity().startActivityForResult(intentList, 1531);
            }
        });

        Button joinNowBtn = (Button) rootView.findViewById(R.id.join_challenge_button);
        joinNowBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                joinChallenge();
            }
        });

        userNameInput = (EditText) rootView.findViewById(R.id.user_name_input);

        trackCreateProfileEvent();
        return rootView;
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    /**
     * Both checks always run, and joining proceeds only if both pass. With no avatar and an empty
     * name, the avatar alert is shown first. The name check then sees that alert showing and skips
     * its own, so only one message appears.
     */
    private void joinChallenge() {
        ChallengeParticipant participant = new ChallengeParticipant();
        boolean proceedWithJoining = true;
        if (avatarSelected) {
            participant.setAvatarType(avatarType);
        } else {
            if (errorDialog == null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage(getString(R.string.challenge_error_avatar_required));
                builder.setPositiveButton(getString(R.string.ok), null);
                errorDialog = builder.show();
            } else if (!errorDialog.isShowing()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage(getString(R.string.challenge_error_avatar_required));
                builder.setPositiveButton(getString(R.string.ok), null);
                errorDialog = builder.show();
            }
            proceedWithJoining = false;
        }

        Editable username = userNameInput.getText();
        // Only length is checked, so a name made only of spaces is accepted.
        if (username != null && username.length() > 0) {
            participant.setUserName(username.toString());
        } else {
            if (errorDialog == null || !errorDialog.isShowing()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage(getString(R.string.challenge_error_username_required));
                builder.setPositiveButton(getString(R.string.ok), null);
                errorDialog = builder.show();
            }
            proceedWithJoining = false;
        }
        participant.setChallengeId(challengeId);
        if (proceedWithJoining) {
            // Reached only when neither check cleared proceedWithJoining.
            callback.joinChallenge(participant);
        }
    }

    private void trackCreateProfileEvent() {
        // Queues a screen view event each time onCreateView runs, so a recreated view logs it
        // again.
        AnalyticEvent event = AnalyticEvent.createScreenView("CreateProfileDialog", getString(R.string.challenge_screen));
        event.addParameter(getString(R.string.challenges_param),getString(R.string.create_profile_event));
        event.addParameter(getString(R.string.challenges_param2),getString(R.string.challenges_value_six));
        final AnalyticsTracker tracker = AnalyticsTracker.getInstance(getActivity(), CometAnalyticsService.class);
        tracker.enqueueEvent(event);
   }

    @Override
    public void onDestroy() {
        try {
            // Closes a leftover error alert. Any exception from dismiss is printed and ignored so
            // super.onDestroy still runs.
            if (errorDialog != null && errorDialog.isShowing()) {
                errorDialog.dismiss();
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        try {
            callback = (NewChallengeSplashScreen.JoinChallengeCallback) activity;
        } catch (final ClassCastException e) {
            // Rethrown with a message naming the activity that lacks the callback interface.
            throw new ClassCastException(activity.toString()
                    + " must implement NewChallengeSplashScreen.JoinChallengeCallback");
        }
    }
}
