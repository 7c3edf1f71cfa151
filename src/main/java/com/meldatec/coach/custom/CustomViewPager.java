/*
 * ViewPager that measures every child and takes the tallest result as its own height, so it can
 * wrap its pages' content instead of filling the parent.
 */
package com.meldatec.coach.custom;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class CustomViewPager extends ViewPager {

    public CustomViewPager(Context context) {
        this(context, null);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onPageScrolled(int position, float offset, int offsetPixels) {
        super.onPageScrolled(position, offset, offsetPixels);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The super call fixes the measured width, which is reused below; only the height is
        // replaced.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int height = 0;

        // Each child is measured with the pager's own specs, and the tallest result wins. Example:
        // children of 120 and 200 px under AT_MOST 150 yield 150.
        for(int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if(child != null) {
                child.measure(widthMeasureSpec, heightMeasureSpec);
            }
            int h = measureChildHeight(heightMeasureSpec, child);
            if (h > height) height = h;
        }

        setMeasuredDimension(getMeasuredWidth(), height);
    }

    /**
     * EXACTLY returns the spec size whatever the child wants; AT_MOST caps the child's measured
     * height at the spec size; UNSPECIFIED returns the child's height as is, and a null child
     * gives 0.
     */
    private int measureChildHeight(int heightMeasureSpec, View view) {
        int result = 0;
        int specMode = MeasureSpec.getMode(heightMeasureSpec);
        int specSize = MeasureSpec.getSize(heightMeasureSpec);
        if(specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else {
            // We typically want exactly what the child wants unless...
            if(view != null) {
                result = view.getMeasuredHeight();
            }

            if(specMode == MeasureSpec.AT_MOST) {
                // Limit the children to the size we were given
                result = Math.min(result, specSize);
            }
        }

        return result;
    }
}
