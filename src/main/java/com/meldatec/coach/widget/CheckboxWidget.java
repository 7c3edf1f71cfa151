/*
 * Shows a checkbox with a label and an optional description, fills them from styled XML
 * attributes, and toggles the box when any part of the row is tapped.
 */
package com.meldatec.coach.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldatec.coach.app.R;

public class CheckboxWidget extends LinearLayout {

	CheckBox checkBox;
	TextView labelView;
	TextView descriptionView;

	public CheckboxWidget(Context context) {
		this(context, null);
	}

	public CheckboxWidget(final Context context, AttributeSet attrs) {
		super(context, attrs);

		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layoutInflater.inflate(R.layout.checkbox_item, this);

		checkBox = (CheckBox) findViewById(R.id.checkbox_box);
		labelView = (TextView) findViewById(R.id.checkbox_text);
		descriptionView = (TextView) findViewById(R.id.checkbox_desc);

		// attribute indices: 0 = label text, 1 = checked state, 2 = description
		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CheckboxWidget);
        checkBox.setChecked(array.getBoolean(1, false));
		labelView.setText(array.getString(0));

		// try to set a description
		String desc = array.getString(2);
		// A missing or whitespace-only description hides the view entirely, so it takes no space.
		if (null == desc || desc.trim().length() < 1) {
			descriptionView.setVisibility(View.GONE);
		} else {
			descriptionView.setText(desc);
		}
		// All attribute values are read before recycling, since the TypedArray must not be used
		// afterwards.
		array.recycle();

		// now we can handle the clicks
		this.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				checkBox.setChecked(!checkBox.isChecked());
			}
		});
	}

	public boolean isChecked() {
		return checkBox.isChecked();
	}
		
	public void setLabel(String text) {
		// Setting only the label also unchecks the box.
		setLabelAndChecked(text, false);
	}
	
	public void setLabelAndChecked(String text, boolean isChecked) {
		labelView.setText(text);
		checkBox.setChecked(isChecked);
	}
}
