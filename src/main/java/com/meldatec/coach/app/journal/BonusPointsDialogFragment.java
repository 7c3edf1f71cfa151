/*
 * Shows a full-screen, non-cancelable dialog announcing bonus points and records a screen-view
 * analytics event when its view is built. newInstance stores the points in a static field that
 * onCreateView displays. The dismiss listener must be set before the view is created, because it
 * is attached to the two buttons only at that point.
 */
package com.meldatec.coach.app.journal;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldatec.coach.app.R;
import com.meldatec.coach.utils.Log;
import com.meldatec.mobile.core.services.AnalyticEvent;
import com.meldatec.mobile.core.services.AnalyticsTracker;
import com.meldatec.mobile.core.services.CometAnalyticsService;

public class BonusPointsDialogFragment extends DialogFragment {
	/**
	 * -1 until newInstance assigns it; as a static, it is shared by all instances.
	 */
	private static int points = -1;
	private android.view.View.OnClickListener dismissListener;
	
	public static BonusPointsDialogFragment newInstance(int pointsEarned) {
		points = pointsEarned;
		return new BonusPointsDialogFragment();
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(DialogFragment.STYLE_NO_FRAME, 0);
		// Back presses and outside touches do not close the dialog.
		setCancelable(false);
	}
	
	@Override
	public void show(FragmentManager fm, String tag) {
		// Any exception from super.show is logged and swallowed, so the caller keeps running with
		// no dialog shown.
		try {
			Log.i("BonusPointsDialog", "show() - ");
			super.show(fm, tag);
		} catch (Exception e) {
			Log.e("BonusPointsDialog", "show()", e);
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dialog_fragment_bonus_points, container);
		 	
		// Together with STYLE_NO_FRAME, FILL gravity stretches the dialog window across the
		// screen.
		getDialog().getWindow().getAttributes().gravity= Gravity.FILL;
		
		Button okayButton = (Button) view.findViewById(R.id.okay_dismiss_button);
		ImageView dimissButton = (ImageView) view.findViewById(R.id.dimiss_button);
		
		if (dismissListener != null) {
			okayButton.setOnClickListener(dismissListener);
			dimissButton.setOnClickListener(dismissListener);
		}
		
		TextView pointsText = (TextView) view.findViewById(R.id.bonus_points_text);
		// For 50 points this shows "+ 50".
		pointsText.setText("+ "+points);
		
		//Add in the screen-view 
		trackScreenView();
		
		return view;
	}
	private void trackScreenView() {
		AnalyticEvent screenEvent = AnalyticEvent.createScreenView("BonusPointsDialog", getString(R.string.challenge_screen));
		screenEvent.addParameter(getString(R.string.challenges_param), getString(R.string.bonus_points_screen_event));
		screenEvent.addParameter(getString(R.string.challenges_param2), getString(R.string.challenges_value_six));
		AnalyticsTracker.getInstance(getActivity(), CometAnalyticsService.class).enqueueEvent(screenEvent);
		
	}
	
	public void setDismissListener(android.view.View.OnClickListener dismissListener) {
		this.dismissListener = dismissListener;
	}
	
	
	
}
