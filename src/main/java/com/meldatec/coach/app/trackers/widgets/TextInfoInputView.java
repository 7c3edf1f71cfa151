/*
 * Shows a tracker item's value as fixed text; readItem hands the same item back unchanged because
 * nothing on this view can be edited.
 */
package com.meldatec.coach.app.trackers.widgets;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldatec.coach.api.dataobjects.TrackerInputItem;
import com.meldatec.coach.app.R;

/**
 * Read-only text information view.
 */
class TextInfoInputView extends LinearLayout implements InputItemSource {

    TextView infoText;

    TrackerInputItem item;

    public TextInfoInputView(Context context, TrackerInputItem item) {
        super(context);

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        inflater.inflate(R.layout.tracker_input_textinfo, this);
        infoText = (TextView) findViewById(R.id.info_text);

        // The value is displayed exactly as the item holds it when the view is built; later
        // changes to the item are not reflected.
        infoText.setText(item.getValue());

        this.item = item;

    }

    @Override
    public TrackerInputItem readItem() {
        return item;
    }
}
