/*
 * Shows a profile form that either registers a new account or saves edits to an existing profile,
 * chosen by the IsRegister argument set in newInstance. The host activity must implement
 * EditProfileManager. submitProfile logs an analytics event, then calls registerUser or
 * updateProfile; each collects the form values, starts the request indicator and hands the list to
 * the coach API. Their async callbacks stop the indicator, then either tell the host through
 * onProfileSaved or show an error dialog. An update rejected for stale credentials is retried once
 * the user signs in again.
 */
package com.meldatec.coach.app.journal;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.Pair;
import android.util.Log;
import android.widget.Toast;

import com.meldatec.coach.activity.ActivityStack;
import com.meldatec.coach.api.dataobjects.CoachAuthProvider;
import com.meldatec.coach.api.dataobjects.CoachResponse;
import com.meldatec.coach.api.dataobjects.UserProfileField;
import com.meldatec.coach.api.interfaces.ICoachCallBack;
import com.meldatec.coach.api.interfaces.IOnBoarding;
import com.meldatec.coach.app.NavigationManager;
import com.meldatec.coach.app.R;
import com.meldatec.coach.app.activity.BaseActivity;
import com.meldatec.coach.app.common.FactoryStringUtil;
import com.meldatec.coach.app.utils.CommonUtils;
import com.meldatec.coach.app.utils.DialogHelper;
import com.meldatec.mobile.core.services.AnalyticsTracker;
import com.meldatec.mobile.core.services.CometAnalyticsService;

import java.util.List;
import java.util.concurrent.Callable;

public class EditProfileFragment2 extends EditProfileFragment {

    /**
     * Bundle keys written by newInstance and read back in onCreate and initializeForm.
     */
    private static String ARG_IS_REGISTER = "IsRegister";
    private static String ARG_IS_SOCIAL = "IsSocial";
    private static String ARG_ENABLE_TEXT_FIELDS = "EnableTextFields";
    private static String ARG_IS_ENABLED = "IsEnabled";
    /**
     * Both flags keep their false defaults if the argument bundle lacks the key, because each read
     * passes the current value as the fallback.
     */
    private boolean isRegistering = false;
    private boolean isSocial = false;

    /**
     * The attached activity, set in onAttach. It receives onProfileSaved, supplies the host
     * activity for re-authentication, and is cast to Context for the failure toast.
     */
    EditProfileManager listener;

    public interface EditProfileManager {
        void onProfileSaved();
        BaseActivity getHostActivity();
    }

    /**
     * The two-argument form leaves the text fields editable; for example, newInstance(true, true)
     * stores IsSocial=true, IsRegister=true, EnableTextFields=true.
     */
    public static EditProfileFragment2 newInstance(boolean isSocial, boolean isRegistration) {
        return newInstance(isSocial, isRegistration, true);
    }

    public static EditProfileFragment2 newInstance(boolean isSocial, boolean isRegistering, boolean editFields) {
        EditProfileFragment2 fragment = new EditProfileFragment2();
        Bundle args = new Bundle();
        args.putBoolean(ARG_IS_SOCIAL, isSocial);
        args.putBoolean(ARG_IS_REGISTER, isRegistering);
        args.putBoolean(ARG_ENABLE_TEXT_FIELDS, editFields);
        // IsEnabled is always stored as true, whatever the caller passes.
        args.putBoolean(ARG_IS_ENABLED, true);
        fragment.setArguments(args);
        return fragment;
    }

    public EditProfileFragment2() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Attaching to an activity that does not implement EditProfileManager fails at once with a
        // RuntimeException, so later callbacks can use listener without a null check.
        if (activity instanceof EditProfileManager) {
            listener = (EditProfileManager) activity;
        } else {
            throw new RuntimeException("Activity must implement EditProfileManager!");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isRegistering = getArguments().getBoolean(ARG_IS_REGISTER, isRegistering);
        isSocial = getArguments().getBoolean(ARG_IS_SOCIAL, isSocial);
    }

    @Override
    public void submitProfile() {
        // Whitespace-only employer text counts as no employer, so the analytics value is the
        // not-set variant.
        boolean withEmployer = !employerField.getText().toString().trim().isEmpty();
        try {
            if (isRegistering) {
                // Registration and profile edits send the same screen and event names and differ
                // only in the employer value strings.
                AnalyticsTracker.getInstance(getActivity(), CometAnalyticsService.class).trackEvent(getActivity().getString(R.string.screen_profile),
                        getActivity().getString(R.string.event_registration),
                        new Pair<String, String>(getActivity().getString(R.string.param_employer),
                                getActivity().getString(withEmployer ? R.string.screen_profilesetup_value_employer_set :
                                        R.string.screen_profilesetup_value_employer_notset)));
                registerUser();
            } else {
                AnalyticsTracker.getInstance(getActivity(), CometAnalyticsService.class).trackEvent(getActivity().getString(R.string.screen_profile),
                        getActivity().getString(R.string.event_registration),
                        new Pair<String, String>(getActivity().getString(R.string.param_employer),
                                getActivity().getString(withEmployer ? R.string.screen_editprofile_value_employer_set :
                                        R.string.screen_editprofile_value_employer_notset)));

                updateProfile();
            }
        } catch (Exception e) {
            // Any exception thrown synchronously by the analytics call or by starting the request
            // ends here. Only a log entry and a short toast are produced, and onProfileSaved is
            // not called.
            Log.e(this.getClass().getSimpleName(), "Profile save failed", e);
            Toast.makeText((Context) listener, "Edit Profile - Save Failed", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Convert the editable fields into a list of UserProfile items, then update the user's profile
     * @throws Exception
     */
    private void updateProfile() throws Exception{
        List<UserProfileField> updatedProfile = collectFieldValues();
        // The request indicator is started before the async call, and both callback branches stop
        // it.
        callbacks.onCoachRequestStarted();

        callbacks.getCoachFactory().getMenuAndSettingsInstance().updateUserProfileDetails(updatedProfile, new IOnBoarding.IOnUpdateProfile() {
            @Override
            public void onUpdateSuccess(CoachResponse<Boolean> response) {
                callbacks.onCoachStopped();
                // A call can finish without failing yet still carry a non-SUCCESS code. The user
                // then sees the message, and the host learns of the save only when the dialog
                // button is tapped.
                if (response.getCoachErrorCode() != ICoachCallBack.CoachError.SUCCESS) {
                    DialogHelper dialog = new DialogHelper(EditProfileFragment2.this.getActivity());
                    dialog.showTitledMessageWithButton(EditProfileFragment2.this.getActivity().getTitle(), FactoryStringUtil.getErrorMessage(response.getCoachErrorCode()), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            listener.onProfileSaved();
                        }
                    } );
                } else {
                    listener.onProfileSaved();
                }
            }
            @Override
            public void onFailure(ICoachCallBack.CoachError errorCode, String errorDetails) {
                callbacks.onCoachStopped();
                // Only USER_REAUTH_REQUIRED leads to re-authentication; any other error shows a
                // titled dialog and leaves the host uncalled.
                if (errorCode == ICoachCallBack.CoachError.USER_REAUTH_REQUIRED) {
                    CommonUtils.requireReauthentication(listener.getHostActivity(), new Callable<Void>() {
                        @Override
                        public Void call() throws Exception {
                            // On successful re-authentication the whole update runs again,
                            // collecting the field values afresh.
                            updateProfile();
                            return null;
                        }
                    }, new Callable<Void>() {
                        @Override
                        public Void call() throws Exception {
                            // If re-authentication is not completed, the app moves to the settings
                            // screen, with CLEAR_TOP removing activities above it from the back
                            // stack.
                            NavigationManager.forContext(getActivity()).navigateWithFlags(NavigationManager.Destination.SETTINGS, null,
                                    Intent.FLAG_ACTIVITY_CLEAR_TOP);
                             return null;
                        }
                    });
                } else {
                    new DialogHelper(EditProfileFragment2.this.getActivity()).showTitledMessage(EditProfileFragment2.this.getActivity().getTitle(), FactoryStringUtil.getErrorMessage(errorCode));
                }
            }
        });
    }

    /**
     * Convert fields to UserProfileItems, then call for coach to create an account
     * @throws Exception
     */
    private void registerUser() throws Exception {

        List<UserProfileField> updatedProfile = collectFieldValues();
        callbacks.onCoachRequestStarted();

        final IOnBoarding onboarding = callbacks.getCoachFactory().getOnboardingInstance();

        // The auth provider comes from the host BaseActivity and carries the sign-in details sent
        // with the registration.
        CoachAuthProvider authProvider = getBaseActivity().getAuthProvider();

        // Only social registrations take the password typed into the form; initializeForm shows
        // the password section only in that same case.
        if (isSocial && isRegistering) {
            authProvider.setPassword(passwordField.getText().toString());
        }

        // The activity's progress display is shown here, and both register callbacks stop it
        // through getBaseActivity().onCoachStopped() as well as through
        // callbacks.onCoachStopped().
        getBaseActivity().showProgress(null, null);
        onboarding.register(getBaseActivity(), authProvider, updatedProfile, new IOnBoarding.IOnRegister() {
            @Override
            public void onFailure(ICoachCallBack.CoachError errorCode, String errorDetails) {
                callbacks.onCoachStopped();
                // The failure code is written to the activity stack log before the message dialog
                // is shown.
                ActivityStack.getInstance().logMessage("Registration Failure", errorCode.toString());
                getBaseActivity().onCoachStopped();
                new DialogHelper(EditProfileFragment2.this.getActivity()).showMessage(FactoryStringUtil.getErrorMessage(errorCode));
            }

            @Override
            public void onRegisterSuccess(CoachResponse<Boolean> returnData) {
                callbacks.onCoachStopped();
                getBaseActivity().logProfileDiagnostics("Registration Success");
                getBaseActivity().onCoachStopped();
                // The Boolean payload decides the outcome. True means the account was created, and
                // the host is told, possibly after an error dialog is dismissed. False shows only
                // a titled error dialog.
                if (returnData.getObject()) {
                    if (returnData.getCoachErrorCode() != ICoachCallBack.CoachError.SUCCESS) {
                        DialogHelper dialog = new DialogHelper(EditProfileFragment2.this.getActivity());
                        dialog.showMessageWithButton(FactoryStringUtil.getErrorMessage(returnData.getCoachErrorCode()), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                listener.onProfileSaved();
                            }
                        });
                    } else {
                        listener.onProfileSaved();
                    }
                } else {
                    new DialogHelper(EditProfileFragment2.this.getActivity()).showTitledMessage(EditProfileFragment2.this.getActivity().getTitle(), FactoryStringUtil.getErrorMessage(returnData.getCoachErrorCode()));

                }
            }
        });
    }

    @Override
    protected void initializeForm() {
        super.initializeForm();
        // The flags are read again from the arguments so the form layout matches them here as well
        // as in onCreate.
        isRegistering = getArguments().getBoolean(ARG_IS_REGISTER, isRegistering);
        isSocial = getArguments().getBoolean(ARG_IS_SOCIAL, isSocial);
        this.setPasswordSectionVisible(isSocial && isRegistering);
        // When editing an existing profile the email field is made editable; during registration
        // its state is left to the base form.
        if (!isRegistering) {
            setEmailEditable(true);
        }
    }
}
