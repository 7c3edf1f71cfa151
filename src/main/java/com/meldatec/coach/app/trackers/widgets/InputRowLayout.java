package com.meldatec.coach.app.trackers.widgets;

import android.content.Context;
import android.widget.TableRow;

import com.meldatec.coach.api.dataobjects.TrackerInputItem;

import java.util.ArrayList;
import java.util.List;

/**
 * One data row of the input table. Filler views that pad missing columns are skipped when the
 * row is read back.
 */
class InputRowLayout extends TableRow {

   public InputRowLayout(Context context) {
      super(context);
   }

   /**
    * The current item of each cell, in column order.
    */
   public List<TrackerInputItem> readItems() {
      List<TrackerInputItem> items = new ArrayList<TrackerInputItem>();
      for (int i = 0; i < getChildCount(); i++) {
         if (getChildAt(i) instanceof InputItemSource) {
            items.add(((InputItemSource) getChildAt(i)).readItem());
         }
      }
      return items;
   }
}
