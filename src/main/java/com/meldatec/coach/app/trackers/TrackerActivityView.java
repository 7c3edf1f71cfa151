/*
 * Builds a vertical view for one plan activity. The constructor inflates a description text and a
 * bucket, and setTrackers turns each tracker into a widget chosen by its type, adds it to the
 * bucket and records it. Breathe timer and set timer widgets are also registered with the shared
 * TrackerTimer, which setTrackers stops and empties first, so startTracking only drives the
 * current widgets. The completed flag set by setCompleted keeps the timer from starting and makes
 * the timed widgets show the stored completion time, even after the widgets are rebuilt.
 */
package com.meldatec.coach.app.trackers;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldatec.coach.api.dataobjects.ActivityTracker;
import com.meldatec.coach.api.dataobjects.PlanActivityDetails;
import com.meldatec.coach.api.interfaces.IProgramsAndPlans;
import com.meldatec.coach.app.R;
import com.meldatec.coach.app.activity.BaseActivity;
import com.meldatec.coach.app.trackers.widgets.CheckboxTrackerWidget;
import com.meldatec.coach.app.trackers.widgets.CounterTrackerWidget;
import com.meldatec.coach.app.trackers.widgets.RadioBoxTrackerWidget;
import com.meldatec.coach.app.trackers.widgets.SetTrackerWidget;
import com.meldatec.coach.app.trackers.widgets.SliderTrackerWidget;
import com.meldatec.coach.app.trackers.widgets.StaticTextTrackerWidget;
import com.meldatec.coach.app.trackers.widgets.TimeCalculatorTrackerWidget;
import com.meldatec.coach.app.trackers.widgets.TimedPeriodTrackerWidget;
import com.meldatec.coach.app.trackers.widgets.TrackerWidget;
import com.meldatec.coach.app.trackers.widgets.UserInputTrackerWidget;
import com.meldatec.coach.app.trackers.widgets.ValueCounterTrackerWidget;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the trackers of one plan activity, one widget per tracker, under a description. The timed
 * widgets run on a TrackerTimer between startTracking and stopTracking.
 */
public class TrackerActivityView extends LinearLayout {

    /**
     * Read only in setTrackers, so a change here reaches only widgets built afterwards.
     */
    private BaseActivity activity;
    private TrackerCallback trackerCallback;
    /**
     * Holds the widgets in the same order as the views in trackerBucket; getTrackerWidgets returns
     * this list itself.
     */
    private final List<TrackerWidget> trackerWidgets = new ArrayList<TrackerWidget>();
    /**
     * One timer serves the whole view, and its listeners are only the timed widgets of the current
     * tracker list.
     */
    private final TrackerTimer timer = new TrackerTimer();
    private TextView descriptionView;
    private LinearLayout trackerBucket;
    /**
     * Kept so a later setTrackers call can show the completed time on the new widgets too.
     */
    private boolean completed = false;
    private long completedTime = 0;

    public TrackerActivityView(Context context) {
        this(context, null);
    }

    public TrackerActivityView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.tracker_view, this);
        descriptionView = (TextView) findViewById(R.id.tracker_description);
        trackerBucket = (LinearLayout) findViewById(R.id.tracker_bucket);
    }

    /**
     * The widgets read their screen labels from this activity. Set it before binding.
     */
    public void setActivity(BaseActivity activity) {
        this.activity = activity;
    }

    public void setTrackerCallback(TrackerCallback trackerCallback) {
        this.trackerCallback = trackerCallback;
    }

    public Iterable<TrackerWidget> getTrackerWidgets() {
        return trackerWidgets;
    }

    /**
     * Shows the activity's tracker group title and its trackers. onlyOne tells whether the plan
     * has just this one activity.
     */
    public void bindPlanActivity(PlanActivityDetails planActivity, boolean onlyOne, boolean readOnly) {
        setActivityDescription(planActivity.getTrackerGroupTitle());
        // Rebuilds every widget, which also stops any tracking in progress.
        setTrackers(planActivity.getTrackers(), readOnly);
    }

    /**
     * A null or blank description hides the text.
     */
    public void setActivityDescription(String description) {
        // The trim makes a whitespace-only description hide the text as well.
        if (description == null || description.trim().isEmpty()) {
            descriptionView.setVisibility(GONE);
        } else {
            descriptionView.setVisibility(VISIBLE);
            descriptionView.setText(description);
        }
    }

    /**
     * A completed activity is not tracked any more: the timer stays stopped and the timed widgets
     * show completedTime.
     */
    public void setCompleted(boolean completed, long completedTime) {
        this.completed = completed;
        this.completedTime = completedTime;
        // The timer is stopped before the time is pushed, so no pending tick replaces
        // completedTime. Passing false only clears the flag, and startTracking then runs from 0
        // again.
        if (completed) {
            timer.stop();
            timer.updateTime(completedTime);
        }
    }

    /**
     * Replaces the widgets. Trackers of no known type are left out. Read-only widgets are locked.
     */
    public void setTrackers(List<ActivityTracker> trackers, boolean readOnly) {
        // Tears down the previous list first, both the timer listeners and the views. A null list
        // leaves the view empty with the timer stopped.
        timer.stop();
        timer.clearListeners();
        trackerWidgets.clear();
        trackerBucket.removeAllViews();
        if (trackers == null) return;

        for (ActivityTracker tracker : trackers) {
            // createWidget returns null for a null or unknown type, and that tracker is dropped,
            // so there can be fewer widgets than trackers.
            TrackerWidget widget = createWidget(tracker.getTemplateTrackerType());
            if (widget == null) continue;
            widget.setListener(activity);
            widget.bindTracker(tracker);
            // With readOnly true, every widget is disabled, the timed ones included.
            widget.setEnabled(!readOnly);
            trackerBucket.addView(widget);
            trackerWidgets.add(widget);
            // Only these two types follow the clock. For example, SLIDER, BREATHE_TIMER and
            // SET_TIMER trackers give three widgets but only two timer listeners.
            if (widget instanceof TimedPeriodTrackerWidget || widget instanceof SetTrackerWidget) {
                timer.addListener(widget);
            }
        }
        // Pushes the stored time to the new timed widgets right away, because the timer will not
        // tick for a completed activity.
        if (completed) {
            timer.updateTime(completedTime);
        }
    }

    private TrackerWidget createWidget(IProgramsAndPlans.ActivityTrackerType type) {
        // Checked first because a switch on a null enum throws a NullPointerException.
        if (type == null) return null;
        switch (type) {
            case STATIC_TEXT:
                return new StaticTextTrackerWidget(getContext());
            case SLIDER:
                return new SliderTrackerWidget(getContext());
            case COUNTER:
                return new CounterTrackerWidget(getContext());
            case VALUE_COUNTER:
                return new ValueCounterTrackerWidget(getContext());
            case RADIO:
                return new RadioBoxTrackerWidget(getContext());
            case CHECKBOX:
                return new CheckboxTrackerWidget(getContext());
            case INPUT:
                return new UserInputTrackerWidget(getContext());
            case BREATHE_TIMER:
                return new TimedPeriodTrackerWidget(getContext());
            case SET_TIMER:
                return new SetTrackerWidget(getContext());
            case CALCULATOR:
                return new TimeCalculatorTrackerWidget(getContext());
            // Reached by any other tracker type, which then gets no widget.
            default:
                return null;
        }
    }

    /**
     * Runs the timed widgets from 0, unless the activity is completed.
     */
    public void startTracking() {
        // start() also does nothing while the timer runs or has no timed widget, so a second call
        // does not reset the time.
        if (!completed) {
            timer.start();
        }
    }

    /**
     * No elapsed time is kept, so the next startTracking reports from 0 again.
     */
    public void stopTracking() {
        timer.stop();
    }
}
