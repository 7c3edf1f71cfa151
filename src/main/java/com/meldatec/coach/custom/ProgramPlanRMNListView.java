package com.meldatec.coach.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.ListView;

import com.meldatec.coach.api.dataobjects.PlanDetails;
import com.meldatec.coach.api.dataobjects.ProgramDetails;
import com.meldatec.coach.app.R;
import com.meldatec.coach.app.components.ProgramPlanPair;

import java.util.ArrayList;

/**
 * <code>ProgramPlanRMNListView</code> is a list view to display details of {@link com.meldatec.coach.api.dataobjects.ProgramDetails}
 * and {@link com.meldatec.coach.api.dataobjects.PlanDetails} related to the selected card. The list view ensures that only 1 item is
 * visible at a time
 * <br><br>
 */
public class ProgramPlanRMNListView extends ListView {

    /**
     * isScrolling is true if there is any motion by the user otherwise it is false
     */
    boolean isScrolling = false;
    /**
     * scrollOffset of the scrollview
     */
    int scrollOffset = 0;
    boolean autoScroll = true;
    OnScrollListener scrollListener;
    ProgramPlanListAdapter adapter;
    float touchDownY = 0, touchUpY = 0;
    double ratio = 1.4;
    /**
     * threshold for swipes
     */
    int swipeThreshold = 5;

    /**
     * constructs the list view
     *
     * @param context {@link Context}
     */
    public ProgramPlanRMNListView(Context context) {
        this(context, null);
    }

    /**
     * constructs the list view
     *
     * @param context {@link Context}
     * @param attrs   {@link AttributeSet} set of attributes declared in layout xml file
     */
    public ProgramPlanRMNListView(Context context, AttributeSet attrs) {
        super(context, attrs);

        adapter = new ProgramPlanListAdapter(getContext(), new ArrayList<ProgramPlanPair>());

        // Runs once after the first layout and then unregisters. The measured list height becomes
        // the last item's height.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                getViewTreeObserver().removeOnGlobalLayoutListener(this);

                adapter.setLastHeight(getHeight());

                // Forces rows to be rebound with the height just set.
                adapter.notifyDataSetChanged();

            }
        });
        adapter.setHighlightColors(new int[]{getResources().getColor(R.color.green_md),
                getResources().getColor(R.color.green_dk),
                getResources().getColor(R.color.green_lt)});

        // Only records whether the list is moving. Nothing snaps when scrolling goes idle.
        scrollListener = new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                    case OnScrollListener.SCROLL_STATE_FLING:
                        isScrolling = true;
                        break;
                    case OnScrollListener.SCROLL_STATE_IDLE:
                        isScrolling = false;
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                if (totalItemCount > 0 && isScrolling) {

                    View firstView = view.getChildAt(0);
                    // Fraction of the first item scrolled off the top, from 0 to 1. A top of -200
                    // with a height of 500 gives 0.4.
                    float ratio = Math.abs((float) firstView.getTop()) / firstView.getHeight();

                    // set progress unless only the last item is left and there is no footer view
                    if (totalItemCount - firstVisibleItem != 1 || adapter.hasFooterView()) {
                        adapter.setSplitState(firstVisibleItem, ratio);
                        // getChildAt(1) is the item just below the first visible one.
                        adapter.setTransitionProgress(getChildAt(1), ratio);
                    }
                }
            }
        };

        setOnScrollListener(scrollListener);

        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    touchDownY = event.getY();
                }

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    touchUpY = event.getY();

                    // Vertical drags of swipeThreshold (5 px) or less are ignored as taps. Near
                    // the end, the snap target is the last item when a footer view is attached,
                    // otherwise the second-to-last.
                    if (Math.abs(touchDownY - touchUpY) > swipeThreshold) {
                        // if downward swipe
                        if (touchDownY >= touchUpY
                                && getFirstVisiblePosition() >= adapter.getCount()
                                - (adapter.hasFooterView() ? 1 : 2)) {
                            // scroll to the last item
                            smoothScrollToPositionFromTop(adapter.getCount()
                                            - (adapter.hasFooterView() ? 1 : 2),
                                    0, 50);
                        }
                        // other actions
                        else {
                            // A finger moved down returns to the current item. A finger moved up
                            // advances one item, over 400 ms.
                            smoothScrollToPositionFromTop(touchUpY > touchDownY ? getFirstVisiblePosition()
                                    : getFirstVisiblePosition() + 1, 0, 400);
                        }
                    }
                }

                // Returns false so the ListView still handles the event and scrolls normally.
                return false;
            }
        });

        setAdapter(adapter);
    }

    /**
     * adds the {@link com.meldatec.coach.api.dataobjects.ProgramDetails} and {@link com.meldatec.coach.api.dataobjects.PlanDetails} to the
     * list view
     *
     * @param program {@link com.meldatec.coach.api.dataobjects.ProgramDetails}
     * @param plan    {@link com.meldatec.coach.api.dataobjects.PlanDetails}
     */
    public void setProgramPlan(ProgramDetails program, PlanDetails plan) {
        addItem(new ProgramPlanPair(program, plan));
    }

    /**
     * adds the {@link com.meldatec.coach.api.dataobjects.ProgramDetails} and {@link com.meldatec.coach.api.dataobjects.PlanDetails} to the
     * list view
     *
     * @param item {@link ProgramPlanPair}
     */
    public void addItem(ProgramPlanPair item) {
        // Each call inserts one more item, so setProgramPlan adds a pair rather than replacing the
        // previous one.
        adapter.insertItem(item);
        adapter.notifyDataSetChanged();
    }

    /**
     * clear all the items
     */
    public void clearItems() {
        adapter.clear();
        adapter.notifyDataSetChanged();
    }

    /**
     * refresh the list
     */
    public void refresh() {
        adapter.notifyDataSetChanged();
    }

    /**
     * attach a footer view
     *
     * @param footerView view
     */
    public void attachHeader(View footerView) {
        // The view is stored as the adapter's footer. That changes which item an upward swipe
        // snaps to at the end of the list.
        adapter.setFooterView(footerView);
        adapter.notifyDataSetChanged();
    }

    /**
     * checks if the adapter has a footer view attached
     *
     * @return true if a footer view is attached
     */
    public boolean hasItems() {
        return adapter.hasFooterView();
    }

}
