package com.meldatec.coach.api.internal.dataobjects;

import com.meldatec.coach.content.CoachContentObject;

import java.util.Collections;
import java.util.List;

/**
 * This class has all the FocusItems as well as its associated UI attributes
 *
 */


public class FocusMix {

    private String title;

    private List<FocusItem> focusItems;

    /** Returns the focus Items, sorted */
    @CoachContentObject
    public List<FocusItem> getFocusItems() {

        // The stored list is sorted in place on every read, so the list the caller passed to
        // setFocusItems is reordered too. A null list is returned as null.
        if (focusItems != null) {
            Collections.sort(focusItems);
        }
        return focusItems;

    }

    /**
     * This method sets the focus items
     *
     * @param focusValues
     *            List<FocusItem>
     */
    public void setFocusItems(List<FocusItem> focusValues) {
        // The caller's list is kept as given, not copied.
        this.focusItems = focusValues;
    }

    /**
     * This method gets the title for the screen.
     * @return title
     */
    public String getTitle() {
        return title;
    }

    /**
     * This method sets the title for the screen.
     *
     * @param title Title
     */
    public void setTitle(String title) {
        this.title = title;
    }
}
