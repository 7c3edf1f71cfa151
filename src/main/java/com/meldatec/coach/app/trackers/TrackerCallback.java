package com.meldatec.coach.app.trackers;

/**
 * Implemented by the screen that holds a TrackerActivityView and its completion buttons.
 */
public interface TrackerCallback {

    /**
     * @param visibility View.VISIBLE or View.GONE for the completion buttons
     */
    void setCompletionVisibility(int visibility);
}
