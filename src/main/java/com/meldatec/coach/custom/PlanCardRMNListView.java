package com.meldatec.coach.custom;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.ListView;

import com.meldatec.coach.api.dataobjects.PlanDetails;
import com.meldatec.coach.api.interfaces.IProgramsAndPlans;
import com.meldatec.coach.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * <code>PlanCardRMNListView</code> is a list view that displays {@link com.meldatec.coach.api.dataobjects.PlanDetails} objects. It scrolls
 * through the plans ensuring that 1 plan is active successfully.<br><br>
 */
public class PlanCardRMNListView extends ListView {

  /**
   * isScrolling is true if there is any motion by the user otherwise it is false
   */
  boolean isScrolling = false;
  public boolean snapToLast = true;
  boolean pendingRefresh = false;
  float touchDownY = 0, touchUpY = 0;
  /**
   * the adapter that manages the list items
   */
  PlanCardAdapter adapter;
  /**
   * Program status of the program
   */
  IProgramsAndPlans.ProgramStatus programStatus = null;
  /**
   * scroll listener for the list view
   */
  OnScrollListener scrollListener;
  final int headerCount = 15;

  /**
   * Constructs a new {@code PlanCardRMNListView}
   *
   * @param context        Context
   */
  public PlanCardRMNListView(Context context) {
    this(context, null);
  }

  /**
   * Constructs a new {@code PlanCardRMNListView}
   *
   * @param context        Context
   * @param attrs AttributeSet
   */
  public PlanCardRMNListView(Context context, AttributeSet attrs) {
    super(context, attrs);

    adapter = new PlanCardAdapter(getContext(), new ArrayList<PlanDetails>());

    // Runs once after the first layout, when getHeight() is known, and then unregisters itself.
    getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
      @Override
      public void onGlobalLayout() {
        getViewTreeObserver().removeOnGlobalLayoutListener(this);
        adapter.setLastItemHeight(getHeight());
      }
    });
    adapter.setColors(new int[]{getResources().getColor(R.color.plan_card_closed_1),
        getResources().getColor(R.color.plan_card_closed_2),
        getResources().getColor(R.color.plan_card_closed_3)});

    // onScroll only updates card progress while isScrolling is set, and the scroll state sets it.
    scrollListener = new OnScrollListener() {
      @Override
      public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
          case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
          case OnScrollListener.SCROLL_STATE_FLING:
            isScrolling = true;
            break;
          // When scrolling stops, the first visible card is snapped to the top and its transition
          // is marked complete.
          case OnScrollListener.SCROLL_STATE_IDLE:
            isScrolling = false;
            // On HTC devices with the workaround flag set, the animated scroll is replaced by an
            // immediate scrollTo.
            if (CustomConfig.useHtcScrollWorkaround) {
              if (Build.MANUFACTURER.equals("HTC")) {
                scrollTo(getPositionForView(getChildAt(0)), 0);
              } else {
                smoothScrollToPositionFromTop(getPositionForView(getChildAt(0)), 0, 400);
              }
            } else {
              smoothScrollToPositionFromTop(getPositionForView(getChildAt(0)), 0, 400);
            }
            adapter.setTransitionProgress(getChildAt(0), 1f);

            // Refreshes requested by selectPosition or scrollToNext wait until scrolling is idle.
            if (pendingRefresh) {
              pendingRefresh = false;
              invalidateViews();
            }

            break;
        }
      }

      @Override
      public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        if (totalItemCount > 0 && isScrolling) {
          View firstView = view.getChildAt(0);
          // Fraction of the first card scrolled off the top, from 0 to 1. A top of -120 with a
          // height of 400 gives 0.3.
          float ratio = Math.abs((float) firstView.getTop()) / firstView.getHeight();

          // set the transition progress for the last item
          if (totalItemCount - firstVisibleItem == 1) {
            adapter.setTransitionProgress(getChildAt(0), ratio);
          }
          // set progress for other items
          else {
            adapter.setProgress(firstVisibleItem, ratio);

            // At the second-to-last position the first visible card is forced fully transitioned.
            // Otherwise the card below follows ratio.
            if (firstVisibleItem == totalItemCount - 2) {
              adapter.setTransitionProgress(getChildAt(0), 1f);
            } else {
              adapter.setTransitionProgress(getChildAt(1), ratio);
            }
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

          // Vertical drags of 15 px or less are ignored as taps.
          if (Math.abs(touchDownY - touchUpY) > 15) {
            // if downward swipe
            if (touchDownY >= touchUpY
                && getFirstVisiblePosition() >= adapter.getCount() - 2) {

              // When the finger moves up near the end, the list snaps quickly (50 ms) to the
              // second-to-last item.
              snapToLast = true;
              smoothScrollToPositionFromTop(adapter.getCount() - 2, 0, 50);
            } else {
              // A finger moved down returns to the current card. A finger moved up advances one
              // card.
              snapToLast = false;
              smoothScrollToPositionFromTop(touchUpY > touchDownY ? getFirstVisiblePosition()
                  : getFirstVisiblePosition() + 1, 0, 400);
            }
          }
        }

        // Returns false so the ListView still receives the event and scrolls normally.
        return false;

      }
    });

    setAdapter(adapter);
  }

  /**
   * selects the position for first item to be displayed as {@code i}
   *
   * @param i index to be selected
   */
  public void selectPosition(int i) {
    // isScrolling is set so onScroll updates card progress during this programmatic move.
    isScrolling = true;
    snapToLast = true;
    pendingRefresh = true;

    setSelection(i);

    // The net offset is zero. The pair only forces a scroll change and a redraw.
    scrollBy(1, 1);
    scrollBy(-1, -1);
  }

  /**
   * sets the current index as the {@code i} being the active card
   *
   * @param i index to be the current position
   */
  public void setCurrentPosition(int i) {
    // The target card's progress is set to complete before it is selected.
    adapter.setProgress(i, 1f);
    selectPosition(i);
  }

  /**
   * Scrolls to the next card
   *
   */
  public void scrollToNext(int scrollTop) {
    isScrolling = true;
    snapToLast = true;
    pendingRefresh = true;

    smoothScrollToPositionFromTop(getFirstVisiblePosition() + 1, 0, 400);
  }

  /**
   * sets the plans to be displayed in the cards
   *
   * @param plans {@link List} of plans
   */
  public void setPlans(List<PlanDetails> plans) {
    // Replaces the displayed plans rather than appending to them.
    adapter.clear();

    adapter.addAll(plans);
    adapter.notifyDataSetChanged();
  }

  /**
   * sets if all the cards should be expanded or collapsed
   *
   * @param allExpanded true for expanding all cards
   */
  public void setAllExpanded(boolean allExpanded) {
    adapter.setLocked(allExpanded);
  }

  /**
   * sets the {@link com.meldatec.coach.api.interfaces.IProgramsAndPlans.ProgramStatus} of the program displayed
   *
   * @param status of the program
   */
  public void setProgramStatus(IProgramsAndPlans.ProgramStatus status) {
    this.programStatus = status;
    adapter.setProgramStatus(status);
  }

  /**
   * checks if the list has any elements
   *
   * @return true if valid otherwise false
   */
  public boolean hasItems() {
    return adapter != null && adapter.getCount() > 0;
  }

  /**
   * retrieves the plan at {@code index}
   *
   * @param index index
   * @return {@link PlanDetails}
   */
  public PlanDetails getPlanAt(int index) {
    return (PlanDetails) adapter.getItem(index);
  }

}
