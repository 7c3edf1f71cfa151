package com.meldatec.coach.app.journal;

import android.view.View;

/**
 * Adapts either a category row or an entry row view to the adapter.
 */
interface JournalRow {
    /**
     * Each row supplies its view and the text the floating banner shows.
     */
    View getRowView();
    String getHeaderText();
}
