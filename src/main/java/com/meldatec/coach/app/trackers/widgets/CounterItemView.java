/*
 * Shows one counter option with minus and plus buttons that step its count between a minimum and a
 * maximum taken from the item. The displayed text is the live value. Each tap parses that text
 * back with getValue, shows the new number, stores it in the item with setSetValue and asks the
 * owning widget to recompute its total. bind replaces the default limits and fills in the item's
 * name and stored value.
 */
package com.meldatec.coach.app.trackers.widgets;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldatec.coach.api.dataobjects.TrackerCounterItem;
import com.meldatec.coach.app.R;
import com.meldatec.coach.app.utils.CommonUtils;
import com.meldatec.coach.utils.Log;

import java.text.DecimalFormat;
import java.text.ParseException;

class CounterItemView extends LinearLayout {

   CounterTrackerWidget owner;
   TrackerCounterItem item;
   TextView nameView;
   TextView countView;
   /**
    * Fallback limits of 0 to 99 in steps of 1, used until bind copies the item's own limits.
    */
   private int defaultMin = 0;
   private int defaultMax = 99;
   private int defaultStep = 1;
   private double minValue = defaultMin;
   private double maxValue = defaultMax;
   private double stepValue = defaultStep;

   public CounterItemView(CounterTrackerWidget owner, TrackerCounterItem item) {
         super(owner.getContext(), null);
      this.owner = owner;
      this.item = item;
      LayoutInflater layoutInflater = (LayoutInflater) owner.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      layoutInflater.inflate(R.layout.counter_tracker_item, this);

      countView = (TextView) findViewById(R.id.counter_count);
      // Before bind, the count shows the minimum as Java's double text, such as 0.0.
      countView.setText(minValue + "");

      nameView = (TextView) findViewById(R.id.counter_item_name);
      nameView.setText("");

      ImageView minusView = (ImageView) findViewById(R.id.counter_minus);
      minusView.setOnClickListener(new OnClickListener() {
         @Override
         public void onClick(View view) {
            // Example with step 1 and minimum 0: at 3 the count becomes 2. At 0 the step would
            // reach -1, so nothing changes.
            double d = getValue();
            if ((d - stepValue) >= minValue) {
               showValue(d - stepValue);
               CounterItemView.this.item.setSetValue(d - stepValue);
            }
            // The total is refreshed even when the limit blocked the step.
            CounterItemView.this.owner.updateTotal();
         }
      });

      ImageView plusView = (ImageView) findViewById(R.id.counter_plus);
      plusView.setOnClickListener(new OnClickListener() {
         @Override
         public void onClick(View view) {
            double d = getValue();
            // With maximum 99 and step 1, a tap at 99 leaves the count unchanged.
            if ((d + stepValue) <= maxValue) {
               showValue(d + stepValue);
               CounterItemView.this.item.setSetValue(d + stepValue);
            }
            CounterItemView.this.owner.updateTotal();
         }
      });

   }

   /**
    * The limits are copied before the value is shown, so later taps obey the item's own range.
    */
   public void bind(TrackerCounterItem item) {
      this.stepValue = item.getIncrementValue();
      this.minValue = item.getMinValue();
      this.maxValue = item.getMaxValue();
      countView.setText(CommonUtils.formatNumber(item.getSetValue()));
      nameView.setText(item.getItemName());
      owner.updateTotal();
   }

   public void showValue(double v) {
      countView.setText(CommonUtils.formatNumber(v));
   }

   /**
    * Parses the shown text with the default-locale number format. If that fails it logs and tries
    * Double.parseDouble, and if both fail it returns 0.
    */
   public double getValue() {
      double value = 0f;
      try {
         value = DecimalFormat.getInstance().parse(countView.getText().toString()).doubleValue();
      } catch (ParseException e) {
         Log.e("Counter Tracker", "Could not parse localized double from [" + countView.getText().toString() +"]");
         try {
            value = Double.parseDouble(countView.getText().toString());
         } catch (Exception f) {
            // fallback gave up
         }
      }
      return value;
   }

   public double getCountValue() {
      return getValue();
   }

   public TrackerCounterItem getItem() {
      return item;
   }
}
