/*
 * Shows a scale tracker as a CustomSeekBar whose progress moves in progressPerStep units per step,
 * so dragging is smooth and releasing snaps to the nearest step. applyProgress turns a progress
 * value into a scale value, writes it straight into the bound TrackerScale and shows a matching
 * hint in a bubble. positionBubble places that bubble over the thumb once layout widths are known,
 * and retries through one-shot global layout listeners while the bubble has no width. bindTracker
 * must run before any progress change, because applyProgress reads increment, minValue and scale.
 */
package com.meldatec.coach.app.trackers.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.meldatec.coach.api.dataobjects.ActivityTracker;
import com.meldatec.coach.api.dataobjects.TrackerScale;
import com.meldatec.coach.app.R;
import com.meldatec.coach.custom.CustomSeekBar;

import java.util.Map;

public class SliderTrackerWidget extends TrackerWidget {
    TextView minLabel;
    TextView maxLabel;
    TextView bubble;
    /**
     * The default of 22 px is replaced in the constructor by the one_char dimension, which is the
     * width allowed per hint character.
     */
    int charWidth = 22;
    CustomSeekBar slider;
    Map<Integer, String> hintTexts;
    int minValue, increment;
    int steps;
    /**
     * Progress units per step; with 5 steps the bar's maximum is 500.
     */
    int progressPerStep = 100;
    TrackerScale scale;

    public SliderTrackerWidget(Context context) {
        this(context, null);
    }

    public SliderTrackerWidget(Context context, AttributeSet attrs) {
        super(context, attrs);

		LayoutInflater infalInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        infalInflater.inflate(R.layout.tracker_slider_widget, bucket);

        slider = (CustomSeekBar) findViewById(R.id.slider);
        charWidth = (int)getResources().getDimensionPixelSize(R.dimen.one_char);
        slider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar sb, int progress, boolean fromUser) {
                applyProgress(progress);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Snaps on release: progress 250 gives 2.5, which is not above 0.5, so it rounds
                // down to 200, while 251 rounds up to 300.
                float progress = (float)seekBar.getProgress() / progressPerStep;
                if(progress - (int)progress > 0.5f) {
                    seekBar.setProgress( ((int)progress+1) * progressPerStep);
                    applyProgress( ((int)progress+1) * progressPerStep);
                } else {
                    seekBar.setProgress((int)progress * progressPerStep);
                    applyProgress((int)progress * progressPerStep);
                }
            }
        });
        minLabel = (TextView) findViewById(R.id.slider_min);
        maxLabel = (TextView) findViewById(R.id.slider_max);
        bubble = (TextView) findViewById(R.id.contextBubble);

        // A one-shot listener that removes itself on the first layout pass and then places the
        // bubble once widths exist.
        slider.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        slider.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        positionBubble();
                    }
                }
        );

    }

    @Override
    public void bindTracker(ActivityTracker tracker) {
        super.bindTracker(tracker);
        if(tracker instanceof TrackerScale) {
            TrackerScale scaleTrack  = (TrackerScale)tracker;
            scale = scaleTrack;

            int initialValue = scaleTrack.getSetValue();
            hintTexts = scaleTrack.getHintTexts();
            minValue = scaleTrack.getMinValue();
            increment = scaleTrack.getIncrementValue();
            int maxValue = scaleTrack.getMaxValue();

            // Integer division drops a partial last step: min 0, max 10 and increment 3 give 3
            // steps, so the top label shows 9. increment must not be 0, or this division throws
            // ArithmeticException.
            steps = (maxValue - minValue) / increment;
            slider.setMax(progressPerStep * steps);
            // The start value is truncated to a whole step: value 7 with min 0 and increment 3
            // gives (7 / 3) * 100 = 200, which is value 6.
            slider.setProgress((initialValue - minValue) / increment * progressPerStep);
            // Called directly so the scale value and bubble match the start whether or not
            // setProgress fired the listener.
            applyProgress(slider.getProgress());

            minLabel.setText(""+minValue);
            maxLabel.setText(""+(minValue + (increment * steps)));

        } else {
            throw new RuntimeException("Cannot instantiate Slider tracker without TrackerScale config");
        }
    }

    public void applyProgress(int progress) {
        // Mid-drag values truncate: progress 250 with increment 2 gives 5, so min 1 yields 6. The
        // value is written to scale on every call, so the tracker follows the drag live.
        int steppedValue = progress * increment / progressPerStep;
        int value = steppedValue + minValue;
        scale.setSetValue(value);

        // The bubble is shown only for values with a non-empty hint; other values hide it with
        // INVISIBLE, which keeps its row height.
        if(hintTexts != null && hintTexts.containsKey(value) && !hintTexts.get(value).isEmpty()) {
            bubble.setVisibility(VISIBLE);
            bubble.setText(hintTexts.get(value));
            // Width is the character count times charWidth, with a floor of four characters: at 20
            // px per character a 10-character hint gives 200 px and a 2-character hint gives 80
            // px. Padding is then added for the layout width.
            int newWidth = Math.max(4 * charWidth, hintTexts.get(value).length() * charWidth);
            bubble.setMinimumWidth(newWidth);
            bubble.getLayoutParams().width = newWidth + bubble.getPaddingStart() + bubble.getPaddingEnd();
            requestLayout();
            bubble.requestLayout();
            bubble.invalidate();
        } else {
            bubble.setVisibility(INVISIBLE);
        }

        // Positioning waits for the next layout so the bubble's new width is known; each call adds
        // a listener that removes itself after firing once.
        bubble.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        bubble.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        positionBubble();
                    }
                }
        );
    }


    public void positionBubble() {
        // A width of 0 means the bubble has not been laid out yet, so positioning is retried after
        // the next layout pass.
        if(bubble.getWidth() == 0) {
            bubble.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            bubble.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            positionBubble();
                        }
                    }
            );
        } else {
            // x starts at the track's left edge, after the min label and slider padding, and then
            // moves by the progress fraction of the track width; 200 of a 500 maximum is 0.4.
            double px = minLabel.getWidth() + slider.getPaddingLeft();
            double progress = (double)slider.getProgress() / steps/ progressPerStep;
            px += (double)(slider.getWidth() - slider.getPaddingLeft() - slider.getPaddingRight()) * progress;
            /** quick offset to position thumb */
            px -= progress * slider.getThumb().getIntrinsicWidth();
            // Together with the line above, this keeps the point within the thumb's travel: at
            // fraction 0 it shifts right by half the thumb width, and at fraction 1 it shifts left
            // by half.
            px += (slider.getThumb().getIntrinsicWidth()/2);
            int width = (bubble.getWidth()/2);

            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)bubble.getLayoutParams();
            // Centers the bubble on x, then clamps it so it starts at or after 0 and ends within
            // this widget's width.
            int margin = (int)(px - width);
            if(margin < 0) margin = 0;
            if(bubble.getWidth() + margin > getWidth()) {
                margin = getWidth() - bubble.getWidth();
            }
            params.leftMargin = margin;
            bubble.setLayoutParams(params);
            bubble.invalidate();
            // Another one-shot listener requests layout again once the margin change has been laid
            // out.
            bubble.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            bubble.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            requestLayout();
                            bubble.requestLayout();
                            bubble.invalidate();
                        }
                    }
            );
        }
    }


    @Override
    public ActivityTracker getTracker() {
        return scale;
    }
}
