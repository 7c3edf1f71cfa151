/*
 * Horizontal LinearLayout whose constructor sets its layout params to the parent's full width and
 * the height given by the button_height dimension.
 */
package com.meldatec.coach.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.meldatec.coach.app.R;

public class ButtonLayout extends LinearLayout {
	Context context;

	public ButtonLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		setOrientation(LinearLayout.HORIZONTAL);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT, 
							(int) getResources().getDimension(R.dimen.button_height));
		// getDimension returns pixels as a float, and the cast truncates them.
		setLayoutParams(params);
	}

}
