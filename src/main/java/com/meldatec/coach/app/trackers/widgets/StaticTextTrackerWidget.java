/*
 * Shows a tracker's description as fixed text with no input. The constructor adds a
 * LengthLimitTextView to the inherited bucket, and bindTracker hides the prompt and fills in the
 * text. getTracker returns the bound tracker unchanged.
 */
package com.meldatec.coach.app.trackers.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.meldatec.coach.api.dataobjects.ActivityTracker;
import com.meldatec.coach.app.R;
import com.meldatec.coach.widget.LengthLimitTextView;

public class StaticTextTrackerWidget extends TrackerWidget {
    ActivityTracker tracker;
    LengthLimitTextView textView;

    public StaticTextTrackerWidget(Context context) {
        this(context, null);
    }

    public StaticTextTrackerWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        textView = new LengthLimitTextView(context);
        textView.setPadding(0, 30,0,0);
        // getDimension already returns pixels, so the size is set in COMPLEX_UNIT_PX to avoid
        // scaling it a second time.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) getResources().getDimension(R.dimen.static_text_tracker_txt));
        bucket.addView(textView);
    }

    @Override
    public void setEnabled(boolean enabled) {
        /** don't want static trackers to get disabled. */
    }

    @Override
    public void bindTracker(ActivityTracker tracker) {
        // super.bindTracker is not called, so this bind only stores the tracker and touches the
        // prompt and text views.
        this.tracker = tracker;
        this.promptView.setVisibility(GONE);
        textView.setText(tracker.getDescription());
        textView.setVisibility(VISIBLE);
    }

    @Override
    public ActivityTracker getTracker() {
        return tracker;
    }
}
