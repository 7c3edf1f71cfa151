/*
 * Shows a list of strings in a drag-and-drop list view and keeps the widget's items list in step
 * with drops and removals. The list view reports moves, drops and removals through three
 * listeners. Only drops and removals change the data, and each then passes the updated items list
 * to the registered OnItemsChangedListener. The adapter is built over this same items list object,
 * so edits made through either the widget or the adapter show up in both.
 */
package com.meldatec.coach.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldatec.coach.app.R;

import java.util.ArrayList;
import java.util.List;

public class DragDropWidget extends LinearLayout {
	public static String WIDGET_NAME = "Drag and Drop Widget";
	public ArrayList<String> items = new ArrayList<String>();
	// Row whose main text is hidden, -1 for none
	protected static int hiddenPosition = -1;
	DragDropListView listView;
	DragDropAdapter adapter;
	OnItemsChangedListener orderListener = null;
	
	/**
	 * Writes a static field, so the hidden row applies to every DragDropWidget at once. Nothing is
	 * notified here, so the change appears only when rows are next built by getView.
	 */
	public void setHiddenPosition(int hiddenPosition) {
		DragDropWidget.hiddenPosition = hiddenPosition;
	}

	public DragDropWidget(Context context) {
		this(context, null);
	}
	
	public DragDropWidget(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.listView = new DragDropListView(this,attrs);

		listView.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		this.addView(this.listView);

		listView.setTextFilterEnabled(true);
		listView.setCacheColorHint(Color.TRANSPARENT);
		
		// Moves during a drag are ignored, and the data changes only once an item is dropped or
		// removed.
		listView.setOnItemMoveListener(emptyListener);
		listView.setOnItemDropListener(moveListener);
		listView.setOnItemRemoveListener(removeListener);
		
		listView.setDivider(null);
		
		
		adapter = new DragDropAdapter(getContext(),items);
		listView.setAdapter(adapter);
	}
	
	
	/**
	 * Copies the given strings into the shared items list rather than keeping the caller's list,
	 * and does not call the order listener.
	 */
	public void setItems(ArrayList<String> items) {
		adapter.replaceItems(items);
	}
	
	private DragDropListView.ItemMoveListener emptyListener = new DragDropListView.ItemMoveListener() {

		public void onItemMove(int fromPosition, int toPosition) {
		}
	}; 
	
	private DragDropListView.ItemDropListener moveListener = new DragDropListView.ItemDropListener() {

		// Reorders first, so the listener receives the list already in its new order.
		public void onItemDrop(int fromPosition, int toPosition) {
			moveItem(fromPosition, toPosition);
			if (orderListener != null) {
				orderListener.onItemsChanged(items);
			}
		}
    }; 
    
	private DragDropListView.ItemRemoveListener removeListener = new DragDropListView.ItemRemoveListener() {

		public void onItemRemove(int index) {
			removeItem(index);
			if (orderListener != null) {
				orderListener.onItemsChanged(items);
			}
			
		}
	}; 

	
	/**
	 * toPosition is applied after the removal, so it indexes the shortened list. For example,
	 * moving 0 to 2 in [A,B,C] first gives [B,C] and then [B,C,A].
	 */
	private void moveItem(int fromPosition, int toPosition) {
		String item = items.get(fromPosition);
		items.remove(item);
		items.add(toPosition,item);
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * Removes by value through the adapter, which works on the shared items list and notifies the
	 * list view.
	 */
	private void removeItem(int position) {
		String item = items.get(position);
		adapter.remove(item);
	}
	
	public void setOrderListener(OnItemsChangedListener listener) {
		orderListener = listener;
	}
	
	public static interface OnItemsChangedListener {
		void onItemsChanged(List<String> items);
	}
	
	public static class DragDropAdapter extends ArrayAdapter<String> {

		private final Context context;
		private List<String> items;

		public DragDropAdapter(Context context, List<String> items) {
			super(context, R.layout.dragdrop, R.id.itemText, items);
			this.context = context;
			this.items = items;
		}

		/**
		 * Inflates a new row on every call. The counter shows a 1-based position, so position 0
		 * shows 1. Only itemText is hidden for hiddenPosition, and INVISIBLE keeps its space so
		 * the row does not shift while itemText_grn stays visible.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View rowView = inflater.inflate(R.layout.dragdrop, parent, false);
			TextView textView = (TextView) rowView.findViewById(R.id.itemText);
			textView.setText(items.get(position));
			TextView textView2 = (TextView) rowView.findViewById(R.id.itemText_grn);
			textView2.setText(items.get(position));
			TextView textViewcount = (TextView) rowView.findViewById(R.id.itemCount);		
			textViewcount.setText(String.valueOf(position+1));
			if(position == hiddenPosition){
				View view = rowView.findViewById(R.id.itemText);
				view.setVisibility(INVISIBLE);
			}
			return rowView;
		}

		/**
		 * Notifying after the clear and again after the add lets the list view see the empty state
		 * before the new contents.
		 */
		public void replaceItems(List<String> items) {
			this.items.clear();
			notifyDataSetChanged();
			this.items.addAll(items);
			notifyDataSetChanged();
		}
	}
}
