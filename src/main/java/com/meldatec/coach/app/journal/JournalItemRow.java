package com.meldatec.coach.app.journal;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldatec.coach.api.dataobjects.JournalEntryItem;
import com.meldatec.coach.api.dataobjects.JournalItemProperty;
import com.meldatec.coach.app.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Draws items on the journal view screen.
 */
class JournalItemRow extends LinearLayout {

    /** The format string for showing times. */
    SimpleDateFormat timeFormat;

    /**
     * Construct an item row.
     * @param context the application context.
     * @param item the item to be shown.
     */
    public JournalItemRow(Context context, JournalEntryItem item) {
        super(context);

        // show the time in a specific format.
        timeFormat = new SimpleDateFormat(getResources().getString(R.string.time_format));

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.journal_entry_item_row, this, true);
        // This row only displays values, so the input widgets in the shared layout are hidden.
        findViewById(R.id.edit_text).setVisibility(View.GONE);
        findViewById(R.id.edit_spinner).setVisibility(View.GONE);
        findViewById(R.id.decimal_edit_text).setVisibility(View.GONE);

        ((TextView) findViewById(R.id.label)).setText(item.getLabelText());
        TextView valueText = (TextView) findViewById(R.id.view_text);
        // TIME values are stored as a string of milliseconds since the epoch. For example,
        // "3600000" is one hour after the epoch, shown in the device time zone. A non-numeric
        // value throws NumberFormatException.
        if (item.getEditType() == JournalEntryItem.EditType.TIME) {
            // parse the entry value into a date.
            valueText.setText(timeFormat.format(new Date(Long.parseLong(item.getValue().getValue()))));
        } else {
            valueText.setText(item.getValue().getValue());
        }
        TextView secondaryLabel = (TextView) findViewById(R.id.secondary_label);
        // Non-drop-down items show their first available value as a secondary label, and that
        // value must be a JournalItemProperty. Drop-downs and items with no values hide the label.
        if (item.getEditType() != JournalEntryItem.EditType.DROP_DOWN // Show secondary labels for anything but a drop down.
                && item.getAvailableValues() != null && item.getAvailableValues().size() >= 1) {
            // show the first secondary label.
            secondaryLabel.setText(((JournalItemProperty) item.getAvailableValues().get(0)).getValue());
        } else {
            // hide local label.
            secondaryLabel.setVisibility(View.GONE);
        }
    }
}
