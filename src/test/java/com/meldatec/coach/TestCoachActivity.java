package com.meldatec.coach;

import com.meldatec.coach.api.android.CoachActivity;

/** The plainest screen on the app's own base activity: it builds and starts the core as every screen does. */
public class TestCoachActivity extends CoachActivity {
}
