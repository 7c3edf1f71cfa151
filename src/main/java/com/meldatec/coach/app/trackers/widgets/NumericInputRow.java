/*
 * Plain edit cell for an integer input item. It fills the input with the item's stored value, puts
 * the item's hint on the label, and on readItem writes the trimmed text back into that same item.
 */
package com.meldatec.coach.app.trackers.widgets;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldatec.coach.api.dataobjects.TrackerInputItem;
import com.meldatec.coach.app.R;

class NumericInputRow extends LinearLayout implements InputItemSource {

   TextView label;
   EditText input;
   TrackerInputItem item;

   public NumericInputRow(Context context, TrackerInputItem item) {
      super(context);

      LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      layoutInflater.inflate(R.layout.tracker_input_numericentry, this);

      input = (EditText)findViewById(R.id.input_text);
      label = (TextView)findViewById(R.id.label_text);
      this.item = item;
      // A null or empty value leaves the input blank.
      if (this.item.getValue() != null && !this.item.getValue().isEmpty()) {
         input.setText(this.item.getValue());
      }
      if (this.item.getHintText() != null && !this.item.getHintText().isEmpty()) {
         label.setHint(this.item.getHintText());
      }
   }

   @Override
   public TrackerInputItem readItem() {
      // The text is stored as typed, without checking that it is a number.
      item.setValue(input.getText().toString().trim());
      return item;
   }
}
