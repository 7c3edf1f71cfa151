/*
 * Runs a profile editing form whose subclasses decide what happens when a valid form is submitted.
 * onCreateView binds every widget and then calls initializeForm. initializeForm fills the labels
 * and the unit spinners from onboarding configuration, attaches listeners, and, when
 * prefillExisting is set, copies the UserProfileField list into the widgets. While the loading
 * flag is set, listeners clear focus instead of clamping or moving between fields. saveProfile
 * checks passwords and inches and then calls submitProfile, and collectFieldValues writes the
 * widget state back into the same field list, converting kilograms to grams and feet plus inches
 * to total inches. The selected unit indexes are static, so they are shared by every instance of
 * the form.
 */
package com.meldatec.coach.app.journal;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.meldatec.coach.api.dataobjects.HeightConfig;
import com.meldatec.coach.api.dataobjects.UserProfileField;
import com.meldatec.coach.api.dataobjects.WeightConfig;
import com.meldatec.coach.api.interfaces.ICoachScreen;
import com.meldatec.coach.api.interfaces.IOnBoarding;
import com.meldatec.coach.api.internal.dataobjects.UserProfile;
import com.meldatec.coach.app.CoachApplication;
import com.meldatec.coach.app.R;
import com.meldatec.coach.app.utils.CommonUtils;
import com.meldatec.coach.app.utils.DatePickerFragment;
import com.meldatec.coach.app.utils.DialogHelper;
import com.meldatec.coach.app.utils.PhotoUtilActivity;
import com.meldatec.coach.app.view.RoundedImageView;
import com.meldatec.coach.custom.ChallengeState;
import com.meldatec.coach.custom.LocaleDecimalEditText;
import com.meldatec.coach.exceptions.CoachException;
import com.meldatec.coach.utils.Log;
import com.meldatec.coach.widget.CoachSpinner;

import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

/**
 * Abstract base for the profile form; saveProfile calls submitProfile only after validateInput
 * returns SUCCESS or a value the switch does not handle.
 */
public abstract class EditProfileFragment extends BaseCoachFragment {

    /**
     * Spinner value of the current weight unit: 1 for pounds, 2 for kilograms, and -1 before any
     * selection. It is static, so a new form compares against the unit last chosen in any earlier
     * instance.
     */
    private static int weightUnitIndex = -1;
    /**
     * Spinner value of the current height unit: 3 for feet and inches, 4 for centimetres, and -1
     * before any selection. It is static and shared across instances, just like weightUnitIndex.
     */
    private static int heightUnitIndex = -1;

    /**
     * Argument key read in onCreate; when it is absent, prefillExisting keeps its default of true.
     */
    public static String prefillExistingKey = "PrefillExisting";
    public static String showEmailKey = "ShowEmail";

    private RoundedImageView profilePicture;

    protected EditText nameField;

    protected TextView emailField;
    private ViewGroup emailLayout;

    private ViewGroup phoneLayout;

    private ViewGroup genderLayout;
    private CoachSpinner genderSpinner;

    private ViewGroup passwordLayout;
    protected EditText passwordField;
    protected EditText passwordRepeatField;

    /**
     * Starts as the current moment. updateDobText skips writing today's date, so the field keeps
     * its hint until a different day is set.
     */
    protected Calendar dob;
    protected TextView dobLabel;
    protected TextView dobField;
    SimpleDateFormat dateFormat;

    protected TextView heightLabel;
    protected LocaleDecimalEditText heightField;
    protected EditText heightInchesField;
    private ViewGroup heightFeetInchesLayout;
    private CoachSpinner heightSpinner;
    private HeightConfig inchHeightConfig;
    private HeightConfig selectedHeightConfig;
    private HeightConfig cmHeightConfig;
    /**
     * Set just before the inches focus handler writes clamped feet and inches, so that the feet
     * watcher skips its focus jump once and resets the flag.
     */
    private boolean heightSyncing = false;

    protected TextView weightLabel;
    protected LocaleDecimalEditText weightField;
    private CoachSpinner weightSpinner;
    private WeightConfig poundWeightConfig;
    private WeightConfig gramWeightConfig;
    private WeightConfig selectedWeightConfig;

    protected TextView employerField;
    private ViewGroup employerLayout;

    private ViewGroup caseNumberLayout;
    protected EditText caseNumberField;
    protected TextView caseNumberLabel;

    protected EditText phoneField;

    protected TextView genderLabel;
    protected TextView phoneLabel;
    private boolean initialLoad = true;
    /**
     * True while initializeForm fills the form. Focus and text listeners check it and only clear
     * focus during that time.
     */
    private boolean loading = true;
    protected boolean showEmail = true;
    protected boolean prefillExisting = true;

    /**
     * Set when a cropped picture arrives in onActivityResult.
     */
    private boolean photoChanged = false;

    /**
     * Field list from callbacks. populateFromProfile reads it, and collectFieldValues writes the
     * widget values back into it.
     */
    List<UserProfileField> profileFields = null;

    View rootView;

    /**
     * Matches any character other than a digit, dot or comma. getHeightValue removes these
     * characters from the inches text before parsing it.
     */
    private String nonNumericPattern = "[^\\d\\.,]";

    @Override
    public void onAttach(Activity activity) {
        // Hosts that do not implement CoachFragmentInterface fail here, before any view is
        // created.
        super.onAttach(activity);
        // Verify that the host activity implements the coachFragmentInterface
        if (!(activity instanceof CoachFragmentInterface)) {
            throw new RuntimeException("Activity must implement CoachFragmentInterface");
        }
        // Built here because onAttach runs before onCreateView, and updateDobText needs the format
        // as soon as a profile date is filled.
        dateFormat = new SimpleDateFormat(getResources().getString(R.string.date_format));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Focus goes back to the invisible dummy view and the keyboard is hidden, so returning to
        // the screen does not open the keyboard on an input.
        rootView.requestFocus();
        CommonUtils.hideSoftKeyboard(rootView);
    }

    /**
     * Removes focus from every form control. Listeners call it while loading is true, and
     * initializeForm calls it right away and again 500 ms later.
     */
    private void clearAllFocus() {
        nameField.clearFocus();
        emailField.clearFocus();
        emailLayout.clearFocus();
        passwordLayout.clearFocus();
        passwordField.clearFocus();
        passwordRepeatField.clearFocus();
        genderLabel.clearFocus();;
        genderSpinner.clearFocus();
        dobLabel.clearFocus();
        dobField.clearFocus();
        heightLabel.clearFocus();
        heightField.clearFocus();
        heightInchesField.clearFocus();
        heightFeetInchesLayout.clearFocus();
        heightSpinner.clearFocus();
        weightLabel.clearFocus();
        weightField.clearFocus();
        weightSpinner.clearFocus();
        dobField.clearFocus();
        employerField.clearFocus();
        phoneField.clearFocus();
        caseNumberLabel.clearFocus();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are optional, and a missing key keeps the default of true.
        if (getArguments() != null) {
            prefillExisting = getArguments().getBoolean(prefillExistingKey, prefillExisting);
            showEmail = getArguments().getBoolean(showEmailKey, showEmail);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_edit_profile, container, false);

        // The dummy view is made focusable and takes focus first, so no editable field grabs focus
        // and shows the keyboard when the form opens.
        rootView = view.findViewById(R.id.dummy);
        rootView.setEnabled(true);
        rootView.setFocusable(true);
        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();



        profilePicture = (RoundedImageView) view.findViewById(R.id.activity_edit_profile_picture);
        profilePicture.setFocusable(true);
        profilePicture.setFocusableInTouchMode(true);
        nameField = (EditText) view.findViewById(R.id.edit_name_text);
        emailField = (TextView) view.findViewById(R.id.edit_email_text);
        emailLayout = (ViewGroup) view.findViewById(R.id.edit_email_layout);
        phoneLayout = (ViewGroup) view.findViewById(R.id.edit_phone_layout);
        // Phone starts hidden. populateFromProfile shows it only for a PHONE_NUMBER field marked
        // as required.
        phoneLayout.setVisibility(View.GONE);
        genderLayout = (ViewGroup) view.findViewById(R.id.edit_gender_layout);
        passwordLayout = (ViewGroup) view.findViewById(R.id.create_password_layout);
        passwordField = (EditText) view.findViewById(R.id.edit_password_first);
        passwordRepeatField = (EditText) view.findViewById(R.id.edit_password_second);


        employerLayout = (ViewGroup) view.findViewById(R.id.edit_profile_employer);
        caseNumberLayout = (ViewGroup) view.findViewById(R.id.edit_case_number);

        // Case number starts hidden, and a CASE_NUMBER field in the profile shows it.
        caseNumberLayout.setVisibility(View.GONE);
        caseNumberLabel = (TextView) view.findViewById(R.id.edit_casenumber_text);
        caseNumberField = (EditText) view.findViewById(R.id.edit_casenumber_value);
        phoneLabel = (TextView) view.findViewById(R.id.edit_phone_label);
        phoneField = (EditText) view.findViewById(R.id.edit_phone_text);


        genderLabel = (TextView) view.findViewById(R.id.edit_gender_text);
        genderSpinner = (CoachSpinner) view.findViewById(R.id.edit_gender_spinner);

        dobLabel = (TextView) view.findViewById(R.id.edit_birthdate_text);
        dobField = (TextView) view.findViewById(R.id.edit_birthdate_value);
        heightLabel = (TextView) view.findViewById(R.id.edit_height_label);
        heightField = (LocaleDecimalEditText) view.findViewById(R.id.edit_height_value_1);
        heightInchesField = (EditText) view.findViewById(R.id.edit_height_value_2);
        heightFeetInchesLayout = (ViewGroup) view.findViewById(R.id.edit_height_ftin);
        heightSpinner = (CoachSpinner) view.findViewById(R.id.edit_height_spinner);

        weightLabel = (TextView) view.findViewById(R.id.edit_weight_text);
        weightField = (LocaleDecimalEditText) view.findViewById(R.id.edit_weight_value);
        weightSpinner = (CoachSpinner) view.findViewById(R.id.edit_weight_spinner);


        dob = Calendar.getInstance();
        // The date field never opens the soft keyboard. Input comes only through the date picker.
        dobField.setShowSoftInputOnFocus(false);

        // Gaining focus is turned into a click, so moving to the field opens the picker just as a
        // tap does.
        dobField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    dobField.callOnClick();
                }
            }
        });

        dobField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The picker opens at the current dob. A picked date replaces dob and refreshes
                // the text through updateDobText.
                DatePickerFragment datePicker = new DatePickerFragment(dob);
                datePicker.setListener(new DatePickerFragment.DateSelectedListener() {

                    @Override
                    public void onDateSelected(Calendar selectedDate) {
                        dob = selectedDate;
                        updateDobText();
                    }
                }).show(getFragmentManager(), null);
            }
        });

        profilePicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the photo screen with request code 99, which onActivityResult matches. The
                // extras ask for a cropped bitmap and for the photo to be stored as the profile
                // picture.
                Intent intent = new Intent(getActivity(), PhotoUtilActivity.class);
                intent.putExtra("_return_type_", PhotoUtilActivity.ResultType.CROPPED_BITMAP);
                intent.putExtra("_store_photo_as_profile_", true);
                startActivityForResult(intent, 99);
            }
        });
        employerField = (TextView) employerLayout.findViewById(R.id.edit_employer_value);
        try {

            // The employer row depends on onboarding configuration. US_SPANISH swaps in the
            // Spanish label and hint, US_ENGLISH keeps the layout text, and any other value or a
            // CoachException hides the row. populateFromProfile still shows it again when the
            // profile has an EMPLOYER_NAME field.
            switch ((IOnBoarding.EmployerLocale) CoachApplication.getCoachFactory().getOnboardingInstance().getEmployerFieldDisplay().getObject()) {

                case US_SPANISH:
                    employerLayout.setVisibility(View.VISIBLE);
                    ((TextView) employerLayout.findViewById(R.id.edit_employer_text)).setText(getString(R.string.profile_employer_ES));
                    employerField.setHint(getString(R.string.profile_employer_hint_ES));
                    employerLayout.setVisibility(View.VISIBLE);
                    break;

                case US_ENGLISH:
                    employerLayout.setVisibility(View.VISIBLE);
                    break;

                default:
                    employerLayout.setVisibility(View.GONE);
                    break;
            }
        }catch(CoachException e) {
            Log.e("Edit Profile", "Could not load Employer info", e);
            employerLayout.setVisibility(View.GONE);
        }

        // Must run after every widget above is bound, because setupFields, attachListeners and
        // populateFromProfile use all of them.
        initializeForm();

        return view;
    }

    /**
     * Sets labels and hints from static content and rebuilds the three spinners.
     */
    private void setupFields() {

        nameField.setHint(getStaticContent(ICoachScreen.CoachScreenElement.SCREEN_9_1_PROFILE_SETTINGS_TEXT_FIELD_NAME));
        emailField.setHint(getStaticContent(ICoachScreen.CoachScreenElement.SCREEN_1_3_TEXT_FIELD_EMAIL));

        genderLabel.setText(getStaticContent(ICoachScreen.CoachScreenElement.SCREEN_9_1_PROFILE_SETTINGS_TEXT_FIELD_GENDER));
        dobLabel.setText(getStaticContent(ICoachScreen.CoachScreenElement.SCREEN_9_1_PROFILE_SETTINGS_TEXT_FIELD_DOB));
        heightLabel.setText(getStaticContent(ICoachScreen.CoachScreenElement.SCREEN_9_1_PROFILE_SETTINGS_TEXT_FIELD_HEIGHT));
        weightLabel.setText(getStaticContent(ICoachScreen.CoachScreenElement.SCREEN_9_1_PROFILE_SETTINGS_TEXT_FIELD_WEIGHT));
        dobField.setHint(getStaticContent(ICoachScreen.CoachScreenElement.SCREEN_1_3_SPINNER_DOB));

        phoneLabel.setText(getStaticContent(ICoachScreen.CoachScreenElement.SCREEN_9_1_PROFILE_SETTINGS_TEXT_FIELD_PHONE_NO));
        caseNumberLabel.setText(getStaticContent(ICoachScreen.CoachScreenElement.SCREEN_9_1_PROFILE_SETTINGS_TEXT_FIELD_POLICY_ID));

        // Weight items get the values 1 for pounds and 2 for kilograms, and each keeps its config
        // as item data. Units other than POUND and GRAM are skipped. Any exception stops the loop,
        // leaving only the items already added.
        weightSpinner.clear();
        try {

            for (WeightConfig config : (List<WeightConfig>) (List) CoachApplication.getCoachFactory().getOnboardingInstance().getWeightConfigurations().getObject()) {
                switch (config.getWeightUnit()) {
                    case POUND:
                        poundWeightConfig = config;
                        weightSpinner.addItemWithData(getStaticContent(ICoachScreen.CoachScreenElement.SCREEN_9_1_PROFILE_SETTINGS_TEXT_FIELD_LB), 1, config);
                        break;
                    case GRAM:
                        gramWeightConfig = config;
                        weightSpinner.addItemWithData(getStaticContent(ICoachScreen.CoachScreenElement.SCREEN_9_1_PROFILE_SETTINGS_TEXT_FIELD_KGS), 2, config);
                        break;
                }
            }
        } catch (Exception e) {
        }

        // Height items get the value 3 for the INCH config, shown as feet, and 4 for centimetres.
        // As with weight, other units are skipped and an exception stops the loop.
        heightSpinner.clear();
        try {
            for (HeightConfig config : (List<HeightConfig>) (List) CoachApplication.getCoachFactory().getOnboardingInstance().getHeightConfigurations().getObject()) {
                switch (config.getHeightUnit()) {
                    case CENTIMETER:
                        cmHeightConfig = config;
                        heightSpinner.addItemWithData(getStaticContent(ICoachScreen.CoachScreenElement.SCREEN_1_3_TEXT_FIELD_CMS), 4, config);
                        break;
                    case INCH:
                        inchHeightConfig = config;
                        heightSpinner.addItemWithData(getStaticContent(ICoachScreen.CoachScreenElement.SCREEN_1_3_TEXT_FIELD_FEET), 3, config);
                        break;
                }
            }
        } catch (Exception e) {
        }

        genderSpinner.clear();
        // A blank first item with value -1 and no data means no gender is selected, and
        // collectFieldValues turns it into UNKNOWN.
        genderSpinner.insertFirstItem("", -1, null);

        genderSpinner.addItem(getStaticContent(ICoachScreen.CoachScreenElement.SCREEN_9_1_GENDER_MALE), 5);
        genderSpinner.addItem(getStaticContent(ICoachScreen.CoachScreenElement.SCREEN_9_1_GENDER_FEMALE), 6);

        genderSpinner.setFocusable(true);

    }

    /**
     * Wires the unit spinners and the weight and height inputs. Selecting a unit resets the
     * filters, input type and hint, and losing focus clamps the value to the selected config's
     * range unless loading is set.
     */
    private void attachListeners() {
        weightSpinner.setFocusable(true);
        weightSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The weight value is cleared only on a real unit change. The config, filters,
                // input type and hint are applied on every selection.
                if (weightUnitIndex != weightSpinner.getSelectedValue()) {
                    // populateFromProfile sets weightUnitIndex before it selects the spinner item,
                    // so the selection that follows counts as no change and the prefilled weight
                    // survives.
                    weightUnitIndex = weightSpinner.getSelectedValue();
                    weightField.setTextKeepState("");
                }
                selectedWeightConfig = (WeightConfig) weightSpinner.getSelectedData();

                // Allows at most six characters, plus CommonUtils' numeric filter called with 1.
                InputFilter[] filters = new InputFilter[2];
                filters[0] = new InputFilter.LengthFilter(6);
                filters[1] = CommonUtils.numericInputFilter(1);

                weightField.setFilters(filters);
                weightField.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                // The hint uses the locale's decimal separator. Value 2 (kilograms) shows "65,0"
                // in a comma locale, and any other unit shows "143.3" in a dot locale.
                switch (weightSpinner.getSelectedValue()) {
                    case 2:

                        weightField.setHint("65" + DecimalFormatSymbols.getInstance().getDecimalSeparator() + "0");

                        break;
                    default:

                        weightField.setHint("143" + DecimalFormatSymbols.getInstance().getDecimalSeparator() + "3");
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        weightField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Text set by the prefill would otherwise leave a weight box focused, so focus is
                // cleared while loading.
                if (loading)
                {
                    clearAllFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        weightField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (loading) {
                    clearAllFocus();
                } else {
                    // Clamps only on focus loss with a config and non-empty text. Limits are
                    // divided by 1000 when the unit is 2, so a maximum of 250000 becomes 250.0 in
                    // the kilogram field. Pounds use the limits as they are.
                    if (!b && selectedWeightConfig != null && !weightField.getText().toString().isEmpty()) {

                        if (weightField.getNumericValue() > selectedWeightConfig.getMaxValue() / (weightUnitIndex == 2 ? 1000.0 : 1.0)) {
                            weightField.setNumericValue(selectedWeightConfig.getMaxValue() / (weightUnitIndex == 2 ? 1000.0 : 1.0));
                        }

                        if (weightField.getNumericValue() < selectedWeightConfig.getMinValue() / (weightUnitIndex == 2 ? 1000.0 : 1.0)) {
                            weightField.setNumericValue(selectedWeightConfig.getMinValue() / (weightUnitIndex == 2 ? 1000.0 : 1.0));
                        }
                    }
                }
            }
        });

        heightSpinner.setFocusable(true);
        heightSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // As for weight, text is cleared only on a real unit change. Here both the main
                // box and the inches box are emptied, so a centimetre number is never read as
                // feet.
                if (heightUnitIndex != heightSpinner.getSelectedValue()) {
                    heightUnitIndex = heightSpinner.getSelectedValue();
                    heightField.setTextKeepState("");
                    heightInchesField.setTextKeepState("");
                }
                selectedHeightConfig = (HeightConfig) heightSpinner.getSelectedData();
                switch (heightSpinner.getSelectedValue()) {
                    // Feet mode limits the feet box to one whole digit with hint 5 and the inches
                    // box to two digits with hint 0. getHeightValue falls back to that inches hint
                    // when the inches box is empty.
                    case 3:

                        InputFilter[] filters = new InputFilter[1];
                        filters[0] = new InputFilter.LengthFilter(1);
                        heightField.setFilters(filters);

                        heightField.setHint("5");

                        heightField.setInputType(InputType.TYPE_CLASS_NUMBER);

                        filters = new InputFilter[1];
                        filters[0] = new InputFilter.LengthFilter(2);

                        heightInchesField.setFilters(filters);
                        heightInchesField.setHint("0");
                        heightInchesField.setInputType(InputType.TYPE_CLASS_NUMBER);

                        heightFeetInchesLayout.setVisibility(View.VISIBLE);

                        break;
                    // Centimetre mode allows up to five characters with decimals, shows hint 165,
                    // and hides the inches box.
                    default:
                        filters = new InputFilter[2];
                        filters[0] = new InputFilter.LengthFilter(5);
                        filters[1] = CommonUtils.numericInputFilter(1);
                        heightField.setFilters(filters);
                        heightField.setHint("165");

                        heightField.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                        heightFeetInchesLayout.setVisibility(View.GONE);

                        break;
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });


        heightField.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

                if (loading)
                {
                    clearAllFocus();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Move on to the inches field once the feet digit has been entered
                if (heightSyncing) {
                    heightSyncing = false;
                } else if (heightUnitIndex == 3 && heightField.getText().toString().length() >= 1) {
                    // During prefill a filled feet box clears focus instead of moving to inches.
                    if (loading)
                    {
                        clearAllFocus();
                    } else {
                        heightInchesField.requestFocus();
                        heightSyncing = false;
                    }
                }
            }
        });

        heightField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (loading) {
                    clearAllFocus();
                } else {
                    // Clamps only centimetre input on focus loss. Feet and inches are clamped by
                    // the inches handler. With a minimum of 100, an entry of 50 becomes 100.
                    if (!b) {
                        HeightConfig heightConfig = ((HeightConfig) heightSpinner.getSelectedData());
                        if (heightUnitIndex == 4 && heightConfig != null && !heightField.getText().toString().isEmpty()) {

                            if (getHeightValue() < heightConfig.getMinValue()) {
                                heightField.setNumericValue(heightConfig.getMinValue());
                            } else if (getHeightValue() > heightConfig.getMaxValue()) {
                                heightField.setNumericValue(heightConfig.getMaxValue());
                            }
                        }
                    }
                }
            }
        });


        heightInchesField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (loading) {
                    clearAllFocus();
                } else {
                    // Runs only in feet mode with both boxes filled. Limits are total inches,
                    // split into feet and remaining inches. A maximum of 95 becomes 7 feet (95 /
                    // 12 = 7.9, truncated) and 11 inches (95 % 12).
                    if (!b && heightUnitIndex == 3 && selectedHeightConfig != null && !heightField.getText().toString().isEmpty() && !heightInchesField.getText().toString().isEmpty()) {

                        if (getHeightValue() < selectedHeightConfig.getMinValue()) {
                            heightSyncing = true;
                            heightField.setText(Integer.toString((int) (selectedHeightConfig.getMinValue() / 12.0)));
                            heightInchesField.setText(Integer.toString((int) (selectedHeightConfig.getMinValue() % 12.0)));
                        } else if (getHeightValue() > selectedHeightConfig.getMaxValue()) {

                            heightSyncing = true;
                            heightField.setText(Integer.toString((int) (selectedHeightConfig.getMaxValue() / 12.0)));
                            heightInchesField.setText(Integer.toString((int) (selectedHeightConfig.getMaxValue() % 12.0)));
                        }
                    }
                }
            }
        });


        dobField.setShowSoftInputOnFocus(false);
    }

    /**
     * Copies each profile field present in the list into its widget and shows the matching row.
     * Fields of other kinds are ignored, and a null list leaves the form at its defaults.
     */
    private void populateFromProfile() {

        if (profileFields != null) {
            for (UserProfileField field : profileFields) {

                UserProfileField.Field fName = field.getField();
                switch (fName) {

                    case DOB:
                        if (field.getValue() != null) {
                            dob = (Calendar) field.getValue();
                            updateDobText();
                        }
                        break;
                    case GENDER:
                        // The gender row is shown whenever the field exists. A value other than
                        // MALE or FEMALE leaves the blank item selected.
                        genderLayout.setVisibility(View.VISIBLE);
                        if (UserProfile.Gender.FEMALE.equals(field.getValue())) {
                            genderSpinner.selectByValue(6);
                        } else if (UserProfile.Gender.MALE.equals(field.getValue())) {
                            genderSpinner.selectByValue(5);
                        }
                        break;
                    case HEIGHT:
                        com.meldatec.coach.api.internal.dataobjects.UserProfileField.Height height = (com.meldatec.coach.api.internal.dataobjects.UserProfileField.Height) field.getValue();
                        if (height == null) {
                            break;
                        }
                        // CENTIMETER gives value 4, and anything else gives 3. The index and
                        // config are set before selectByValue, so the listener sees no unit change
                        // and keeps the text written below.
                        heightUnitIndex = (UserProfile.HeightUnit.CENTIMETER.equals(height.getHeightUnits()) ? 4 : 3);

                        if (heightUnitIndex == 3) {
                            selectedHeightConfig = inchHeightConfig;
                        } else {
                            selectedHeightConfig = cmHeightConfig;
                        }
                        heightSpinner.selectByValue(UserProfile.HeightUnit.CENTIMETER.equals(height.getHeightUnits()) ? 4 : 3);
                        // Non-centimetre heights are total inches, truncated to an int and split.
                        // For example, 70 shows as 5 feet and 10 inches. A height of zero or less
                        // leaves both boxes empty.
                        if (height.getHeight() > 0) {
                            if (UserProfile.HeightUnit.CENTIMETER.equals(height.getHeightUnits())) {
                                heightField.setNumericValue(height.getHeight());
                            } else {

                                int intHeight = (int) height.getHeight();
                                heightField.setText(Integer.toString(intHeight / 12));
                                heightInchesField.setText(Integer.toString(intHeight % 12));
                            }
                        }
                        break;
                    case WEIGHT:
                        com.meldatec.coach.api.internal.dataobjects.UserProfileField.Weight weight = (com.meldatec.coach.api.internal.dataobjects.UserProfileField.Weight) field.getValue();
                        if (weight == null) {
                            break;
                        }
                        // GRAM weights are stored in grams and shown in kilograms. For example,
                        // 72500 shows as 72.5, while pound values are shown unchanged.
                        weightUnitIndex = UserProfile.WeightUnit.GRAM.equals(weight.getWeightUnits()) ? 2 : 1;

                        if (weightUnitIndex == 2) {
                            selectedWeightConfig = gramWeightConfig;
                        } else {
                            selectedWeightConfig = poundWeightConfig;
                        }
                        weightSpinner.selectByValue(UserProfile.WeightUnit.GRAM.equals(weight.getWeightUnits()) ? 2 : 1);

                        if (weight.getWeight() > 0) {

                            double dWeight = weight.getWeight();
                            if (UserProfile.WeightUnit.GRAM.equals(weight.getWeightUnits())) {
                                dWeight /= 1000;
                            }

                            weightField.setNumericValue(dWeight);
                        }
                        break;
                    case EMAIL:
                        // Email appears only when showEmail is set. An existing non-empty address
                        // is made read-only, and an empty one stays editable.
                        if (showEmail) {
                            emailLayout.setVisibility(View.VISIBLE);
                            if (field.getValue() != null && !field.getValue().toString().isEmpty()) {

                                emailField.setText(field.getValue().toString());
                                setEmailEditable(false);
                            } else {
                                setEmailEditable(true);
                            }
                        } else {
                            emailLayout.setVisibility(View.GONE);
                        }
                        break;
                    case NAME:
                        if (field.getValue() != null) {
                            nameField.setText(field.getValue().toString());
                        }
                        break;

                    case PHONE_NUMBER:

                        ((TextView) caseNumberLayout.findViewById(R.id.txt_caseNumber_disclaimer)).setText(getStaticContent(ICoachScreen.CoachScreenElement.SCREEN_9_1_PROFILE_SETTINGS_TEXT_FIELD_POLICY_NOTE));

                        // This case also sets the case-number disclaimer text. The phone row is
                        // shown, and its value filled, only when the field is required.
                        if (field.isRequired()) {
                            phoneLayout.setVisibility(View.VISIBLE);
                            if (field.getValue() != null) {
                                phoneField.setText(field.getValue().toString());
                            }
                        } else {
                            phoneLayout.setVisibility(View.GONE);
                        }

                        break;

                    case EMPLOYER_NAME:
                        employerLayout.setVisibility(View.VISIBLE);
                        if (field.getValue() != null) {
                            employerField.setText(field.getValue().toString());
                        }
                        break;
                    case PASSWORD:
                    case PASSWORD_REPEAT:
                        // Both kinds share this branch. Which box is filled depends on
                        // field.getType() compared with Field.PASSWORD or Field.PASSWORD_REPEAT,
                        // and either match shows the password section.
                        if (field.getType().equals(UserProfileField.Field.PASSWORD)) {
                            setPasswordSectionVisible(true);
                            if (field.getValue() != null) {
                                passwordField.setText(field.getValue().toString());
                            }
                        }
                        if (field.getType().equals(UserProfileField.Field.PASSWORD_REPEAT)) {
                            setPasswordSectionVisible(true);
                            if (field.getValue() != null) {
                                passwordRepeatField.setText(field.getValue().toString());
                            }
                        }
                        break;
                    case CASE_NUMBER:
                        caseNumberLayout.setVisibility(View.VISIBLE);
                        ((TextView) caseNumberLayout.findViewById(R.id.txt_caseNumber_disclaimer)).setText(getStaticContent(ICoachScreen.CoachScreenElement.SCREEN_9_1_PROFILE_SETTINGS_TEXT_FIELD_POLICY_NOTE));

                        if (field.getValue() != null) {
                            caseNumberField.setText(field.getValue().toString());
                        }
                        break;
                }
            }
        }

        // Focus returns to the dummy view so the last setText does not leave a field focused.
        rootView.requestFocus();


    }

    /**
     * Skips writing when dob falls on today. Because of this, collectFieldValues, which stores dob
     * only when the text is non-empty, leaves a today date unsent.
     */
    private void updateDobText() {
        if (!CommonUtils.isSameDay(Calendar.getInstance(), dob)) {
            dobField.setText(dateFormat.format(dob.getTime()));
        }
    }

    @Override
    public void onActivityResult(int intReqCode, int intResultCode, Intent intData) {
        super.onActivityResult(intReqCode, intResultCode, intData);
        // Only request code 99 with result code 1 and non-null data is handled. The picture is
        // read from the "_bitmap_" extra.
        if (intReqCode == 99) {
            if (null != intData && intResultCode == 1) {
                Bitmap objBitmap = (Bitmap) intData.getExtras().get("_bitmap_");
                profilePicture.setImageBitmap(objBitmap);
                photoChanged = true;
            }
        }

    }

    /**
     * The order matters here. loading is raised before setupFields and populateFromProfile so
     * listeners only clear focus during the fill, and it is lowered before the final clears so
     * later edits clamp normally.
     */
    protected void initializeForm() {
        profileFields = callbacks.getUserProfileFields();

        loading = true;
        setupFields();

        attachListeners();
        if (prefillExisting) {
            populateFromProfile();
        }
        rootView.requestFocus();
        loading = false;
        clearAllFocus();
        // A second clear runs 500 ms later on this thread's looper, removing focus that lands
        // after this method returns.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                clearAllFocus();
            }
        }, 500);

    }


    public abstract void submitProfile();

    /**
     * Each handled error shows a dialog titled with the activity title and stops there. SUCCESS,
     * and any value not listed, goes on to submitProfile.
     */
    public void saveProfile() {
        ProfileError valid = validateInput();

        switch (valid) {
            case ERROR_PASSWORD_MISMATCH:
                DialogHelper alert = new DialogHelper(getActivity());
                alert.showTitledMessage(getActivity().getTitle(), getStaticContent(ICoachScreen.CoachScreenElement.SCREEN_1_1_1_ERROR_MESSAGE_UN_MATCHED_PASSWORDS));
                break;
            case ERROR_MISSING_PASSWORD_REDUX:
                alert = new DialogHelper(getActivity());
                alert.showTitledMessage(getActivity().getTitle(), getStaticContent(ICoachScreen.CoachScreenElement.SCREEN_1_1_1_ERROR_MESSAGE_RE_ENTER_PASSWORD));
                break;
            case ERROR_INVALID_HEIGHT:
                DialogHelper objHelper = new DialogHelper(getActivity());
                objHelper.showTitledMessage(getActivity().getTitle(), getStaticContent(ICoachScreen.CoachScreenElement.SCREEN_9_1_HEIGHT_NOT_RANGE));
                break;
            case SUCCESS:
            default:
                submitProfile();
        }

    }

    /**
     * When prefillExisting is set, the list is fetched again from callbacks before writing;
     * otherwise it writes into the list loaded by initializeForm. Each matching field's value is
     * overwritten in place, and the list is returned, which is null if callbacks supplied none.
     */
    public List<UserProfileField> collectFieldValues() {
        if (prefillExisting) {
            profileFields = callbacks.getUserProfileFields();
        }
        if (profileFields != null) {
            for (UserProfileField field : profileFields) {

                UserProfileField.Field fName = field.getField();
                switch (fName) {
                    case DOB:
                        // The date is written only when its text is shown, so an untouched field
                        // leaves the stored value as it was.
                        if (!dobField.getText().toString().isEmpty()) {
                            field.setValue(dob);
                        }
                        break;
                    case GENDER:

                        // Value 5 maps to MALE and 6 to FEMALE. The blank item (-1) maps to
                        // UNKNOWN.
                        if (genderSpinner.getSelectedValue() == 5) {
                            field.setValue(UserProfile.Gender.MALE);
                        } else if (genderSpinner.getSelectedValue() == 6) {
                            field.setValue(UserProfile.Gender.FEMALE);
                        } else {
                            field.setValue(UserProfile.Gender.UNKNOWN);
                        }
                        break;
                    case HEIGHT:
                        // Height becomes null only when both boxes are empty. Otherwise value 4
                        // means CENTIMETER and anything else means INCH. In feet mode, "5" with
                        // empty inches gives 60 through the inches hint fallback.
                        if (heightField.getText().toString().isEmpty() && heightInchesField.getText().toString().isEmpty()) {
                            field.setValue(null);
                        } else {
                            UserProfileField.Height height = field.new Height();
                            height.setHeightUnits(heightSpinner.getSelectedValue() == 4 ? com.meldatec.coach.api.dataobjects.UserProfile.HeightUnit.CENTIMETER : com.meldatec.coach.api.dataobjects.UserProfile.HeightUnit.INCH);
                            height.setHeight(getHeightValue());

                            field.setValue(height);
                        }
                        break;
                    case WEIGHT:
                        // Weight is written through getWeightValue, so 72.5 in kilograms is stored
                        // as 72500 grams.
                        if (weightField.getText().toString().isEmpty()) {
                            field.setValue(null);
                        } else {
                            UserProfileField.Weight weight = field.new Weight();
                            weight.setWeightUnits(weightSpinner.getSelectedValue() == 1 ? com.meldatec.coach.api.dataobjects.UserProfile.WeightUnit.POUND : com.meldatec.coach.api.dataobjects.UserProfile.WeightUnit.GRAM);
                            weight.setWeight(getWeightValue());

                            field.setValue(weight);
                        }
                        break;
                    case EMAIL:
                        android.util.Log.d("EditProfileEntry", "email changed: " + emailField.getText().toString());
                        // ChallengeState.reset() runs whenever an EMAIL field is collected, and
                        // the stored address is lowercased.
                        ChallengeState.reset();
                        field.setValue(emailField.getText().toString().toLowerCase());
                        break;
                    case NAME:
                        field.setValue(nameField.getText().toString());
                        break;
                    case EMPLOYER_NAME:
                        field.setValue(employerField.getText().toString());
                        break;
                    case PHONE_NUMBER:
                        field.setValue(phoneField.getText().toString());
                        break;
                    case PASSWORD:
                        // Both password cases write only when the field's type equals
                        // Type.PASSWORD.
                        if (field.getType().equals(UserProfileField.Type.PASSWORD)) {
                            field.setValue(passwordField.getText().toString());
                        }
                        break;
                    case PASSWORD_REPEAT:
                        if (field.getType().equals(UserProfileField.Type.PASSWORD)) {
                            field.setValue(passwordRepeatField.getText().toString());
                        }
                        break;
                    case CASE_NUMBER:
                        field.setValue(caseNumberField.getText().toString());
                        break;
                }
            }
        }
        return profileFields;
    }


    /**
     * Validation outcomes ranked by code, from highest to lowest: missing repeat (31), mismatch
     * (30), invalid height (12), success (0).
     */
    private enum ProfileError {


        ERROR_MISSING_PASSWORD_REDUX(31),
        ERROR_PASSWORD_MISMATCH(30),
        ERROR_INVALID_HEIGHT(12),
        SUCCESS(0);

        int code = 0;

        ProfileError(int i) {
            this.code = i;
        }

        /**
         * Keeps the higher-ranked outcome, and keeps the current one on a tie.
         * SUCCESS.prioritize(ERROR_INVALID_HEIGHT) gives the height error, and that result
         * prioritized with ERROR_PASSWORD_MISMATCH gives the mismatch.
         */
        public ProfileError prioritize(ProfileError secondary) {
            return (secondary.code > this.code) ? secondary : this;
        }
    }

    /**
     * The outcomes are combined with prioritize. A password mismatch found first stays the result
     * even if the inches are invalid, because 30 outranks 12.
     */
    private ProfileError validateInput() {

        ProfileError result = ProfileError.SUCCESS;

        // Passwords are checked only when the section and both boxes are visible. An empty repeat
        // is reported in place of a mismatch.
        if (passwordLayout.getVisibility() == TextView.VISIBLE && passwordField.getVisibility() == TextView.VISIBLE && passwordRepeatField.getVisibility() == TextView.VISIBLE) {

            if (passwordRepeatField.getText().toString().isEmpty()) {
                result = result.prioritize(ProfileError.ERROR_MISSING_PASSWORD_REDUX);
            } else if (!passwordField.getText().toString().equals(passwordRepeatField.getText().toString())) {
                result = result.prioritize(ProfileError.ERROR_PASSWORD_MISMATCH);
            }

        }
        // Any inches value above 11 is invalid whatever the unit. For example, "12" gives
        // ERROR_INVALID_HEIGHT.
        if (!heightInchesField.getText().toString().isEmpty() && Integer.parseInt(heightInchesField.getText().toString()) > 11) {
            result = result.prioritize(ProfileError.ERROR_INVALID_HEIGHT);

        }


        return result;
    }

    public com.meldatec.coach.api.dataobjects.UserProfile.HeightUnit getHeightUnit() {

        // Value 4 means CENTIMETER, and any other value, including no selection, means INCH.
        return this.heightSpinner.getSelectedValue() == 4 ? com.meldatec.coach.api.dataobjects.UserProfile.HeightUnit.CENTIMETER : com.meldatec.coach.api.dataobjects.UserProfile.HeightUnit.INCH;
    }

    /**
     * In centimetres, returns the box's number as it is. In feet mode, returns the feet truncated
     * to an int times 12 plus the inches. For example, feet "5" and inches "10" give 70.
     */
    public double getHeightValue() {
        double result = heightField.getNumericValue();


        switch (getHeightUnit()) {
            case CENTIMETER:
                break;
            case INCH:

                String inches = heightInchesField.getText().toString().replaceAll(nonNumericPattern, "");
                // An empty inches field falls back to the value shown as its hint.
                result = (inches.length() >= 1 ? Double.parseDouble(inches) : Double.parseDouble(heightInchesField.getHint().toString())) + ((int) result * 12);
                break;
            default:
                result = 0;
                break;
        }

        return result;
    }

    public com.meldatec.coach.api.dataobjects.UserProfile.WeightUnit getWeightUnit() {
        return this.weightSpinner.getSelectedValue() == 1 ? com.meldatec.coach.api.dataobjects.UserProfile.WeightUnit.POUND : com.meldatec.coach.api.dataobjects.UserProfile.WeightUnit.GRAM;
    }

    /**
     * Pounds are returned as entered, and kilograms are multiplied by 1000 into grams, so 72.5
     * gives 72500. getWeightUnit maps any value other than 1 to GRAM.
     */
    public double getWeightValue() {
        double result = weightField.getNumericValue();
        switch (getWeightUnit()) {
            case POUND:
                break;
            case GRAM:
                result *= 1000;
                break;
            default:
                result = 0;
                break;
        }
        return result;
    }

    /**
     * validateInput checks the passwords only while this section is visible.
     */
    public void setPasswordSectionVisible(boolean b) {
        if (b) {
            passwordLayout.setVisibility(View.VISIBLE);
        } else {
            passwordLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Controls tapping, focus and the soft keyboard together, so a read-only address can neither
     * be focused nor open the keyboard.
     */
    public void setEmailEditable(boolean editable) {
        emailField.setClickable(editable);
        emailField.setShowSoftInputOnFocus(editable);
        emailField.setFocusable(editable);
        emailField.setFocusableInTouchMode(editable);
    }

}
