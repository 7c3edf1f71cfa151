package com.meldatec.coach.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.meldatec.coach.app.R;

/**
 * ListView whose rows are dragged as a floating bitmap window and dropped in a new slot. Rows must
 * contain itemCount, corner_flag, itemText, itemText_grn and the plug views. deleteMode 0 removes
 * on a right fling, 1 removes on a release far right, 0 and 2 let the ghost move sideways.
 */
class DragDropListView extends ListView {

  private final int touchSlop;
  private int touchOffsetX;
  private int touchOffsetY;
  private int rawOffsetX;
  private int rawOffsetY;
  private int itemHeight;
  private int expandedHeight;
  private int halfItemHeight;
  private WindowManager windowManager;
  private WindowManager.LayoutParams dragParams;
  private ImageView dragView;
  private DragDropWidget widget;
  private int dragPosition;
  private int originalPosition;
  private int listHeight;
  private int topScrollZone;
  private int bottomScrollZone;
  private Rect tempRect = new Rect();
  private ItemMoveListener moveListener;
  private ItemDropListener dropListener;
  private ItemRemoveListener removeListener;
  private GestureDetector gestureDetector;
  private Bitmap dragBitmap;
  private int deleteMode = -1;
  private Drawable levelDrawable;
  
  public DragDropListView(DragDropWidget w, AttributeSet attrs) {
    super(w.getContext(), attrs);
    widget = w;
    
    // Disable the scroll container.
    setScrollContainer(false);

    // Disable the vertical scrollbar.
    setVerticalScrollBarEnabled(false);

    // deleteMode is read once, so a later change to the preference only affects new instances.
    SharedPreferences prefs = w.getContext().getSharedPreferences("Music", Context.MODE_PRIVATE);    
    deleteMode = prefs.getInt("deletemode", -1);
    // Cache the touch slop.
    touchSlop = ViewConfiguration.get(w.getContext()).getScaledTouchSlop();
    
    // Calculate item heights.
    final Resources resources = getResources();
    itemHeight = resources.getDimensionPixelSize(R.dimen.drag_drop_item_height);
    expandedHeight = 2 * itemHeight;
    halfItemHeight = itemHeight / 2;
    
    // A fully transparent 1 px divider keeps row spacing without a visible line.
    setDivider(new ColorDrawable(0x00ff0000));
    setDividerHeight(1);
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {
    // The fling detector is created lazily and only while deleteMode is 0 with a remove listener
    // set.
    if (removeListener != null && gestureDetector == null) {
      if (deleteMode == 0)
        gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
          @Override
          public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if (dragView != null) {
              // Removal needs a rightward fling faster than 1000 px/s that ends past two thirds of
              // the ghost's width.
              if (velocityX > 1000) {
                Rect r = tempRect;
                dragView.getDrawingRect(r);
                // Fling right to delete.
                if (e2.getX() > r.right * 2 / 3) {
                  // Remove the item from the list and refresh the rows.
                  stopDrag();
                  removeListener.onItemRemove(originalPosition);
                  relayoutChildren(true);
                }
              }
              return true;
            }
            return false;
          }
        });
    }
    if (moveListener != null || dropListener != null) {
      switch (ev.getAction()) {
      case MotionEvent.ACTION_DOWN:
        final int x = (int) ev.getX();
        final int y = (int) ev.getY();
        final int itemnum = pointToPosition(x, y);
        // Ignore touches outside any item.
        if (itemnum == AdapterView.INVALID_POSITION) {
          break;
        }
        // Child index is the adapter position minus the first visible position.
        final View item = getChildAt(itemnum - getFirstVisiblePosition());
        touchOffsetX = x - item.getLeft();
        touchOffsetY = y - item.getTop();
        // Offset from list coordinates to screen coordinates, needed to place the overlay window.
        rawOffsetX = (int)ev.getRawX() - x;
        rawOffsetY = (int) ev.getRawY() - y;
        // put the text below thumb
        item.findViewById(R.id.itemCount).setVisibility(View.INVISIBLE);
        item.findViewById(R.id.corner_flag).setVisibility(View.INVISIBLE);
        item.findViewById(R.id.itemText).setVisibility(View.INVISIBLE);
        item.findViewById(R.id.itemText_grn).setVisibility(View.VISIBLE);
        // Create a bitmap image of the drag view.
        item.setDrawingCacheEnabled(true);
        // Create a copy of view to be used for the drag ghost.
        final Bitmap bitmap = Bitmap.createBitmap(item.getDrawingCache());
        startDrag(bitmap, x, y);
        // restore the itemCount text and itemText:
        item.findViewById(R.id.itemCount).setVisibility(View.VISIBLE);
        item.findViewById(R.id.corner_flag).setVisibility(View.VISIBLE);
        item.findViewById(R.id.itemText).setVisibility(View.VISIBLE);
        item.findViewById(R.id.itemText_grn).setVisibility(View.INVISIBLE);
        // Tell the widget which position is being dragged.
        widget.setHiddenPosition(itemnum);
        // Remember the position the item was dragged from (used for the swap).
        dragPosition = itemnum;
        originalPosition = dragPosition;
        listHeight = this.getHeight();
        // Scroll zones default to the outer thirds but are widened past the start point so the
        // first touch never scrolls: height 900, y 100, slop 16 gives a top zone of 84.
        topScrollZone = Math.min(y - touchSlop, listHeight / 3);
        bottomScrollZone = Math.max(y + touchSlop, listHeight * 2 / 3);
        // The down event is not intercepted here; the drag continues through onTouchEvent once
        // dragView is set.
        return false;

      default:
        break;
      }
    }
    return super.onInterceptTouchEvent(ev);
  }

  /** Returns the list item that covers the specified screen position. */
  private int findPosition(int x, int y) {
    // A point above the list probes one row lower and steps back: y -10 with itemHeight 100 probes
    // y 90 and returns that position minus 1. Position 0 falls through to the normal scan.
    if (y < 0) {
      final int position = findPosition(x, itemHeight + y);
      if (position > 0) {
        return position - 1;
      }
    }
    final Rect itemRect = tempRect;
    final int childCount = getChildCount();
    // Scans from the last child, so where hit rects overlap the lower row wins.
    for (int childIndex = childCount - 1; childIndex >= 0; childIndex--) {
      final View child = getChildAt(childIndex);
      child.getHitRect(itemRect);
      if (itemRect.contains(x, y)) {
        return childIndex + getFirstVisiblePosition();
      }
    }
    return AdapterView.INVALID_POSITION;
  }

  /** Returns the list item that should be swapped with the specified position. */
  private int getInsertPosition(int y) {
    // Probes at the ghost's top edge plus half a row, so the slot changes when the ghost's
    // midpoint crosses a row.
    final int position = findPosition(0, y - touchOffsetY - halfItemHeight);
    if (position >= 0) {
      // A probed row at or above the original gives the slot below it: original 3, probe 1 gives
      // 2; probe 5 gives 5.
      if (position <= originalPosition) {
        return position + 1;
      }
      return position;
    } else {
      // Above the first row clamps to 0; anything else unmatched returns INVALID_POSITION, which
      // onTouchEvent ignores.
      if (y - touchOffsetY - halfItemHeight < 0) {
        return 0;
      }
      return position;
    }
  }

  /** Adjust scroll zones when size of dragged item changes. */
  private void adjustScrollZones(int y) {
    // Once the pointer leaves the widened start area, each zone shrinks back to its third.
    if (y >= listHeight / 3) {
      topScrollZone = listHeight / 3;
    }
    if (y <= listHeight * 2 / 3) {
      bottomScrollZone = listHeight * 2 / 3;
    }
  }

  /**
   * Resets the layout of all list items and maybe refreshes the list item views.
   */
  private void relayoutChildren(boolean refresh) {
    // Walks children until getChildAt returns null, then lays out again and keeps going while
    // layout yields more rows; always finishes by renumbering.
    int childCount = 0;
    while (true) {
      View child = getChildAt(childCount);
      if (child == null) {
        if (refresh) {
          final int firstPosition = getFirstVisiblePosition();
          // Preserve the scroll position.
          final int top = getChildAt(0).getTop();
          // Reset the list view's contents.
          setAdapter(getAdapter());
          setSelectionFromTop(firstPosition, top);
        }
        try {
          layoutChildren();
          child = getChildAt(childCount);
        } catch (IllegalStateException e) {
          // Ignore any layout exceptions.
        }
        if (child == null) {
          renumberItems();
          return;
        }
      }
      // Reset the row height.
      final ViewGroup.LayoutParams lp = child.getLayoutParams();
      // Undoes the doubled and one-pixel heights set by updateRowLayout.
      lp.height = itemHeight;
      child.setLayoutParams(lp);
      child.setVisibility(View.VISIBLE);
      child.findViewById(R.id.itemText).setVisibility(View.VISIBLE);
      childCount++;
    }
  }

  /**
   * Modifies the height of each item to provide room for the new insertion. Resets the height of all of the other items.
   */
  private void updateRowLayout() {
    // Display numbers start at 1 and also advance for placeholder text, so the labels show the
    // order the list would have after the drop.
    int count = 1;
    // Modify the layout of the visible views (including the hidden view).
    int dragRelPosition = dragPosition - getFirstVisiblePosition();
    // When dragging downward the gap sits one row further, because the original row still occupies
    // a slot above it.
    if (dragPosition > originalPosition) {
      dragRelPosition += 1;
    }
    final int headercount = getHeaderViewsCount();
    final View originalView = getChildAt(originalPosition - getFirstVisiblePosition());
    for (int childnum = 0; childnum < getChildCount(); childnum++) {
      final View child = getChildAt(childnum);
      if (child == null) {
        break;
      }
      int height = itemHeight;
      int visibility = View.VISIBLE;
      // Indent top item if being dragged into or from header view.
      if (dragPosition < headercount && childnum == headercount) {
        if (child.equals(originalView)) {
          visibility = View.INVISIBLE;
        } else {
          height = itemHeight * 2;
          final TextView tv = (TextView) child.findViewById(R.id.itemCount);
          tv.setText("" + count++);
          visibility = View.VISIBLE;
        }
      } else if (child.equals(originalView)) {
        // The original row keeps its height with hidden text if it has not moved or is last;
        // otherwise it collapses to 1 px.
        if (dragPosition == originalPosition || getPositionForView(child) == (getCount() - 1)) {
          // Keep the original row numbered but hide its text.
          final TextView tv = (TextView) child.findViewById(R.id.itemCount);
          child.findViewById(R.id.itemText).setVisibility(View.INVISIBLE);
          tv.setText("" + count++);
        } else {
          // Collapse the dragged item's row.
          height = 1;
        }
      } else if (childnum == dragRelPosition) {
        // Set the height of the view below to provide space to drop the
        // current item.
        if (dragPosition < headercount || dragPosition >= (getCount() - 1)) {
          height = itemHeight;
        } else {
          height = itemHeight * 2; // Double the height
          // Place drop place holder text
          child.findViewById(R.id.empty_above_plug).setVisibility(View.VISIBLE);
          final TextView dumb = (TextView) child.findViewById(R.id.empty_above_plug).findViewById(R.id.empty_above_txt);
          dumb.setText("" + count++);
          child.findViewById(R.id.empty_below_plug).setVisibility(View.GONE);
          final TextView tv = (TextView) child.findViewById(R.id.itemCount);
          tv.setText("" + count++);

        }
      } else if (childnum == getChildCount() - 1 && dragPosition == (getCount() - 1)) {
        // Dragging to the end of the list.
        height = itemHeight * 2;
        // Hide the "drop in spot" textview above us
        child.findViewById(R.id.empty_above_plug).setVisibility(View.GONE);
        child.findViewById(R.id.plugged_in).setVisibility(View.VISIBLE);
        // Restore the actual item counter
        final TextView tv = (TextView) child.findViewById(R.id.itemCount);
        tv.setText("" + count++);
        // Place the "drop in spot" textview below us
        child.findViewById(R.id.empty_below_plug).setVisibility(View.VISIBLE);
        final TextView dumb = (TextView) child.findViewById(R.id.empty_below_plug).findViewById(R.id.empty_below_txt);
        dumb.setText("" + count++);
      } else {
        // number all other items according to their drawing order:
        final TextView tv = (TextView) child.findViewById(R.id.itemCount);
        tv.setText("" + count++);
      }
      final ViewGroup.LayoutParams lp = child.getLayoutParams();
      lp.height = height;
      child.setLayoutParams(lp);
      child.setVisibility(visibility);
    }
    scrollTo(0, 0);
  }

  /** Renumber the item list. */
  private void renumberItems() {
    int num = 1;
    for (int childnum = 0; childnum < getChildCount(); childnum++) {
      final View child = getChildAt(childnum);
      final TextView tv = (TextView) child.findViewById(R.id.itemCount);
      // Only visible counters take a number, so hidden rows leave no gap.
      if (tv != null && tv.isShown()) {
        tv.setText("" + num++);
      }
    }
  }

  @Override
  public boolean onTouchEvent(MotionEvent ev) {
    // The detector runs first; a fling removal clears dragView, so the drop handling below does
    // not also fire for that event.
    if (gestureDetector != null) {
      gestureDetector.onTouchEvent(ev);
    }
    if ((moveListener != null || dropListener != null) && dragView != null) {
      final int action = ev.getAction();
      switch (action) {
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        final Rect r = tempRect;
        // The ghost's bounds must be read before stopDrag releases it.
        dragView.getDrawingRect(r);
        stopDrag();
        // Compares the release x with three quarters of the ghost's width: a 400 px ghost removes
        // past x 300.
        if (deleteMode == 1 && ev.getX() > r.right * 3 / 4) {
          if (removeListener != null) {
            removeListener.onItemRemove(originalPosition);
          }
          relayoutChildren(true);
        } else {
          // Restore original item
          if (dropListener != null && dragPosition >= 0 && dragPosition < getCount()) {
            dropListener.onItemDrop(originalPosition, dragPosition);
          }

          // No adapter reset here; only row heights and visibility are restored.
          relayoutChildren(false);
        }
        break;

      case MotionEvent.ACTION_DOWN:
      case MotionEvent.ACTION_MOVE:
        final int x = (int) ev.getX();
        final int y = (int) ev.getY();

        moveDragView(x, y);
        final int position = getInsertPosition(y);
        if (position >= 0) {
          // Moves are reported on down and whenever the slot changes, with the previous slot
          // rather than the original.
          if (action == MotionEvent.ACTION_DOWN || position != dragPosition) {
            if (moveListener != null) {
              moveListener.onItemMove(dragPosition, position);
            }
            dragPosition = position;
            updateRowLayout();
          }
          adjustScrollZones(y);

          int scrollby = 0;
          // Inside the bottom zone the list scrolls 16 px beyond halfway to the edge and 4 px
          // otherwise, or 1 px once the last item is visible. The top zone mirrors this and stops
          // at the top.
          if (y > bottomScrollZone) {
            if (getLastVisiblePosition() < getCount() - 1) {
              if (y > (listHeight + bottomScrollZone) / 2) {
                scrollby = 16;
              } else {
                scrollby = 4;
              }
            } else {
              scrollby = 1;
            }

          } else if (y < topScrollZone) {
            if (y < topScrollZone / 2) {
              scrollby = -16;
            } else {
              scrollby = -4;
            }
            // At the top?
            if (getFirstVisiblePosition() == 0 && getChildAt(0).getTop() >= getPaddingTop()) {
              scrollby = 0;
            }
          }
          if (scrollby != 0) {
            this.smoothScrollBy(scrollby, 30);
          }
        }
      }
      // Indicate that we've processed the event.
      return true;
    }
    return super.onTouchEvent(ev);
  }

  private void startDrag(Bitmap bitmap, int x, int y) {
    // Clears any earlier ghost so only one overlay window exists.
    stopDrag();
    dragParams = new WindowManager.LayoutParams();
    dragParams.gravity = Gravity.TOP | Gravity.LEFT;
    dragParams.x = x - touchOffsetX + rawOffsetX;
    dragParams.y = y - touchOffsetY + rawOffsetY;
    dragParams.height = LayoutParams.WRAP_CONTENT;
    dragParams.width = LayoutParams.WRAP_CONTENT;
    // The ghost takes neither focus nor touches, so events keep reaching the list.
    dragParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
        | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
        | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
        | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
    dragParams.format = PixelFormat.TRANSLUCENT;
    dragParams.windowAnimations = 0;

    final Context context = getContext();
    final ImageView v = new ImageView(context);
    v.setPadding(50, 0, 0, 0); // we want some "padding" around the dragging text
    v.setImageBitmap(bitmap);
    
    // Kept so stopDrag can recycle it.
    dragBitmap = bitmap;
    windowManager = (WindowManager) context.getSystemService("window");
    windowManager.addView(v, dragParams);
    dragView = v;
  }

  private void moveDragView(int x, int y) {
    if (deleteMode == 1) {
      final int width = dragView.getWidth();
      float alpha = 1.0f;
      // In deleteMode 1 the ghost fades linearly past half its width: width 400, x 300 gives alpha
      // 0.5.
      if (x > width / 2) {
        alpha = ((float) (width - x)) / (width / 2);
      }
      dragParams.alpha = alpha;
    }
    // Modes 0 and 2 follow the finger sideways; every other mode pins the ghost to the left edge.
    if (deleteMode == 0 || deleteMode == 2) {
        dragParams.x = x - touchOffsetX + rawOffsetX;
    } else {
        dragParams.x = 0; // lock to the left
    }
    dragParams.y = y - touchOffsetY + rawOffsetY;
    windowManager.updateViewLayout(dragView, dragParams);
    if (levelDrawable != null) {
      final int width = dragView.getWidth();
      if (y > getHeight() * 3 / 4) {
        levelDrawable.setLevel(2);
      } else if (width > 0 && x > width / 4) {
        levelDrawable.setLevel(1);
      } else {
        levelDrawable.setLevel(0);
      }
    }
  }

  private void stopDrag() {
    // Runs even without an active drag, so the hidden row is always restored.
    widget.setHiddenPosition(AdapterView.INVALID_POSITION);
    if (dragView != null) {
      // Set the image to invisible.
      dragView.setVisibility(GONE);
      final WindowManager wm = (WindowManager) getContext().getSystemService("window");
      // The window is removed before its drawable is cleared and the bitmap recycled, so it never
      // draws a recycled bitmap.
      wm.removeView(dragView);
      dragView.setImageDrawable(null);
      dragView = null;
    }
    if (dragBitmap != null) {
      dragBitmap.recycle();
      dragBitmap = null;
    }
    if (levelDrawable != null) {
      levelDrawable.setLevel(0);
    }
  }

  /** Move listener for dragging. */
  public interface ItemMoveListener {
    /** Called when a single touch action moves an item to another slot. */
    public void onItemMove(int from, int to);
  }

  /** Drop listener. */
  public interface ItemDropListener {
    /** Called when an item is dropped. */
    public void onItemDrop(int orginal, int to);
  }

  /** Remove listener. */
  public interface ItemRemoveListener {
    /** Called when an item is removed. */
    public void onItemRemove(int which);
  }

  /** Set the listener for move events. */
  public void setOnItemMoveListener(ItemMoveListener listener) {
    moveListener = listener;
  }

  /** Set the listener for drop events. */
  public void setOnItemDropListener(ItemDropListener listener) {
    dropListener = listener;
  }

  /** Set the listener for removing/deleting events. */
  public void setOnItemRemoveListener(ItemRemoveListener listener) {
    removeListener = listener;
  }

}
