/*
 * Hosts the post-login dashboard: the drawer layout, a title from the dashboard menu label, and a
 * DashboardFragment in content_frame.
 */
package com.meldatec.coach.app.activity;

import android.os.Bundle;

import com.meldatec.coach.api.interfaces.ICoachScreen;
import com.meldatec.coach.app.R;
import com.meldatec.coach.app.journal.DashboardFragment;

/**
 * Home screen after login; shows the dashboard fragment under the navigation drawer.
 */
public class DashboardActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.action_bar_drawer_layout);
        setTitle(getScreenLabel(ICoachScreen.CoachScreenElement.SCREEN_2_0_MENU_ITEM_DASH_BOARD_LABEL));

        // replace removes whatever fragment content_frame already holds, so the frame ends up with
        // the new fragment only.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_frame, new DashboardFragment()).commit();
    }
}
