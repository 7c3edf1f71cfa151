/*
 * Shows journal entries in a tabbed ViewPager, with one tab per journal entry type plus a leading
 * "All" tab whose type is null. The entry list is reloaded and sorted on each resume, and
 * getEntriesByType serves filtered views of it. onCreate also acts on an optional "_intent_type_"
 * extra: it may select a tab, or open JournalEntryActivity to view, edit or add an entry and then
 * finish. openJournalView and openJournalEdit both start JournalEntryActivity with the entry as a
 * parcelable and differ only in the "_journal_view_" flag.
 */
package com.meldatec.coach.app.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.Toast;

import com.meldatec.coach.api.dataobjects.JournalEntry;
import com.meldatec.coach.api.dataobjects.JournalEntryTypeInfo;
import com.meldatec.coach.api.factory.CoachFactory;
import com.meldatec.coach.api.interfaces.IMenuAndDashboard;
import com.meldatec.coach.app.NavigationManager;
import com.meldatec.coach.app.R;
import com.meldatec.coach.app.journal.BaseCoachFragment;
import com.meldatec.coach.custom.SlidingTabLayout;
import com.meldatec.coach.utils.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class JournalActivity extends BaseActivity implements BaseCoachFragment
        .CoachFragmentInterface {

    /**
     * The three formats are public and built in onCreate, two from string-resource patterns, so
     * they are null before onCreate runs.
     */
    public SimpleDateFormat dateFormat;

    public SimpleDateFormat timeFormat;

    public SimpleDateFormat yearFormat;

    SlidingTabLayout tabLayout;

    ViewPager viewPager;

   JournalPagerAdapter pagerAdapter;

    /**
     * loadJournalEntries replaces this reference after a successful fetch, so an earlier reference
     * may point to a stale list.
     */
    List <JournalEntry> journalEntries = new ArrayList <JournalEntry>();

    private static final String logTag = JournalActivity.class.getSimpleName();

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.journal_activity_layout);
        setTitle(getResources().getString(R.string.journal_activity_title));

        this.dateFormat = new SimpleDateFormat(getResources().getString(R.string.date_format));
        this.timeFormat = new SimpleDateFormat(getResources().getString(R.string.time_format));
        this.yearFormat = new SimpleDateFormat("yyyy");

        this.tabLayout = (SlidingTabLayout)findViewById(R.id.tabs);

        this.viewPager = (ViewPager)findViewById(R.id.pager);

        List <JournalEntryTypeInfo> journalInfo = new ArrayList <JournalEntryTypeInfo>();
        try {
            // If fetching the types throws, journalInfo stays the empty list and only the "All"
            // tab is shown.
            journalInfo = this.getCoachFactory().getMenuAndSettingsInstance().getAllJournalEntryTypesInfo().getObject();
        } catch (Exception e) {

        }

        JournalEntryTypeInfo allInfo = new JournalEntryTypeInfo();
        allInfo.setHeaderName(getResources().getString(R.string.all));
        allInfo.setDisplayName(getResources().getString(R.string.all));
        // The null type marks the "All" tab: getEntriesByType(null) returns every entry, and the
        // add action maps null to REGULAR.
        allInfo.setJournalEntryType(null);

        // Inserting at index 0 makes "All" the first tab, which is position 0 and the default
        // selection.
        journalInfo.add(0, allInfo);

        this.pagerAdapter = new JournalPagerAdapter(this.getSupportFragmentManager(), journalInfo);

        this.viewPager.setAdapter(this.pagerAdapter);

        this.tabLayout.setViewPager(this.viewPager);

        this.tabLayout.setSelectedIndicatorColors(new int[]
                {
                        Color.WHITE
                });

        this.viewPager.setCurrentItem(0);

        if (this.getIntent().getExtras() != null) {
            // Without this extra, or when it is null, the pager simply stays on "All".
            NavigationManager.IntentType ien = (NavigationManager.IntentType)this.getIntent()
                    .getExtras().getSerializable("_intent_type_");

            if (ien != null) {
                switch (ien) {
                    case CATEGORY:
                        String categoryStr = this.getIntent().getExtras().getString("_intent_detail_str_");
                        // getItemPosition returns -1 for a name it cannot match. For example, an
                        // unmatched category string falls back to tab 0.
                        if (categoryStr != null && this.pagerAdapter.getItemPosition
                                (categoryStr) > -1) {
                            this.viewPager.setCurrentItem(this.pagerAdapter.getItemPosition(categoryStr));
                        } else {
                            this.viewPager.setCurrentItem(0);
                        }
                        break;
                    case EDIT:
                        // A missing id defaults to -1. The editor opens and the activity finishes
                        // only when an entry with a non-negative id is found; an exception shows a
                        // toast and leaves the list screen open.
                        int journalId = this.getIntent().getExtras().getInt
                                ("_intent_detail_", -1);
                        JournalEntry journalEntry = null;
                        try {
                            journalEntry = this.getCoachFactory().getMenuAndSettingsInstance().getJournal(journalId).getObject();

                            if (journalEntry != null && journalEntry.getJournalId() > -1) {
                                this.openJournalEdit(journalEntry);
                                this.finish();
                            }

                        } catch (Exception e) {
                            Toast.makeText(this.getApplicationContext(), "Could not find entry", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case ADD:
                        String addType = this.getIntent().getExtras().getString("_intent_detail_str_");
                        JournalEntry entry = null;

                        journalId = this.getIntent().getExtras().getInt("_intent_detail_", -1);

                        try {
                            // The type string is lower-cased and trimmed before comparison, so "
                            // Weight " selects WEIGHT and "SLEEP" selects SLEEP; null or any other
                            // value gives REGULAR.
                            if (addType != null && addType.toLowerCase().trim().equals("weight")) {
                                entry = this.getCoachFactory().getMenuAndSettingsInstance()
                                        .getJournalEntryConfig(IMenuAndDashboard.JournalEntryType
                                                        .WEIGHT, -1, journalId).getObject();
                            } else if (addType != null && addType.toLowerCase().trim().equals("sleep")) {
                                entry = this.getCoachFactory().getMenuAndSettingsInstance()
                                        .getJournalEntryConfig(IMenuAndDashboard.JournalEntryType
                                                        .SLEEP, -1, journalId).getObject();
                            } else {
                                entry = this.getCoachFactory().getMenuAndSettingsInstance()
                                        .getJournalEntryConfig(IMenuAndDashboard.JournalEntryType
                                                        .REGULAR, -1, journalId)
                                        .getObject();
                            }
                            // finish does not end onCreate, so the tab selection below still runs
                            // after the editor is opened.
                            if (entry != null) {
                                this.openJournalEdit(entry);
                                this.finish();
                            }
                        } catch (Exception e) {
                            Log.logException(e, JournalActivity.logTag, "onCreate()");
                        }

                        if (addType != null && this.pagerAdapter.getItemPosition
                                (addType) > -1) {
                            this.viewPager.setCurrentItem(this.pagerAdapter.getItemPosition(addType));
                        }
                        break;
                    case ID:
                        journalId = this.getIntent().getExtras().getInt
                                ("_intent_detail_", -1);
                        // The ID case opens the read-only view instead of the editor. A failed
                        // lookup toasts, and the code then still tries to select a tab from the
                        // string extra.
                        journalEntry = null;
                        try {
                            journalEntry = this.getCoachFactory().getMenuAndSettingsInstance().getJournal(journalId).getObject();
                        } catch (Exception e) {
                            Toast.makeText(this.getApplicationContext(), "Could not find entry", Toast.LENGTH_SHORT).show();
                        }

                        if (journalEntry != null && journalEntry.getJournalId() > -1) {

                            this.openJournalView(journalEntry);
                            this.finish();
                        }

                        String typeStr = this.getIntent().getExtras().getString
                                ("_intent_detail_str_");
                        if (typeStr != null && this.pagerAdapter.getItemPosition
                                (typeStr) > -1) {
                            this.viewPager.setCurrentItem(this.pagerAdapter.getItemPosition(typeStr));
                        }
                        break;
                }
            }
        }
    }

    private void loadJournalEntries() {
        // Clearing mutates the current list, so a list obtained earlier from
        // getEntriesByType(null) is emptied too. If the fetch throws, the field stays this
        // now-empty list.
        this.journalEntries.clear();

        try {
            this.journalEntries = this.getCoachFactory().getMenuAndSettingsInstance().getAllJournals().getObject();

        } catch (Exception e) {
            Log.logException(e, JournalActivity.logTag, "populateLatestJournalEntries()");
        }

        // The order comes from JournalEntry's natural ordering.
        Collections.sort(this.journalEntries);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on each resume picks up entries added or edited in JournalEntryActivity.
        this.loadJournalEntries();
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        MenuInflater menuInflater = this.getMenuInflater();
        menuInflater.inflate(R.menu.journal_add, menu);
        // Returning the base class result after inflating lets the base class add its own items
        // and decide whether the menu shows.
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.add_journal:

                try {
                    // The new entry's type comes from the selected tab. For example, on tab 0
                    // ("All") the type is null, so a REGULAR entry config is requested.
                    int pos = this.viewPager.getCurrentItem();
                    IMenuAndDashboard.JournalEntryType jet = this.pagerAdapter.getJournalEntryType(pos);
                    if (jet == null) {
                        jet = IMenuAndDashboard.JournalEntryType.REGULAR;
                    }

                    JournalEntry je = this.getCoachFactory().getMenuAndSettingsInstance()
                            .getJournalEntryConfig(jet, -1,
                                    -1).getObject();
                    this.openJournalEdit(je);
                } catch (Exception e) {
                    Log.logException(e, JournalActivity.logTag, "onOptionsItemSelected()");
                }
                // The item counts as handled even when building the entry failed and nothing
                // opened.
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    public List <JournalEntry> getEntriesByType(IMenuAndDashboard.JournalEntryType type) {
        // For a null type the field's own list is returned, not a copy.
        List <JournalEntry> journalEntries2 = this.journalEntries;

        if (type != null) {
            journalEntries2 = new ArrayList <JournalEntry>();
            for (JournalEntry je : this.journalEntries) {
                // Enum values are compared by identity; entries of other types are skipped.
                if (je.getJournalType() == type) {
                    journalEntries2.add(je);
                }
            }
        }

        return journalEntries2;
    }

    public void openJournalView(JournalEntry journalEntry) {
        Intent intentImage = new Intent(this, JournalEntryActivity.class);

        Bundle bundle = new Bundle();
        bundle.putBoolean("_journal_view_", true);

        bundle.putParcelable("_journal_entry_", journalEntry);

        intentImage.putExtras(bundle);

        this.startActivity(intentImage);
    }

    public void openJournalEdit(JournalEntry journalEntry) {
        Intent intentImage = new Intent(this, JournalEntryActivity.class);

        Bundle bundle = new Bundle();
        bundle.putBoolean("_journal_view_", false);

        bundle.putParcelable("_journal_entry_", journalEntry);

        intentImage.putExtras(bundle);

        this.startActivity(intentImage);
    }

    @Override
    public CoachFactory getCoachFactory() {
        // A new CoachFactory is created on every call, bound to the current coachContext.
        return new CoachFactory(this.coachContext);
    }
}
