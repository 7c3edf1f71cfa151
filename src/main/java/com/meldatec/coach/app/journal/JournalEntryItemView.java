/*
 * Builds the editing row for one JournalEntryItem and picks its editor by the item's edit type.
 * DROP_DOWN uses a spinner, DECIMAL a locale decimal field, INTEGER, TEXT and TIME the plain edit
 * text, and NONE a read-only text; the other editors are hidden. The edit fragment creates one row
 * per item, calls getUpdatedItem to write the editor's content back into the item's value
 * property, and calls hasValue to check mandatory rows. TIME values are kept as epoch milliseconds
 * in string form and shown through the time_format pattern. Rows do not restore their own state;
 * the fragment saves and rebuilds them.
 */
package com.meldatec.coach.app.journal;

import android.app.TimePickerDialog;
import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.meldatec.coach.api.dataobjects.JournalEntryItem;
import com.meldatec.coach.api.dataobjects.JournalItemProperty;
import com.meldatec.coach.app.R;
import com.meldatec.coach.app.utils.CommonUtils;
import com.meldatec.coach.custom.LocaleDecimalEditText;
import com.meldatec.coach.widget.CoachSpinner;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

class JournalEntryItemView extends LinearLayout
{
    Context                context;
    JournalEntryItem       item;

    TextView               valueText;
    EditText               editText;
    LocaleDecimalEditText  decimalEditText;
    CoachSpinner           spinner;
    TextView               secondaryLabel;

    /**
     * Used for display, by the text watcher, by the picker callback and by getUpdatedItem, so TIME
     * text always has to parse with this pattern.
     */
    SimpleDateFormat       timeFormat = new SimpleDateFormat(getResources().getString(R.string.time_format));

    public JournalEntryItemView(Context c, JournalEntryItem item)
    {
        super(c);

        this.context = c;
        this.item = item;

        LayoutInflater inflater = (LayoutInflater) this.context .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.journal_entry_item_row, this, true);
        // Every row repeats the same editor ids, so the edit fragment restores the values itself.
        setSaveFromParentEnabled(false);

        valueText = (TextView) findViewById(R.id.view_text);
        editText = (EditText) findViewById(R.id.edit_text);
        decimalEditText = (LocaleDecimalEditText) findViewById(R.id.decimal_edit_text);
        spinner = (CoachSpinner) findViewById(R.id.edit_spinner);

        secondaryLabel = (TextView) findViewById(R.id.secondary_label);

        switch (item.getEditType())
        {
            // Each available value is added with its index, and the option whose label equals the
            // current value is then selected.
            case DROP_DOWN:
                valueText.setVisibility(View.GONE);
                editText.setVisibility(View.GONE);
                decimalEditText.setVisibility(View.GONE);

                List<String> items = new ArrayList<String>();
                for (JournalItemProperty jt : item.getAvailableValues())
                {
                    spinner.addItem(jt.getValue(), jt.getIndex());
                }

                spinner.setFocusable(true);
                spinner.setFocusableInTouchMode(true);
                // When the spinner gains focus, the keyboard is hidden and the spinner opens, so
                // focus navigation reaches the drop-down just as it reaches the text fields.
                spinner.setOnFocusChangeListener(new OnFocusChangeListener()
                {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus)
                    {
                        if (hasFocus)
                        {
                            CommonUtils.hideSoftKeyboard(v);
                            spinner.performClick();
                        }
                    }
                });

                spinner.selectByLabel(item.getValue().getValue());
                break;

            case DECIMAL:
                // Input is capped at six characters and also runs through the common numeric
                // filter, called with argument 1.
                decimalEditText.setFilters(new InputFilter[]
                                                { new InputFilter.LengthFilter(6), CommonUtils.numericInputFilter(1) });

                valueText.setVisibility(View.GONE);
                spinner.setVisibility(View.GONE);
                editText.setVisibility(View.GONE);

                decimalEditText.setHint(item.getHintText());
                decimalEditText.setText(item.getValue().getValue());

                // The first available value acts as a unit label beside the field.
                if ((item.getAvailableValues() != null) && (item.getAvailableValues().size() >= 1))
                {
                    secondaryLabel.setText(item.getAvailableValues().get(0).getValue());
                }
                decimalEditText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

                break;

            // There is no break here. After limiting the field to two digits, INTEGER continues
            // into the TEXT setup below and shares its hint, value and label handling.
            case INTEGER:
                editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                editText.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
                editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(2) });

                case TEXT:
                valueText.setVisibility(View.GONE);
                spinner.setVisibility(View.GONE);
                decimalEditText.setVisibility(View.GONE);

                editText.setHint(item.getHintText());
                editText.setText(item.getValue().getValue());

                if ((item.getAvailableValues() != null) && (item.getAvailableValues().size() >= 1))
                {
                    secondaryLabel.setText(item.getAvailableValues().get(0).getValue());
                }
                break;

            case TIME:
                valueText.setVisibility(View.GONE);
                spinner.setVisibility(View.GONE);
                decimalEditText.setVisibility(View.GONE);

                Calendar cal = Calendar.getInstance();
                // For TIME, the hint text holds epoch milliseconds and must parse as a long. It is
                // displayed formatted as the field's hint.
                cal.setTime(new Date(Long.parseLong(item.getHintText())));

                editText.setHint(timeFormat.format(cal.getTime()));
                // The soft keyboard stays hidden because values come from the picker dialog.
                editText.setShowSoftInputOnFocus(false);
                try
                {
                    // An unparsable stored value leaves the field empty instead of ending
                    // construction.
                    cal.setTime(new Date(Long.parseLong(item.getValue().getValue())));
                    editText.setText(timeFormat.format(cal.getTime()));
                }
                catch (Exception e)
                {
                    editText.setText("");
                }
                editText.addTextChangedListener(new TextWatcher()
                {

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count)
                    {
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after)
                    {
                    }

                    @Override
                    public void afterTextChanged(Editable s)
                    {
                        try
                        {
                            // Any text that fails to parse with timeFormat is cleared at once, so
                            // the field holds either nothing or a parsable time.
                            timeFormat.parse(s.toString());
                        }
                        catch (Exception e)
                        {
                            s.clear();
                        }
                    }
                });

                editText.setOnFocusChangeListener(new OnFocusChangeListener()
                {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus)
                    {
                        if (hasFocus)
                        {
                            // Gaining focus behaves like a click, so moving focus into the field
                            // also opens the picker.
                            v.callOnClick();
                        }
                    }
                });

                editText.setOnClickListener(new OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // The picker opens at the field's current time. If the field is empty or
                        // fails to parse, it opens at the current clock time.
                        Calendar c = Calendar.getInstance();
                        try
                        {
                            c.setTime(timeFormat.parse(editText.getText().toString()));
                        }
                        catch (ParseException e)
                        {
                        }

                        // The final false selects the 12-hour picker mode; the chosen hour and
                        // minute are formatted back into the field, and getUpdatedItem parses that
                        // text later.
                        TimePickerDialog timePickerDialog = new TimePickerDialog(
                                                                                 JournalEntryItemView.this.getContext(),
                                                                                 new TimePickerDialog.OnTimeSetListener()
                                                                                 {

                                                                                     @Override
                                                                                     public void onTimeSet(TimePicker view,
                                                                                             int hourOfDay, int minute)
                                                                                     {
                                                                                         Calendar c = Calendar.getInstance();
                                                                                         c.set(Calendar.HOUR_OF_DAY,
                                                                                               hourOfDay);
                                                                                         c.set(Calendar.MINUTE, minute);

                                                                                         editText.setText(timeFormat
                                                                                                 .format(c.getTime()));
                                                                                     }
                                                                                 },
                                                                                 c.get(Calendar.HOUR_OF_DAY),
                                                                                 c.get(Calendar.MINUTE),
                                                                                 false);

                        timePickerDialog.setCancelable(true);
                        timePickerDialog.setTitle(item.getLabelText());
                        timePickerDialog.show();
                        CommonUtils.hideSoftKeyboard(editText);
                    }
                });
                break;

            case NONE:
                editText.setVisibility(View.GONE);
                spinner.setVisibility(View.GONE);
                decimalEditText.setVisibility(View.GONE);

                valueText.setText(item.getValue().getValue());
                break;

        }

        // Label
        TextView labelText = (TextView) findViewById(R.id.label);
        labelText.setText(item.getLabelText());
        
        TextView secondaryLabelText = (TextView) findViewById(R.id.secondary_label);
        // The secondary label shows the first available value for every type except DROP_DOWN,
        // whose available values are spinner options; otherwise the label is hidden.
        if(item.getEditType() != JournalEntryItem.EditType.DROP_DOWN && item.getAvailableValues() != null && item.getAvailableValues().size() > 0 ){
            secondaryLabelText.setText(item.getAvailableValues().get(0).getValue());
        }else{
            secondaryLabelText.setVisibility(View.GONE);
        }
    }

    /**
     * Writes the editor's content into the item's value property and returns the same item
     * instance, changed in place.
     */
    public JournalEntryItem getUpdatedItem()
    {
        JournalItemProperty prop = item.getValue();
        switch (item.getEditType())
        {
            case DROP_DOWN:
                // DROP_DOWN replaces the property with the available value whose label matches the
                // spinner selection. If several match, the last one wins; if none match, the old
                // property stays.
                for (JournalItemProperty jt : item.getAvailableValues())
                {
                    if (jt.getValue().equals(spinner.getSelectedItem().toString()))
                        prop = jt;
                }
                break;
                
            case DECIMAL:
                prop.setValue(decimalEditText.getText().toString());
                break;

            case INTEGER:
            case TEXT:
                prop.setValue(editText.getText().toString());
                break;

            case TIME:
                // The stored value is the parsed time's milliseconds. When the pattern holds only
                // time fields, the date part is the epoch day rather than today. An empty or
                // unparsable field throws ParseException, so the current time is stored instead.
                String timeText = editText.getText().toString();
                Calendar cal = Calendar.getInstance();

                try
                {
                    cal.setTime(timeFormat.parse(timeText));
                }
                catch (ParseException e)
                {
                }

                prop.setValue(cal.getTimeInMillis() + "");
                break;

            case NONE:
                prop.setValue(valueText.getText().toString());
                break;

        }
        item.setValue(prop);

        return item;
    }
    
    /**
     * Optional rows always pass. A mandatory row counts as filled when any of the three text
     * editors has text or the spinner has a non-empty selection, and hidden editors take part in
     * this check too.
     */
    public boolean hasValue()
    {
        if( !item.isMandatory())
            return true;
        
        if (  decimalEditText.getText().toString().isEmpty() && editText.getText().toString().isEmpty()
                && valueText.getText().toString().isEmpty() 
                && (spinner.getSelectedItem() == null || spinner.getSelectedItem().toString().isEmpty()))
            return false;
        else
            return true;
    }
}
