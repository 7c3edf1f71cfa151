package com.meldatec.coach.app.journal;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.meldatec.coach.api.dataobjects.JournalEntry;
import com.meldatec.coach.api.interfaces.IMenuAndDashboard;
import com.meldatec.coach.app.R;
import com.meldatec.coach.app.activity.JournalActivity;
import com.meldatec.coach.utils.CalendarUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Handles showing the list of journal entries.
 */
public class JournalListFragment extends BaseCoachFragment {

    /**
     * The way to group the headers.
     */
    public enum GroupMode {
        /**
         * MONTH_W_TODAY puts entries dated today under a single Today heading and groups the rest
         * by month.
         */
        MONTH_W_TODAY,
        MONTH,
        /**
         * PROGRAM groups by program name, in the order each program first appears in the entries.
         */
        PROGRAM
    }
    /** The current grouping mode. */
    private GroupMode groupMode = GroupMode.MONTH_W_TODAY;

    /**
     * Controls how the floating banner reacts when the next category heading scrolls up under it.
     */
    public enum HeaderMode {
        ALPHA,  // just draw the floating header with transparency on.
        /**
         * Y_VAL slides the banner up out of view while the next heading fades in beneath it.
         */
        Y_VAL
    }
    private HeaderMode headerMode = HeaderMode.Y_VAL;

    /** The journal entry type. */
    IMenuAndDashboard.JournalEntryType entryType;
    /** The set of journal entries. */
    List<JournalEntry> entries;
    /** The activity this fragment runs in. */
    protected JournalActivity activity;

    /** A layout showing that no entries are available. */
    LinearLayout noInfoLayout;
    /** The layout containing the entry list. */
    ViewGroup entryListLayout;

    /** The list view showing all the entries. */
    ListView listView;
    /** The rows of entries and headings. */
    List<JournalRow> rows = new ArrayList<JournalRow>();
    /** The header banner. We show it to keep track of what we're scrolling over. */
    TextView headerBanner;

    /** The adapter for the list view. */
    JournalListAdapter adapter;

    /**
     * Construct this fragment.
     */
    public JournalListFragment() {
        super();
        adapter = new JournalListAdapter();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Entries are fetched again and the rows rebuilt on every resume, so changes made on other
        // screens show up when returning to the list.
        entries = activity.getEntriesByType(entryType);
        populateList();
    }

    /**
     * Load the list view with categories and their entries.
     */
    private void populateList() {
        // load the list of entry rows and category rows.
        rows = new ArrayList<JournalRow>();
        String currentMonth = "";
        int currentYear = -1;
        // These -1 starting values never match a real month or year, so the first entry always
        // starts a heading.
        int currentMonthNumber = -1;
        if (groupMode == GroupMode.MONTH) {
            // A heading is added only when the month or year differs from the previous entry, so
            // entries must arrive sorted by date. Otherwise the same month gets repeated headings.
            // Checking the year too keeps March of two different years under separate headings.
            for (JournalEntry entry : entries) {
                // add a header for a new month.
                if (entry.getJournalDate().get(Calendar.MONTH) != currentMonthNumber
                        || entry.getJournalDate().get(Calendar.YEAR) != currentYear) {
                    currentYear = entry.getJournalDate().get(Calendar.YEAR);
                    currentMonthNumber = entry.getJournalDate().get(Calendar.MONTH);
                    currentMonth = entry.getJournalDate().getDisplayName(Calendar.MONTH,
                            Calendar.LONG, getResources().getConfiguration().locale);
                    rows.add(new JournalCategoryView(getActivity(), currentMonth));
                }
                // Each entry row carries its heading text, which the banner shows while that row
                // is first on screen.
                rows.add(new JournalEntryRowView(activity, entry, currentMonth));
            }
        } else if (groupMode == GroupMode.MONTH_W_TODAY) {
            boolean haveTodayCategory = false;
            for (JournalEntry entry : entries) {
                // The current day is taken again for each entry; a day difference of zero means
                // the entry is dated today.
                if (CalendarUtil.absDaysBetween(entry.getJournalDate(), Calendar.getInstance()) == 0) {
                    // Only one Today heading is added, at the first entry dated today.
                    if (!haveTodayCategory) {
                        rows.add(new JournalCategoryView(getActivity(), getResources().getString(R.string.today)));
                        haveTodayCategory = true;
                    }
                    // Today entries leave the month trackers untouched, so the first other entry
                    // still gets its month heading, even if it falls in the current month.
                    rows.add(new JournalEntryRowView(activity, entry, getResources().getString(R.string.today)));
                } else {
                    // add a header for a new month.
                    if (entry.getJournalDate().get(Calendar.MONTH) != currentMonthNumber
                            || entry.getJournalDate().get(Calendar.YEAR) != currentYear) {
                        currentYear = entry.getJournalDate().get(Calendar.YEAR);
                        currentMonthNumber = entry.getJournalDate().get(Calendar.MONTH);
                        currentMonth = entry.getJournalDate().getDisplayName(Calendar.MONTH,
                                Calendar.LONG, getResources().getConfiguration().locale);
                        rows.add(new JournalCategoryView(getActivity(), currentMonth));
                    }
                    rows.add(new JournalEntryRowView(activity, entry, currentMonth));
                }
            }
        } else if (groupMode == GroupMode.PROGRAM) {
            // group the entries by program.
            List<String> programs = new ArrayList<String>();
            // This collects distinct program names in first-seen order. The next loop then walks
            // all entries once per program, so each program keeps its entries in their original
            // order.
            for (JournalEntry entry : entries) {
                if (!programs.contains(entry.getProgramName())) {
                    programs.add(entry.getProgramName());
                }
            }
            for (String program : programs) {
                rows.add(new JournalCategoryView(getActivity(), program));
                for (JournalEntry entry : entries) {
                    if (entry.getProgramName().equals(program)) {
                        rows.add(new JournalEntryRowView(activity, entry, program));
                    }
                }
            }
        }
        // The adapter holds this list itself, not a copy, and notifyDataSetChanged makes the list
        // view redraw from it.
        adapter.setRows(rows);
        adapter.notifyDataSetChanged();

        // scroll to the top of the list.
        listView.setSelection(0);

        // With no entries, rows stays empty and the no-entries message replaces the list.
        if (adapter.getCount() == 0) {
            // show the no-entry message.
            noInfoLayout.setVisibility(View.VISIBLE);
            entryListLayout.setVisibility(View.GONE);
        } else {
            noInfoLayout.setVisibility(View.GONE);
            entryListLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a JournalActivity or this cast fails. onAttach runs before onCreateView
        // and onResume, so activity is set when they use it.
        this.activity = (JournalActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_journal_entry_list, container, false);
        noInfoLayout = (LinearLayout) root.findViewById(R.id.no_info);
        entryListLayout = (ViewGroup) root.findViewById(R.id.entry_list_layout);
        ((TextView) noInfoLayout.findViewById(R.id.no_data_text)).setText(getResources().getString(R.string.journal_no_entries));
        entryType = IMenuAndDashboard.JournalEntryType.REGULAR;
        // getArguments() must be non-null; without the key the list shows REGULAR entries.
        if (getArguments().containsKey("_journal_type_")) {
            entryType = (IMenuAndDashboard.JournalEntryType) getArguments().getSerializable("_journal_type_");
        }

        headerBanner = (TextView) root.findViewById(R.id.header_banner);
        listView = (ListView) root.findViewById(R.id.entry_list);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                JournalRow row = adapter.getRow(position);
                // Heading rows ignore clicks; only entry rows open an entry.
                if (row != null && row instanceof JournalEntryRowView) {
                    activity.openJournalView(((JournalEntryRowView) row).getEntry());
                }
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // On API 19 and below the banner is hidden and none of the fading below runs.
                // Otherwise the count check keeps getRow inside the list.
                if (Build.VERSION.SDK_INT <= 19) {
                    // Fade on old devices not supported.
                    headerBanner.setVisibility(View.GONE);
                } else if (view != null && adapter.getCount() > firstVisibleItem) {

                    // Update the header text.
                    JournalRow currentRow = adapter.getRow(firstVisibleItem);
                    if (currentRow != null) {
                        headerBanner.setText(currentRow.getHeaderText());
                    } else {
                        // A missing row shows "??" at full opacity.
                        headerBanner.setText("??");
                        headerBanner.setAlpha(1);
                    }


                    // The heading transition is only worked out when a row follows the first
                    // visible one.
                    if (adapter.getCount() > firstVisibleItem+1) {

                        JournalRow nextRow = adapter.getRow(firstVisibleItem+1);
                        // Child 1 of the list view is taken to be the view of row
                        // firstVisibleItem+1.
                        if (nextRow != null && nextRow instanceof JournalCategoryView
                                && view.getChildCount() >= 2) {

                            // Get the distance between the header and the second row.

                            // If there is child 1, then the header bar is somewhere up on the screen.
                            float distUp;
                            // distUp is the fraction of the next heading not yet pushed under the
                            // banner; 1 means no overlap.
                            if (view.getChildAt(1).getY() > headerBanner.getHeight()) {
                                // Even though there's a child 1 rendered in the list view,
                                // the top of it is laid out below the bottom of our banner. So
                                // the banner is all the area.
                                distUp = 1;
                            } else {
                                // Example: heading 100 px tall, banner 60 px, heading top at y=20.
                                // The overlap is 60-20=40, so distUp = (100-40)/100 = 0.6. getY is
                                // a float, so this is not integer division.
                                distUp = (view.getChildAt(1).getHeight() - (headerBanner.getHeight() - view.getChildAt(1).getY()))
                                        / nextRow.getRowView().getHeight();
                            }

                            if (headerMode == HeaderMode.ALPHA) {
                                // Just fade the whole header in and out.
                                headerBanner.setY(0);
                                headerBanner.setAlpha(distUp);
                            } else if (headerMode == HeaderMode.Y_VAL) {
                                // Move the header banner up and down only as we scroll.
                                headerBanner.setAlpha(1);
                                // With distUp 0.6 and a 60 px banner, the banner moves to y = -60
                                // × 0.4 = -24, sliding up as the heading below rises.
                                headerBanner.setY(0 - (headerBanner.getHeight() * (1 - distUp)));

                                // Fade the current header to match the y-change.
                                nextRow.getRowView().setAlpha(1);
                                // gradually change the background from transparent to opaque
                                ColorDrawable newBG = new ColorDrawable(getResources().getColor(R.color.journal_header));
                                // With distUp 0.6 the alpha is 255 - 153 = 102; the heading's
                                // background grows more opaque as it nears the top.
                                newBG.setAlpha((int) (255 - (255 * distUp)));
                                nextRow.getRowView().setBackgroundColor(newBG.getColor());
                            }

                        } else {
                            // No category row next, so show the header fully.
                            headerBanner.setY(0);
                            headerBanner.setAlpha(1);

                            // If the first view is a header view, fade it out so
                            // we don't see both headers.
                            currentRow = adapter.getRow(firstVisibleItem);
                            if (currentRow != null && currentRow instanceof JournalCategoryView) {
                                // Row views persist, so this zero alpha stays until the Y_VAL
                                // branch sets it back to 1 when this heading is next below the
                                // first visible row.
                                currentRow.getRowView().setAlpha(0);
                            }
                        }
                    } else {
                        // No next row, so show the header fully.
                        headerBanner.setY(0);
                        headerBanner.setAlpha(1);
                    }
                }
            }
        });
        listView.setAdapter(adapter);
        return root;
    }
}
