/*
 * Shows the email validation screen with two actions: changing the email, which opens the
 * edit-profile destination, and resending the verification email. Each button click, and the
 * opening of the screen itself, sends an analytics screen-view event through trackScreenEvent. The
 * integer code passed to trackScreenEvent picks the event name.
 */
package com.meldatec.coach.app.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.meldatec.coach.app.NavigationManager;
import com.meldatec.coach.app.R;
import com.meldatec.mobile.core.services.AnalyticEvent;
import com.meldatec.mobile.core.services.AnalyticsTracker;
import com.meldatec.mobile.core.services.CometAnalyticsService;

public class ValidateEmailActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_validate_email);
		setTitle(getString(R.string.title_activity_validate_email));
		setLogoVisibility(View.GONE);
		// Captured as final so the anonymous click listener can pass the activity to
		// NavigationManager.
		final ValidateEmailActivity activity = this;
		Button changeEmailButton = (Button) findViewById(R.id.change_email);
		changeEmailButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				trackScreenEvent(0);
				NavigationManager.forActivity(activity).navigate(
						NavigationManager.Destination.EDIT_PROFILE);

			}
		});
		final Button resendEmailButton = (Button) findViewById(R.id.resend_email);
		resendEmailButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				trackScreenEvent(1);
				// Tracks the click first, then hands the resend button itself to
				// resendVerificationEmail.
				resendVerificationEmail(resendEmailButton);

			}
		});
		// Code 2 records the screen being shown, once per onCreate.
		trackScreenEvent(2);
	}
	
    /************************************************************************************************************************************
     * trackScreenEvent () This method is used to track data for analytics.
     *@param parm
     ************************************************************************************************************************************/
	private void trackScreenEvent(int parm){
		// Codes 0, 1 and 2 map to the change, resend and screen-shown event names. Any other code
		// leaves the parameter empty but still sends the event.
		String param = "";
		switch (parm) {
		case 0:
			param = getString(R.string.change_email_event);
			break;
		case 1:
			param = getString(R.string.resend_email_event);
			break;
		case 2:
			param = getString(R.string.validate_email_screen_event);
			break;
		default:
			break;
		}
		// All events share the same screen name and the same second parameter; only the first
		// parameter differs by code.
		AnalyticEvent screenViewEvent = AnalyticEvent.createScreenView("ValidateEmailActivity", getString(R.string.challenge_screen));
		screenViewEvent.addParameter(getString(R.string.challenges_param), param);
		screenViewEvent.addParameter(getString(R.string.challenges_param2), getString(R.string.challenges_value_six));
		AnalyticsTracker tracker = AnalyticsTracker.getInstance(this, CometAnalyticsService.class);
		tracker.enqueueEvent(screenViewEvent);
	}


}
