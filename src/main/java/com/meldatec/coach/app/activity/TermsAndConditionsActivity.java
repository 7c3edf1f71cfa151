/*
 * Shows the terms-and-conditions consent screen and routes the user on to sign-up or the dashboard
 * once every consent box is ticked. The onCreate method reads the launch extras, adjusts the
 * layout and window, and calls initView, which fills the text, consent checkboxes and buttons from
 * the coach content and onboarding APIs. It then shows or hides the opt-in controls. Continue
 * checks the boxes, records an analytics event, and branches to openRegistration when registering
 * or saveOptInAndOpenDashboard otherwise. Cancel and Back share cancelListener, which logs out and
 * leaves the screen.
 */
package com.meldatec.coach.app.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.Pair;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldatec.coach.api.dataobjects.CoachAuthProvider;
import com.meldatec.coach.api.dataobjects.CoachResponse;
import com.meldatec.coach.api.dataobjects.UserProfileField;
import com.meldatec.coach.api.factory.CoachFactory;
import com.meldatec.coach.api.interfaces.ICoachCallBack;
import com.meldatec.coach.api.interfaces.ICoachScreen;
import com.meldatec.coach.api.interfaces.IOnBoarding;
import com.meldatec.coach.app.HomeActivity;
import com.meldatec.coach.app.R;
import com.meldatec.coach.app.common.ChallengeUtils;
import com.meldatec.coach.app.common.FactoryStringUtil;
import com.meldatec.coach.app.utils.DialogHelper;
import com.meldatec.coach.exceptions.CoachException;
import com.meldatec.coach.utils.Log;
import com.meldatec.coach.widget.CheckboxWidget;
import com.meldatec.mobile.core.services.AnalyticsTracker;
import com.meldatec.mobile.core.services.CometAnalyticsService;

import java.util.List;
import java.util.Map;

/**
 * Terms & Condition Activity
 * 
 * @see com.meldatec.coach.app.activity.BaseActivity
 */
public class TermsAndConditionsActivity extends BaseActivity {

	/**
	 * Tag passed to the exception logger so entries from initView can be traced to this class.
	 */
	private final String className = getClass().getCanonicalName();

	/**
	 * Holds one CheckboxWidget per terms item; Continue is allowed only when every checkbox child
	 * in it is checked.
	 */
	public LinearLayout         checkboxContainer;

	/**
	 * Reference to this activity used inside the anonymous listeners, which cannot use a plain
	 * "this" for the activity.
	 */
	TermsAndConditionsActivity self = this;

	View.OnClickListener        cancelListener;
	View.OnClickListener        continueListener;

	/**
	 * True when the screen is part of first-time registration, false when it is reached from
	 * settings; it picks both the Continue target and the analytics event.
	 */
	private boolean             isRegistration;
	private boolean             isDirectLaunch;

	/**
	 * Constructor.
	 */
	public TermsAndConditionsActivity() {
		// Built in the constructor so Cancel and Back share one handler; coachContext is read only
		// when the click happens.
		this.cancelListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Any logout failure is swallowed, so the navigation below always runs.
				try {
					CoachFactory f = new CoachFactory(coachContext);
					IOnBoarding onBoardingInstance = f.getOnboardingInstance();
					onBoardingInstance.logOut(self, null);

				} catch (Exception e) {
				}

				// Outside registration the user is sent to HomeActivity before this screen closes;
				// during registration it just closes.
				if (!isRegistration) {
					self.startActivity(new Intent(self, HomeActivity.class));
				}
				self.finish();
			}
		};

		this.continueListener = null;

		// Defaults that onCreate replaces with the "_registration_" and "_direct_launch_" extras
		// when the intent carries them.
		this.isRegistration   = true;
		this.isDirectLaunch = false;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		this.isRegistration   = this.getIntent().getBooleanExtra("_registration_", this.isRegistration);
		this.isDirectLaunch = this.getIntent().getBooleanExtra("_direct_launch_", this.isDirectLaunch);

		// The theme has to be set before super.onCreate and setContentView, because views take
		// their styling from the theme in force when they are inflated.
		if (this.isDirectLaunch) {
			super.setTheme(R.style.AppTheme_Base);
		}

		super.onCreate(savedInstanceState);

		this.self = this;
		this.setContentView(R.layout.activity_terms_and_conditions);

		if (this.isDirectLaunch) {

			LinearLayout mainContentLayout = (LinearLayout) this.findViewById(R.id.activity_terms_and_conditions_main_layout);
			FrameLayout.LayoutParams lParam = (FrameLayout.LayoutParams) mainContentLayout.getLayoutParams();
			// A direct launch removes the outer margins and uses 15 pixels of padding instead,
			// since setPadding takes raw pixels.
			lParam.setMargins(0, 0, 0, 0);
			mainContentLayout.setPadding(15, 15, 15, 15);
		}

		if (this.isRegistration) {
			// Size the window to the screen, minus the status bar
			ChallengeUtils.updateScreenSize(this);
			int height = (int) ChallengeUtils.getScreenHeight();
			int width = (int) ChallengeUtils.getScreenWidth();
			// Uses the full screen width and the height minus the status bar; for example, a 1920
			// pixel screen with a 72 pixel bar gives a 1848 pixel window.
			this.getWindow().setLayout(width, height - ChallengeUtils.getStatusBarHeight(this));
		}

		this.initView();

		// Setup the Opt In section

		try {
			// The onboarding API returns the opt-in display flag as a boxed Boolean; a null value
			// or any API error falls into the catch below and hides every opt-in view.
			if ((Boolean)this.getCoachFactory().getOnboardingInstance().getOptInFieldDisplay().getObject()) {
				this.findViewById(R.id.subscribe_check).setVisibility(View.VISIBLE);
				this.findViewById(R.id.subscribe_Desc).setVisibility(View.VISIBLE);
				this.findViewById(R.id.optin_separator).setVisibility(View.VISIBLE);

				// Customized Message for HK
				if (!getResources().getConfiguration().locale.getCountry().equalsIgnoreCase("hk")) {
					this.findViewById(R.id.optOut_Desc).setVisibility(View.GONE);

				} else {
					CheckboxWidget optIn = (CheckboxWidget) this.findViewById(R.id.subscribe_check);
					TextView optInDesc = (TextView) this.findViewById(R.id.subscribe_Desc);

					optIn.setLabel(this.getString(R.string.subscribe_HK));
					optInDesc.setText(this.getString(R.string.subscribe_legal_HK));
				}

			} else {
				this.findViewById(R.id.subscribe_check).setVisibility(View.GONE);
				this.findViewById(R.id.subscribe_Desc).setVisibility(View.GONE);
				this.findViewById(R.id.optin_separator).setVisibility(View.GONE);
				this.findViewById(R.id.optOut_Desc).setVisibility(View.GONE);
			}

		} catch (Exception e) {
			Log.e("SettingsActivity", "Could not determine opt-in status. Hiding.");

			this.findViewById(R.id.subscribe_check).setVisibility(View.GONE);
			this.findViewById(R.id.subscribe_Desc).setVisibility(View.GONE);
			this.findViewById(R.id.optin_separator).setVisibility(View.GONE);
			this.findViewById(R.id.optOut_Desc).setVisibility(View.GONE);
		}
	}

	/**
	 * Loads the static screen content and sets up the checkboxes and buttons.
	 */
	protected void initView() {

		// Stays null if loading the content fails, in which case none of the text, checkboxes or
		// button listeners below are set up.
		CoachResponse<Map<ICoachScreen.CoachScreenElement, String>> contents = null;

		try {
			contents = new CoachFactory(coachContext).getContentInstance()
					.getScreenStaticContent(ICoachScreen.CoachScreenId.SCREEN_1_1);

		} catch (CoachException e1) {
			Log.logException(e1, className, "initView()");
		}

		// Also stores the label map in screenLabels, which showConsentError reads later; that
		// method is only reached from the Continue listener set up inside this block.
		if ((contents != null) && ((screenLabels = contents.getObject()) != null)) {

			// Setup the static text

			TextView disclaimer = (TextView) this.findViewById(R.id.activity_terms_and_conditions_legal_policy);

			String  disclaimerText = screenLabels.get(ICoachScreen.CoachScreenElement.SCREEN_1_1_TERMS_CONDITIONS_LEGAL);

			if (disclaimerText != null) {
				disclaimer.setText(disclaimerText);
			}

			// Setup the terms and conditions checkboxes

			this.checkboxContainer = (LinearLayout) this.findViewById(R.id.activity_tnc_coach_by_meldatec_tnc);

			try {
				// The onboarding API returns an untyped list, so it is cast through the raw List
				// type; each string becomes its own checkbox in list order.
				for (String tnc : (List<String>) (List) this.getCoachFactory().getOnboardingInstance()
						.getTermsAndConditionsList().getObject()) {
					CheckboxWidget checkbox = new CheckboxWidget(this);
					checkbox.setLabel(tnc);
					checkboxContainer.addView(checkbox);
				}

			} catch (CoachException e) {

				// If the list cannot be loaded, a single checkbox labelled with the screen's
				// checked text is used instead.
				String tncCheckbox  = screenLabels.get(ICoachScreen.CoachScreenElement.SCREEN_1_1_TERMS_CONDITIONS_CHECKED_TEXT1);

				CheckboxWidget checkbox = new CheckboxWidget(this);
				checkbox.setLabel(tncCheckbox);
				checkboxContainer.addView(checkbox);
			}

			// Setup the Legal text

			TextView mLegalView = (TextView) this.findViewById(R.id.activity_terms_and_conditions_static);

			try {
				// A failure only logs, leaving the layout's default text in place.
				mLegalView.setText((String) this.getCoachFactory().getOnboardingInstance().getUserTermsOfUse().getObject());

			} catch (CoachException e) {
				Log.logException(e, className, "initView() - Could not retrieve terms");
			}

			// Setup the Continue button

			TextView mContinueButton = (TextView) this.findViewById(R.id.activity_tnc_continue_txt);

			String btContinue  = screenLabels.get(ICoachScreen.CoachScreenElement.SCREEN_1_1_TERMS_CONDITIONS_BUTTON_CONTINUE);

			if (btContinue != null) {
				mContinueButton.setText(btContinue);
			}

			mContinueButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// Starts true, so an empty container lets the user continue.
					boolean checkBoxEnabled = true;

					for (int ii = 0; ii < checkboxContainer.getChildCount(); ii++) {

						if (checkboxContainer.getChildAt(ii) instanceof CheckboxWidget) {

							// Once one box is unchecked the flag stays false; for example,
							// checked, unchecked, checked gives true, false, false.
							if (checkBoxEnabled) {
								checkBoxEnabled = ((CheckboxWidget) checkboxContainer.getChildAt(ii)).isChecked();
							}
						}
					}

					// Track button press action

					if (checkBoxEnabled) {

						// Read even when the opt-in views are hidden, so its checked state is what
						// gets recorded.
						boolean optedIn = ((CheckboxWidget) findViewById(R.id.subscribe_check)).isChecked();

						AnalyticsTracker tracker = AnalyticsTracker.getInstance(self, CometAnalyticsService.class);

						// Logs the press under the registration or change-settings event, with the
						// opt-in state as its parameter.
						tracker.trackEvent(
								self.getString(R.string.screen_termsconditions),
								self.getString(isRegistration? R.string.event_registration : R.string.event_changesettings),
								new Pair<String, String>(
										self.getString(R.string.param_optin),
										self.getString(optedIn? R.string.screen_termsconditions_value_set : R.string.screen_termsconditions_value_unset)
								));

						if (isRegistration)
							openRegistration();
						else
							saveOptInAndOpenDashboard();

					} else {
						showConsentError();
					}
				}
			});

			TextView canCel = (TextView) this.findViewById(R.id.activity_tnc_cancel_txt);

			String btCancel  = screenLabels.get(ICoachScreen.CoachScreenElement.SCREEN_1_1_TERMS_CONDITIONS_BUTTON_CANCEL);
			if (btCancel != null) {
				canCel.setText(btCancel);
			}

			canCel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// The null check allows cancelListener to be cleared without breaking the
					// button.
					if (cancelListener != null)
						cancelListener.onClick(v);
				}
			});
		}
	}


	/**
	 * Open Registration - Create Profile screen from this screen
	 */
	protected void openRegistration(){

			// Both target intents use FLAG_ACTIVITY_CLEAR_TOP, so if that activity is already in
			// the task, the activities above it are removed.
			CoachAuthProvider authProvider = null;
			final Intent regActivity = new Intent(TermsAndConditionsActivity.this, RegistrationOptionsActivity.class);
			regActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		final Intent setUpActivity = new Intent(TermsAndConditionsActivity.this, ProfileSetUpActivity.class);
		setUpActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

			// The auth provider is optional; when the extra is absent both intents still carry the
			// key, with a null value.
			if (getIntent().getExtras() != null &&  getIntent().getExtras().containsKey("com.meldatec.coach.app_AUTO_AUTHPROVIDER_")) {
				 authProvider = (CoachAuthProvider) getIntent().getExtras().get("com.meldatec.coach.app_AUTO_AUTHPROVIDER_");
			}

			regActivity.putExtra("com.meldatec.coach.app_AUTO_AUTHPROVIDER_",authProvider);
			setUpActivity.putExtra("com.meldatec.coach.app_AUTO_AUTHPROVIDER_",authProvider);

			// Only a social provider triggers a sign-up call here; otherwise the opt-in choice is
			// passed to the registration screen, which handles account creation.
			if (authProvider != null &&  authProvider.isSocial()) {

				final IOnBoarding iOnBoarding = new CoachFactory(coachContext).getOnboardingInstance();

				try {
				// Progress is shown before signUp; each callback outcome and the error dialog then
				// call onCoachStopped.
				this.showProgress(null,null);
					iOnBoarding.signUp(this,authProvider, new IOnBoarding.IOnSignUp() {
						@Override
						public void onFailure(ICoachCallBack.CoachError errorCode, String tag) {

							// A GENERIC_ERROR shows no dialog and leaves the user on this screen;
							// other errors show their message and go back to registration options
							// when dismissed.
							if (errorCode != ICoachCallBack.CoachError.GENERIC_ERROR) {
							DialogHelper dialog = new DialogHelper(TermsAndConditionsActivity.this);
							dialog.showMessageWithButton(FactoryStringUtil.getErrorMessage(errorCode), new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									startActivity(regActivity);
									finish();
								}
							});
							}
							self.onCoachStopped();
						}


						@Override
						public void onSignUpSuccess(CoachResponse<List<UserProfileField>> response) {

							// Stores the returned profile fields where other activities can read
							// them, then saves the opt-in choice before opening profile setup.
							BaseActivity.userProfileFields = response.getObject();
							boolean optIn = ((CheckboxWidget) TermsAndConditionsActivity.this.findViewById(R.id.subscribe_check)).isChecked();
							TermsAndConditionsActivity.this.setOptIn(optIn);
							TermsAndConditionsActivity.this.startActivity(setUpActivity);
							self.onCoachStopped();

						}
					});

				} catch (CoachException e) {

					// If signUp throws, a technical-error dialog is shown, and dismissing it
					// returns to registration options.
					DialogHelper dialog = new DialogHelper(this);
					dialog.showMessageWithButton(this.getResources().getString(R.string.technical_error), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							startActivity(regActivity);
							finish();
							self.onCoachStopped();
						}
					});
				}
			}
		else {
				// This path does not finish the activity, so the screen stays on the back stack.
				boolean optIn = ((CheckboxWidget) this.findViewById(R.id.subscribe_check)).isChecked();
				regActivity.putExtra("_user_opt_in_", optIn);
				startActivity(regActivity);
		    this.onCoachStopped();
			}
	}

	protected void saveOptInAndOpenDashboard() {

		try {
			// A failure to save the opt-in is only logged; the user still moves on to the
			// dashboard.
			getCoachFactory().getMenuAndSettingsInstance().setUserOptIn(((CheckboxWidget)findViewById(R.id.subscribe_check)).isChecked());

		} catch (CoachException e) {
			Log.logException(e, getClass().getCanonicalName(), "Could not set 'userOptedIn'");
		}

		Intent intent = new Intent(this, DashboardActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		this.finish();
	}

	/**
	 * To show coach message when user has not given the consent.
	 */
	public void showConsentError() {

		// Both the message and the button label come from screenLabels, so they are whatever the
		// static content supplies for those elements.
		ICoachScreen.CoachScreenElement messageElement = ICoachScreen.CoachScreenElement.SCREEEN_1_1_TERMS_CONDITIONS_ERROR_MESSAGE;

		String message = screenLabels.get(messageElement);
		String title = getTitle().toString();

        ICoachScreen.CoachScreenElement buttonElement = ICoachScreen.CoachScreenElement.SCREEEN_1_1_TERMS_CONDITIONS_ERROR_DIALOG_BUTTON;
        String buttonString = screenLabels.get(buttonElement);
		showConfirmDialog(message, title, buttonString, null, null);
	}

	@Override
	public void onBackPressed() {

		if (this.cancelListener != null) {
			// Passes a throwaway View because the listener ignores its argument; the listener
			// finishes the activity before the default back handling runs.
			this.cancelListener.onClick(new View(this.getApplicationContext()));
		}

		super.onBackPressed();
	}
}
