/*
 * Collects identity details (name, email and date of birth) during password recovery and submits
 * them through the onboarding resetPassword call. onCreateView reuses the edit-profile layout but
 * hides the photo, employer, case number, phone, password, height and weight views, and wires the
 * date-of-birth field to a picker. For a registered user it also hides name and gender, and hides
 * email unless the backend requires it. submit copies only the sections still visible into a new
 * UserProfile, so visibility set at creation decides what gets sent. Depending on the reply, the
 * activity finishes, receives the profile through showProfileResult, or an error is shown.
 */
package com.meldatec.coach.app.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.meldatec.coach.api.dataobjects.CoachResponse;
import com.meldatec.coach.api.dataobjects.UserProfile;
import com.meldatec.coach.api.interfaces.ICoachCallBack.CoachError;
import com.meldatec.coach.api.interfaces.ICoachScreen.CoachScreenElement;
import com.meldatec.coach.api.interfaces.IOnBoarding;
import com.meldatec.coach.app.CoachApplication;
import com.meldatec.coach.app.R;
import com.meldatec.coach.app.common.FactoryStringUtil;
import com.meldatec.coach.app.journal.BaseCoachFragment;
import com.meldatec.coach.app.utils.CommonUtils;
import com.meldatec.coach.app.utils.DatePickerFragment;
import com.meldatec.coach.app.utils.DialogHelper;
import com.meldatec.coach.app.view.RoundedImageView;
import com.meldatec.coach.exceptions.CoachException;
import com.meldatec.coach.widget.CoachSpinner;
import com.meldatec.mobile.core.services.AnalyticEvent;
import com.meldatec.mobile.core.services.AnalyticsTracker;
import com.meldatec.mobile.core.services.CometAnalyticsService;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class EditProfileFragment extends BaseCoachFragment implements ForgotPasswordActivity.SubmitListener {

    private RoundedImageView pictureView;

    private ViewGroup passwordLayout;

    // display name and profile name
    protected EditText nameField;
    private View nameLayout;

    // email address
    protected TextView emailField;
    private View emailLayout;

    // gender
    protected TextView genderField;
    private View genderLayout;
    private CoachSpinner genderSpinner;

    // birth date
    protected TextView birthdateLabel;
    protected TextView birthdateValue;
    protected Calendar dateOfBirth;

    SimpleDateFormat dateFormat;
    View dummyView;
    ForgotPasswordActivity activity;


    public EditProfileFragment setActivity(ForgotPasswordActivity activity) {
        this.activity = activity;
        return this;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must implement CoachFragmentInterface; attaching to any other activity fails
        // here with a RuntimeException. The date formatter is built from a string resource at
        // attach time, so it exists before any date can be picked.
        if ( ! (activity instanceof BaseCoachFragment.CoachFragmentInterface) ) {
            throw new RuntimeException("Activity must implement CoachFragmentInterface");
        }

        // create common date formatter
        dateFormat = new SimpleDateFormat(getResources().getString(R.string.date_format));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_edit_profile, container, false);
        dummyView = rootView.findViewById(R.id.dummy);
        dummyView.setEnabled(true);
        dummyView.setFocusable(true);
        dummyView.setFocusableInTouchMode(true);

        //  photo
        pictureView = (RoundedImageView) rootView.findViewById(R.id.activity_edit_profile_picture);
        // These views belong to the shared profile layout and are not used in this flow, so they
        // are hidden rather than removed.
        pictureView.setVisibility(View.GONE);
        rootView.findViewById(R.id.edit_profile_employer).setVisibility(View.GONE);
        rootView.findViewById(R.id.edit_case_number).setVisibility(View.GONE);
        rootView.findViewById(R.id.edit_phone_layout).setVisibility(View.GONE);
        nameField = (EditText)rootView.findViewById(R.id.edit_name_text);

        // email
        emailField = (TextView)rootView.findViewById(R.id.edit_email_text);
        passwordLayout = (ViewGroup) rootView.findViewById(R.id.create_password_layout);
        passwordLayout.setVisibility(View.GONE);

        // gender
        genderField = (TextView)rootView.findViewById(R.id.edit_gender_text);
        genderSpinner = (CoachSpinner) rootView.findViewById(R.id.edit_gender_spinner);
        rootView.findViewById(R.id.edit_gender_layout).setVisibility(View.GONE);

        // birth date, height & weight
        birthdateLabel = (TextView)rootView.findViewById(R.id.edit_birthdate_text);
        birthdateValue = (TextView)rootView.findViewById(R.id.edit_birthdate_value);
        (rootView.findViewById(R.id.edit_profile_height)).setVisibility(View.GONE);
        (rootView.findViewById(R.id.hDivider)).setVisibility(View.GONE);
        (rootView.findViewById(R.id.edit_profile_weight)).setVisibility(View.GONE);
        (rootView.findViewById(R.id.wDivider)).setVisibility(View.GONE);
        // Starts at the current date and time; the picker opens on this value, and
        // updateBirthdateText treats a value on today's date as not yet chosen.
        dateOfBirth = Calendar.getInstance();
        // setShowSoftInputOnFocus exists only from API 21; on those versions focusing the field
        // does not bring up the keyboard, leaving the picker as the way to enter a date.
        if (Build.VERSION.SDK_INT >= 21) {
            birthdateValue.setShowSoftInputOnFocus(false);
        }
        // Gaining focus, for example by moving from the previous field, fires the same click
        // handler, so the picker opens whether the field is tapped or reached by focus.
        birthdateValue.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus)
                    birthdateValue.callOnClick();
            }
        });
        birthdateValue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // create the dialog
                new DatePickerFragment(dateOfBirth).setListener(

                        // when a date is selected by the user update the date of birth
                        new DatePickerFragment.DateSelectedListener() {
                            @Override
                            public void onDateSelected(Calendar selected) {
                                dateOfBirth = selected;
                                updateBirthdateText();
                            }
                        }).show(getFragmentManager(), null);
            }
        });


        // Must run after the views above are looked up, since it writes hints into them and
        // refills the gender spinner.
        applyHints();

        genderLayout = rootView.findViewById(R.id.edit_gender_layout);
        nameLayout = rootView.findViewById(R.id.edit_name_layout);
        emailLayout = rootView.findViewById(R.id.edit_email_layout);
        boolean isRegistered;
        boolean isSocial, isEmailIdVerified;
        boolean isEmailRequired;
        try {
            // Any exception while reading the profile or the email requirement is logged, and the
            // sections keep the visibility they have at that point.
            UserProfile userProfile = (UserProfile) CoachApplication.getCoachFactory().getMenuAndSettingsInstance().getCoachUserProfileDetails().getObject();
            if (userProfile != null) {
                isRegistered = userProfile.isRegistered();
                isSocial = userProfile.getCoachAuthProvider() != null && userProfile.getCoachAuthProvider().isSocial();
                isEmailIdVerified = userProfile.getIsEmailVerified();
                // Registered users do not re-enter name or gender; their email section stays only
                // when isEmailIdRequired reports true.
                if (isRegistered) {
                    genderLayout.setVisibility(View.GONE);
                    nameLayout.setVisibility(View.GONE);
                    // The unboxing cast throws if the response holds no value; the catch below
                    // then leaves the email section visible while name and gender stay hidden.
                    isEmailRequired = (boolean) CoachApplication.getCoachFactory().getOnboardingInstance().isEmailIdRequired().getObject();
                    if (!isEmailRequired) {
                        emailLayout.setVisibility(View.GONE);
                    }
                }
            }

        } catch (Exception e) {
            // profile details unavailable: leave the fields as they are
            Log.e("EditProfileFragment", "Unable to load profile details", e);
        }
        return rootView;
    }


    /**
     * Updates the date of birth text field.
     */
    private void updateBirthdateText() {
        // Text is written only when the chosen date falls on a different day from today, compared
        // through isSameDay. Picking today leaves the field as it was, and an empty field makes
        // submit ask for a birth date.
        if (!CommonUtils.isSameDay(Calendar.getInstance(), dateOfBirth)) {
            birthdateValue.setText(dateFormat.format(dateOfBirth.getTime()));
        }
    }

    /**
     * Hint and label texts come from getStaticContent for each screen element rather than from
     * string resources.
     */
    private void applyHints() {

        nameField.setHint(getStaticContent(CoachScreenElement.SCREEN_9_1_PROFILE_SETTINGS_TEXT_FIELD_NAME));
        emailField.setHint(getStaticContent(CoachScreenElement.SCREEN_1_3_TEXT_FIELD_EMAIL));
        genderField.setText(getStaticContent(CoachScreenElement.SCREEN_9_1_PROFILE_SETTINGS_TEXT_FIELD_GENDER));
        birthdateLabel.setText(getStaticContent(CoachScreenElement.SCREEN_9_1_PROFILE_SETTINGS_TEXT_FIELD_DOB));
        birthdateValue.setHint(getStaticContent(CoachScreenElement.SCREEN_1_3_SPINNER_DOB));

        // The spinner is cleared before refilling so repeated calls do not duplicate entries. Its
        // values are codes read back in submit: -1 for the empty first item, 5 for male and 6 for
        // female.
        genderSpinner.clear();
        genderSpinner.insertFirstItem("", -1, null);
        genderSpinner.addItem(getStaticContent(CoachScreenElement.SCREEN_9_1_GENDER_MALE), 5);
        genderSpinner.addItem(getStaticContent(CoachScreenElement.SCREEN_9_1_GENDER_FEMALE), 6);
        genderSpinner.setFocusable(true);
    }

    UserProfile userProfile;

    @Override
    public void submit() {

        // A fresh profile is built on every submit and kept in the field, so the
        // NEW_PASSWORD_NEEDED branch can hand this same object to the activity.
        userProfile = new UserProfile();

        // Visibility decides which fields are required and sent: a hidden section is neither
        // validated nor copied, so a registered user's profile carries no name.
        if (nameLayout.getVisibility() == View.VISIBLE) {
            if (nameField.getText().toString().trim().isEmpty()) {
                new DialogHelper(activity).showMessage(getStaticContent(CoachScreenElement.SCREEN_9_1_ERROR_MESSAGE_ENTER_NAME));
                return;
            }

            // The trimmed name fills both the display name and the profile name.
            userProfile.setDisplayName(nameField.getText().toString().trim());
            userProfile.setProfileName(nameField.getText().toString().trim());
        }

        if (emailLayout.getVisibility() == View.VISIBLE) {
            if (emailField.getText().toString().trim().isEmpty()) {
                new DialogHelper(activity).showMessage(getStaticContent(CoachScreenElement.SCREEN_1_1_1_ERROR_MESSAGE_EMPTY_EMAIL));
                return;
            }
            userProfile.setEmail(emailField.getText().toString().trim());
        }

        // verify required fields
        if (birthdateValue.getText().toString().trim().isEmpty()) {
            new DialogHelper(activity).showMessage(getStaticContent(CoachScreenElement.SCREEN_9_1_ERROR_MESSAGE_ENTER_BIRTH_DATE));
        } else {

            // set the date of birth
            userProfile.setDob(dateOfBirth);

            // gender
            if (genderLayout.getVisibility() == View.VISIBLE) {
                // Maps spinner codes back to genders: -1 to UNKNOWN, 5 to MALE, and any other
                // value to FEMALE.
                if (genderSpinner.getSelectedValue() == -1)
                    userProfile.setGender(UserProfile.Gender.UNKNOWN);
                else
                    userProfile.setGender(genderSpinner.getSelectedValue() == 5 ? UserProfile.Gender.MALE : UserProfile.Gender.FEMALE);
            }
            final AnalyticEvent event = AnalyticEvent.createScreenView(getClass().getSimpleName(), getString(R.string.forgot_password));
            event.addParameter(getString(R.string.forgotpassword_verification_params), getString(R.string.wt_forgot_password_verification));
            AnalyticsTracker.getInstance(activity, CometAnalyticsService.class).enqueueEvent(event);
            // Progress stays on screen until a callback calls onCoachStopped, or until the
            // exception handler below does so for a handled exception.
            activity.showProgress(null, null);
            try {
                callbacks.getCoachFactory().getOnboardingInstance().resetPassword(userProfile, new IOnBoarding.IOnResetPassword() {
                    @Override
                    public void onFailure(CoachError errorCode, String errorText) {

                        activity.onCoachStopped();
                        // On failure the dialog only dismisses; the fragment stays so the user can
                        // correct the details and submit again.
                        new DialogHelper(activity).showMessageWithButton(FactoryStringUtil.getErrorMessage(errorCode), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                    }

                    @Override
                    public void onResetPassword(CoachResponse<Boolean> coachResponse) {
                        activity.onCoachStopped();
                        if (coachResponse.getObject()) {

                            new DialogHelper(activity).showMessageWithButton(getResources().getString(R.string.password_change_success), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    activity.finish();
                                }
                            });

                        } else {
                            // A false result with NEW_PASSWORD_NEEDED passes the submitted profile
                            // to the activity's showProfileResult instead of showing an error; any
                            // other error code is shown as a message.
                            if (coachResponse.getCoachErrorCode() == CoachError.NEW_PASSWORD_NEEDED)
                                activity.showProfileResult(userProfile);
                            else
                                new DialogHelper(activity).showMessage(FactoryStringUtil.getErrorMessage(coachResponse.getCoachErrorCode()));

                        }
                    }

                });

            } catch (CoachException exception) {
                // A handled exception shows a technical-error dialog whose button finishes the
                // activity.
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

}
