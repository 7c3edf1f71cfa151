package com.meldatec.coach.app.activity;

import android.os.Bundle;

import com.meldatec.coach.api.interfaces.ICoachScreen;
import com.meldatec.coach.app.R;
import com.meldatec.coach.app.journal.CalendarTodoFragment;

/**
 * The plan calendar with the to-do list of the selected day. Opening a plan from the list closes
 * this screen (the fragment finishes its activity).
 */
public class CalendarActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.action_bar_drawer_layout);
        setTitle(getScreenLabel(ICoachScreen.CoachScreenElement.SCREEN_5_6_CALENDAR_TITLE));

        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_frame, new CalendarTodoFragment()).commit();
    }
}
