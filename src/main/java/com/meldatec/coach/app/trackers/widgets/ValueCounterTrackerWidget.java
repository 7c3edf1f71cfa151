/*
 * Counter tracker whose total is shown inside a text template built from the first item's name.
 * bindTracker sets the prompt itself instead of calling the base version, labels the total, builds
 * one ValueCounterTracker row per item and then shows the total. setListener must have been called
 * first, because listener is read here.
 */
package com.meldatec.coach.app.trackers.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.meldatec.coach.api.dataobjects.ActivityTracker;
import com.meldatec.coach.api.dataobjects.TrackerCounter;
import com.meldatec.coach.api.dataobjects.TrackerCounterItem;
import com.meldatec.coach.api.interfaces.ICoachScreen;
import com.meldatec.coach.app.utils.CommonUtils;

public class ValueCounterTrackerWidget extends CounterTrackerWidget {

   final String placeholder = "{T}";
   String template = placeholder;

   public ValueCounterTrackerWidget(Context context) { super(context); }

   public ValueCounterTrackerWidget(Context context, AttributeSet attrs) {
      super(context, attrs);
   }

   @Override
   public void bindTracker(ActivityTracker tracker) {
      if (tracker != null && tracker.getDescription() != null && !tracker.getDescription().trim().isEmpty()) {
         promptView.setVisibility(VISIBLE);
         promptView.setText(tracker.getDescription());
      } else {
         promptView.setVisibility(GONE);
      }

      totalLabel.setText(listener.getScreenLabel(ICoachScreen.CoachScreenElement.COUNTER_TRACKER_TOTAL));
      totalView.getLayoutParams().width = LinearLayout.LayoutParams.WRAP_CONTENT;

      if (!(tracker instanceof TrackerCounter)) {
         throw new RuntimeException("Cannot instantiate Counter tracker without TrackerCounter config");
      }

      counter = (TrackerCounter)tracker;
      if (counter.getItems().size() >=1) {
         // The first number in the name, with an optional dot or comma fraction, becomes the
         // placeholder, so "2,5 kg" becomes "{T} kg". A name with no number keeps no placeholder
         // and the total does not appear. With no items the template stays "{T}", so just the
         // number is shown.
         template = counter.getItems().get(0).getItemName().replaceFirst("[0-9]+((\\.|,)[0-9]+)?", placeholder);
      }

      for (TrackerCounterItem item : counter.getItems()) {
         ValueCounterTracker itemView = new ValueCounterTracker(this, item);
         itemView.bind(item);
         itemBucket.addView(itemView);
      }
      updateTotal();
   }

   @Override
   protected void updateTotal() {
      // Rebuilt from the current total on each call.
      totalView.setText(template.replace(placeholder, CommonUtils.formatDecimal(2, 2, getTotal())));
   }
}
