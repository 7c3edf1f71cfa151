/*
 * Edit cell for a decimal input item, limited to one decimal place. It shows the item's stored
 * value and writes the edited text back when readItem is called.
 */
package com.meldatec.coach.app.trackers.widgets;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldatec.coach.api.dataobjects.TrackerInputItem;
import com.meldatec.coach.app.R;
import com.meldatec.coach.custom.LocaleDecimalEditText;

import java.text.DecimalFormat;

class DecimalInputRow extends LinearLayout implements InputItemSource {

   TextView label;
   LocaleDecimalEditText input;
   TrackerInputItem item;

   public DecimalInputRow(Context context, TrackerInputItem item) {
      super(context);

      LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      layoutInflater.inflate(R.layout.tracker_input_decimalentry, this);
      input = (LocaleDecimalEditText)findViewById(R.id.input_text);
      input.setDecimalPlaces(1);
      label = (TextView)findViewById(R.id.label_text);
      this.item = item;
      // A stored value is parsed with the default-locale number format and set numerically. If
      // parsing throws, the raw string is shown as typed text instead.
      if (this.item.getValue() != null && !this.item.getValue().isEmpty()) {
         try {
            input.setNumericValue(DecimalFormat.getInstance().parse(this.item.getValue()).doubleValue());
         } catch(Exception ex) {
            input.setText(this.item.getValue());
         }
      }
      // The hint goes on the label view, not on the input.
      if (this.item.getHintText() != null && !this.item.getHintText().isEmpty()) {
         label.setHint(this.item.getHintText());
      }
   }

   @Override
   public TrackerInputItem readItem() {
      // Stores the trimmed text rather than a parsed number, and returns the same item object it
      // changed.
      item.setValue(input.getText().toString().trim());
      return item;
   }
}
