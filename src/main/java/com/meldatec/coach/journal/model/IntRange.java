package com.meldatec.coach.journal.model;

/**
 * The setters accept any values, including min above max; both bounds start at 0.
 */
public class IntRange
{
    int min,max;

    /**
     * @return the min
     */
    public int getMin()
    {
        return min;
    }

    /**
     * @param min the min to set
     */
    public void setMin(int min)
    {
        this.min = min;
    }

    /**
     * @return the max
     */
    public int getMax()
    {
        return max;
    }

    /**
     * @param max the max to set
     */
    public void setMax(int max)
    {
        this.max = max;
    }
}
