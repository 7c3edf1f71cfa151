/*
 * Creates or edits a Motivation that arrives in the fragment arguments, with its text, a required
 * start date and an optional end date shown as MM/dd/yyyy text. A motivation id above zero marks
 * an existing motivation; otherwise it is new, and this flag picks the button labels and decides
 * whether remove discards or deletes. Labels come from the static content of two screens merged
 * into screenStrings. Save reads the three fields, checks them with validateInputs and then
 * validateDates, writes them back into the same Motivation and passes it to the host. The host
 * must be a MotivationActivity because getActivity() is cast to it throughout.
 */
package com.meldatec.coach.app.journal;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meldatec.coach.api.dataobjects.Motivation;
import com.meldatec.coach.api.factory.CoachFactory;
import com.meldatec.coach.api.interfaces.ICoachScreen;
import com.meldatec.coach.app.CoachApplication;
import com.meldatec.coach.app.R;
import com.meldatec.coach.app.activity.MotivationActivity;
import com.meldatec.coach.app.utils.CommonUtils;
import com.meldatec.coach.app.utils.DatePickerFragment;
import com.meldatec.coach.app.utils.DialogHelper;
import com.meldatec.coach.exceptions.CoachException;
import com.meldatec.coach.sys.CoachContext;
import com.meldatec.coach.utils.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class EditMotivationFragment extends BaseCoachFragment implements View
        .OnClickListener {
    /**
     * The date views hold dates only as formatted text, and save parses that text back with
     * dateFormat, so anything written here must follow the same pattern.
     */
    public TextView startDateView = null;
    public TextView endDateView = null;
    TextView motivationTextView;
    private Motivation motivation = null;
    private boolean isNewMotivation = true;
    /**
     * One pattern is used for both display and parsing: two-digit month, two-digit day and
     * four-digit year separated by slashes; SimpleDateFormat is lenient by default, so
     * out-of-range parts roll over instead of failing.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.getDefault());
    /**
     * Replaced in onCreateView; if the first load throws, this empty map remains and still
     * receives the second screen's strings.
     */
    private Map<ICoachScreen.CoachScreenElement, String> screenStrings = new HashMap<ICoachScreen
            .CoachScreenElement, String>();

    /**
     * Builds a new CoachFactory from the given context on every call and returns one static
     * string, or null after reporting a CoachException.
     */
    private String getStaticText(CoachContext context, ICoachScreen.CoachScreenElement element) {
        CoachFactory objCoachFactory;
        String sContent = null;
        try {
            objCoachFactory = new CoachFactory(context);
            sContent = (String) objCoachFactory.getContentInstance().getStaticContent(element).getObject();
        } catch (CoachException e) {
            CommonUtils.handleCoachError(getActivity(), e);
        }
        return sContent;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        setHasOptionsMenu(true);

        try {
            // SCREEN_3_0_2 holds the add-motivation labels, hints and error texts.
            screenStrings = (Map<ICoachScreen.CoachScreenElement, String>) CoachApplication
                    .getCoachFactory().getContentInstance()
                    .getScreenStaticContent(ICoachScreen.CoachScreenId.SCREEN_3_0_2)
                    .getObject();
        } catch (CoachException e) {
            CommonUtils.handleCoachError(getActivity(), e);
        }

        //Append strings from SCREEN_3_0_3 so that screenStrings holds the texts of both screens

        try {
            Map<ICoachScreen.CoachScreenElement, String> motivationEdit =
                    (Map<ICoachScreen.CoachScreenElement, String>) CoachApplication
                            .getCoachFactory().getContentInstance()
                            .getScreenStaticContent(ICoachScreen.CoachScreenId.SCREEN_3_0_3)
                            .getObject();
            // Keys present in both screens end up with the SCREEN_3_0_3 value.
            screenStrings.putAll(motivationEdit);

        } catch (CoachException e) {
            CommonUtils.handleCoachError(getActivity(), e);
        }

        View rootView = inflater.inflate(R.layout.fragment_add_edit_motivation, container, false);


        final MotivationActivity activity = (MotivationActivity) getActivity();

        TextView statementView = (TextView) rootView.findViewById(R.id.motivationStatement);
        if (statementView != null) {
            // The description text is fetched on its own through getStaticText rather than from
            // screenStrings.
            statementView.setText(getStaticText(((MotivationActivity) getActivity())
                            .getCoachContext(),
                    ICoachScreen.CoachScreenElement
                            .SCREEN_3_0_2_LABEL_ADD_MOTIVATION_DESCRIPTION));
        }

        // The arguments must carry this parcel, since the next line dereferences it.
        motivation = getArguments().getParcelable("_extra_motivation_parcel_");


        // Example: id 0 or any negative id gives isNewMotivation true, and id 7 gives false.
        isNewMotivation = (motivation.getMotivationId() > 0 ? false : true);

        motivationTextView = (TextView) rootView.findViewById(R.id.motivationText);

        String editTextHint = screenStrings.get(ICoachScreen.CoachScreenElement
                .SCREEN_3_0_2_EDIT_TEXT_HINT_MOTIVATION);
        // Only the text hint is defaulted to an empty string; the date hints below are set as
        // returned, possibly null.
        if (editTextHint == null) {
            editTextHint = "";
        }
        motivationTextView.setHint(editTextHint);
        motivationTextView.setText(motivation.getMotivationText());

        startDateView = (TextView) rootView.findViewById(R.id.startDate);
        editTextHint = screenStrings.get(ICoachScreen.CoachScreenElement
                .SCREEN_3_0_2_EDIT_TEXT_HINT_MOTIVATION_START_DATE);
        startDateView.setHint(editTextHint);
        // A missing start date is shown as today, while a missing end date leaves the field blank
        // so its hint shows.
        bindDate(startDateView, motivation.getStartDate(), true);


        endDateView = (TextView) rootView.findViewById(R.id.endDate);
        editTextHint = screenStrings.get(ICoachScreen.CoachScreenElement
                .SCREEN_3_0_2_EDIT_TEXT_HINT_MOTIVATION_END_DATE);
        endDateView.setHint(editTextHint);

        bindDate(endDateView, motivation.getEndDate(), false);


        ICoachScreen.CoachScreenElement removeScreenElement = null;
        // New motivations get the add-screen labels and existing ones the edit-screen labels.
        if (isNewMotivation) {
            removeScreenElement = ICoachScreen.CoachScreenElement
                    .SCREEN_3_0_2_BUTTON_REMOVE_ADD_MOTIVATION;
        } else {
            removeScreenElement = ICoachScreen.CoachScreenElement
                    .SCREEN_3_0_3_BUTTON_REMOVE_MOTIVATION;
        }
        TextView removeBtn = (TextView) rootView.findViewById(R.id.removeBtn);
        removeBtn.setText(screenStrings.get(removeScreenElement));
        removeBtn.setOnClickListener(this);


        ICoachScreen.CoachScreenElement saveScreenElement = null;
        if (isNewMotivation) {
            saveScreenElement = ICoachScreen.CoachScreenElement
                    .SCREEN_3_0_2_BUTTON_SAVE_ADD_MOTIVATION;
        } else {
            saveScreenElement = ICoachScreen.CoachScreenElement
                    .SCREEN_3_0_3_BUTTON_SAVE_EDIT_MOTIVATION;
        }
        TextView saveBtn = (TextView) rootView.findViewById(R.id.saveBtn);
        saveBtn.setText(screenStrings.get(saveScreenElement));
        saveBtn.setOnClickListener(this);


        return rootView;
    }

    /**
     * Fills the view from the calendar and opens a FUTURE_ONLY date picker on tap. Example: a null
     * calendar with isFirstView true shows today, and with false leaves the text empty while the
     * picker still opens on the current date. A picked date only rewrites the text; the Motivation
     * changes only on save.
     */
    private void bindDate(final TextView textView, final Calendar calendar, boolean isFirstView) {
        Calendar calendar1 = calendar;
        if (calendar == null && isFirstView) {
            calendar1 = Calendar.getInstance();
        }
        if (textView != null && calendar1 != null) {
            textView.setText(dateFormat.format(calendar1.getTime()));
        }
        // The picker's starting calendar is captured once here, when the view is bound.
        final Calendar pickerCalendar = calendar1 == null ? Calendar.getInstance() :
                calendar1;
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DatePickerFragment picker = new DatePickerFragment(pickerCalendar,
                        DatePickerFragment.DateRestriction.FUTURE_ONLY).setListener(new
                        DatePickerFragment.DateSelectedListener() {
                    @Override
                    public void onDateSelected(Calendar cal) {
                        textView.setText(dateFormat.format(cal.getTime()));
                    }
                });
                picker.show(getFragmentManager(), null);
            }
        });
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing drops items contributed by the activity or other fragments, and none are added
        // here, so this screen shows no menu items.
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            // Remove ignores the form contents and only asks the activity to discard or delete.
            case R.id.removeBtn:
                MotivationActivity activity = (MotivationActivity) getActivity();
                if (isNewMotivation) // remove the motivation created currently
                {
                    activity.discardNewMotivation();
                } else {
                    activity.deleteMotivation(motivation);
                }
                break;
            case R.id.saveBtn:
                // Trimming means whitespace-only text counts as empty in validation.
                String sMotivation = motivationTextView.getText().toString().trim();
                String startDate = startDateView.getText().toString().trim();
                String endDate = endDateView.getText().toString().trim();
                Calendar startCal = Calendar.getInstance();
                Calendar endCal = Calendar.getInstance();

                // validate data and save it if it is valid.
                try {
                    // validateDates has already parsed these same strings, so the parses below
                    // repeat work that succeeded, and the Motivation is changed only after
                    // validation passes.
                    if (validateInputs(sMotivation, startDate, endDate)) {
                        motivation.setMotivationText(sMotivation);

                        startCal.setTime(dateFormat.parse(startDate));
                        motivation.setStartDate(startCal);

                        // An empty end date clears any end date the motivation had before.
                        if (!endDate.isEmpty()) {
                            endCal.setTime(dateFormat.parse(endDate));
                            motivation.setEndDate(endCal);
                        } else {
                            motivation.setEndDate(null);
                        }
                        ((MotivationActivity) getActivity()).saveMotivation(motivation);
                    }

                } catch (ParseException e) {
                    Log.logException(e, "EditMotivationFragment", "onClick.saveBtn()");
                }

                break;
        }
    }

    /**
     * Checks run in order (text, then start date, then dates) and only the first failure is
     * reported. Both empty-field cases show the same error message and SCREEN_3_0_2 title.
     */
    private boolean validateInputs(String sMotivation, String startDate, String endDate) {
        boolean isValid = true;
        ICoachScreen.CoachScreenElement okScreenElement =
                ICoachScreen.CoachScreenElement.SCREEN_3_0_2_DIALOG_OK;
        ICoachScreen.CoachScreenElement screenElementTitle = null;

        if (isNewMotivation) {
            screenElementTitle =
                    ICoachScreen.CoachScreenElement.SCREEN_3_0_2_TITLE_MY_MOTIVATION;
        } else {
            screenElementTitle =
                    ICoachScreen.CoachScreenElement.SCREEN_3_0_3_TITLE_MY_MOTIVATION;
        }


        MotivationActivity motivationActivity = (MotivationActivity) getActivity();
        // The empty-text dialog takes its OK label from getStaticText, while the empty-start
        // dialog below reads it from screenStrings.
        String okLabel = getStaticText(((MotivationActivity) getActivity()).getCoachContext(),
                ICoachScreen.CoachScreenElement.SCREEN_3_0_2_DIALOG_OK);
        String errorMsg = screenStrings.get(ICoachScreen.CoachScreenElement
                .SCREEN_3_0_2_ERROR_MESSAGE_ADD_MOTIVATION);
        String saveLabel = screenStrings.get(ICoachScreen.CoachScreenElement
                .SCREEN_3_0_2_BUTTON_SAVE_ADD_MOTIVATION);
        String removeLabel = screenStrings.get(ICoachScreen.CoachScreenElement
                .SCREEN_3_0_2_BUTTON_REMOVE_ADD_MOTIVATION);
        // check for empty data
        if (sMotivation.isEmpty()) {
            isValid = false;
            String errorMessage = screenStrings.get(ICoachScreen.CoachScreenElement
                    .SCREEN_3_0_2_ERROR_MESSAGE_ADD_MOTIVATION);
            String titleMessage = screenStrings.get(ICoachScreen.CoachScreenElement
                    .SCREEN_3_0_2_TITLE_MY_MOTIVATION);
            ((MotivationActivity) getActivity()).showConfirmDialog(errorMessage, titleMessage, okLabel,
                    null, null);
        } else if (startDate.isEmpty()) {
            isValid = false;
            String errorMessage = screenStrings.get(ICoachScreen.CoachScreenElement
                    .SCREEN_3_0_2_ERROR_MESSAGE_ADD_MOTIVATION);
            String titleMessage = screenStrings.get(ICoachScreen.CoachScreenElement
                    .SCREEN_3_0_2_TITLE_MY_MOTIVATION);
            ((MotivationActivity) getActivity()).showConfirmDialog(errorMessage, titleMessage, screenStrings.get(ICoachScreen.CoachScreenElement.SCREEN_3_0_2_DIALOG_OK), null, null);
        } else {
            // Date checks run only when both the text and the start date are present.
            isValid = validateDates(startDate, endDate);
        }
        return isValid;
    }

    /**
     * Fails when the start or end text cannot be parsed, which is only logged with no dialog, or
     * when the end is strictly earlier than the start, which shows a message. An end date on the
     * same day as the start passes, and an end one day earlier fails.
     */
    private boolean validateDates(String startDate, String endDate) {
        boolean isValid = true;
        Calendar startCal = null, endCal = null;
        final MotivationActivity motivationActivity = (MotivationActivity) getActivity();
        try {
            startCal = Calendar.getInstance();
            endCal = Calendar.getInstance();
            startCal.setTime(dateFormat.parse(startDate));
            // A blank end date is allowed and skips the ordering check.
            if (endDate != null && !endDate.isEmpty()) {
                endCal.setTime(dateFormat.parse(endDate));
                if (endCal.getTimeInMillis() < startCal.getTimeInMillis()) {
                    isValid = false;
                    new DialogHelper(getActivity()).showMessage(getResources().getString(R.string
                            .motivations_error_checkin));
                }
            }

        } catch (Exception e) {
            isValid = false;
            Log.logException(e, "EditMotivationFragment", "updateData()");
        }
        return isValid;
    }
}
