/*
 * Final step of a password reset: the user types the new password twice and the hosting
 * ForgotPasswordActivity triggers submit. setActivity and setUserProfile must be called before the
 * fragment is used, since onCreateView writes the instruction text through the activity and submit
 * writes the password into the stored profile. submit validates the two fields, logs an analytics
 * screen view, stores the password on the profile's auth provider and sends the profile to the
 * onboarding resetPassword call. The activity's progress indicator stays up until a callback or a
 * handled exception stops it.
 */
package com.meldatec.coach.app.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.meldatec.coach.api.dataobjects.CoachAuthProvider;
import com.meldatec.coach.api.dataobjects.CoachResponse;
import com.meldatec.coach.api.dataobjects.UserProfile;
import com.meldatec.coach.api.interfaces.ICoachCallBack.CoachError;
import com.meldatec.coach.api.interfaces.ICoachScreen.CoachScreenElement;
import com.meldatec.coach.api.interfaces.IOnBoarding;
import com.meldatec.coach.app.R;
import com.meldatec.coach.app.common.FactoryStringUtil;
import com.meldatec.coach.app.journal.BaseCoachFragment;
import com.meldatec.coach.app.utils.CommonUtils;
import com.meldatec.coach.app.utils.DialogHelper;
import com.meldatec.coach.exceptions.CoachException;
import com.meldatec.mobile.core.services.AnalyticEvent;
import com.meldatec.mobile.core.services.AnalyticsTracker;
import com.meldatec.mobile.core.services.CometAnalyticsService;

public class ChoosePasswordFragment extends BaseCoachFragment implements ForgotPasswordActivity.SubmitListener {

    /**
     * Returns this so setActivity and setUserProfile can be chained when the fragment is built.
     */
    public ChoosePasswordFragment setActivity(ForgotPasswordActivity activity) {
        this.activity = activity;
        return this;
    }

    ForgotPasswordActivity activity;
    TextView firstPassword, secondPassword;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.layout_choose_password, container, false);
        firstPassword = (EditText) rootView.findViewById(R.id.edit_password_first);
        secondPassword = (EditText) rootView.findViewById(R.id.edit_password_second);
        activity.setInstructionText(getResources().getString(R.string.password_choose_new_pw));

        return rootView;
    }

    public ChoosePasswordFragment setUserProfile(UserProfile userProfile) {
        this.userProfile = userProfile;
        return this;
    }

    UserProfile userProfile;

    @Override
    public void submit() {

        // Checks run in order and stop at the first failure: first field blank after trimming,
        // then second field empty, then an exact match. Only the first field is trimmed, and the
        // match compares untrimmed text, so "abc " and "abc" are rejected as different.
        if (firstPassword.getText().toString().trim().isEmpty()) {
            new DialogHelper(getActivity()).showTitledMessage(getActivity().getTitle(), getStaticContent(CoachScreenElement.SCREEN_1_1_1_ERROR_MESSAGE_EMPTY_PASSWORD));
            return;
        }
        if (secondPassword.getText().toString().isEmpty()) {
            new DialogHelper(getActivity()).showTitledMessage(getActivity().getTitle(), getStaticContent(CoachScreenElement.SCREEN_1_1_1_ERROR_MESSAGE_RE_ENTER_PASSWORD));
            return;
        }
        if (!firstPassword.getText().toString().equals(secondPassword.getText().toString())) {
            new DialogHelper(getActivity()).showTitledMessage(getActivity().getTitle(), getStaticContent(CoachScreenElement.SCREEN_1_1_1_ERROR_MESSAGE_UN_MATCHED_PASSWORDS));
            return;
        }
        final AnalyticEvent event = AnalyticEvent.createScreenView(getClass().getSimpleName(), getString(R.string.forgot_password_web));
        event.addParameter(getString(R.string.forgotpassword_choosepassword_params), getString(R.string.wt_forgot_password_choosepassword));
        AnalyticsTracker.getInstance(activity, CometAnalyticsService.class).enqueueEvent(event);
        // An existing auth provider is reused so its other settings stay on the profile; a new one
        // is created only when the profile has none.
        CoachAuthProvider coachAuthProvider = userProfile.getCoachAuthProvider();
        if (coachAuthProvider == null) {
            coachAuthProvider = new CoachAuthProvider();
        }
        coachAuthProvider.setPassword(firstPassword.getText().toString());
        userProfile.setCoachAuthProvider(coachAuthProvider);
        // Both callbacks call onCoachStopped to end this progress indicator; in the exception path
        // it is ended only when handleCoachException returns true.
        activity.showProgress(null, null);
        try {
            callbacks.getCoachFactory().getOnboardingInstance().resetPassword(userProfile, new IOnBoarding.IOnResetPassword() {
                @Override
                public void onFailure(CoachError errorCode, String errorText) {
                    activity.onCoachStopped();
                    new DialogHelper(activity).showMessage(FactoryStringUtil.getErrorMessage(errorCode));
                }

                @Override
                public void onResetPassword(CoachResponse<Boolean> resetPassword) {
                    activity.onCoachStopped();
                    // getObject holds the success flag. On true the keyboard is hidden and
                    // confirming the dialog closes the whole reset activity; on false the
                    // response's error code is shown as a message.
                    if (resetPassword.getObject()) {
                        CommonUtils.hideKeyboard(activity);
                        new DialogHelper(activity).showMessageWithButton(getResources().getString(R.string.password_change_success), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                activity.finish();
                            }
                        });
                    } else {
                        new DialogHelper(activity).showMessage(FactoryStringUtil.getErrorMessage(resetPassword.getCoachErrorCode()));
                    }
                }
            });

        } catch (CoachException exception) {
            // For a handled exception the user sees a technical-error dialog whose button
            // dismisses it and finishes the activity, abandoning the reset.
            if (CommonUtils.handleCoachException(activity, exception)) {
                activity.onCoachStopped();
                new DialogHelper(activity).showMessageWithButton(getString(R.string.technical_error), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        activity.finish();
                    }
                });
            }
        }
    }

}
