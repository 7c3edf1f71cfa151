/*
 * Turns a long vertical drag into a page request. onTouchEvent records where the finger went down
 * and, on release, compares the travel with PULL_DP scaled to pixels. A pull down with the list at
 * its top calls the refresh listener, blocked by the refreshing flag until completeRefresh. A pull
 * up at the end calls the load-more listener, blocked by the LoadFooter state until
 * completeLoadMore. Both kinds of pull do nothing until they are enabled.
 */
package com.meldatec.coach.app.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * A ListView that asks for the previous page when pulled down at its top and for the next page
 * when pulled up at its end. A pull counts once the finger travels PULL_DP.
 */
public class ElasticListView extends ListView {

    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    /**
     * Converted to pixels on each release using the display density, so at density 2.0 a pull must
     * travel more than 96 px.
     */
    private static final int PULL_DP = 48;

    private final LoadFooter loadFooter = new LoadFooter();
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean refreshEnabled = false;
    private boolean loadMoreEnabled = false;
    /**
     * Set when a refresh is requested and cleared only by completeRefresh, so another pull before
     * then asks for nothing.
     */
    private boolean refreshing = false;
    /**
     * Y of the last ACTION_DOWN within this view; the matching ACTION_UP measures the travel from
     * here.
     */
    private float downY;

    public ElasticListView(Context context) {
        this(context, null);
    }

    public ElasticListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ElasticListView setLoadMoreEnabled(boolean enabled) {
        this.loadMoreEnabled = enabled;
        return this;
    }

    public LoadFooter getLoadFooter() {
        return loadFooter;
    }

    public ElasticListView setOnRefreshListener(OnRefreshListener listener) {
        this.refreshListener = listener;
        return this;
    }

    public ElasticListView setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.loadMoreListener = listener;
        return this;
    }

    public void setRefreshEnabled(boolean enabled) {
        this.refreshEnabled = enabled;
    }

    public void completeRefresh() {
        refreshing = false;
    }

    public void completeLoadMore() {
        loadFooter.setState(LoadFooter.State.RELEASE_TO_LOAD);
    }

    /**
     * @return whether a load of the next page is under way
     */
    public boolean isLoading() {
        return loadFooter.getState() == LoadFooter.State.LOADING;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                float pull = PULL_DP * getResources().getDisplayMetrics().density;
                float dy = ev.getY() - downY;
                // A positive dy means the finger moved down. At most one branch runs per release,
                // and a drag that ends short of the threshold or away from the matching edge does
                // nothing.
                if (dy > pull && atTop()) {
                    if (refreshEnabled && !refreshing && refreshListener != null) {
                        refreshing = true;
                        refreshListener.onRefresh();
                    }
                } else if (-dy > pull && atEnd()) {
                    if (loadMoreEnabled && loadFooter.getState() == LoadFooter.State.RELEASE_TO_LOAD && loadMoreListener != null) {
                        loadFooter.setState(LoadFooter.State.LOADING);
                        loadMoreListener.onLoadMore();
                    }
                }
                break;
            default:
                break;
        }
        // The event is always passed on, so the list still scrolls and handles taps as usual.
        return super.onTouchEvent(ev);
    }

    private boolean atTop() {
        // The list is at the top when the first item is shown and its top is not above the top
        // padding; a list with no child views also passes.
        return getFirstVisiblePosition() == 0
                && (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop());
    }

    private boolean atEnd() {
        // The list is at the end when the last item is shown and its bottom lies within the bottom
        // padding.
        return getLastVisiblePosition() == getCount() - 1
                && (getChildCount() == 0 || getChildAt(getChildCount() - 1).getBottom() <= getHeight() - getPaddingBottom());
    }
}
