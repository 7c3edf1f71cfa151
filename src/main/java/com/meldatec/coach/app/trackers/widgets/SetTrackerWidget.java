/*
 * Second numbers run from 1 across all timer items in config order, and the list is then sorted
 * with BaseCoachFragment's own ordering. updateTime turns milliseconds into a list index, so index
 * 0 is shown during the first second. Past the end the last entry stays on screen. getTracker
 * returns the config unchanged, because nothing on screen edits it.
 */
package com.meldatec.coach.app.trackers.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.meldatec.coach.api.dataobjects.ActivityTracker;
import com.meldatec.coach.api.dataobjects.TrackerSetTimer;
import com.meldatec.coach.api.dataobjects.TrackerSetTimerItem;
import com.meldatec.coach.app.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Expands each timer item into one entry per second, then shows the entry for the elapsed
 * time.
 */
public class SetTrackerWidget extends TrackerWidget {
    List<BaseCoachFragment> secondEntries = new ArrayList<>();
    TrackerSetTimer setTimer;
    TextView displayText;
    TextView setNameView;
    TextView setDetailsView;

    public SetTrackerWidget(Context context) {
        this(context, null);
    }

    public SetTrackerWidget(Context context, AttributeSet attrs) {
        super(context, attrs);

		LayoutInflater infalInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = infalInflater.inflate(R.layout.tracker_set_second, bucket);

        displayText = (TextView) v.findViewById(R.id.displayText);
        setNameView = (TextView) v.findViewById(R.id.setName);
        setDetailsView = (TextView) v.findViewById(R.id.setDetails);
        // The list is still empty here, so this call returns at once and the text views keep their
        // layout defaults until bindTracker.
        showSecond(0);

    }

    @Override
    public void updateTime(long millis) {
        // Integer division floors: 2999 ms gives index 2, which is the entry numbered 3.
        showSecond((int) (millis / 1000));
    }

    private void showSecond(int second) {
        // When nothing is bound, or every duration is zero, the views are left as they are.
        if(secondEntries.size() == 0) return;
        // Clamps to the last entry: with 10 entries, second 15 shows index 9.
        if(second > secondEntries.size()-1) {
            second = secondEntries.size() - 1;
        }
        BaseCoachFragment fragment = secondEntries.get(second);
        displayText.setText(fragment.getDisplayText());
        setNameView.setText(fragment.getSetName());
        setDetailsView.setText(fragment.getSetDetails());
        invalidate();

    }

    @Override
    public void bindTracker(ActivityTracker tracker) {
        super.bindTracker(tracker);
        if (tracker instanceof TrackerSetTimer) {
            // A running number across all items, so a 3-second item followed by a 2-second item
            // gives entries 1 to 3 and then 4 to 5.
            int second = 1;
            int total = 0;
            secondEntries.clear();
            setTimer = (TrackerSetTimer) tracker;
            for (TrackerSetTimerItem item : setTimer.getItems()) {
                total += item.getDurationInSeconds();
                for(int i = 1; i<= item.getDurationInSeconds(); i++) {
                    secondEntries.add(new BaseCoachFragment(second++, item.getHintMessage(), item.getItemName(), item.getItemValue()));
                }
            }
            // A negative duration lowers total but adds no entries, so the counts differ and
            // binding throws.
            if(total != secondEntries.size())
                throw new RuntimeException("Total Configured Seconds do not match!");

            // Relies on BaseCoachFragment's natural ordering; showSecond(0) then shows the first
            // entry after sorting.
            Collections.sort(secondEntries);
            showSecond(0);

        } else {
            throw new RuntimeException("Cannot instantiate Set tracker without TrackerSetTimer config");
        }
    }

    @Override
    public ActivityTracker getTracker() {
        return setTimer;
    }
}
