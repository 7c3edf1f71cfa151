/*
 * Inflates a labelled text field for one tracker input item, pre-fills it from the item's value
 * and hint, and writes the trimmed text back into that same item when readItem is called.
 */
package com.meldatec.coach.app.trackers.widgets;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldatec.coach.api.dataobjects.TrackerInputItem;
import com.meldatec.coach.app.R;

class TextEntryInputView extends LinearLayout implements InputItemSource {

    EditText inputText;
    TextView labelText;

    TrackerInputItem item;

    public TextEntryInputView(Context context, TrackerInputItem item) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        inflater.inflate(R.layout.tracker_input_textentry, this);
        inputText = (EditText) findViewById(R.id.input_text);
        labelText = (TextView) findViewById(R.id.label_text);

        this.item = item;

        // Empty strings are skipped as well as null, so the field and label keep their inflated
        // content unless the item supplies text.
        if (this.item.getValue() != null && !this.item.getValue().isEmpty())
            inputText.setText(this.item.getValue());
        if (this.item.getHintText() != null && !this.item.getHintText().isEmpty())
            labelText.setHint(this.item.getHintText());
    }

    /**
     * Mutates and returns the constructor's item rather than a copy, so text typed as "  5 km " is
     * stored as "5 km".
     */
    @Override
    public TrackerInputItem readItem() {
        item.setValue(inputText.getText().toString().trim());
        return item;
    }
}
