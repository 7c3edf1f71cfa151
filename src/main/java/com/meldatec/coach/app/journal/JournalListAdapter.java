package com.meldatec.coach.app.journal;

import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles mapping either category or entry rows to a view.
 */
class JournalListAdapter extends BaseAdapter {

    /** The set of rows. */
    List<JournalRow> rows = new ArrayList<JournalRow>();

    @Override
    public Object getItem(int i) {
        // Returns the JournalRow itself, not its view.
        return getRow(i);
    }

    /**
     * Associate these rows.
     * @param rows the set of entry rows and category rows.
     */
    public void setRows(List<JournalRow> rows) {
        // Keeps the caller's list, not a copy.
        this.rows = rows;
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    /**
     * Gets the adapted row for the given row index.
     * @param index the row index.
     * @return the adapted row.
     */
    public JournalRow getRow(int index) {
        return rows.get(index);
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // The recycled view is ignored; each row owns one view and the same view is always
        // returned, so state set on it persists.
        View row = getRow(i).getRowView();

        // On API 19 and below the row gets AbsListView.LayoutParams of the same width and height
        // before the list view lays it out.
        if (Build.VERSION.SDK_INT <= 19) {
            // Replace the row's layout params with list view layout params of the same size.
            int w = row.getLayoutParams().width;
            int h = row.getLayoutParams().height;
            row.setLayoutParams(new AbsListView.LayoutParams(w, h));
        }

        return row;
    }


}
