package com.meldatec.coach.app.trackers.widgets;

/**
 * One second of a set timer: the second's number with the hint, name and value of the timer item
 * it belongs to. Sorts ascending by second, like TrackerStage by order.
 */
class BaseCoachFragment implements Comparable<BaseCoachFragment> {

    private final int second;
    private final String hintMessage;
    private final String itemName;
    private final String itemValue;

    public BaseCoachFragment(int second, String hintMessage, String itemName, String itemValue) {
        this.second = second;
        this.hintMessage = hintMessage;
        this.itemName = itemName;
        this.itemValue = itemValue;
    }

    @Override
    public int compareTo(BaseCoachFragment another) {
        return this.second - another.second;
    }

    public String getDisplayText() {
        return hintMessage;
    }

    public String getSetName() {
        return itemName;
    }

    public String getSetDetails() {
        return itemValue;
    }
}
