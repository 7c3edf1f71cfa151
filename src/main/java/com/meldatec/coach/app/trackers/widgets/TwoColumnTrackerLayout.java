package com.meldatec.coach.app.trackers.widgets;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.meldatec.coach.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Layout supporting two columns of items.
 */
class TwoColumnTrackerLayout extends LinearLayout {

    LinearLayout leftColumn;
    LinearLayout rightColumn;

    /**
     * Builds one row that holds at most one item per column, inflated with the parent widget's
     * context.
     */
    public TwoColumnTrackerLayout(RadioBoxTrackerWidget parent) {
        super(parent.getContext(), null);

        // Inflate our layout:
        LayoutInflater inflater = (LayoutInflater) parent.getContext()
                                                         .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.two_column_layout, this);

        // Get our columns:
        leftColumn = (LinearLayout) findViewById(R.id.column1);
        rightColumn = (LinearLayout) findViewById(R.id.column2);
    }

    /**
     * Is there room for another item in this layout?
     *
     * @return <code>true</code> if yes, <code>false</code> otherwise.
     */
    public boolean hasSpace() {
        // Each column takes a single item, so the row is full once both columns have a child.
        return leftColumn.getChildCount() == 0 || rightColumn.getChildCount() == 0;
    }

    /**
     * Add an item to this layout.  Should only be done if there is space available!
     *
     * @param item The item to add.
     */
    public void addItem(RadioItemView item) {
        // The left column fills first. Once both are filled, the item is dropped without an error,
        // so callers check hasSpace() first.
        if (leftColumn.getChildCount() == 0)
            leftColumn.addView(item);
        else if (rightColumn.getChildCount() == 0)
            rightColumn.addView(item);
    }

    /**
     * Return all items in this row.
     *
     * @return List of items.
     */
    public List<RadioItemView> getItems() {
        List<RadioItemView> items = new ArrayList<RadioItemView>();

        // The left item is always first in the returned list.
        items.add((RadioItemView) leftColumn.getChildAt(0));

        // The right item is only included while it is visible.
        RadioItemView rightView = ((RadioItemView) rightColumn.getChildAt(0));
        if (rightView.getVisibility() == View.VISIBLE)
            items.add(rightView);
        return items;
    }
}
