/*
 * Adapter for plan to-do rows that keeps two sorted lists: every item added, and the subset
 * currently shown. getCount, getItem and getView read only the visible list, so an item added
 * without the visible flag stays hidden until a filter run copies matching items from the full
 * list. The filter takes a "month/day/month" constraint, or null to show everything, and replaces
 * the visible list when results are published. Each row's status bar colour, background and lock
 * icon depend on the item's plan status.
 */
package com.meldatec.coach.app.journal;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldatec.coach.app.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * ArrayAdapter for 'todo' items from a Journal plan.
 * The visible items can be filtered by their scheduled date.
 */
class PlanTodoAdapter extends ArrayAdapter implements Filterable {
    Context context;
    // List of ALL to-do items
    List<ToDoItem> allItems = new ArrayList<>();
    // List of to-do items currently visible
    List<ToDoItem> visibleItems = new ArrayList<>();

    public PlanTodoAdapter(Context context, int resource, List objects) {
        super(context, resource, objects);
        this.context = context;
    }

    @Override
    public void clear() {
        // Empties the ArrayAdapter's backing list as well as both to-do lists, so nothing stays
        // visible afterwards.
        super.clear();
        allItems.clear();
        visibleItems.clear();
    }

    @Override
    public int getCount() {
        // Counts only visible items; the full list and the superclass list do not affect how many
        // rows the list shows.
        return visibleItems.size();
    }

    @Override
    public Object getItem(int position) {
        return getPlanItem(position);
    }

    public ToDoItem getPlanItem(int position) {
        return visibleItems.get(position);
    }

    public void addItem(ToDoItem item) {
        addItem(item, false);
    }

    public void addItem(ToDoItem item, boolean alsoAddToVisibleList) {
        allItems.add(item);
        Collections.sort(allItems);
        if (alsoAddToVisibleList) {
            visibleItems.add(item);
            Collections.sort(visibleItems);
        }
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Rows are recycled; a new row is inflated and its child views cached in a ViewHolder tag
        // only when there is no view to reuse.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.plan_todo_view, parent, false);
            holder = new ViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.plan_icon);
            holder.programTitle = (TextView) convertView.findViewById(R.id.program_title);
            holder.day = (TextView) convertView.findViewById(R.id.plan_day);
            holder.title = (TextView) convertView.findViewById(R.id.plan_title);
            holder.statusBar = (TextView) convertView.findViewById(R.id.status_bar);
            holder.lockedIcon = (ImageView) convertView.findViewById(R.id.lockedPlan) ;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ToDoItem item = getPlanItem(position);

        holder.programTitle.setText(item.getProgramTitle());
        Drawable img;
        img = item.loadDisplayImage();
        holder.icon.setImageDrawable(img);
        holder.day.setText(item.getDayOfWeekText());
        holder.title.setText(item.getPlanTitle());
        // The lock icon is hidden first because a recycled row may still show it from an earlier
        // UPCOMING item; only UPCOMING turns it back on.
        holder.lockedIcon.setVisibility(View.GONE);
        // UPCOMING rows get a light-grey top border; every other handled status gets the normal
        // top border and differs only in status bar colour. A status not listed leaves the
        // recycled row's previous colours in place.
        switch (item.getPlanStatus()) {
            case UPCOMING:
                holder.lockedIcon.setVisibility(View.VISIBLE);
                holder.statusBar.setBackgroundColor(context.getResources().getColor(R.color.status_upcoming));
                convertView.setBackground(context.getResources().getDrawable(R.drawable.core_border_top_ltgray));
                break;
            case ACTIVE:
                holder.statusBar.setBackgroundColor(context.getResources().getColor(R.color.status_todo));
                convertView.setBackground(context.getResources().getDrawable(R.drawable.core_border_top));
                break;
            case COMPLETED:
                holder.statusBar.setBackgroundColor(context.getResources().getColor(R.color.status_complete));
                convertView.setBackground(context.getResources().getDrawable(R.drawable.core_border_top));
                break;
            case PAST_DUE:
                holder.statusBar.setBackgroundColor(context.getResources().getColor(R.color.status_missed));
                convertView.setBackground(context.getResources().getDrawable(R.drawable.core_border_top));
                break;
            case USER_CANCELED:
                holder.statusBar.setBackgroundColor(context.getResources().getColor(R.color.status_skipped));
                convertView.setBackground(context.getResources().getDrawable(R.drawable.core_border_top));
                break;
        }

        return convertView;
    }

    /**
     * ViewHolder to manage the UI items for list rows
     */
    static class ViewHolder {
        ImageView icon;
        TextView programTitle;
        TextView day;
        TextView title;
        TextView statusBar;
        ImageView lockedIcon;
    }


    @Override
    public Filter getFilter() {

       Filter searchFilter =  new Filter() {

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Empty or null results give a new empty visible list, so the list then shows no
                // rows.
                if (results.values != null && results.count != 0) {
                    visibleItems = (List<ToDoItem>) results.values;
                } else {
                    visibleItems = new ArrayList<>();
                }
                notifyDataSetChanged();
            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                List<ToDoItem> filterList = new ArrayList<>();

                // A null constraint restores the whole list. This copies allItems into a new list,
                // so later filtering never changes the full list.
                if (constraint == null) {
                    filterList.addAll(allItems);
                } else {
                    // The constraint must split on "/" into at least three parts, start month,
                    // start day and end month; for "3/14/4" the matches are judged by
                    // matchesScheduledDate("3", "14", "4"). Any fourth part is ignored.
                    String[] ranges = constraint.toString().split("/");
                    String startMonth = ranges[0];
                    String startDay = ranges[1];
                    String endMonth = ranges[2];

                    for (ToDoItem item: allItems) {
                        if ((item.matchesScheduledDate(startMonth, startDay, endMonth))){
                            filterList.add(item);
                        }
                    }
                }
                results.count = filterList.size();
                results.values = filterList;

                return results;
            }
        };

        return searchFilter;
    }
}
