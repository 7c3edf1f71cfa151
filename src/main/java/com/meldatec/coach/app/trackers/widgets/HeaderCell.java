/*
 * Table header cell that inflates the header layout, shows the column's title and keeps the column
 * index it was built for.
 */
package com.meldatec.coach.app.trackers.widgets;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldatec.coach.app.R;

class HeaderCell extends LinearLayout {

   int column;
   TextView label;

   public HeaderCell(Context context, String text, int colIndex) {
      super(context);

      LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      layoutInflater.inflate(R.layout.tracker_input_header, this);
      label = (TextView)findViewById(R.id.header_text);
      label.setText(text);
      column = colIndex;
   }
}
