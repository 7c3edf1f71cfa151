/*
 * Shows a checkbox tracker as one CheckboxItemView per configured item inside the inherited bucket
 * container, and writes those items back into the same TrackerCheckBox when the tracker is
 * requested. bindTracker must run first, because collectTracker reads the checkBox field it sets
 * and casts every bucket child to CheckboxItemView.
 */
package com.meldatec.coach.app.trackers.widgets;

import android.content.Context;
import android.util.AttributeSet;

import com.meldatec.coach.api.dataobjects.ActivityTracker;
import com.meldatec.coach.api.dataobjects.TrackerCheckBox;
import com.meldatec.coach.api.dataobjects.TrackerCheckBoxItem;

import java.util.ArrayList;
import java.util.List;

public class CheckboxTrackerWidget extends TrackerWidget {
    TrackerCheckBox checkBox;

    public CheckboxTrackerWidget(Context context) {
        this(context, null);
    }

    public CheckboxTrackerWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void bindTracker(ActivityTracker tracker) {
        super.bindTracker(tracker);

        // Any other tracker type fails fast with an unchecked exception, after the base bind has
        // already run.
        if (tracker instanceof TrackerCheckBox) {
            checkBox = (TrackerCheckBox) tracker;

            // Views are added in config order, so the bucket children keep the items' order.
            for (TrackerCheckBoxItem item : checkBox.getItems()) {
                CheckboxItemView itemView = new CheckboxItemView(this, item);
                itemView.bind(item);
                bucket.addView(itemView);
            }
        } else {
            throw new RuntimeException("Cannot instantiate Checkbox tracker without TrackerCheckBox config");
        }
    }

    public TrackerCheckBox collectTracker() {
        List<TrackerCheckBoxItem> items = new ArrayList<TrackerCheckBoxItem>();

        // Rebuilds the list from the views' current items in child order; the stored
        // TrackerCheckBox is updated in place and returned.
        for (int i = 0; i < bucket.getChildCount(); i++) {
            items.add(((CheckboxItemView) bucket.getChildAt(i)).getItem());
        }
        checkBox.setItems(items);
        return checkBox;
    }

    @Override
    public ActivityTracker getTracker() {
        return collectTracker();
    }

}
