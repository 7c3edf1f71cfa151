/*
 * Draws a progress ring with a centred percentage label for a fixed pixel size given at
 * construction. Values of 100 or more draw a full ring; lower values draw a faint full ring with
 * an opaque arc over it. The view forces itself to be size + 20 pixels square, leaving a 10-pixel
 * margin around the circle.
 */
package com.meldatec.coach.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

import com.meldatec.coach.app.R;

/**
 * View that draws a circular progress ring with a percentage label.
 */
class ProgressCircleView extends View {

  // In pixels
  private int size = 200;

  private int progress = 0;

  Paint ringPaint;
  Paint fillPaint;
  Path arcPath;
  RectF oval;
  float radius;
  float centerX;
  float centerY;

  public ProgressCircleView(Context context, int size) {
    super(context);
    this.size = size;
    ringPaint = new Paint();
    ringPaint.setColor(getResources().getColor(R.color.prog_grey));
    ringPaint.setStyle(Paint.Style.STROKE);
    ringPaint.setStrokeWidth(3);

    fillPaint = new Paint();
    fillPaint.setColor(getResources().getColor(R.color.prog_green));
    fillPaint.setStyle(Paint.Style.FILL);
    fillPaint.setStrokeWidth(8);
    fillPaint.setTextSize(100);
    arcPath = new Path();

    // Example: size 200 gives centerY 110 and radius 100 inside a 220-pixel view; odd sizes round
    // down by integer division.
    centerY = this.size / 2 + 10;
    radius = this.size / 2;
  }

  public void setRingColor(int color) {
    ringPaint.setColor(color);
    fillPaint.setColor(color);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // Overwrites the layout params before measuring, so the view must already have layout params
    // or this throws.
    getLayoutParams().height = size + 20;
    getLayoutParams().width = size + 20;
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }

  /**
   * Does not invalidate; the caller must trigger a redraw for the new value to appear.
   */
  public void setProgress(int p) {
    progress = p;
  }

  private void updateBounds() {
      // Width is only known after layout, so centerX and the arc bounds are recomputed on every
      // draw.
      centerX = this.getWidth()/2;
      oval = new RectF(centerX - radius, centerY - radius, centerX
        + radius, centerY + radius);    

  }

  @Override
  protected void onDraw(Canvas canvas) {

    updateBounds();
    fillPaint.setStrokeWidth(6);
    fillPaint.setStyle(Paint.Style.FILL);
    
    if (progress == 100) {
      fillPaint.setTextSize(getResources().getDimension(R.dimen.summary_text_lg));
    } else {
      fillPaint.setTextSize(getResources().getDimension(R.dimen.summary_percent_text));
    }
    
    String text = progress + "%";
    float textWidth = fillPaint.measureText(text);
    // Offsetting the baseline by a third of the text size roughly centres the digits vertically on
    // the ring's centre.
    canvas.drawText(text, centerX - textWidth/2, centerY + fillPaint.getTextSize()/3, fillPaint);
    fillPaint.setStrokeWidth(15);
    fillPaint.setStyle(Paint.Style.STROKE);
    if (progress >= 100) {
      canvas.drawCircle(centerX, centerY, radius, fillPaint);
    } else {
      // Alpha is restored to 255 afterwards so the arc and the next frame's text are opaque.
      fillPaint.setAlpha(20);
      canvas.drawCircle(centerX, centerY, radius, fillPaint);

      fillPaint.setAlpha(255);

      // Example: progress 25 gives 90 degrees; start angle 270 is the top of the circle and the
      // sweep runs clockwise.
      float swipeAngle = (float) (progress * 360) * 0.01f; // percent to degrees
      arcPath.reset();
      arcPath.addArc(oval, 270, swipeAngle);
      canvas.drawPath(arcPath, fillPaint);
    }
  }

}
