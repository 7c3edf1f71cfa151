/*
 * A horizontal LinearLayout of tab title views that paints, on top of its own background, a
 * colored selection bar, a bottom border and vertical separators between the titles. Callers pass
 * the selected tab index and the fraction scrolled toward the next tab through
 * setIndicatorPosition. onDraw then slides the bar between the two tabs and blends its color.
 * Colors come from the colorizer field when it is non-null, otherwise from the built-in colorizer,
 * which cycles through its color arrays by position. Every setter calls invalidate so the next
 * draw uses the new state.
 */
package com.meldatec.coach.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

class SlidingTabStrip extends LinearLayout {

    private final int bottomBorderThickness;
    private final Paint bottomBorderPaint;

    private final int indicatorThickness;
    private final Paint indicatorPaint;

    private final Paint dividerPaint;
    private final float scrollOffset;

    private final int bottomBorderColor;

    // Set this to true for the indicator at the top of the view
    boolean indicatorAtTop = false;
    
    private int selectedPosition;
    private float positionOffset;

    private SlidingTabLayout.TabColorizer colorizer;
    private final SimpleTabColorizer defaultColorizer;

    SlidingTabStrip(Context context) {
        this(context, null);
    }

    SlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A LinearLayout normally skips onDraw, so without this line the indicator and separators
        // would never be painted.
        setWillNotDraw(false);

        final float density = getResources().getDisplayMetrics().density;

        TypedValue outValue = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.colorForeground, outValue, true);
        final int themeForegroundColor = outValue.data;

        // Keeps the theme foreground's RGB but replaces its alpha, so the border is a faint tint
        // of the theme color.
        bottomBorderColor = withAlpha(themeForegroundColor, (byte) 0x26);

        defaultColorizer = new SimpleTabColorizer();
        // A one-element array, so the modulo lookup gives every tab this same color.
        defaultColorizer.setIndicatorColors(0xFF33B5E5);
        defaultColorizer.setDividerColors(withAlpha(themeForegroundColor, (byte) 0x20));

        // Change this to 1 to see the bottom border that the indicator runs on
        bottomBorderThickness = (int) (0 * density);
        // With a thickness of zero, the border rectangle in onDraw runs from height to height and
        // draws nothing.
        bottomBorderPaint = new Paint();
        bottomBorderPaint.setColor(bottomBorderColor);

        // 4 dp in pixels, truncated; at density 2.0 this is 8 px.
        indicatorThickness = (int) (4 * density);
        indicatorPaint = new Paint();

        // Divider height as a fraction of the strip height
        scrollOffset = 0f;
        dividerPaint = new Paint();
        dividerPaint.setStrokeWidth((int) (1 * density));
    }

    void setSelectedIndicatorColors(int... colors) {
        // Make sure that the custom colorizer is removed
        colorizer = null;
        defaultColorizer.setIndicatorColors(colors);
        invalidate();
    }
    
    void setIndicatorAtTop(boolean val) {
    	indicatorAtTop = val;
        invalidate();
    }
    
    void setIndicatorPosition(int position, float positionOffset) {

        selectedPosition = position;
        this.positionOffset = positionOffset;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        final int height = getHeight();
        final int childCount = getChildCount();
        // Clamps scrollOffset into 0..1 and scales it by the strip height. For example, 0.5 on a
        // 48 px strip gives 24 px, drawn centered from 12 to 36. With scrollOffset at 0, each
        // separator has zero length.
        final int dividerHeightPx = (int) (Math.min(Math.max(0f, scrollOffset), 1f) * height);

        final SlidingTabLayout.TabColorizer tabColorizer = colorizer != null ? colorizer : defaultColorizer;

        // Thick colored underline below the current selection
        if (childCount > 0) {
            // selectedPosition must index an existing child, because its edges are read directly.
            View selectedTitle = getChildAt(selectedPosition);
            int left = selectedTitle.getLeft();
            int right = selectedTitle.getRight();
            int color = tabColorizer.getIndicatorColor(selectedPosition);

            // Interpolates only while moving toward a tab that exists; the last tab has no right
            // neighbour.
            if (positionOffset > 0f && selectedPosition < (getChildCount() - 1)) {
                int nextColor = tabColorizer.getIndicatorColor(selectedPosition + 1);
                if (color != nextColor) {
                    // The offset weights the next tab's color, so at 0.25 the result is a quarter
                    // next color and three quarters current color.
                    color = blendColors(nextColor, color, positionOffset);
                }

                // Draw the selection partway between the tabs
                View nextTitle = getChildAt(selectedPosition + 1);
                // Linear interpolation of the edges; a left of 0, a next left of 100 and an offset
                // of 0.3 give 30.
                left = (int) (positionOffset * nextTitle.getLeft() +
                        (1.0f - positionOffset) * left);
                right = (int) (positionOffset * nextTitle.getRight() +
                        (1.0f - positionOffset) * right);
            }

            indicatorPaint.setColor(color);

            // The same bar is drawn either flush with the top edge or flush with the bottom edge.
            canvas.drawRect(left, indicatorAtTop? 0 : height - indicatorThickness, right, indicatorAtTop? indicatorThickness : height, indicatorPaint);
        }

        // Thin underline along the entire bottom edge
        canvas.drawRect(0, height - bottomBorderThickness, getWidth(), height, bottomBorderPaint);

        // Vertical separators between the titles
        int separatorTop = (height - dividerHeightPx) / 2;
        // Draws childCount - 1 separators, one at the right edge of every child except the last.
        for (int i = 0; i < childCount - 1; i++) {
            View child = getChildAt(i);
            dividerPaint.setColor(tabColorizer.getDividerColor(i));
            canvas.drawLine(child.getRight(), separatorTop, child.getRight(),
                    separatorTop + dividerHeightPx, dividerPaint);
        }
    }

    /**
     * Set the alpha value of the {@code color} to be the given {@code alpha} value.
     */
    private static int withAlpha(int color, byte alpha) {
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }

    /**
     * Blend {@code color1} and {@code color2} using the given ratio.
     *
     * @param ratio of which to blend. 1.0 will return {@code color1}, 0.5 will give an even blend,
     *              0.0 will return {@code color2}.
     */
    private static int blendColors(int color1, int color2, float ratio) {
        final float inverseRatio = 1f - ratio;
        float r = (Color.red(color1) * ratio) + (Color.red(color2) * inverseRatio);
        float g = (Color.green(color1) * ratio) + (Color.green(color2) * inverseRatio);
        float b = (Color.blue(color1) * ratio) + (Color.blue(color2) * inverseRatio);
        // The casts truncate toward zero, and the result is always fully opaque.
        return Color.rgb((int) r, (int) g, (int) b);
    }

    /**
     * The modulo lets short color arrays repeat across many tabs; for example, two colors over
     * five tabs gives A, B, A, B, A. Each array must be non-empty before it is read.
     */
    private static class SimpleTabColorizer implements SlidingTabLayout.TabColorizer {
        private int[] indicatorColors;
        private int[] dividerColors;

        @Override
        public final int getIndicatorColor(int position) {
            return indicatorColors[position % indicatorColors.length];
        }

        @Override
        public final int getDividerColor(int position) {
            return dividerColors[position % dividerColors.length];
        }

        void setIndicatorColors(int... colors) {
            indicatorColors = colors;
        }

        void setDividerColors(int... colors) {
            dividerColors = colors;
        }
    }
}
