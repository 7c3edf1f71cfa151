/*
 * Lays out a TrackerInput as a table: a header row of column titles, then one table row per
 * configured row. Each item gets an edit or info cell according to its edit type. getTracker and
 * collectInput read every row's cells back into the same TrackerInput and return it, so the config
 * object also serves as the result. bindTracker must run before getTracker, because input is null
 * until then.
 */
package com.meldatec.coach.app.trackers.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.meldatec.coach.api.dataobjects.ActivityTracker;
import com.meldatec.coach.api.dataobjects.TrackerInput;
import com.meldatec.coach.api.dataobjects.TrackerInputItem;

import java.util.ArrayList;
import java.util.List;

public class UserInputTrackerWidget extends TrackerWidget {

   TrackerInput input;
   /**
    * The column index expected at each position, in the order of the column configs.
    */
   int[] columnIndexes;

   TableLayout table;
   TableLayout.LayoutParams tableParams;
   TableRow headerRow;
   TableRow.LayoutParams cellParams;

   @Override
   public ActivityTracker getTracker() { return collectInput(); }

   public UserInputTrackerWidget(Context context) {
      this(context, null);
   }

   public UserInputTrackerWidget(Context context, AttributeSet attrs) {
      super(context, attrs);

      table = new TableLayout(context);
      table.setLayoutParams(new LinearLayout.LayoutParams(
              LinearLayout.LayoutParams.MATCH_PARENT,
              LinearLayout.LayoutParams.MATCH_PARENT));
      table.setStretchAllColumns(true);
      // Shared parameters: rows fill the table width and each cell takes an equal weight.
      tableParams = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.MATCH_PARENT, 1.0f);
      headerRow = new TableRow(context);
      headerRow.setLayoutParams(tableParams);
      cellParams = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT, 1.0f);
      bucket.addView(table);
   }

   @Override
   public void bindTracker(ActivityTracker tracker) {
      super.bindTracker(tracker);
      if (!(tracker instanceof TrackerInput)) {
         throw new RuntimeException("Cannot instantiate UserInput tracker without TrackerInput config");
      }

      TrackerInput trackerInput = (TrackerInput)tracker;
      input = trackerInput;

      // Example: column configs with indexes 0, 1 and 2 fill this with [0, 1, 2].
      columnIndexes = new int[trackerInput.getColumnCfgs().size()];

      int colCount = 0;
      for (TrackerInputItem col : trackerInput.getColumnCfgs()) {
         headerRow.addView(new HeaderCell(getContext(), col.getValue(), col.getColomnIndex()));
         columnIndexes[colCount] = col.getColomnIndex();
         colCount = colCount + 1;
      }
      table.addView(headerRow);
      for (List<TrackerInputItem> row : trackerInput.getRows()) {

         InputRowLayout rowLayout = new InputRowLayout(getContext());
         int item2Col = 0;

         // Items are matched to columns by position, and a row must have no more items than there
         // are columns or the columnIndexes lookup throws. Example with columns [0, 1, 2] and
         // items at indexes 0 and 2: the second item sits at position 1 and fails the match. It is
         // replaced by an empty cell, and nothing fills the third column.
         for (TrackerInputItem item : row) {
            if (item.getColomnIndex() != columnIndexes[item2Col]) {
               // filler
               // not same column count? Pad.
               View emptyView = new View(getContext());
               emptyView.setLayoutParams(cellParams);
               rowLayout.addView(emptyView);
            } else {

               // WEIGHT and DECIMAL share the one-decimal cell, and an edit type not listed here
               // adds no cell.
               switch (item.getEditType()) {
                  case TEXT:
                     TextEntryInputView textItem = new TextEntryInputView(getContext(), item);
                     textItem.setLayoutParams(cellParams);
                     rowLayout.addView(textItem);
                     break;
                  case NONE:
                     TextInfoInputView infoItem = new TextInfoInputView(getContext(), item);
                     infoItem.setLayoutParams(cellParams);
                     rowLayout.addView(infoItem);
                     break;
                  case WEIGHT:
                  case DECIMAL:
                     DecimalInputRow dc = new DecimalInputRow(getContext(), item);
                     dc.setLayoutParams(cellParams);
                     rowLayout.addView(dc);
                     break;
                  case INTEGER:
                     NumericInputRow nc = new NumericInputRow(getContext(), item);
                     nc.setLayoutParams(cellParams);
                     rowLayout.addView(nc);
                     break;
               }
            }
            item2Col++;
         }
         rowLayout.setLayoutParams(tableParams);
         table.addView(rowLayout);
      }
   }

   public TrackerInput collectInput() {
      List<List<TrackerInputItem>> rows = new ArrayList<List<TrackerInputItem>>();
      // Starts at 1 to skip the header row, which was the first child added. Only InputRowLayout
      // children are read.
      for (int row = 1; row < table.getChildCount(); row++) {
         if (table.getChildAt(row) instanceof InputRowLayout) {
            rows.add(((InputRowLayout) table.getChildAt(row)).readItems());
         }
      }
      // The configured rows are replaced by the values read from the cells.
      input.setRows(rows);
      return input;
   }
}
