/*
 * Draws a scrolling timeline of one-second stages, one line segment per second between two
 * percentage heights. The current second sits in the centre, with a filled circle at its
 * interpolated height and its label on top. bindTracker expands each configured item into one
 * stage per second of its duration. updateTime turns elapsed milliseconds into a whole second plus
 * a fraction and repaints, and onDraw shifts every segment left by that fraction so the strip
 * moves smoothly. By default up to two seconds behind and two ahead are drawn around the current
 * one.
 */
package com.meldatec.coach.app.trackers.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.meldatec.coach.api.dataobjects.ActivityTracker;
import com.meldatec.coach.api.dataobjects.TrackerBreatheTimer;
import com.meldatec.coach.api.dataobjects.TrackerBreatheTimerItem;
import com.meldatec.coach.app.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TimedPeriodTrackerWidget extends TrackerWidget {

   TrackerBreatheTimer breatheTimer;
   List<TrackerStage> slots;

   /**
    * Public settings read by slotAt and onDraw: repeating wraps past the last stage, and
    * behindCount and aheadCount size the visible window.
    */
   public boolean repeating;
   public int behindCount;
   public int aheadCount;
   public int offset;

   Paint strokePaint;
   Paint fillPaint;
   Paint textPaint;
   int circleRadius;
   TrackerStage currentSlot;

   /**
    * visibleBehind is capped by the current second and visibleAhead by the position from
    * setPosition.
    */
   int visibleAhead;
   int visibleBehind;
   int position;
   int currentSecond;
   float secondFraction;
   float slotWidth;
   float centerX;
   float slotLeft;
   float slotRight;


   public TimedPeriodTrackerWidget(Context context, AttributeSet attrs) {
      super(context, attrs);
      this.repeating = true;
      this.behindCount = 2;
      this.aheadCount = 2;
      this.offset = 0;
      this.slots = new ArrayList<TrackerStage>();;
      this.strokePaint = new Paint();
      this.fillPaint = new Paint();
      this.textPaint = new Paint();
      // Sizes are raw pixels: radius 25, text size 45, minimum height 400.
      this.circleRadius = 5 * 5;
      this.visibleAhead = aheadCount;
      this.visibleBehind = behindCount;
      this.position = 0;
      this.currentSecond = 0;
      this.secondFraction = 0;
      this.slotWidth = 0;
      this.centerX = 0;
      this.slotLeft = 0;
      this.slotRight = this.getWidth();

      // Configure paints
      strokePaint.setStyle(Paint.Style.STROKE);
      strokePaint.setStrokeWidth(8f);
      strokePaint.setColor(getResources().getColor(R.color.meldatec_button_blue_color));

      textPaint.setTextSize(9 * 5);
      textPaint.setStrokeWidth(7f);
      textPaint.setColor(getResources().getColor(R.color.meldatec_button_blue_color));

      fillPaint.setStyle(Paint.Style.FILL);
      fillPaint.setColor(getResources().getColor(R.color.green_md));

      // Zero height with weight 1 lets a vertical LinearLayout parent give this view its leftover
      // height.
      LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
              LinearLayout.LayoutParams.MATCH_PARENT,
              0
      );

      params.weight = 1.0f;
      this.setLayoutParams(params);
      this.setMinimumHeight(80 * 5);
      // LinearLayout skips onDraw by default, and this turns drawing on.
      this.setWillNotDraw(false);
      this.invalidate();
   }


   public TimedPeriodTrackerWidget(Context context) {
      this(context, null);
   }

   @Override
   public void bindTracker(ActivityTracker tracker) {
      super.bindTracker(tracker);
      if (!(tracker instanceof TrackerBreatheTimer)) {
         throw new RuntimeException("Cannot instantiate Period tracker without the poorly named TrackerBreatheTimer config");
      }

      slots.clear();
      this.breatheTimer  = (TrackerBreatheTimer) tracker;
      // Example: items of 4 and 6 seconds give 10 stages numbered 1 to 10, and the first four use
      // the first item's percentages and hint.
      int lastConfigured = 0;
      int slotIndex = 1;
      for (TrackerBreatheTimerItem item : breatheTimer.getItems()) {
         lastConfigured = lastConfigured + item.getDurationInSeconds();
         for (int i = 1; i <= item.getDurationInSeconds(); i++) {
            slots.add(new TrackerStage(slotIndex++, item.getFromPercent(), item.getToPercent(), item.getHintMessage()));
         }
      }

      if (lastConfigured != slots.size()) {
         throw new RuntimeException("Total Configured Seconds do not match!");
      }
      // Ordered by TrackerStage's own comparison. An empty item list makes the next line throw.
      Collections.sort(slots);
      currentSlot = slots.get(0);
   }

   @Override
   public ActivityTracker getTracker() {
      return breatheTimer;
   }

   @Override
   public void setPosition(int pos) {
      this.position = pos;
      // At position 0 no stages ahead are drawn.
      visibleAhead = Math.min(aheadCount, pos);
   }

   @Override
   public void updateTime(long millis) {
      // Example: 2750 ms gives second 2, fraction 0.75 and two stages behind. At 1000 ms only one
      // stage is behind.
      currentSecond = (int) (millis/1000);
      visibleBehind = Math.min(behindCount, currentSecond);
      secondFraction = (millis - (currentSecond * 1000)) / 1000f;
      currentSlot = slotAt(currentSecond);
      invalidate();
   }

   private TrackerStage slotAt(int second) {
      // Second 0 is the first stage. With 10 stages, second 13 maps to index 3 when repeating and
      // to null otherwise, and drawSlot skips null. A negative second would throw when not
      // repeating, so onDraw never asks for one.
      int slotIndex = second > 0 ? (second % slots.size()) : 0;
      return second == 0 ? slots.get(0) : (repeating ?  slots.get(slotIndex) : (slots.size() > second ? slots.get(second) : null));
   }

   @Override
   protected void onDraw(Canvas canvas) {
      super.onDraw(canvas);
      // Integer division: with the default four-slot window, a 400-pixel-wide view gets slots 100
      // wide and a centre at 200.
      slotWidth = this.getWidth()/(aheadCount + behindCount);
      centerX = getWidth()/2;

      for(int i = 1; i <= visibleBehind; i++) {
         // Skips seconds before the start.
         if ((currentSecond - i) < 0) continue;
         slotLeft = centerX - (secondFraction * slotWidth) - (i * slotWidth) - 1f;
         slotRight = centerX +
                   ((1f - secondFraction) * slotWidth) - (i * slotWidth) + 1f;
         drawSlot(canvas, slotAt(currentSecond - i), slotLeft, slotRight);
      }

      // The current stage starts a fraction of a slot left of centre. At fraction 0.25 in the
      // 400-pixel example it runs from 174 to 276, and the extra pixel on each side joins it to
      // its neighbours.
      slotLeft = centerX - (secondFraction * slotWidth) - 1f;
      slotRight = centerX + ((1f - secondFraction) * slotWidth) + 1f;
      drawSlot(canvas, currentSlot, slotLeft, slotRight);

      for(int i = 1; i <= visibleAhead; i++) {
         slotLeft = centerX - (secondFraction * slotWidth) + (i * slotWidth) - 1f;
         slotRight = centerX +
                  ((1f - secondFraction) * slotWidth) + (i * slotWidth) + 1f;
         drawSlot(canvas, slotAt(currentSecond + i), slotLeft, slotRight);
      }

      if (currentSlot != null) {
         // interpolate's result is scaled by graph height, so it acts as a 0-to-1 height within
         // the graph area, measured up from the bottom.
         float cy = getGraphBottom() - (currentSlot.interpolate(secondFraction) * getGraphHeight());
         canvas.drawCircle(centerX, cy, circleRadius, fillPaint);
         canvas.drawText(currentSlot.getLabel(), centerX - textPaint.measureText(currentSlot.getLabel())/2, textPaint.getTextSize(), textPaint);

      }
   }

   private void drawSlot(Canvas canvas, TrackerStage slot, float left, float right) {
      if (slot != null) {
         // Each stage is a straight line from its min percent at the left edge to its max percent
         // at the right.
         canvas.drawLine(left, getGraphBottom() - (getGraphHeight() * (slot.getMinPercent() / 100f)),
                           right,  getGraphBottom() - (getGraphHeight() * (slot.getMaxPercent() / 100f)), strokePaint);      }
   }

   /**
    * Example for a 400-pixel-high view: bottom 375, top 90 and graph height 285, so 50 percent
    * sits at y 232.5.
    */
   private float getGraphBottom() {
      return this.getHeight() - circleRadius;
   }

   private float getTextTop() {
      return 0 + textPaint.getTextSize()*2;
   }

   private float getGraphHeight() {
      return getGraphBottom() - getTextTop();
   }

}
