/*
 * Makes a LinearLayout that the user can swipe sideways to dismiss. The touch listener installed
 * in the constructor tracks the finger's raw X and drags the view along with it. On release it
 * either snaps the view back or plays a slide-and-collapse animation. The optional DismissListener
 * is told when that animation starts and when it ends or is cancelled, and swipes are handled only
 * while swipeEnabled is true.
 */
package com.meldatec.coach.custom;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

public class DismissableView extends LinearLayout {

    /**
     * Optional; every callback checks it for null before use, so the view works without one.
     */
    private DismissListener dismissListener;

    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public DismissableView(Context context) {
        this(context, null);
    }

    public DismissableView(Context context, AttributeSet attrs) {
        super(context, attrs);

        OnTouchListener touchListener = new OnTouchListener() {

            // View and finger X recorded on ACTION_DOWN; every later event measures against these
            // two values.
            float viewStartX = 0;

            float touchStartX = 0;

            boolean dragging = false;

            // Returning true for handled actions, DOWN included, keeps the gesture's later MOVE
            // and UP events coming to this listener; other actions return false and are left to
            // the framework.
            public boolean onTouch(final View v, MotionEvent event) {

                if (!swipeEnabled)
                    return false;

                switch (event.getAction()) {

                    // A cancelled gesture restores full opacity and the position recorded at DOWN.
                    case MotionEvent.ACTION_CANCEL:
                        v.setAlpha(1);
                        v.invalidate();
                        v.setX(viewStartX);
                        dragging = false;
                        break;

                    case MotionEvent.ACTION_DOWN:
                        // Half opacity marks the touch; raw screen X is used because the view
                        // itself moves, which would shift view-relative coordinates.
                        v.setAlpha(0.5f);

                        touchStartX = event.getRawX();
                        viewStartX = v.getX();

                        v.invalidate();

                        break;

                    case MotionEvent.ACTION_MOVE:
                        // More than 10 px either way counts as a drag, e.g. start 200 and now 215
                        // puts the view at viewStartX + 15; within 10 px the view is put back and
                        // made opaque.
                        dragging = Math.abs(touchStartX - event.getRawX()) > 10;

                        if (dragging) {
                            v.setX(viewStartX + (event.getRawX() - touchStartX));
                            v.invalidate();
                        } else {
                            v.setX(viewStartX);
                            v.setAlpha(1);
                            v.invalidate();
                        }

                        break;

                    case MotionEvent.ACTION_UP:
                        // A release more than 300 px from the start in either direction dismisses;
                        // the animation always slides 1000 px to the right while flattening to
                        // zero height over 150 ms.
                        if (Math.abs(event.getRawX() - touchStartX) > 300) {
                            animate()
                                    .setListener(new Animator.AnimatorListener() {
                                        @Override
                                        public void onAnimationStart(Animator animation) {
                                            if (dismissListener != null)
                                                dismissListener.onDismissStart();
                                        }

                                        @Override
                                        public void onAnimationRepeat(Animator animation) {
                                        }

                                        @Override
                                        public void onAnimationEnd(Animator animation) {
                                            if (dismissListener != null)
                                                dismissListener.onDismissed(v);
                                        }

                                        @Override
                                        public void onAnimationCancel(Animator animation) {
                                            if (dismissListener != null)
                                                dismissListener.onDismissed(v);
                                        }
                                    })
                                    .setDuration(150)
                                    .xBy(1000)
                                    .scaleY(0f).start();
                        } else {
                            // A short swipe reverts to full opacity and the original X.
                            v.setAlpha(1);
                            v.invalidate();
                            v.setX(viewStartX);
                            dragging = false;
                        }
                        break;

                    default:
                        return false;

                }

                return true;

            }
        };

        this.setOnTouchListener(touchListener);

    }

    /**
     * Checked first in onTouch; when false every event returns false and the view neither moves
     * nor dismisses.
     */
    boolean swipeEnabled = true;

    public static interface DismissListener {
        public void onDismissStart();

        public void onDismissed(View view);
    }
}
