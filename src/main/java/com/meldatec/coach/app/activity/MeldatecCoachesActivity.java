/*
 * Lists the coaches grouped by letter. The screen 8.0 texts and the coach list are loaded
 * together. The coaches are sorted and bucketed by the upper-case first letter of their display
 * names, and the sorted letters and the map go to the expandable list adapter. Every group is then
 * expanded, and the alphabet strip is bound to the same list.
 */
package com.meldatec.coach.app.activity;

import android.os.Bundle;
import android.widget.ExpandableListView;

import com.meldatec.coach.api.dataobjects.MeldatecCoach;
import com.meldatec.coach.api.interfaces.ICoachScreen.CoachScreenElement;
import com.meldatec.coach.api.interfaces.ICoachScreen.CoachScreenId;
import com.meldatec.coach.app.R;
import com.meldatec.coach.app.adapter.CoachesListAdapter;
import com.meldatec.coach.app.utils.CommonUtils;
import com.meldatec.coach.app.view.AlphabetScroller;
import com.meldatec.coach.exceptions.CoachException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The coaches, grouped by the first letter of their names, with the alphabet strip at the side
 * that jumps to a letter.
 */
public class MeldatecCoachesActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meldatec_coaches);

        Map<CoachScreenElement, String> screenTexts = new HashMap<CoachScreenElement, String>();
        List<MeldatecCoach> coaches = new ArrayList<MeldatecCoach>();
        try {
            // Both lookups share one try, so a failure in the texts skips the coach lookup as
            // well, leaving an empty list and a null title.
            screenTexts = (Map<CoachScreenElement, String>) getCoachFactory().getContentInstance()
                    .getScreenStaticContent(CoachScreenId.SCREEN_8_0).getObject();
            coaches = (List<MeldatecCoach>) getCoachFactory().getMenuAndSettingsInstance().getMeldatecCoaches().getObject();
        } catch (CoachException e) {
            CommonUtils.handleCoachError(this, e);
        }
        setTitle(screenTexts.get(CoachScreenElement.SCREEN_8_0_MELDATEC_COACHES_TITLE));

        // Groups are the upper-case first letters in alphabetical order; within a group the
        // coaches keep their sort order.
        List<String> groupTitles = new ArrayList<String>();
        HashMap<String, List<MeldatecCoach>> coachesByLetter = new HashMap<String, List<MeldatecCoach>>();
        // A null coach list gives no groups.
        if (coaches != null) {
            Collections.sort(coaches);
            for (MeldatecCoach coach : coaches) {
                String name = coach.getDisplayName();
                // For example, "anna" gives "A", while a null or empty name goes into the "#"
                // group.
                String letter = (name == null || name.isEmpty()) ? "#" : name.substring(0, 1).toUpperCase();
                if (!coachesByLetter.containsKey(letter)) {
                    coachesByLetter.put(letter, new ArrayList<MeldatecCoach>());
                    // A letter is added to the titles only when its bucket is first created, so
                    // the titles hold no duplicates.
                    groupTitles.add(letter);
                }
                coachesByLetter.get(letter).add(coach);
            }
        }
        // The titles are sorted on their own, because the coaches' natural order need not follow
        // their first letters; "#" sorts before "A" because its character code is lower.
        Collections.sort(groupTitles);

        ExpandableListView coachesList = (ExpandableListView) findViewById(R.id.coaches_list);
        coachesList.setAdapter(new CoachesListAdapter(this, groupTitles, coachesByLetter, screenTexts));
        // The group headers are hidden, so every group stays open.
        for (int i = 0; i < groupTitles.size(); i++) {
            coachesList.expandGroup(i);
        }

        AlphabetScroller scroller = (AlphabetScroller) findViewById(R.id.alphabet_scroller);
        scroller.bindExpandableListView(coachesList);
    }
}
