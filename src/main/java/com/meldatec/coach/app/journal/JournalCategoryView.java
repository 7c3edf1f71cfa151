/*
 * Builds a list row that shows one category name as a heading. The layout is inflated without
 * attaching it to this LinearLayout, so the list takes the row from getRowView, while
 * getHeaderText returns the name passed to the constructor.
 */
package com.meldatec.coach.app.journal;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldatec.coach.app.R;

/**
 * Custom view for inserting a category heading header into a list
 */
class JournalCategoryView extends LinearLayout implements JournalRow {
    TextView titleView;
    String categoryName;
    View rootView;

    public JournalCategoryView(Context context, String categoryName) {
        super(context);
        this.categoryName = categoryName;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService( Context.LAYOUT_INFLATER_SERVICE);
        // Because attachToRoot is false, the inflated layout is not a child of this view; rootView
        // is what appears in the list.
        rootView = inflater.inflate(R.layout.journal_category, this, false);
        titleView = (TextView) rootView.findViewById(R.id.category_title);
        titleView.setText(categoryName);
    }

    @Override
    public View getRowView() {
        return rootView;
    }

    @Override
    public String getHeaderText() {
        return categoryName;
    }
}
