/*
 * Describes one tracker stage by an order key and a minimum and maximum percentage. Stages sort by
 * order through compareTo, and interpolate maps a fraction of the day to a 0–1 value inside that
 * range, or to the maximum alone when useMaxPercent is set.
 */
package com.meldatec.coach.app.trackers.widgets;

class TrackerStage implements Comparable {

    @Override
    public int compareTo(Object another) {
        return compareOrder((TrackerStage) another);
    }

    private int order = 0;
    public int minPercent;
    public int maxPercent;

    //Use max percentage values rather than linear interpolation
    public boolean useMaxPercent = false;

    private int priority = 1;
    private String label = "TEST";


    public TrackerStage(int order, int minPercent, int maxPercent, String label) {
        this.order = order;
        this.minPercent = minPercent;
        this.maxPercent = maxPercent;
        this.label = label;
    }

    public int getOrder() {
        return order;
    }

    public int getMinPercent() {
        return minPercent;
    }

    public int getMaxPercent() {
        return maxPercent;
    }

    /**
     * Plain subtraction: orders 2 and 5 give -3, so the lower order sorts first.
     */
    public int compareOrder(TrackerStage that) {
        return this.order - that.getOrder();
    }

    public String getLabel() {
        return label;
    }

    /**
     * Example: min 20, max 60, dayPortion 0.5 gives 0.2 + 0.4 × 0.5 = 0.4. dayPortion is not
     * clamped, so 1.5 gives 0.8.
     */
    public float interpolate(float dayPortion) {

        float value;

        if (useMaxPercent)
            value = (float) this.maxPercent / 100;
        else {

            float minVal = (float) this.minPercent / 100;
            float maxVal = (float) this.maxPercent / 100;

            float diffVal = maxVal - minVal;

            // interpolate linearly to get the new value
            value = minVal + diffVal * dayPortion;
        }

        return value;
    }

}
