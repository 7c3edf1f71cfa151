/*
 * Abstract base for tracker views that inflates a shared frame with a prompt, a lock overlay and a
 * bucket that subclasses fill with their own content. It also receives timer callbacks as a
 * TrackerTimer.TimerListener. Subclasses supply getTracker and usually override bindTracker,
 * calling this version first to set the prompt.
 */
package com.meldatec.coach.app.trackers.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.meldatec.coach.api.dataobjects.ActivityTracker;
import com.meldatec.coach.app.R;
import com.meldatec.coach.app.activity.BaseActivity;
import com.meldatec.coach.app.trackers.TrackerTimer;
import com.meldatec.coach.widget.LengthLimitTextView;

public abstract class TrackerWidget extends LinearLayout implements TrackerTimer.TimerListener {

   /**
    * Subclasses may read this; it stays null until setListener is called.
    */
   protected BaseActivity listener;
   LinearLayout bucket;
   LengthLimitTextView promptView;
   View lockView;

   public TrackerWidget(Context context, AttributeSet attrs) {
      super(context, attrs);
      this.setOrientation(LinearLayout.VERTICAL);
      // Lets subclasses that paint in onDraw be drawn.
      this.setWillNotDraw(false);
      View topView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.tracker_layout, this, true);
      topView.setWillNotDraw(false);
      promptView = (LengthLimitTextView) topView.findViewById(R.id.trackerPrompt);
      bucket = (LinearLayout)topView.findViewById(R.id.widgetBucket);
      lockView = topView.findViewById(R.id.lock);
   }

   @Override
   public void setEnabled(boolean enabled) {
      super.setEnabled(enabled);
      // Enabling hides the lock overlay and drops its listener.
      if (enabled) {
         lockView.setVisibility(INVISIBLE);
         lockView.setOnClickListener(null);
      } else {
         lockView.setVisibility(VISIBLE);
         // swallow clicks while the widget is locked
         lockView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
         });
      }
   }

   public void bindTracker(ActivityTracker tracker) {
      // A missing or blank description hides the prompt with GONE, so it takes no space.
      if (tracker != null && tracker.getDescription() != null && !tracker.getDescription().trim().isEmpty()) {
         promptView.setVisibility(VISIBLE);
         promptView.setText(tracker.getDescription());
      } else {
         promptView.setVisibility(GONE);
      }
   }

   public abstract ActivityTracker getTracker();

   /**
    * Timer callbacks do nothing unless a subclass overrides them.
    */
   @Override
   public void setPosition(int pos) {
      // default no-op
   }

   @Override
   public void updateTime(long millis) {
      // default no-op;
   }

   public void setListener(BaseActivity listener) {
      this.listener = listener;
   }
}
