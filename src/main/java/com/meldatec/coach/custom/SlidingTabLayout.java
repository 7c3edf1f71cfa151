package com.meldatec.coach.custom;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldatec.coach.app.R;

/**
 * Horizontally scrolling row of tabs built from a ViewPager. Tab views live in a single
 * SlidingTabStrip child, and a tab's index in that strip is its page index.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    /**
     * Supplies colors for the tab layout.
     */
    public interface TabColorizer {

        /**
         * @return the indicator color for {@code position}.
         */
        int getIndicatorColor(int position);

        /**
         * @return the divider color for {@code position}.
         */
        int getDividerColor(int position);

    }

    private int scrollOffset;
    int selectedPosition;
    int minTabWidth = 25;
    float textSize = -1f;
    int tabPadding = 16;

    PagerAdapter pagerAdapter = null;

    private final SlidingTabStrip tabStrip;

    private int tabViewLayoutId;
    private int tabViewTextViewId;
    private boolean distributeEvenly;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Disable the Scroll Bar
        setHorizontalScrollBarEnabled(false);
        // Make sure that the Tab Strips fills this View
        setFillViewport(true);

        // The default offset is 48dp converted to pixels, e.g. 96 px at density 2.0.
        scrollOffset = (int) (48 * getResources().getDisplayMetrics().density);

        tabStrip = new SlidingTabStrip(context);
        addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * Set the horizontal scroll offset used when a tab is selected.
     *
     * @param scrollOffset offset in dp, converted to pixels.
     */
    public void setScrollOffset(int scrollOffset) {
        // Stored in pixels. scrollToTab subtracts it so the selected tab sits this far from the
        // left edge.
        this.scrollOffset = (int) (scrollOffset * getResources().getDisplayMetrics().density);
    }

    /**
     * Sets the colors to be used for indicating the selected tab.
     *
     * @param colors a variable number of color resources
     */
    public void setSelectedIndicatorColors(int... colors) {
        tabStrip.setSelectedIndicatorColors(colors);
    }

    /**
     * Sets whether tabs built by setViewPager share the strip width evenly.
     *
     * @param distributeEvenly true to give every tab an equal width
     */
    public void setDistributeEvenly(boolean distributeEvenly) {
        this.distributeEvenly = distributeEvenly;
    }

    /**
     * A {@link ViewPager.OnPageChangeListener} which handles updates to the
     * indicator.
     *
     */
    private class InternalPageListener implements ViewPager.OnPageChangeListener {

        private int scrollState;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            int tabCount = tabStrip.getChildCount();

            // Guards against positions outside the strip, such as before tabs are populated or
            // after the tab count shrinks.
            if ((tabCount == 0) || (position < 0) || (position >= tabCount)) {
                // If we don't have tabs for whatever reason, just return...
                return;
            }

            tabStrip.setIndicatorPosition(position, positionOffset);

            View selectedTitle = tabStrip.getChildAt(position);

            // Adds the fraction of the current tab's width already passed, e.g. offset 0.5 on a
            // 200 px tab gives 100 px.
            int extraOffset = (selectedTitle != null) ? (int) (positionOffset * selectedTitle.getWidth()) : 0;
            scrollToTab(position, extraOffset);

            // The indicator and scroll are updated before the outside listener is called.
            if (pageChangeListener != null) {
                pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // Kept so that onPageSelected can tell whether the state is 0 before moving the indicator.
            this.scrollState = state;
            
            if (pageChangeListener != null) {
                pageChangeListener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // 0: the pager is idle
            if (this.scrollState == 0) {
                tabStrip.setIndicatorPosition(position, 0f);
                scrollToTab(position, 0);
            }

            // The selected flag is updated on every tab, even when the indicator and scroll are
            // left alone.
            for (int i = 0; i < (tabStrip.getChildCount()); i++) {
                tabStrip.getChildAt(i).setSelected(position == i);
            }

            if (pageChangeListener != null) {
                pageChangeListener.onPageSelected(position);
            }
        }

    }

    private class TabClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            // Finds the clicked tab by identity, so the loop index is the page index.
            for (int i = 0; i < tabStrip.getChildCount(); i++) {
                if (v == tabStrip.getChildAt(i)) {
                    viewPager.setCurrentItem(i);
                    selectedPosition = i;
                    break;
                }
            }
        }

    }

    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener pageChangeListener;

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener pageClickListener) {
        this.pageChangeListener = pageClickListener;
    }

    public void setViewPager(ViewPager viewPager) {
        // Old tabs are cleared first so repeated calls do not duplicate them. A null pager leaves
        // the strip empty.
        tabStrip.removeAllViews();

        this.viewPager = viewPager;
        if (viewPager != null) {
            viewPager.setOnPageChangeListener(new InternalPageListener());
            populateTabStrip();
        }
    }

    /**
     * Create a default view to be used for tabs. This is used when no custom
     * tab layout id is set.
     */
    protected TextView createDefaultTabView(Context context) {
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        textView.setTypeface(Typeface.DEFAULT_BOLD);

        if (android.os.Build.VERSION.SDK_INT >= 11) {
            // If we're running on Honeycomb or newer, then we can use the
            // Theme's
            // selectableItemBackground to ensure that the View has a pressed
            // state
            TypedValue outValue = new TypedValue();
            getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
            textView.setBackgroundResource(outValue.resourceId);
        }

        if (android.os.Build.VERSION.SDK_INT >= 14) {
            // If we're running on ICS or newer, enable all-caps to match the
            // Action Bar tab style
            textView.setAllCaps(true);
        }

        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        // Only top and bottom padding use tabPadding in dp. Left and right stay at 16dp.
        int tb_padding = (int) (tabPadding * getResources().getDisplayMetrics().density);
        textView.setPadding(padding, tb_padding, padding, tb_padding);
        // Weight 1 lets tabs share extra width when the strip fills the viewport.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
        textView.setLayoutParams(params);
        // minTabWidth is applied as raw pixels, not scaled by density.
        textView.setMinWidth(minTabWidth);
        // -1 means no override. Otherwise textSize is in pixels and replaces the 12sp default.
        if (textSize > -1) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
        return textView;
    }

    public void setMinTabWidth(int minTabWidth) {
        this.minTabWidth = minTabWidth;
    }

    public void setTextSize(float textSize_in) {
        this.textSize = textSize_in;
    }

    public void setTabPadding(int tab_pad) {
        this.tabPadding = tab_pad;
    }

    private void populateTabStrip() {

        pagerAdapter = viewPager.getAdapter();
        TabClickListener tabClickListener = new TabClickListener();

        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            View tabView = null;
            TextView tabTitleView = null;

            if (tabViewLayoutId != 0) {
                // If there is a custom tab view layout id set, try and inflate it
                tabView = LayoutInflater.from(getContext()).inflate(tabViewLayoutId, tabStrip, false);
                tabTitleView = (TextView) tabView.findViewById(tabViewTextViewId);
            }

            if (tabView == null) {
                tabView = createDefaultTabView(getContext());
            }

            // Without a matching title view id, the tab view itself is used when it is a TextView.
            if (tabTitleView == null && TextView.class.isInstance(tabView)) {
                tabTitleView = (TextView) tabView;
            }

            tabTitleView.setTextColor(getResources().getColorStateList(R.color.slide_tab_color));

            CharSequence title = pagerAdapter.getPageTitle(i);

            tabTitleView.setText(title);
            tabView.setOnClickListener(tabClickListener);

            // Only the tab whose index equals viewPager.getCurrentItem() starts out selected.
            int currentItem = viewPager.getCurrentItem();

            if (i == currentItem) {
                tabView.setSelected(true);
            } else {
                tabView.setSelected(false);
            }

            if (distributeEvenly) {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                lp.width = 0;
                lp.weight = 1;
            }

            tabStrip.addView(tabView);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (viewPager != null) {
            // Re-applies the scroll position whenever the view is attached, with no extra offset.
            scrollToTab(viewPager.getCurrentItem(), 0);
        }
    }

    private void scrollToTab(int tabIndex, int positionOffset) {
        final int tabStripChildCount = tabStrip.getChildCount();
        if ((tabStripChildCount == 0) || (tabIndex < 0) || (tabIndex >= tabStripChildCount)) {
            return;
        }

        View selectedChild = tabStrip.getChildAt(tabIndex);
        if (selectedChild != null) {
            // Example: tab left 300 px, offset 0 and scrollOffset 96 px scroll to 204.
            // HorizontalScrollView clamps values past either end.
            int scrollAmountX = selectedChild.getLeft() + positionOffset;

            // Only the first tab at rest is left unshifted, so it stays flush with the left edge.
            if ((tabIndex > 0) || (positionOffset > 0)) {
                // If we're not at the first child and are mid-scroll, make sure
                // we obey the offset
                scrollAmountX -= scrollOffset;
            }

            scrollTo(scrollAmountX, 0);
        }
    }

}
