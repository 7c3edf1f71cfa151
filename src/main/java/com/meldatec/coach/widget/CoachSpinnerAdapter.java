/*
 * Backs a spinner with a list of SpinnerItem entries, showing each entry's label in the closed
 * view and the dropdown. Entries flagged preselected are drawn grey and reported as disabled, and
 * in the dropdown they collapse to a one-pixel row unless allItemsEnabled is set. Additions go
 * through addEntry or insertEntry, which change the list given to the constructor (the same list
 * handed to the superclass) and then notify the spinner.
 */
package com.meldatec.coach.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.meldatec.coach.app.R;

import java.util.List;

class CoachSpinnerAdapter extends ArrayAdapter<CoachSpinner.SpinnerItem> {
  private Context context;
  private List<CoachSpinner.SpinnerItem> items;
  /**
   * When false, preselected entries are collapsed in the dropdown, and areAllItemsEnabled reports
   * this value; isEnabled does not read it.
   */
  public boolean allItemsEnabled = false;

  LayoutInflater inflater;
  
  public CoachSpinnerAdapter(Context c, List<CoachSpinner.SpinnerItem> o) {
    super(c, R.layout.coach_spinner_item, o);
    context = c;
    items = o;
    setDropDownViewResource(R.layout.coach_spinner_dropdown_item);
    
    inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
  }
  
  @Override
  public void add(CoachSpinner.SpinnerItem item) {
    addEntry(item);
  }

  @Override
  public int getCount() {
    return items.size();
  }

  /**
   * A negative position such as -1 returns the first item; on an empty list both branches throw
   * IndexOutOfBoundsException.
   */
  public CoachSpinner.SpinnerItem getEntry(int position) {
    if (position < 0) {
      return items.get(0);
    } else {
      return items.get(position);
    }
  }

  @Override
  public CoachSpinner.SpinnerItem getItem(int pos) {
    return getEntry(pos);
  }

  @Override
  public long getItemId(int pos) {
    return pos;
  }
  
  /**
   * Mutates the shared list directly and then calls notifyDataSetChanged so the spinner redraws
   * with the new count.
   */
  public void addEntry(CoachSpinner.SpinnerItem spinnerItem) {
    items.add(spinnerItem);
    notifyDataSetChanged();
  }
  
  public void insertEntry(int index, CoachSpinner.SpinnerItem spinnerItem) {
    items.add(index, spinnerItem);
    notifyDataSetChanged();
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    View row = super.getView(position, convertView, parent);
    TextView tv = (TextView) row.findViewById(android.R.id.text1);
    tv.setText(getEntry(position).label);
    if (getEntry(position).preselected) {
      TextView tb = (TextView) row.findViewById(android.R.id.text1);
      tb.setTextColor(Color.GRAY);
    }
    return row;
  }

  @Override
  public View getDropDownView(int position, View convertView, ViewGroup parent) {
    View row;
    // Passing null instead of convertView inflates a fresh row each time, so a collapsed one-pixel
    // TextView is never reused as a normal row.
    if (!allItemsEnabled && getEntry(position).preselected) {
      // Collapse disabled entries to a one-pixel row.
      TextView tv = new TextView(context);
      row = tv;
      tv.setId(android.R.id.text1);
      tv.setTextColor(Color.GRAY);
      tv.setMinHeight(1);
      tv.setMaxHeight(1);
      tv.setPadding(0, 0, 0, 0);
    } else {
      row = super.getDropDownView(position, null, parent);
      TextView tv = (TextView) row.findViewById(android.R.id.text1);
      tv.setText(getEntry(position).label);
      if (getEntry(position).preselected) {
        tv.setTextColor(Color.GRAY);
      }
    }
    return row;
  }

  @Override
  public boolean areAllItemsEnabled() {
    return allItemsEnabled;
  }

  @Override
  public boolean isEnabled(int index) {
    if (getEntry(index).preselected) {
      return false;
    } else {
      return true;
    }
  }
}
