/*
 * Shows a radio tracker as item views packed into TwoColumnTrackerLayout rows, and keeps the real
 * item views in radioRows for selection handling. bindTracker fills each row until hasSpace
 * reports false and puts an empty RadioItemView, whose item is null, into a free slot left in the
 * last row. selectRow deselects every other row and shows the chosen row's hint in a color set by
 * its evaluation. collectTracker reads the items back from the rows, so bindTracker must run
 * before it or selectRow.
 */
package com.meldatec.coach.app.trackers.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldatec.coach.api.dataobjects.ActivityTracker;
import com.meldatec.coach.api.dataobjects.TrackerRadio;
import com.meldatec.coach.api.dataobjects.TrackerRadioItem;
import com.meldatec.coach.app.R;

import java.util.ArrayList;
import java.util.List;

public class RadioBoxTrackerWidget extends TrackerWidget {
    TrackerRadio radio;
    TextView messageView;
    LinearLayout rowBucket;
    /**
     * The row being filled; it is attached to rowBucket only once it is full or at the end of
     * binding.
     */
    TwoColumnTrackerLayout currentRow;
    List<RadioItemView> radioRows;

    public RadioBoxTrackerWidget(Context context) {
        this(context, null);
    }

    public RadioBoxTrackerWidget(Context context, AttributeSet attrs) {
        super(context, attrs);

		LayoutInflater infalInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        infalInflater.inflate(R.layout.radiobox_tracker_widget, bucket);

        messageView = (TextView) findViewById(R.id.radio_message_txt);
        rowBucket = (LinearLayout) findViewById(R.id.radio_row_bucket);
    }

    @Override
    public void bindTracker(ActivityTracker tracker) {
        super.bindTracker(tracker);

        if (tracker instanceof TrackerRadio) {
            radio = (TrackerRadio) tracker;
            // A fresh list on each bind that holds only real items and never the padding view, so
            // selectRow never touches the padding.
            radioRows = new ArrayList<RadioItemView>();

            for (TrackerRadioItem item : radio.getItems()) {
                RadioItemView itemView = new RadioItemView(this, item);
                itemView.bind(item);
                radioRows.add(itemView);
                // Three cases: with no row yet a new one is started, a row with room takes the
                // view, and a full row is attached before a new one starts. If a row holds two,
                // items A, B and C give row 1 with A and B and row 2 with C.
                if(currentRow == null) {
                    currentRow = new TwoColumnTrackerLayout(this);
                    currentRow.addItem(itemView);
                } else if(currentRow.hasSpace()) {
                    currentRow.addItem(itemView);
                } else {
                    rowBucket.addView(currentRow);
                    currentRow = new TwoColumnTrackerLayout(this);
                    currentRow.addItem(itemView);
                }
            }
            // Only one free slot is padded, and collectTracker later skips the padding because its
            // item is null.
            if(currentRow != null && currentRow.hasSpace()) {
                currentRow.addItem(new RadioItemView(this, null));
            }
            // The last row is never attached inside the loop, so it is attached here; with no
            // items currentRow stays null and nothing is added.
            if(currentRow != null) {
                rowBucket.addView(currentRow);
            }
        } else {
            throw new RuntimeException("Cannot instantiate Radio tracker without TrackerRadio config");
        }
    }

    /**
     * The passed view is picked by identity comparison; its own selection is left unchanged here,
     * and only its hint is shown.
     */
    public void selectRow(RadioItemView row) {
        for (RadioItemView other : radioRows) {
            if (other != row) {
                other.updateSelection(false);
            } else {
                showMessage(other.getHint(), other.getEval());
            }
        }
    }

    public void showMessage(String msg, ActivityTracker.ContentEval eval) {
        // A null or empty message hides the view with INVISIBLE, which keeps its space in the
        // layout.
        if(msg != null && !msg.equals("")) {
            // eval must be non-null whenever msg is non-empty, because switching on a null enum
            // throws NullPointerException; any other value keeps the previous text color.
            switch(eval) {
                case CORRECT:
                    messageView.setTextColor(getResources().getColor(R.color.checkradio_correct));
                    break;
                case INCORRECT:
                    messageView.setTextColor(getResources().getColor(R.color.checkradio_incorrect));
                    break;
                case NEUTRAL:
                    messageView.setTextColor(getResources().getColor(R.color.checkradio_msg_normal));
                    break;
            }

            messageView.setText(msg);
            messageView.setVisibility(VISIBLE);
        } else {
            messageView.setVisibility(INVISIBLE);
        }
    }

    /**
     * Walks rows in rowBucket order and collects every item view in each row, skipping the padding
     * view from bind.
     */
    public TrackerRadio collectTracker() {
        List<TrackerRadioItem> items = new ArrayList<TrackerRadioItem>();

        // Every rowBucket child is cast to TwoColumnTrackerLayout, so nothing else may be added to
        // rowBucket.
        for (int i = 0; i < rowBucket.getChildCount(); i++) {
            for(RadioItemView item : ((TwoColumnTrackerLayout)rowBucket.getChildAt(i)).getItems()) {
                if (item.getItem() != null) {
                    items.add(item.getItem());
                }
            }
        }

        // The bound TrackerRadio is updated in place and returned.
        radio.setItems(items);
        return radio;
    }

    @Override
    public ActivityTracker getTracker() {
        return collectTracker();
    }

}
