package com.meldatec.coach.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.Toast;

import com.meldatec.coach.api.dataobjects.JournalEntry;
import com.meldatec.coach.api.factory.CoachFactory;
import com.meldatec.coach.app.R;
import com.meldatec.coach.app.journal.BaseCoachFragment;
import com.meldatec.coach.app.journal.JournalEntryEditFragment;
import com.meldatec.coach.app.journal.JournalEntryViewFragment;
import com.meldatec.coach.app.utils.CommonUtils;
import com.meldatec.coach.exceptions.CoachException;

import java.text.SimpleDateFormat;

/**
 * Activity for viewing or editing journal entries.
 */
public class JournalEntryActivity extends BaseActivity implements BaseCoachFragment.CoachFragmentInterface {

    public SimpleDateFormat dateFormat;
    public SimpleDateFormat timeFormat;

    private final String viewFragmentTag = "view_fragment";

    private final String editFragmentTag = "edit_fragment";

    /**
     * Keep track of whether we're viewing or editing.
     */
    boolean editing = false;

    /**
     * A reference to the current journal entry.
     */
    private JournalEntry currentEntry;

    @Override
    protected void onResume() {
        super.onResume();
        setTitle(getResources().getString(R.string.journal_activity_title));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Check for saved state
        JournalEntry savedEntry = null;
        // An entry kept in saved state wins over the one in the launching intent; both use the
        // "_journal_entry_" key.
        if (savedInstanceState != null) {
            savedEntry = savedInstanceState.getParcelable("_journal_entry_");
        }
        if (savedEntry == null) {
            JournalEntry entry =
                    (JournalEntry) getIntent().getExtras().getParcelable("_journal_entry_");
            savedEntry = entry;
        }

        setContentView(R.layout.action_bar_drawer_layout);

        // Set up the rest of our fields
        if (savedInstanceState == null) {
            // Fragments are added only on first creation, since the fragment manager restores them
            // itself after recreation and adding again would stack a second copy.
            setTitle(getResources().getString(R.string.journal_activity_title));

            dateFormat = new SimpleDateFormat(getResources().getString(R.string.date_format));
            timeFormat = new SimpleDateFormat(getResources().getString(R.string.time_format));

            // Without the "_journal_view_" extra the activity opens in view mode.
            boolean startView = getIntent().getBooleanExtra("_journal_view_", true);
            if (startView) {
                showViewFragment(savedEntry);
            } else {
                showEditFragment(savedEntry);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stores view mode, not edit mode, so the flag reads like the "_journal_view_" intent
        // extra.
        outState.putBoolean("_journal_view_", !editing);
        outState.putParcelable("_journal_entry_", currentEntry);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        FragmentManager fm = getSupportFragmentManager();
        int stackCount = fm.getBackStackEntryCount();
        // With nothing on the back stack, only the first fragment is showing, so back closes the
        // activity; otherwise it pops from the edit fragment back to the view fragment.
        if (stackCount < 1) {
            finish();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Query the entry and restart this activity in view mode with it.
     */
    public void viewEntry(int id) {
        editing = false;
        try {
            // Any failure, including a query that throws, shows a toast and closes the activity.
            final JournalEntry entry = (JournalEntry) getCoachFactory().getMenuAndSettingsInstance()
                    .getJournal(id).getObject();

            // Create our new destination
            Intent mainActIntent = new Intent(this, JournalEntryActivity.class);
            Bundle paramsArg = new Bundle();
            paramsArg.putBoolean("_journal_view_", true);
            paramsArg.putParcelable("_journal_entry_", entry);
            mainActIntent.putExtras(paramsArg);

            // A fresh activity is started, then this one finishes, so only the new instance stays.
            startActivity(mainActIntent);

            // Remove the old instance
            finish();
        } catch (Exception ce) {
            Toast.makeText(getApplicationContext(), "Could not find entry " + id, Toast.LENGTH_SHORT)
                    .show();
            // Close if the entry could not be loaded
            finish();
        }
    }

    /**
     * Query the entry and show it in the view fragment.
     */
    public void editEntry(int id) {
        editing = false;
        try {
            final JournalEntry entry = (JournalEntry) getCoachFactory().getMenuAndSettingsInstance()
                    .getJournal(id).getObject();
            currentEntry = entry;

            showViewFragment(entry);
        } catch (Exception ce) {
            Toast.makeText(getApplicationContext(), "Could not find entry " + id, Toast.LENGTH_SHORT)
                    .show();
            finish();
        }
    }

    @Override
    public CoachFactory getCoachFactory() {
        // Builds a new factory on every call.
        return new CoachFactory(coachContext);
    }

    /**
     * Refresh a journal entry by querying it again.
     *
     * @param e The entry to refresh.
     * @return A newer copy of the entry, or the given one if the query failed
     */
    public JournalEntry refreshEntry(JournalEntry e) {
        // If the query throws a CoachException the given entry is returned unchanged; other
        // exceptions propagate.
        JournalEntry retVal = e;

        try {
            retVal = (JournalEntry) getCoachFactory().getMenuAndSettingsInstance()
                    .getJournal(e.getJournalId()).getObject();
            System.out.println("Got Entry 2");
        } catch (CoachException ce) {
            // If we couldn't query, just use the old one.
            CommonUtils.handleCoachError(this, ce);
        }

        return retVal;
    }

    /**
     * Insert the view fragment
     */
    public void showViewFragment(JournalEntry entry) {
        editing = false;
        FragmentManager fmv = getSupportFragmentManager();
        if (fmv.findFragmentByTag(viewFragmentTag) != null) {
            // Pop out of editing
            fmv.popBackStackImmediate(viewFragmentTag, FragmentManager.POP_BACK_STACK_INCLUSIVE);

            // Make sure we've got the current instance
            JournalEntryViewFragment viewFrag =
                    (JournalEntryViewFragment) fmv.findFragmentByTag(viewFragmentTag);
            // Reload so we get the latest content
            FragmentTransaction trans = fmv.beginTransaction();
            // Detaching and attaching in one transaction rebuilds the fragment's view so it
            // redraws.
            trans.detach(viewFrag);
            trans.attach(viewFrag);
            trans.commit();
            currentEntry = entry;
            // Binds now although the commit above has not yet run.
            viewFrag.bindEntry(entry);
        } else {
            // Create a new one
            FragmentTransaction ft = fmv.beginTransaction();
            Fragment fr = JournalEntryViewFragment.newInstance(entry);
            // Not added to the back stack, so back from here finishes the activity.
            ft.replace(R.id.content_frame, fr, viewFragmentTag);
            ft.commit();
        }
    }

    /**
     * Insert the edit fragment
     */
    public void showEditFragment(JournalEntry entry) {
        editing = true;
        FragmentManager fmv = getSupportFragmentManager();
        FragmentTransaction trans = fmv.beginTransaction();
        // Only when a view fragment exists does the edit go on the back stack under the view tag,
        // which lets showViewFragment and back return to it. Otherwise the edit fragment has no
        // tag and back exits.
        if (fmv.findFragmentByTag(viewFragmentTag) != null) {
            trans.addToBackStack(viewFragmentTag);
            trans.replace(R.id.content_frame, JournalEntryEditFragment
                    .newInstance(entry), editFragmentTag);
        } else {
            trans.replace(R.id.content_frame, JournalEntryEditFragment.newInstance(entry));
        }
        trans.commit();
    }
}
