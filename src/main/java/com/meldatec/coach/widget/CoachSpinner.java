/*
 * Spinner whose entries are SpinnerItem objects holding a label, an int value and optional data,
 * kept in a CoachSpinnerAdapter. Items are appended or inserted at the front, then selected by
 * label or value. The getters read the entry at the selected position, which is clamped to 0, so a
 * spinner with entries never reports that nothing is selected.
 */
package com.meldatec.coach.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewDebug;
import android.widget.Spinner;

import java.util.ArrayList;

/**
 * An array-adaptable spinner, which displays a label but also stores a value. Add values using
 * {@link CoachSpinner#addItem(String, int)} or {@link CoachSpinner#addItemWithData(String, int, Object)}
 * 
 */
public class CoachSpinner extends Spinner {

	public class SpinnerItem {
		public String label;
		public int value;
		public Object data = null;
		/**
		 * Set only by insertFirstItem in this class.
		 */
		public boolean preselected = false;

		public SpinnerItem(String text, int integer) {
			label = text;
			value = integer;
		}

		public SpinnerItem(String text, int integer, Object object) {
			this(text, integer);
			data = object;
		}
		
		public SpinnerItem(String text, int integer, Object object, boolean selected) {
			this(text, integer);
			data = object;
			preselected = selected;
		}
	}

	CoachSpinnerAdapter adapter;

	public CoachSpinner(Context context) {
		this(context, null);
	}

	public CoachSpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
		adapter = new CoachSpinnerAdapter(getContext(), new ArrayList<SpinnerItem>());
		setAdapter(adapter);
		setDropDownWidth(LayoutParams.MATCH_PARENT);
	}

	public void addItem(String label, int value) {
		addItemWithData(label, value, null);
	}

	public void addItemWithData(String label, int value, Object data) {
		adapter.addEntry(new SpinnerItem(label, value, data));
		adapter.notifyDataSetChanged();
	}

	public void insertFirstItem(String label, int value, Object data) {
		// Puts the entry at index 0 and marks it preselected, shifting the existing entries down.
		adapter.insertEntry(0, new SpinnerItem(label, value,data,true));
		adapter.notifyDataSetChanged();
	}
	
	public void selectByLabel(String label) {
		for (int i = 0; i < adapter.getCount();i++) {
			// The first matching entry wins; with no match the selection is left unchanged.
			if (adapter.getEntry(i).label.equals(label)) {
				this.setSelection(i);
				break;
			}
		}
	}
	
	public void selectByValue(int value) {
		for (int i = 0; i < adapter.getCount();i++) {
			if (adapter.getEntry(i).value == value) {
				// Unlike selectByLabel, this passes true to setSelection, asking the spinner to
				// animate the change.
				this.setSelection(i,true);
				break;
			}
		}
	}

	public void clear() {
		adapter.clear();
		adapter.notifyDataSetInvalidated();
	}

	@Override
	public Object getSelectedItem() {
		// Returns the label string, not the SpinnerItem.
		if (adapter.getCount() == 0 || adapter.getCount() <= this.getSelectedItemPosition()) { return null; }
		return adapter.getEntry(this.getSelectedItemPosition()).label;
	}

	public int getSelectedValue() {
		// Returns -1 when the list is empty, so that result can't be told apart from an item whose
		// value is -1.
		if (adapter.getCount() == 0 || adapter.getCount() <= this.getSelectedItemPosition()) { return -1; }
		return adapter.getEntry(this.getSelectedItemPosition()).value;
	}
	
	@Override
	@ViewDebug.CapturedViewProperty
	public int getSelectedItemPosition() {
		// Spinner reports -1 when nothing is selected; clamping to 0 makes the getters fall back
		// to the first entry.
		return Math.max(super.getSelectedItemPosition(), 0);
	}

	public Object getSelectedData() {
		if (adapter.getCount() == 0 || adapter.getCount() <= this.getSelectedItemPosition()) { return null; }
		return adapter.getEntry(this.getSelectedItemPosition()).data;
	}
	
}
