/*
 * Builds a journal list row for one entry and hands out the inflated journal_entry layout through
 * getRowView, with the caller's tag returned as the header text. The title comes from the entry's
 * own title or, when the title is not editable, from the first item's label, value and first
 * available value. Notes and program name appear only when they are non-empty. The date is split
 * into a short month name, the day of the month, and a year formatted by the activity's
 * yearFormat.
 */
package com.meldatec.coach.app.journal;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldatec.coach.api.dataobjects.JournalEntry;
import com.meldatec.coach.api.dataobjects.JournalEntryItem;
import com.meldatec.coach.api.dataobjects.JournalItemProperty;
import com.meldatec.coach.app.R;
import com.meldatec.coach.app.activity.JournalActivity;

import java.util.Calendar;

class JournalEntryRowView extends LinearLayout implements JournalRow
{
    JournalActivity activity;

    private JournalEntry entry;

    View             rowView;

    TextView         titleText;
    TextView         firstLineText;
    TextView         programText;
    TextView         monthText;
    TextView         dayText;
    TextView         yearText;

    /**
     * Given by the constructor's caller and returned unchanged by getHeaderText.
     */
    String           tag;

    public JournalEntryRowView(JournalActivity activity, JournalEntry entry, String tag)
    {
        super(activity);
        this.activity = activity;
        this.entry = entry;

        LayoutInflater inflater = (LayoutInflater) this.activity.getSystemService(JournalActivity.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot false, the layout is not added as a child of this view; getRowView
        // returns it instead.
        rowView = inflater.inflate(R.layout.journal_entry, this, false);

        titleText = (TextView) rowView.findViewById(R.id.journal_entry_title);
        firstLineText = (TextView) rowView.findViewById(R.id.journal_entry_firstline);
        programText = (TextView) rowView.findViewById(R.id.journal_entry_program);
        monthText = (TextView) rowView.findViewById(R.id.journal_entry_month);

        dayText = (TextView) rowView.findViewById(R.id.journal_entry_day);

        yearText = (TextView) rowView.findViewById(R.id.journal_entry_year);

        // Set the title label
        if (entry.getJournalTitle() != null && !entry.getJournalTitle().isEmpty())
        {
            titleText.setText(entry.getJournalTitle());
        }
        else if(!entry.isEditableTitle() && entry.getJournalEntryItemList().size() >= 1){
            
            // A first item labelled "Weight" with value "70" and first available value "kg" gives
            // "Weight: 70 kg". With no available values, the text ends in a trailing space.
            JournalEntryItem firstItem = entry.getJournalEntryItemList().get(0);
            String secLabel = "";
            if(firstItem.getAvailableValues() != null && firstItem.getAvailableValues().size() >= 1)
                secLabel = firstItem.getAvailableValues().get(0).getValue();
            titleText.setText(firstItem.getLabelText()+": "+firstItem.getValue().getValue()+" "+secLabel);
        }
        else
        {
            titleText.setVisibility(View.GONE);
        }

        // Set the notes label
        if (entry.getJournalNotes() != null && !entry.getJournalNotes().isEmpty())
        {
            firstLineText.setText(entry.getJournalNotes());
        }
        else
        {
            firstLineText.setVisibility(View.GONE);
        }

        // Set the program name label
        if (entry.getProgramName() != null && !entry.getProgramName().isEmpty())
        {
            programText.setVisibility(View.VISIBLE);
            programText.setText(entry.getProgramName());
        }
        else
        {
            programText.setVisibility(View.GONE);
        }

        // Set up the month, day and year labels
        monthText.setText(entry.getJournalDate().getDisplayName(Calendar.MONTH, Calendar.SHORT,
                this.getResources().getConfiguration().locale));
        // Concatenating with "" turns the day into text, because setText with a bare int would
        // treat it as a resource id.
        dayText.setText(entry.getJournalDate().get(Calendar.DAY_OF_MONTH) + "");
        yearText.setText(this.activity.yearFormat.format(entry.getJournalDate().getTime()));

        // Store the tag for use later.
        this.tag = tag;
    }

    public JournalEntry getEntry()
    {
        return entry;
    }

    @Override
    public View getRowView()
    {
        return rowView;
    }

    @Override
    public String getHeaderText()
    {
        return tag;
    }
}
