package com.meldatec.coach.custom;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Rotates around the horizontal center line over 575 ms. fillAfter keeps the final transform after
 * the animation ends.
 */
public class FlipAnimation extends Animation {

    private boolean reversed = false;

    private View frontView;
    private View backView;

    private Camera camera;

    private float centerX;
    private float centerY;

    public FlipAnimation(View frontView, View backView) {
        this.frontView = frontView;
        this.backView = backView;
        setDuration(575);
        setFillAfter(true);
        setInterpolator(new AccelerateDecelerateInterpolator());
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        // Integer division, so an odd width of 101 gives a center of 50.
        centerX = (width / 2);
        centerY = (height / 2);
        camera = new Camera();
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // Angle around the x-axis of the rotation at the given time
        // calculated both in radians and degrees.
        final double radians = Math.PI * interpolatedTime;
        // interpolatedTime from 0 to 1 maps to 0 to 180 degrees.
        float degrees = (float) (180.0 * radians / Math.PI);

        // Past the midpoint, relayout the back view's parent and shift the
        // angle by 180 degrees so the second half does not appear flipped.

        // shrink both views slightly at the start and scale them back
        // towards full size near the end
        if (interpolatedTime <= 0.05f) {
            // Scale drops to no less than 0.95 by t = 0.05, then stays at the last value set until
            // t reaches 0.95.
            frontView.setScaleX(1 - interpolatedTime);
            frontView.setScaleY(1 - interpolatedTime);
            backView.setScaleX(1 - interpolatedTime);
            backView.setScaleY(1 - interpolatedTime);
        }

        if (interpolatedTime >= 0.5f) {
            ((View) backView.getParent()).requestLayout();
            ((View) backView.getParent()).invalidate();
            // At t = 0.5 the angle 90 becomes -90, so the second half turns from -90 back to 0.
            degrees -= 180.f;
        }

        if (interpolatedTime >= 0.95f) {
            // Scale grows with t and reaches 1.0 at the end.
            frontView.setScaleX(interpolatedTime);
            frontView.setScaleY(interpolatedTime);
            backView.setScaleX(interpolatedTime);
            backView.setScaleY(interpolatedTime);
        }

        if (reversed) {
            degrees = -degrees;
        }

        final Matrix matrix = t.getMatrix();

        camera.save();
        camera.translate(0.0f, 0.0f, 0.0f);
        camera.getMatrix(matrix);
        camera.rotateX(degrees);
        camera.getMatrix(matrix);
        camera.restore();

        // Moves the pivot to the view center: shift to the origin, rotate, then shift back.
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
    }
}
