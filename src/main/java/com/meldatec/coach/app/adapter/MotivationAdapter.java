/*
 * Lists motivations, each with its text and a date line built from its start and end dates. The
 * list is held in a static field, so every instance reads the same list, and whichever constructor
 * or setter ran last decides what all instances show. Both mutators call notifyDataSetChanged so
 * the list redraws.
 */
package com.meldatec.coach.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meldatec.coach.api.dataobjects.Motivation;
import com.meldatec.coach.api.interfaces.IMenuAndDashboard;
import com.meldatec.coach.app.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class MotivationAdapter extends BaseAdapter {

  private static List<Motivation> motivations = null;
  private Context context;

  public MotivationAdapter(Context context, List<Motivation> motivations) {
    this.context = context;
    MotivationAdapter.motivations = motivations;
  }

  public void clearMotivations() {
    // Swaps in a new empty list rather than emptying the current one, so a list passed in earlier
    // is not modified.
    motivations = new ArrayList<Motivation>();
    notifyDataSetChanged();
  }

  public void setMotivations(List<Motivation> motivations) {
    MotivationAdapter.motivations = motivations;
    notifyDataSetChanged();
  }

  @Override
  public int getCount() {
    return motivations.size();
  }

  @Override
  public Object getItem(int position) {
    return motivations.get(position);
  }

  @Override
  public long getItemId(int position) {
    // Every row reports id 0.
    return 0;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    MotivationViewHolder holder;
    if (convertView == null) {
      LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      convertView = inflater.inflate(R.layout.motivation_listitem, parent, false);

      holder = new MotivationViewHolder();
      holder.textView = (TextView) convertView.findViewById(R.id.motivationText);
      holder.subtextView = (TextView) convertView.findViewById(R.id.motivationSubtext);
      convertView.setTag(holder);
    } else {
      holder = (MotivationViewHolder) convertView.getTag();
    }

    Motivation motivation = (Motivation) getItem(position);

    holder.textView.setText(motivation.getMotivationText());
    holder.subtextView.setText(formatDates(motivation));

    return convertView;
  }

  private String formatDates(Motivation motivation) {

    String startsString = null;
    String endsString = null;
    Calendar startDate = motivation.getStartDate();
    Calendar endDate = motivation.getEndDate();
    // Month abbreviation, two-digit day and four-digit year, in the device locale.
    SimpleDateFormat sdf = new SimpleDateFormat("MMM dd, yyyy", Locale.getDefault());

    // A removed motivation never shows its start date, though that date is still used in the
    // end-date check below.
    if (motivation.getMotivationStatus() != IMenuAndDashboard.MotivationStatus.REMOVED && startDate != null) {
      startsString = sdf.format(startDate.getTime());
    }

    if (endDate != null) {
      endsString = sdf.format(endDate.getTime());
    }

    if (startsString == null) {
      startsString = "";
    }

    // The end is shown only when there is no start or the start is not after the end; otherwise
    // only the start text is returned. A removed motivation with an end date therefore yields " |
    // " followed by the end, and one with neither date yields an empty string.
    if (endsString != null && (startDate == null || startDate.getTimeInMillis() <= endDate.getTimeInMillis())) {
      return String.format("%s | %s", startsString, endsString);
    } else {
      return String.format("%s", startsString);
    }
  }

  class MotivationViewHolder {

    TextView textView;
    TextView subtextView;
  }
}
