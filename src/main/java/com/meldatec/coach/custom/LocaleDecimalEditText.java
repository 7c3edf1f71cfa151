/*
 * Provides a numeric text field that accepts digits with '.' or ',' and keeps a parsed double
 * alongside the text, using the default locale's number symbols. On each edit, onTextChanged
 * strips non-digits before the last locale decimal separator and parses the result into
 * numericValue. afterTextChanged then rewrites the text from that value, dropping grouping
 * separators while keeping a trailing separator the user typed. setNumericValue and visibility
 * changes also rebuild the text from numericValue.
 */
package com.meldatec.coach.custom;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import com.meldatec.coach.app.utils.CommonUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;

public class LocaleDecimalEditText extends EditText {

    String rawText = "";
    /**
     * -1 marks no value: formatValue and formatTyped return an empty string for it.
     */
    double numericValue = -1d;

    public LocaleDecimalEditText(Context context) {
        this(context, null);
    }

    public LocaleDecimalEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        // Both separators are accepted as keys whatever the locale; the watcher decides which one
        // acts as the decimal point.
        setKeyListener(DigitsKeyListener.getInstance(".," + "0123456789"));

        this.addTextChangedListener(new TextWatcher() {

            boolean updating = false;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                try {
                    String temp = s.toString();

                    // Only the last locale decimal separator splits the number, and earlier
                    // separators are stripped as grouping, e.g. with a ',' decimal "1.234,5"
                    // becomes "1234" + ",5" and parses to 1234.5.
                    int posSeparator = temp.lastIndexOf(DecimalFormatSymbols.getInstance().getDecimalSeparator());

                    String cleaned;

                    if (posSeparator > -1) {
                        String wholeNumberPart = temp.substring(0, posSeparator);
                        String decimalPart = temp.substring(posSeparator + 1);

                        wholeNumberPart = wholeNumberPart.replaceAll("[^\\d]", "");

                        cleaned = wholeNumberPart + DecimalFormatSymbols.getInstance().getDecimalSeparator() + decimalPart;
                    } else {
                        cleaned = temp.replaceAll("[^\\d]", "");
                    }

                    // Empty text, like a failed parse below, sets the -1 no-value marker.
                    if (cleaned.length() == 0) {
                        numericValue = -1d;
                    } else {
                        numericValue = DecimalFormat.getInstance().parse(cleaned).doubleValue();
                    }

                } catch (ParseException e) {
                    e.printStackTrace();

                    numericValue = -1d;
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // The flag stops the setText calls below from redoing this rewrite, since setText
                // fires this watcher again synchronously.
                if (!updating) {
                    updating = true;

                    // A trailing '.' or ',' becomes the locale separator after the formatted
                    // value, e.g. in a '.' locale "12," parses to 12 and is shown as "12.";
                    // otherwise formatTyped rebuilds the text.
                    if (s.toString().endsWith(".") || s.toString().endsWith(",")) {
                        LocaleDecimalEditText.this.setText(formatValue(false) + DecimalFormatSymbols.getInstance().getDecimalSeparator());
                        // The whole text was replaced, so the cursor is moved to the end.
                        LocaleDecimalEditText.this.setSelection(getText().toString().length());
                    } else {
                        LocaleDecimalEditText.this.setText(formatTyped(false, s.toString()));
                        LocaleDecimalEditText.this.setSelection(getText().toString().length());
                    }

                    updating = false;
                }

                // Also runs in the nested pass triggered by setText, so a set listener can be
                // notified twice per edit.
                if (changeListener != null)
                    changeListener.onValueChanged();
            }
        });

    }

    public void setDecimalPlaces(int decimals) {
        // Caps input at 6 characters and adds the decimals-based filter from CommonUtils;
        // setFilters replaces any filters set earlier.
        InputFilter[] filters = {new InputFilter.LengthFilter(6), CommonUtils.numericInputFilter(decimals)};

        this.setFilters(filters);
    }

    public String formatValue(boolean dontTrim) {

        String temp;

        if (numericValue == -1) {
            temp = "";
        } else {
            // The default locale format may insert grouping separators, which are removed unless
            // dontTrim, e.g. 1234.5 in a '.' decimal locale gives "1,234.5" and then "1234.5".
            temp = DecimalFormat.getInstance().format(numericValue);

            if (dontTrim == false)
                temp = temp.replaceAll(getGroupingRegex(), "");
        }

        return temp;

    }

    public String formatTyped(boolean dontTrim, String finalText) {
        String temp;

        if (numericValue == -1) {
            temp = "";
        } else {
            temp = DecimalFormat.getInstance().format(numericValue);

            if (dontTrim == false)
                temp = temp.replaceAll(getGroupingRegex(), "");

            // Formatting drops a zero fraction, so typed "2.0" formats as "2"; when the typed text
            // has a separator, the formatted one has none and the typed text ends in '0', the
            // typed fraction is appended again, giving "2.0".
            if (finalText.contains("" + DecimalFormatSymbols.getInstance().getDecimalSeparator()) && !temp.contains("" + DecimalFormatSymbols.getInstance().getDecimalSeparator())) {
                if (finalText.endsWith("0")) {
                    temp += finalText.substring(finalText.indexOf("" + DecimalFormatSymbols.getInstance().getDecimalSeparator()));
                }
            }
        }

        return temp;
    }

    private String getGroupingRegex() {
        // A '.' grouping separator must be escaped to be matched literally by replaceAll; other
        // separator characters are used as they are.
        return DecimalFormatSymbols.getInstance().getGroupingSeparator() == '.' ? "\\." : "" + DecimalFormatSymbols.getInstance().getGroupingSeparator();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Showing or hiding the view rewrites the text from numericValue, so for example "12." is
        // shown as "12".
        this.setText(formatValue(false));
    }

    public void setNumericValue(double val) {
    	// Setting -1 clears the field; the setText also runs the watcher, which reparses the shown
    	// text, e.g. 1.23456 formats with the default three fraction digits as "1.235" and
    	// numericValue becomes 1.235.
    	numericValue = val;
        this.setText(formatValue(false));
    }

    public double getNumericValue() {
        return this.numericValue;
    }

    public static interface ValueChangeListener {
        public void onValueChanged();
    }

    private ValueChangeListener changeListener;

}
