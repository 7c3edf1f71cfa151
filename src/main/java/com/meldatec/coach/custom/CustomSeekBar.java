/*
 * SeekBar that, after the standard drawing, draws tickCount short black vertical tick marks across
 * the track, then draws the thumb again so it sits above the ticks.
 */
package com.meldatec.coach.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.SeekBar;

public class CustomSeekBar extends SeekBar {
  int tickCount = 3;
  Paint tickPaint = new Paint();
  int tickLength = 20;
  private Paint basePaint = new Paint();

  public CustomSeekBar(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    basePaint.setColor(0xFF000000);
  }

  public CustomSeekBar(Context context, AttributeSet attrs) {
    super(context, attrs);
    basePaint.setColor(0xFF000000);
  }

  public CustomSeekBar(Context context) {
    super(context);
    basePaint.setColor(0xFF000000);
  }

  @Override
  protected synchronized void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    int y = canvas.getHeight()/2;
    tickPaint.setColor(0xFF000000);

    // draw the tick marks on the seekbar
    int rectWidth = canvas.getWidth() - this.getPaddingEnd() - this.getPaddingStart();
    // Ticks divide the padded width into tickCount + 1 equal gaps; for a 400 px track and 3 ticks,
    // delta is 100.
    int delta = rectWidth /(tickCount + 1);
    int startPoint = 0 + this.getPaddingStart();
    int mid = (int) Math.ceil((double)tickCount / 2d);
    for(int i = 1 ; i <= tickCount; i++) {
      // With tickCount 3, mid is 2, so the shift factor is -1, 0, +1 for ticks 1 to 3; a thumb
      // offset of 30 gives 30/2/3 = 5, placing ticks at 105, 200 and 295 past the start padding,
      // each pulled toward the centre.
      float stopX = i * delta + startPoint - (mid - tickCount + i - 1) * (this.getThumbOffset()/2/tickCount);
      canvas.drawLine(stopX, y-tickLength / 2, stopX, y + tickLength / 2, tickPaint);
    }
    this.getThumb().draw(canvas);
  }
}
