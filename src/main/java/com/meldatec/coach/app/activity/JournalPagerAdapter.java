/*
 * Pages through journal entry types, creating one JournalListFragment per page whose arguments
 * carry that page's JournalEntryType under the key "_journal_type_". As a
 * FragmentStatePagerAdapter it may destroy and recreate those fragments as the user swipes. Page
 * titles come from each type's header name.
 */
package com.meldatec.coach.app.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.meldatec.coach.api.dataobjects.JournalEntryTypeInfo;
import com.meldatec.coach.api.interfaces.IMenuAndDashboard;
import com.meldatec.coach.app.journal.JournalListFragment;

import java.util.List;

class JournalPagerAdapter extends FragmentStatePagerAdapter {

    List<JournalEntryTypeInfo> journalTypes;

    @Override
    public Fragment getItem(int arg0) {
        Fragment journalFragment = new JournalListFragment();
        Bundle jounalType = new Bundle();
        jounalType.putSerializable("_journal_type_", journalTypes.get(arg0).getJournalEntryType());
        journalFragment.setArguments(jounalType);
        return journalFragment;
    }

    public IMenuAndDashboard.JournalEntryType getJournalEntryType(int position) {
        return journalTypes.get(position).getJournalEntryType();
    }


    public JournalPagerAdapter(FragmentManager fm, List<JournalEntryTypeInfo> journalEntries) {
        super(fm);
        this.journalTypes = journalEntries;
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages.
        return journalTypes == null ? 0 : journalTypes.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return journalTypes.get(position).getHeaderName();
    }

    @Override
    public int getItemPosition(Object object) {

        // Matches the object's trimmed, lower-cased toString against each type's header name,
        // display name or enum name, all lower-cased, and returns the first matching index; with
        // no match the page keeps its position.
        String objectText = object.toString().toLowerCase().trim();

        for (int i = 0; i < journalTypes.size(); i++) {
            JournalEntryTypeInfo type = journalTypes.get(i);

            if (type.getHeaderName().toLowerCase().equals(objectText)
                || type.getDisplayName().toLowerCase().equals(objectText)
                || (type.getJournalEntryType() != null && type.getJournalEntryType().name().toLowerCase().equals(objectText))) {
                return i;
            }
        }
        return POSITION_UNCHANGED;
    }

}
