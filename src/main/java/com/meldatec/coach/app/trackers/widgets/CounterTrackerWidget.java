/*
 * Shows a counter tracker: each TrackerCounterItem gets a CounterItemView in itemBucket, and a
 * total line shows the sum of their values. The constructor inflates the layout into the inherited
 * bucket, so the view fields exist before bindTracker runs. bindTracker must run before
 * collectTracker or getTracker, which write into the counter it stores. updateTotal reads the
 * current values from the views each time, so it can be called again whenever a count changes.
 */
package com.meldatec.coach.app.trackers.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldatec.coach.api.dataobjects.ActivityTracker;
import com.meldatec.coach.api.dataobjects.TrackerCounter;
import com.meldatec.coach.api.dataobjects.TrackerCounterItem;
import com.meldatec.coach.api.interfaces.ICoachScreen;
import com.meldatec.coach.app.R;
import com.meldatec.coach.app.utils.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CounterTrackerWidget extends TrackerWidget {
    TextView totalView;
    TextView totalLabel;
    LinearLayout itemBucket;
    TrackerCounter counter;
    Map<String, TrackerCounterItem> itemsByKey = new HashMap<>();

    public CounterTrackerWidget(Context context) {
        this(context, null);
    }

    public CounterTrackerWidget(Context context, AttributeSet attrs) {
        super(context, attrs);

		LayoutInflater infalInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        infalInflater.inflate(R.layout.counter_tracker_widget, bucket);

        itemBucket = (LinearLayout) findViewById(R.id.counter_item_bucket);
        totalLabel = (TextView) findViewById(R.id.counter_total_txt);
        totalView = (TextView) findViewById(R.id.counter_total);
    }

    @Override
    public void bindTracker(ActivityTracker tracker) {
        super.bindTracker(tracker);

        // The label comes from the listener held by the base class, so that listener must be set
        // when super.bindTracker returns.
        totalLabel.setText(listener.getScreenLabel(ICoachScreen.CoachScreenElement.COUNTER_TRACKER_TOTAL));

        if (tracker instanceof TrackerCounter) {
            counter = (TrackerCounter) tracker;

            for (TrackerCounterItem item : counter.getItems()) {
                CounterItemView itemView = new CounterItemView(this, item);
                itemView.bind(item);
                itemBucket.addView(itemView);
            }
            // Shows the starting sum as soon as the item views exist.
            updateTotal();

        } else {
            throw new RuntimeException("Cannot instantiate Counter tracker without TrackerCounter config");
        }
    }

    /**
     * Adds getCountValue of each child that is a CounterItemView and skips any other child; counts
     * 1.5 and 2 give 3.5, and an empty bucket gives 0.
     */
    protected double getTotal() {
        double total = 0;
        for (int i = 0; i < itemBucket.getChildCount(); i++) {
            if(itemBucket.getChildAt(i) instanceof CounterItemView) {
                total += ((CounterItemView) itemBucket.getChildAt(i)).getCountValue();
            }
        }
        return total;
    }

    protected void updateTotal() {
        totalView.setText(CommonUtils.padNumber(2, getTotal()));
    }

    public TrackerCounter collectTracker() {
        List<TrackerCounterItem> items = new ArrayList<TrackerCounterItem>();

        // Uses the same type filter as getTotal, so only item views end up in the list, in display
        // order; the stored TrackerCounter is updated in place.
        for (int i = 0; i < itemBucket.getChildCount(); i++) {
            if(itemBucket.getChildAt(i) instanceof CounterItemView) {
                items.add(((CounterItemView) itemBucket.getChildAt(i)).getItem());
            }
        }
        counter.setItems(items);
        return counter;
    }

    @Override
    public ActivityTracker getTracker() {
        return collectTracker();
    }

}
