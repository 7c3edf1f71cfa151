/*
 * Shows the user's profile read-only: name, screen name, email, phone, gender, date of birth,
 * height, weight, employer and case number. initViews binds every view, loads the static labels
 * for screen SCREEN_2_1 into screenLabels and labels each field. It then decides the employer row
 * from the employer locale and fills the values. onResume reloads the labels and values,
 * initializes the archetype banner and registers reauthentication callbacks. Values come from the
 * onboarding interface as a list of typed UserProfileField entries. populateProfileFields
 * dispatches each entry by field kind, using helpers to format height, weight and gender. The edit
 * menu item leads to the edit profile screen.
 */
package com.meldatec.coach.app.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldatec.coach.api.dataobjects.CoachResponse;
import com.meldatec.coach.api.dataobjects.UserProfileField;
import com.meldatec.coach.api.dataobjects.UserProfileField.Field;
import com.meldatec.coach.api.factory.CoachFactory;
import com.meldatec.coach.api.interfaces.ICoachScreen.CoachScreenElement;
import com.meldatec.coach.api.interfaces.ICoachScreen.CoachScreenId;
import com.meldatec.coach.api.interfaces.IOnBoarding;
import com.meldatec.coach.api.internal.dataobjects.UserProfile.Gender;
import com.meldatec.coach.api.internal.dataobjects.UserProfile.HeightUnit;
import com.meldatec.coach.api.internal.dataobjects.UserProfile.WeightUnit;
import com.meldatec.coach.api.internal.dataobjects.UserProfileField.Height;
import com.meldatec.coach.api.internal.dataobjects.UserProfileField.Weight;
import com.meldatec.coach.app.NavigationManager;
import com.meldatec.coach.app.R;
import com.meldatec.coach.app.common.FactoryStringUtil;
import com.meldatec.coach.app.utils.CommonUtils;
import com.meldatec.coach.custom.ArchetypeBannerView;
import com.meldatec.coach.exceptions.CoachException;
import com.meldatec.coach.utils.Log;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

public class ViewProfileActivity extends BaseActivity {
    private static final String logTag = ViewProfileActivity.class.getSimpleName();

    // view profile fields
    private CoachFactory coachFactory;
    /**
     * Value views, one per profile field; each is filled only when its field appears in the list
     * loaded by loadProfileFields.
     */
    private TextView nameView, emailView, phoneView, friendsCountView, genderView, dobView, heightView, weightView, caseValueView,
            displayNameView;
    private TextView nameLabel, emailLabel, phoneLabel, friendsLabel, displayNameLabel, caseLabelView, genderLabel, dobLabel, heightLabel,
            weightLabel;
    /**
     * Rows that start hidden in initViews. The phone row is shown only when the phone field is
     * required, and the case row only when a case number field is present.
     */
    private LinearLayout phoneLayout, caseLayout;
    /**
     * Employer row; initViews first sets its visibility from the employer locale, and an
     * EMPLOYER_NAME field forces it visible.
     */
    ViewGroup employerContainer;
    /**
     * Date of birth: set to now in initViews and replaced by the DOB field value.
     */
    protected Calendar dobCalendar;
    /**
     * Built from the date_format string resource, so the shown date pattern follows the app's
     * resources.
     */
    SimpleDateFormat dateFormat;
    /**
     * Labels response for SCREEN_2_1; its map goes into screenLabels, which getStaticText reads.
     */
    private CoachResponse<Map<CoachScreenElement, String>> screenResponse = null;
    ArchetypeBannerView bannerView;

    String screenPath = "/ViewProfileActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_profile);
        // Bound before initViews so that onResume can initialize the banner with its factory.
        bannerView = (ArchetypeBannerView) findViewById(R.id.archetype_banner);
        // Keeps the soft keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        initViews();
        // Replaces the title set in initViews, using "Profile" as the default text.
        setTitle(FactoryStringUtil.getScreenStringOrDefault(CoachScreenElement.SCREEN_2_1_PROFILE_TITLE, "Profile"));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.view_profile_menu, menu);
        MenuItem menuItem = menu.findItem(R.id.menu_profile_edit);
        // Clears the edit item's title text; the item still handles taps in onOptionsItemSelected.
        menuItem.setTitle("");
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // A fresh factory is made on each resume and reused for the banner below, so labels
            // and values are reloaded every time the screen returns to the front.
            coachFactory = new CoachFactory(coachContext);
            // The content call is made twice: once to test for null and once to keep the result.
            // screenLabels is left unchanged when it returns null.
            if (coachFactory.getContentInstance().getScreenStaticContent(CoachScreenId.SCREEN_2_1) != null) {
                screenResponse = coachFactory.getContentInstance().getScreenStaticContent(CoachScreenId.SCREEN_2_1);
                screenLabels = screenResponse.getObject();
            }
        } catch (CoachException e) {
           CommonUtils.handleCoachError(this, e);
        }
        // Values are reloaded after the labels, so the case disclaimer picks up the label text
        // just loaded.
        loadProfileFields();
        bannerView.initialize(coachFactory);
        // Two callbacks are handed over: the first reloads the profile fields and the second
        // finishes this activity.
        CommonUtils.requireReauthentication(this, new Callable<Void>() {
            @Override
            public Void call() throws Exception {
				loadProfileFields();
				return null;
            }
        }, new Callable<Void>() {
            @Override
            public Void call() throws Exception {
				finish();
				return null;
            }
        });
    }

    private void initViews() {
        dobCalendar = Calendar.getInstance();
        dateFormat = new SimpleDateFormat(getResources().getString(R.string.date_format));

        // case number
        caseLabelView = (TextView) findViewById(R.id.txt_view_profile_case_label);
        caseLabelView.setGravity(Gravity.BOTTOM);
        caseValueView = (TextView) findViewById(R.id.txt_view_profile_case_value);
        caseValueView.setGravity(Gravity.BOTTOM);

        // phone number
        phoneView = (TextView) findViewById(R.id.txt_view_profile_phone_value);
        phoneView.setGravity(Gravity.BOTTOM);
        // email address
        emailView = (TextView) findViewById(R.id.txt_view_profile_email_value);
        emailView.setGravity(Gravity.BOTTOM);
        phoneLabel = (TextView) findViewById(R.id.txt_view_profile_phone_label);
        phoneLabel.setGravity(Gravity.BOTTOM);
        emailLabel = (TextView) findViewById(R.id.txt_view_profile_email_label);
        emailLabel.setGravity(Gravity.BOTTOM);

        phoneLayout = (LinearLayout) findViewById(R.id.lay_profile_phone);
        // The phone row stays hidden until populateProfileFields sees a required PHONE_NUMBER
        // field.
        phoneLayout.setVisibility(View.GONE);

        caseLayout = (LinearLayout) findViewById(R.id.txt_view_profile_case);
        // The case row stays hidden until a CASE_NUMBER field arrives.
        caseLayout.setVisibility(View.GONE);

        // friends count
        friendsCountView = (TextView) findViewById(R.id.txt_view_profile_friends_count);
        friendsLabel = (TextView) findViewById(R.id.txt_view_profile_friends_label);
        // Name
        nameLabel = (TextView) findViewById(R.id.txt_view_profile_name_label);
        nameLabel.setGravity(Gravity.BOTTOM);
        nameView = (TextView) findViewById(R.id.txt_view_profile_name_value);
        nameView.setGravity(Gravity.BOTTOM);

        // screen name
        displayNameLabel = (TextView) findViewById(R.id.txt_view_profile_display_name_label);
        displayNameLabel.setGravity(Gravity.BOTTOM);
        displayNameView = (TextView) findViewById(R.id.txt_view_profile_display_name_value);
        displayNameView.setGravity(Gravity.BOTTOM);

        // gender
        genderLabel = (TextView) findViewById(R.id.txt_view_profile_gender_label);
        genderLabel.setGravity(Gravity.BOTTOM);
        genderView = (TextView) findViewById(R.id.txt_view_profile_gender_value);
        genderView.setGravity(Gravity.BOTTOM);

        // DOB
        dobLabel = (TextView) findViewById(R.id.txt_view_profile_dob_label);
        dobLabel.setGravity(Gravity.BOTTOM);
        dobView = (TextView) findViewById(R.id.txt_view_profile_dob_value);
        dobView.setGravity(Gravity.BOTTOM);

        // Height
        heightLabel = (TextView) findViewById(R.id.txt_view_profile_height_label);
        heightLabel.setGravity(Gravity.BOTTOM);
        heightView = (TextView) findViewById(R.id.txt_view_profile_height_value);
        heightView.setGravity(Gravity.BOTTOM);

        // Weight
        weightLabel = (TextView) findViewById(R.id.txt_view_profile_weight_label);
        weightLabel.setGravity(Gravity.BOTTOM);
        weightView = (TextView) findViewById(R.id.txt_view_profile_weight_value);
        weightView.setGravity(Gravity.BOTTOM);

        coachFactory = new CoachFactory(coachContext);
        try {
            // Labels must be loaded before the setText calls below, because getStaticText falls
            // back to an empty string whenever screenLabels is missing or lacks a key.
            if (coachFactory.getContentInstance().getScreenStaticContent(CoachScreenId.SCREEN_2_1) != null) {
                screenResponse = coachFactory.getContentInstance().getScreenStaticContent(CoachScreenId.SCREEN_2_1);
                screenLabels = screenResponse.getObject();
            }
        } catch (CoachException e) {
            CommonUtils.handleCoachError(this, e);
        }
        setTitle(getStaticText(CoachScreenElement.SCREEN_2_1_PROFILE_TITLE));

        Log.i("ProfileSet", "Static Content:" + getStaticText(CoachScreenElement.SCREEN_9_1_PROFILE_SETTINGS_TEXT_FIELD_PHONE_NO));
        emailLabel.setText(getStaticText(CoachScreenElement.SCREEN_2_1_PROFILE_TEXT_FIELD_EMAIL));
        phoneLabel.setText(getStaticText(CoachScreenElement.SCREEN_2_1_PROFILE_SETTINGS_TEXT_FIELD_PHONE_NO));
        caseLabelView.setText(getStaticText(CoachScreenElement.SCREEN_2_1_PROFILE_SETTINGS_TEXT_FIELD_POLICY_ID));
        friendsLabel.setText(getStaticText(CoachScreenElement.SCREEN_2_1_PROFILE_LABEL_FRIENDS));
        nameLabel.setText(getStaticText(CoachScreenElement.SCREEN_2_1_PROFILE_TEXT_FIELD_NAME));
        displayNameLabel.setText(getStaticText(CoachScreenElement.SCREEN_2_1_PROFILE_TEXT_FIELD_SCREEN_NAME));
        genderLabel.setText(getStaticText(CoachScreenElement.SCREEN_2_1_PROFILE_DROP_DOWN_GENDER));
        dobLabel.setText(getStaticText(CoachScreenElement.SCREEN_2_1_PROFILE_DOB));
        heightLabel.setText(getStaticText(CoachScreenElement.SCREEN_2_1_PROFILE_TEXT_FIELD_HEIGHT));
        weightLabel.setText(getStaticText(CoachScreenElement.SCREEN_2_1_PROFILE_TEXT_FIELD_WEIGHT));

        employerContainer = (ViewGroup) findViewById(R.id.view_employer);
        try {
            IOnBoarding onBoarding = coachFactory.getOnboardingInstance();
            // The employer locale decides the row. US_ENGLISH shows it with the layout's label,
            // US_SPANISH swaps the label for the Spanish string resource, and any other locale
            // hides it.
            IOnBoarding.EmployerLocale empLoc = onBoarding.getEmployerFieldDisplay().getObject();
            switch (empLoc) {
                case US_ENGLISH:
                    employerContainer.setVisibility(View.VISIBLE);
                    break;
                case US_SPANISH:
                    TextView tv = (TextView) employerContainer.findViewById(R.id.txt_view_profile_employer_label);
                    tv.setText(getString(R.string.profile_employer_ES));
                    employerContainer.setVisibility(View.VISIBLE);
                    break;
                default:
                    employerContainer.setVisibility(View.GONE);
            }
        } catch (CoachException e) {
            // A failure to read the locale hides the row instead of aborting the screen.
            Log.e("Edit Profile", "Could not load Employer info", e);
            employerContainer.setVisibility(View.GONE);
        }
        // Values are filled once here and again on each onResume.
        loadProfileFields();

    }

    private void loadProfileFields() {
        try {
            // Uses the base class factory and keeps the list in userProfileFields before
            // populating. Any exception is logged and leaves the views with their previous text.
            IOnBoarding onBoarding = getCoachFactory().getOnboardingInstance();
            userProfileFields = onBoarding.getUserProfileField().getObject();
            populateProfileFields(userProfileFields);
        } catch (Exception e) {
            Log.logException(e, logTag, "getUserProfileDetails()");
        }
    }

    /**
     *
     * populate all form fields.
     *
     */
    private void populateProfileFields(List<UserProfileField> userProfileFields) {
        // A null list leaves every value view as it was.
        if (userProfileFields != null) {
            try {
                // All fields share one try block, so an exception on one entry, such as a failed
                // cast of its value, stops the loop and leaves the later fields unfilled.
                for (UserProfileField userProfileField : userProfileFields) {
                    Field fieldKey = userProfileField.getField();
                    switch (fieldKey) {
                        case EMAIL:
                            emailView.setText(userProfileField.getValue().toString());
                            break;

                        case HEIGHT:
                            Height height = (Height) userProfileField.getValue();
                            heightView.setText(formatHeight(height.getHeight(), height.getHeightUnits()));
                            break;

                        case WEIGHT:
                            Weight weight = (Weight) userProfileField.getValue();
                            // A weight without units is skipped, leaving the view's previous text.
                            if (weight.getWeightUnits() != null) {
                                weightView.setText(formatWeight(weight.getWeight(), weight.getWeightUnits()));
                            }
                            break;

                        case DOB:
                            dobCalendar = (Calendar) userProfileField.getValue();
                            Calendar currentDate = Calendar.getInstance();
                            // Format calendar date only if it is not current
                            // date
                            if (!CommonUtils.isSameDay(currentDate, dobCalendar)) {
                                dobView.setText(dateFormat.format(dobCalendar.getTime()));
                            }

                            break;

                        case GENDER:
                            // Gender values other than MALE and FEMALE show an empty string.
                            String gender = getGenderText((Gender) userProfileField.getValue());
                            genderView.setText(gender);
                            break;

                        case NAME:
                            if (userProfileField.getValue() != null)
                                nameView.setText(userProfileField.getValue().toString());
                            break;
                        case PHONE_NUMBER:
                            // Phone shows only when the field is required. A required field with a
                            // null value shows the row with whatever text the view already holds.
                            if (userProfileField.isRequired()) {
                                phoneLayout.setVisibility(View.VISIBLE);
                                if (userProfileField.getValue() != null)
                                    phoneView.setText(userProfileField.getValue().toString());
                            } else {
                                phoneLayout.setVisibility(View.GONE);
                            }
                            break;
                        case EMPLOYER_NAME:
                            // Shows the row even when the employer locale hid it in initViews.
                            employerContainer.setVisibility(View.VISIBLE);
                            if (userProfileField.getValue() != null) {
                                TextView employerName = (TextView) findViewById(R.id.txt_view_profile_employer_value);
                                employerName.setText(userProfileField.getValue().toString());
                            }
                            break;
                        case CASE_NUMBER:
                            caseLayout.setVisibility(View.VISIBLE);

                            TextView disclaimerText = (TextView) caseLayout.findViewById(R.id.txt_caseNumber_disclaimer);
                            // The disclaimer takes the policy note label, which is empty if labels
                            // were not loaded.
                            disclaimerText.setText(getStaticText(CoachScreenElement.SCREEN_2_1_PROFILE_SETTINGS_TEXT_FIELD_POLICY_NOTE));

                            if (userProfileField.getValue() != null)
                                caseValueView.setText(userProfileField.getValue().toString());
                            break;
                        default:
                            break;
                    }
                }
            } catch (Exception e) {
                Log.logException(e, logTag, "populateProfileDetails()");
            }
        }
    }

    /**
     * Looks up the display text for male or female by asking a new factory's content instance for
     * the matching SCREEN_1_3 drop-down label. Any other value, a null label or a content error
     * gives an empty string.
     */
    private String getGenderText(Gender gender) {
        String textGender = "";
        try {
            if (gender == Gender.MALE) {
                textGender = new CoachFactory(coachContext).getContentInstance()
                        .getStaticContent(CoachScreenElement.SCREEN_1_3_DROP_DOWN_MALE).getObject();
                if (textGender == null)
                	textGender = "";
            } else if (gender == Gender.FEMALE) {
                textGender = new CoachFactory(coachContext).getContentInstance()
                        .getStaticContent(CoachScreenElement.SCREEN_1_3_DROP_DOWN_FEMALE).getObject();
                if (textGender == null)
                	textGender = "";
            }
        } catch (CoachException e) {
            CommonUtils.handleCoachError(this, e);
        }
        return textGender;
    }

    /**
     * Get the Weight string in kilograms or pounds, as per the unit
     * 
     * @param dimension
     * @param weightUnit
     * @return String
     */
    private String formatWeight(final double dimension, final WeightUnit weightUnit) {
        // Both unit labels are loaded up front. A content error is reported and an empty string is
        // returned, so the weight view shows nothing.
        String textFieldLb = "";
        String textFieldKg = "";
        try {
            textFieldLb = new CoachFactory(coachContext).getContentInstance()
                    .getStaticContent(CoachScreenElement.SCREEN_1_3_TEXT_FIELD_LB).getObject();
            if (textFieldLb == null)
            	textFieldLb = "";

            textFieldKg = new CoachFactory(coachContext).getContentInstance()
                    .getStaticContent(CoachScreenElement.SCREEN_1_3_TEXT_FIELD_KG).getObject();
            if (textFieldKg == null)
            	textFieldKg = "";
        } catch (CoachException e) {
            CommonUtils.handleCoachError(this, e);
            return "";
        }
        StringBuilder finalDimesion = new StringBuilder();

        // Only GRAM is converted: the grams are divided by 1000 and labeled in kilograms, so 72500
        // becomes 72.5 followed by the kilogram label. Every other unit prints the number
        // unchanged with the pound label.
        if (WeightUnit.GRAM.equals(weightUnit)) {
            double toKg = dimension / 1000;
            // DecimalFormat.getInstance formats with the default locale and at most three fraction
            // digits, so 72.5 shows as 72,5 under a comma-decimal locale.
            finalDimesion.append(DecimalFormat.getInstance().format(toKg)).append(" ").append(textFieldKg);
        } else {
            finalDimesion.append(DecimalFormat.getInstance().format(dimension)).append(" ").append(textFieldLb);
        }
        return finalDimesion.toString();
    }

    /**
     * Get the Height string in centimeters or in feet and inches, as per the unit
     * 
     * @param dimension
     * @param heightUnit
     * @return String
     */
    private String formatHeight(final double dimension, final HeightUnit heightUnit) {
        StringBuilder finalDimesion = new StringBuilder();
        String cms = "";
        try {
            cms = new CoachFactory(coachContext).getContentInstance().getStaticContent(CoachScreenElement.SCREEN_1_3_TEXT_FIELD_CMS)
                    .getObject();
            if (cms == null) {
            	cms = "";
            }
        } catch (CoachException e) {
            CommonUtils.handleCoachError(this, e);
            return "";
        }
        // Centimeters print as the formatted number followed by the cms label.
        if (HeightUnit.CENTIMETER.equals(heightUnit)) {
            finalDimesion.append(DecimalFormat.getInstance().format(dimension)).append(" ").append(cms);
        } else {
            // Other units treat the value as total inches. The fraction is dropped and the rest
            // split by 12: 70.6 gives 70, which is 5 feet and 10 inches, shown as 5' 10''.
            int feet = (int) dimension;
            int inches = feet % 12;
            feet = feet / 12;
            finalDimesion.append(feet).append("' ").append(inches).append("''");
        }

        return finalDimesion.toString();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.menu_profile_edit:
                // The edit item opens the edit profile destination; any other item goes to the
                // base class.
                NavigationManager.forActivity(this).navigate(NavigationManager.Destination.EDIT_PROFILE);
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Returns the label for key, or an empty string when labels were not loaded or lack that key,
     * so callers can pass the result straight to setText.
     */
    private String getStaticText(CoachScreenElement key) {
        String ret = "";
        if (screenLabels != null && screenLabels.get(key) != null) {
            ret = screenLabels.get(key);
        }
        return ret;
    }

}
