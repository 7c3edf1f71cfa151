/*
 * Shows a full-screen reward dialog after an activity is completed, built from a
 * ProgramPlanActivityResponse and a parent BaseCoachFragment given to the constructor.
 * onCreateView always fills the title, message and continue button. It shows the points section
 * only when the response reports SUCCESS and the plan or program is completed; otherwise it hides
 * that section. The share button hides itself while a screenshot is shared, and onResume or
 * onActivityResult show it again. The continue button uses the listener from
 * setContinueClickListener if one was set before onCreateView, or else dismisses, and onDismiss
 * then runs dismissCallback when it is set.
 */
package com.meldatec.coach.app.journal;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldatec.coach.api.dataobjects.ProgramPlanActivityResponse;
import com.meldatec.coach.api.interfaces.ICoachCallBack;
import com.meldatec.coach.api.interfaces.ICoachScreen;
import com.meldatec.coach.app.R;
import com.meldatec.coach.app.utils.CommonUtils;
import com.meldatec.coach.utils.Log;

import java.util.concurrent.Callable;

public class ActivityCompleteDialogFragment extends DialogFragment {
    /**
     * Drives every text in the dialog and decides which reward views stay visible.
     */
    ProgramPlanActivityResponse activityResponse;
    BaseCoachFragment coachFragment;
    ImageView shareButton;
    /**
     * Called from onDismiss after the superclass handles dismissal; any exception it throws is
     * logged and swallowed.
     */
    Callable<Void> dismissCallback;
    private Context context;
    private Activity activity;
    /**
     * Set to "points" in the completed-and-successful branch, changed to "badge" when a badge name
     * is shown, and left null otherwise.
     */
    String rewardType;

    /**
     * Read only inside onCreateView, so it must be assigned before the view is created to affect
     * the continue button.
     */
    View.OnClickListener continueClickListener;

    /**
     * The parent supplies the static strings and the package name used to look up the badge image.
     */
    public ActivityCompleteDialogFragment(BaseCoachFragment parent,
            ProgramPlanActivityResponse activityResponse) {

        this.coachFragment = parent;
        this.activityResponse = activityResponse;

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // When the context is not an Activity, activity stays null and that null is what the share
        // action receives.
        Activity activity1 = null;
        if (context instanceof Activity) {
            activity1 = (Activity) context;
        }
        this.context = context;
        this.activity = activity1;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_FRAME with theme 0 drops the dialog frame, and making it non-cancelable means
        // back presses and outside touches do not dismiss it, so the continue button or code must.
        setStyle(STYLE_NO_FRAME, 0);
        setCancelable(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restores the share button hidden by a share tap, for example when returning from the
        // share screen; shareButton is already set because onCreateView runs before onResume.
        shareButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Exceptions from super.show, such as a commit after the host saved its state, are logged
        // rather than crashing the caller.
        try {
            Log.i("ActivityCompleteDialogFragment", "show() - " + activityResponse.getTitle());
            super.show(manager, tag);
        } catch (Exception e) {
            Log.e("ActivityCompleteDialogFragment", "show()", e);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dismissCallback != null) {
            try {
                dismissCallback.call();
            } catch (Exception e) {
                Log.logException(e, "ActivityCompleteDialogFragment", "onDismiss()");
            }
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView button;
        View rootView = inflater.inflate(R.layout.activity_complete_dialog_frag, container, false);

        // FILL gravity on the window stretches the frameless dialog across the screen.
        getDialog().getWindow().getAttributes().gravity = Gravity.FILL;

        TextView text = (TextView) rootView.findViewById(R.id.headerText);
        text.setText(activityResponse.getTitle());
        shareButton = (ImageView) rootView.findViewById(R.id.share_btn);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing starts only while the button is visible, and the button stays hidden
                // until onResume or onActivityResult shows it again, so repeat taps cannot start a
                // second share.
                if (v.getVisibility() == View.VISIBLE) {
                    shareButton.setVisibility(View.INVISIBLE);
                    CommonUtils.shareScreenshot(activity, v.getRootView(),
                            getResources().getString(R.string.share_rewards));
                }
            }
        });

        // Example: errorCode SUCCESS, plan completed and program not completed gives points and
        // rewardType "points" with the badge text hidden; a null errorCode or an uncompleted plan
        // and program goes to the else branch.
        if (activityResponse.getErrorCode() != null && activityResponse.getErrorCode() ==
                ICoachCallBack.CoachError.SUCCESS && (activityResponse.isPlanCompleted() ||
                activityResponse.isProgramCompleted())) {

            TextView text1 = (TextView) rootView.findViewById(R.id.points_text);
            text1.setText(coachFragment.getStaticContent(ICoachScreen.CoachScreenElement
                    .ACTIVITY_COMPLETED_POINTS));
            rewardType = "points";
            TextView moveon = (TextView) rootView.findViewById(R.id.badgeText);
            // A badge name is shown only when the whole program is completed and the badge string
            // is non-null and non-empty.
            if (activityResponse.isProgramCompleted() && activityResponse.getBadgeEarned() != null
                    && activityResponse.getBadgeEarned().getBadge() !=
                    null && !activityResponse.getBadgeEarned().getBadge().isEmpty()) {
                moveon.setText(activityResponse.getBadgeEarned().getBadge());
                rewardType = "badge";
            } else {
                moveon.setVisibility(View.GONE);
            }
            text1 = (TextView) rootView.findViewById(R.id.points_earned);
            // Zero points still shows "+ 0"; only a negative count hides both the number and its
            // label.
            if (activityResponse.getNoOfPointEarned() >= 0) {
                text1.setText("+ " + activityResponse.getNoOfPointEarned());
            } else {
                text1.setVisibility(View.GONE);
                text1 = (TextView) rootView.findViewById(R.id.points_text);
                text1.setVisibility(View.GONE);
            }
            ImageView image = (ImageView) rootView.findViewById(R.id.badge_icon);

            // getIdentifier returns 0 when nothing matches, and any exception, including one from
            // a null badge, also leaves id at 0, so the layout's image stays unchanged.
            int id = 0;
            try {
                // With a null defType the name must carry its resource type, as in
                // "drawable/name", to resolve.
                id = getResources().getIdentifier(activityResponse.getBadgeEarned()
                        .getBadgeImage(), null, coachFragment.getActivity().getPackageName());
            } catch (Exception e) {

            }
            if (id > 0) {
                image.setImageDrawable(getResources().getDrawable(id));
            }
        } else {
            LinearLayout layout = (LinearLayout) rootView.findViewById(R.id.pointsEarnedLayout);
            layout.setVisibility(View.GONE);
        }

        text = (TextView) rootView.findViewById(R.id.message_text);
        text.setText(activityResponse.getMessage());
        button = (TextView) rootView.findViewById(R.id.continue_btn);
        button.setText(coachFragment.getStaticContent(ICoachScreen.CoachScreenElement
                .POP_UP_BTN_OK));
        // The listener is chosen once here; without one, continue simply dismisses and so triggers
        // dismissCallback.
        if (continueClickListener != null) {
            button.setOnClickListener(continueClickListener);
        } else {
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();

                }
            });
        }
        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Shows the share button again when the share flow returns a result to this fragment.
        shareButton.setVisibility(View.VISIBLE);

    }

    /**
     * Takes effect only if called before onCreateView, because the button is wired there.
     */
    public void setContinueClickListener(View.OnClickListener listener) {
        continueClickListener = listener;
    }

}
