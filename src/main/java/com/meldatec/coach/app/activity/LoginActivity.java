/*
 * Runs the login screen: it binds the email and password fields and one image button per social
 * provider, fills labels and error texts from the coach content service, and builds a row of
 * provider icons from the onboarding service's provider list. Each click picks or builds a
 * CoachAuthProvider, stores it in authProvider, shows progress and passes it to onboarding.logIn
 * with the shared loginCallback. On success the callback sets result 9002, finishes this screen
 * and opens the dashboard, the terms screen or the assessment transition, depending on profile
 * completion. On failure it offers a password retry, sends unregistered users to the terms screen,
 * or shows an error dialog. bindViewsAndLoadContent must run before onResume and the callbacks,
 * because they read the views, the providers and the activity field that it sets.
 */
package com.meldatec.coach.app.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldatec.coach.api.dataobjects.CoachAuthProvider;
import com.meldatec.coach.api.dataobjects.CoachResponse;
import com.meldatec.coach.api.dataobjects.UserProfile;
import com.meldatec.coach.api.factory.CoachFactory;
import com.meldatec.coach.api.interfaces.ICoachCallBack;
import com.meldatec.coach.api.interfaces.ICoachCallBack.CoachError;
import com.meldatec.coach.api.interfaces.ICoachScreen.CoachScreenElement;
import com.meldatec.coach.api.interfaces.ICoachScreen.CoachScreenId;
import com.meldatec.coach.api.interfaces.IOnBoarding;
import com.meldatec.coach.api.interfaces.IOnBoarding.CoachAuthType;
import com.meldatec.coach.activity.ActivityStack;
import com.meldatec.coach.app.R;
import com.meldatec.coach.app.common.ChallengeUtils;
import com.meldatec.coach.app.common.FactoryStringUtil;
import com.meldatec.coach.app.common.NetworkUtils;
import com.meldatec.coach.app.utils.CommonUtils;
import com.meldatec.coach.custom.CustomConfig;
import com.meldatec.coach.exceptions.CoachException;
import com.meldatec.coach.utils.Log;
import com.meldatec.mobile.core.services.AnalyticEvent;
import com.meldatec.mobile.core.services.AnalyticsTracker;
import com.meldatec.mobile.core.services.CometAnalyticsService;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * {@link LoginActivity} Activity for login. It contains EditTexts for entering the e-mail
 * and the password, a login button and buttons for the social login providers.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
	private ImageView titleImage = null;
	private ImageView titleLogo = null;
	private EditText email = null;
	private EditText password = null;
	private TextView forgotPasswordLink = null;
	private TextView loginUsingOptions = null;
	private Button loginButton = null;
	private ImageView facebookButton = null;
	private ImageView twitterButton = null;
	private ImageView googleButton = null;
	private ImageView samsungButton = null;
	private ImageView meldatecButton = null;
	private ImageView kakaoButton = null;
	/**
	 * Holds the SCREEN_1_2 content response, whose object is the map of screen labels read in
	 * bindViewsAndLoadContent.
	 */
	private CoachResponse screenContent = null;
	/**
	 * Serves as the analytics screen name for the login event and as the log tag in onFailure.
	 */
	String screenName = "/LoginActivity";
	private IOnBoarding onboarding = null;
	private CoachAuthProvider facebookProvider = null;
	private CoachAuthProvider twitterProvider = null;
	private CoachAuthProvider samsungProvider = null;
	private CoachAuthProvider googleProvider = null;
	private CoachAuthProvider meldatecProvider = null;
	private CoachAuthProvider kakaoProvider = null;
	/**
	 * Fetched once in bindViewsAndLoadContent and reused each time the icon row is rebuilt,
	 * including from onResume.
	 */
	private CoachResponse<List<CoachAuthProvider>> authProviders = null;
	/**
	 * Error texts taken from the screen labels; onClick uses the empty-email and empty-password
	 * ones in its dialogs.
	 */
	private String emptyEmailMessage = null;
	private String invalidEmailMessage = null;
	private String emptyPasswordMessage = null;
	private String unmatchedCredentialsMessage = null;
	/**
	 * Filled by loadNoInternetAlertTexts; if any of the three is null or empty, the no-internet
	 * alert is not shown.
	 */
	private String loginTitle = null;
	private String okText = null;
	private String noInternetMessage = null;
	/**
	 * Stays null until bindViewsAndLoadContent runs, and both login callbacks check it before
	 * doing any work.
	 */
	private LoginActivity activity = null;
	/**
	 * Set in onClick to the auth type of the latest login attempt and sent as a parameter of the
	 * success analytics event.
	 */
	private String loginType = null;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 9001 is the one used here when an unregistered user is sent to
		// TermsAndConditionsActivity, and 9002 is the result this activity sets on login success,
		// so a terms flow that ends in a login also closes this screen. The 9003/9004 pair
		// finishes the screen the same way; this class neither starts nor sets either code.
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == 9001 && resultCode == 9002) {
			finish();
		} else if (requestCode == 9003
				&& resultCode == 9004) {
			finish();
		}

	}

	/**
	 * Shows an icon in the social auth widget for each login provider
	 * that has a display image.
	 */
	private void showLoginProviderIcons() {

		if (loginUsingOptions != null) {
			// INVISIBLE rather than GONE keeps the label's space in the layout while it is hidden;
			// it is shown again at the end only if an icon was added.
			loginUsingOptions.setVisibility(View.INVISIBLE);
		}
		// Rebuilds the social row on every call (from bindViewsAndLoadContent and again from each
		// onResume). Clearing it first is required: adding a view that already has a parent throws
		// IllegalStateException, so a second pass would crash without removeAllViews.
		LinearLayout socialWidget = (LinearLayout) findViewById(R.id.social_auth_widget);
		socialWidget.removeAllViews();
		socialWidget.invalidate();

		int id = 0;
		boolean providerShown = false;

		// Icons are added in list order, so the list also fixes their order in the row. A null
		// authProviders skips the loop and leaves the label hidden. An entry without a display
		// image still sets its provider field, but its button stays GONE.
		for (int i = 0; authProviders != null && i < authProviders.getObject().size(); i++) {
			if (authProviders.getObject().get(i).getCoachAuthType() == CoachAuthType.FACEBOOK) {
				facebookProvider = authProviders.getObject().get(i);
				if (facebookProvider.getProviderDisplayImage() != null) {
					// getIdentifier is called with a null type and a null package, so the display
					// image string must be a full resource name of the form package:type/entry. A
					// name that matches no resource yields 0.
					id = getResources().getIdentifier(facebookProvider.getProviderDisplayImage(), null, getPackageName());
					facebookButton.setImageResource(id);
					facebookButton.setVisibility(View.VISIBLE);
					socialWidget.addView(facebookButton);
					providerShown = true;
				}
			} else if (authProviders.getObject().get(i).getCoachAuthType() == CoachAuthType.GOOGLE_PLUS) {
				googleProvider = authProviders.getObject().get(i);
				if (googleProvider.getProviderDisplayImage() != null) {
					id = getResources().getIdentifier(googleProvider.getProviderDisplayImage(), null, getPackageName());
					googleButton.setImageResource(id);
					googleButton.setVisibility(View.VISIBLE);
					socialWidget.addView(googleButton);
					providerShown = true;
				}
			} else if (authProviders.getObject().get(i).getCoachAuthType() == CoachAuthType.MY_MELDATEC) {
				// The MY_MELDATEC provider is only stored for the meldatec button and never gets an icon
				// in this row.
				meldatecProvider = authProviders.getObject().get(i);
			} else if (authProviders.getObject().get(i).getCoachAuthType() == CoachAuthType.SAMSUNG) {
				samsungProvider = authProviders.getObject().get(i);
				if (samsungProvider.getProviderDisplayImage() != null) {
					id = getResources().getIdentifier(samsungProvider.getProviderDisplayImage(), null, getPackageName());
					samsungButton.setImageResource(id);
					samsungButton.setVisibility(View.VISIBLE);
					socialWidget.addView(samsungButton);
					providerShown = true;
				}
			} else if (authProviders.getObject().get(i).getCoachAuthType() == CoachAuthType.TWITTER) {
				twitterProvider = authProviders.getObject().get(i);
				if (twitterProvider.getProviderDisplayImage() != null) {
					id = getResources().getIdentifier(twitterProvider.getProviderDisplayImage(), null, getPackageName());
					twitterButton.setImageResource(id);
					twitterButton.setVisibility(View.VISIBLE);
					socialWidget.addView(twitterButton);
					providerShown = true;
				}
			} else if (authProviders.getObject().get(i).getCoachAuthType() == CoachAuthType.KAKAO) {
				kakaoProvider = authProviders.getObject().get(i);
				if (kakaoProvider.getProviderDisplayImage() != null) {
					id = getResources().getIdentifier(kakaoProvider.getProviderDisplayImage(), null, getPackageName());
					kakaoButton.setImageResource(id);
					kakaoButton.setVisibility(View.VISIBLE);
					socialWidget.addView(kakaoButton);
					providerShown = true;
				}
			}
		}
		// Invalidated again after the icons are added, so the row is redrawn with its new
		// children.
		socialWidget.invalidate();
		// make the log in using options visible only if at least one social icon
		// is shown.
		if (loginUsingOptions != null && providerShown) {
			loginUsingOptions.setVisibility(View.VISIBLE);
		}
	}

	// Login callback implementation
	private IOnBoarding.IOnLogin loginCallback = new IOnBoarding.IOnLogin() {

		@Override
		public void onLoginSuccess(CoachResponse<Boolean> response) {
			// activity is set in bindViewsAndLoadContent. Callbacks that arrive before it is set do
			// nothing.
			if (activity != null) {
				// Success path: log the result, record the analytics event, return 9002 to the
				// caller, then choose the next screen from the profile completion status.
				logProfileDiagnostics("Login Success");

				// loginType is the value onClick set for the attempt that led to this callback.
				AnalyticEvent loginLabel = AnalyticEvent.createScreenView(screenName, getString(R.string.login));

				loginLabel.addParameter(getString(R.string.login_button), getString(R.string.login_button_value));
				loginLabel.addParameter(getString(R.string.login_button_type), loginType);
				AnalyticsTracker.getInstance(LoginActivity.this, CometAnalyticsService.class).enqueueEvent(loginLabel);

				// The incoming intent is returned with code 9002, the same code onActivityResult
				// treats as a finished login. finish() only marks the activity for closing, so the
				// rest of this method still runs and starts the next screen.
				Intent i = getIntent();
				setResult(9002, i);
				finish();
				// Only a completion status of exactly 100 counts as complete. For example, 100
				// leads to the dashboard or terms route, while 99, a null response or a
				// CoachException leads to TransitionToAssessmentActivity.
				boolean isProfileComplete = false;
				try {
					CoachResponse<Integer> profileCompletionStatus = new CoachFactory(coachContext).getOnboardingInstance()
							.getProfileCompletionStatus();
					if (profileCompletionStatus != null) {
						isProfileComplete = 100 == profileCompletionStatus.getObject();
					}
				} catch (CoachException e) {
					CommonUtils.handleCoachError(activity, e);
				}

				if (isProfileComplete) {
					Intent newIntent = new Intent();

					// Clear any session information.
					newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP
							| Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

					// If the terms lookup throws, this stays false and the user goes straight to
					// DashboardActivity.
					boolean shouldShowTermsOfUse = false;

					try {
						shouldShowTermsOfUse = (Boolean) getCoachFactory().getOnboardingInstance().shouldShowTermsOfUse()
								.getObject();
					} catch (CoachException e) {
						Log.e("UserLoggedStatusActivity", "Could Not determine whether to show Terms or not", e);
					}
					if (!shouldShowTermsOfUse) {
						newIntent.setClass(LoginActivity.this, DashboardActivity.class);
					} else {
						newIntent.setClass(LoginActivity.this, TermsAndConditionsActivity.class);

						// These extras tell the terms screen that it was opened directly after
						// login, not during registration.
						newIntent.putExtra("_registration_", false);
						newIntent.putExtra("_direct_launch_", true);

					}
					// A destination Intent passed to this activity is forwarded unchanged, so the
					// next screen can continue to it.
					if (getIntent().getExtras() != null
							&& getIntent().getExtras().containsKey("com.meldatec.coach.app_DESTINATION_")) {
						newIntent.putExtra("com.meldatec.coach.app_DESTINATION_", (Intent) getIntent().getExtras()
								.get("com.meldatec.coach.app_DESTINATION_"));
					}
					startActivity(newIntent);
				} else {
					// An incomplete profile starts the assessment transition in a new, cleared
					// task, which removes this screen and everything below it.
					startActivity(new Intent(LoginActivity.this, TransitionToAssessmentActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
				}
				activity.onCoachStopped();

			}
		}

		@Override
		public void onFailure(CoachError coachError, String message) {
			// The message is logged even before activity is set; every other step below needs it.
			Log.e(screenName, message);
			if (activity != null) {
				ActivityStack.getInstance().logMessage("Login Failure", coachError.toString());
				// The retry reads the authProvider field only when the user confirms. It reuses
				// the provider from the failed attempt, unless a later click has replaced it, and
				// reports back to this same loginCallback.
				if (coachError == ICoachCallBack.CoachError.SOCIAL_LOGIN_PASSWORD_NEEDED) {
					String alertMsg = getResources().getString(R.string.password_reauth_social);

					CommonUtils.checkReauthentication(alertMsg, activity, new Callable() {

						@Override
						public Object call() throws Exception {
							logIn();
							return null;
						}

						public Void logIn() throws Exception {
							onboarding.logIn(activity, authProvider, loginCallback);
							return null;
						}
					}, null);
				}

				else if (coachError == CoachError.USER_NOT_REGISTERED) {

					// The provider from the failed attempt goes to the terms screen under the
					// AUTO_AUTHPROVIDER key. Request code 9001 lets onActivityResult close this
					// screen when that flow returns 9002.
					Intent termsIntent = new Intent(LoginActivity.this, TermsAndConditionsActivity.class);
					termsIntent.putExtra("com.meldatec.coach.app_AUTO_AUTHPROVIDER_", authProvider);
					startActivityForResult(termsIntent, 9001);

				} else if (coachError != CoachError.USER_CANCELLED_OPERATION) {
					String errorMechanism = FactoryStringUtil.getErrorMessage(coachError);
					try {
						if (null != errorMechanism) {
							showConfirmDialog(errorMechanism, (String) (new CoachFactory(coachContext)).getContentInstance().getStaticContent(CoachScreenElement.SCREEN_1_2_TITLE_LOG_IN).getObject(),
								(String) (new CoachFactory(coachContext)).getContentInstance().getStaticContent(CoachScreenElement.SCREEN_1_1_1_DIALOG_OK).getObject(), null, null);

							Log.d(getClass().getSimpleName(),
								"Error Dialog shown for " + coachError);
						} else {
							Log.d(getClass().getSimpleName(),
								"Error Dialog NOT shown for [" + coachError + "] : Message could not be retrieved!");
						}
					} catch (CoachException ex) {
						CommonUtils.handleCoachError(activity, ex);
					}
				}
				// Reached in every error branch, cancellation included, once activity is set.
				activity.onCoachStopped();
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must come before setContentView, because the framework rejects
		// feature requests once content has been added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);

		setTitle(R.string.screen_login);

		// Views and providers must be bound first, because loadNoInternetAlertTexts and onResume rely on
		// them.
		bindViewsAndLoadContent();

		// Runs after binding; the texts it loads are checked in onClick before the no-internet
		// alert is shown.
		loadNoInternetAlertTexts();

	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// The keyboard is hidden both before and after requestFocus, because focusing the email
		// field can bring it up. The InputMethodManager call then hides it again, using the window
		// token of whichever view holds focus.
		CommonUtils.hideSoftKeyboard(email);
		email.requestFocus();
		CommonUtils.hideSoftKeyboard(email);
		if (this.getCurrentFocus() != null) {
			InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Rebuilds the icon row from the cached authProviders rather than from a new provider
		// query.
		showLoginProviderIcons();
		// Same keyboard handling as onRestart: focus the email field without leaving the soft
		// keyboard open.
		CommonUtils.hideSoftKeyboard(email);
		email.requestFocus();
		CommonUtils.hideSoftKeyboard(email);
		if (this.getCurrentFocus() != null) {
			InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
		}
	}

	/**
	 * Binds the views, loads the screen content and the login providers
	 * and sets the click listeners.
	 */
	private void bindViewsAndLoadContent() {
		// Setting activity here turns on loginCallback. Before this, both callback methods do
		// nothing beyond the failure log.
		activity = this;
		titleImage = (ImageView) findViewById(R.id.titleImageView);
		titleLogo = (ImageView) findViewById(R.id.titleLogoView);
		email = (EditText) findViewById(R.id.enterEmail);
		password = (EditText) findViewById(R.id.enterPassword);
		forgotPasswordLink = (TextView) findViewById(R.id.forgotPassword);
		loginButton = (Button) findViewById(R.id.loginByEmail);
		loginUsingOptions = (TextView) findViewById(R.id.loginUsingOtherOptions);
		facebookButton = (ImageView) findViewById(R.id.facebook);
		twitterButton = (ImageView) findViewById(R.id.twitter);
		googleButton = (ImageView) findViewById(R.id.google);
		samsungButton = (ImageView) findViewById(R.id.samsung);
		meldatecButton = (ImageView) findViewById(R.id.meldatec);
		kakaoButton = (ImageView) findViewById(R.id.kakao);

		// Social buttons start out hidden and become visible only in showLoginProviderIcons, when their
		// provider has a display image. The meldatec button is not hidden here.
		facebookButton.setVisibility(View.GONE);
		twitterButton.setVisibility(View.GONE);
		googleButton.setVisibility(View.GONE);
		samsungButton.setVisibility(View.GONE);
		kakaoButton.setVisibility(View.GONE);

		// Everything in this block depends on the content and onboarding calls. An exception from
		// either skips the remaining labels, icons and error texts, but the click listeners below
		// are still attached.
		try {
			screenContent = (new CoachFactory(coachContext)).getContentInstance().getScreenStaticContent(
					CoachScreenId.SCREEN_1_2);

			onboarding = (new CoachFactory(coachContext)).getOnboardingInstance();

			// Get social auth providers list
			authProviders = onboarding.getCoachLogInProviders();

			showLoginProviderIcons();
			screenLabels = (Map<CoachScreenElement, String>) screenContent.getObject();

			// The forgot-password link gets its label and underline only when the feature is
			// enabled in CustomConfig.
			if (CustomConfig.forgotPasswordEnabled) {
				forgotPasswordLink.setText(screenLabels.get(CoachScreenElement.SCREEN_1_2_LINK_FORGOT_PASSWORD));
				forgotPasswordLink.setPaintFlags(forgotPasswordLink.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
			}

			loginButton.setText(screenLabels.get(CoachScreenElement.SCREEN_1_2_BUTTON_LOGIN));

			// Background and logo are replaced only when a background image name exists. Both
			// names go through getIdentifier with a null type, so they must be full resource
			// names.
			if (getVideoBackgroundImage(coachContext) != null) {
				int id = getResources().getIdentifier(getVideoBackgroundImage(coachContext), null, getPackageName());
				int logo = getResources().getIdentifier(getAppLogo(coachContext), null, getPackageName());
				titleImage.setImageDrawable(getResources().getDrawable(id));
				titleLogo.setImageResource(logo);
			}

			email.setHint(ChallengeUtils.truncateToLimit(screenLabels.get(CoachScreenElement.SCREEN_1_2_EMAIL_ADDRESS)));
			password.setHint(ChallengeUtils.truncateToLimit(screenLabels.get(CoachScreenElement.SCREEN_1_2_EMAIL_PASSWORD)));
			loginUsingOptions.setText(screenLabels.get(CoachScreenElement.SCREEN_1_2_LOG_IN_USING));
			// These messages are stored so that onClick can show them later without another
			// content lookup.
			emptyEmailMessage = screenLabels.get(CoachScreenElement.SCREEN_1_2_ERROR_MESSAGE_EMPTY_EMAIL);
			invalidEmailMessage = screenLabels.get(CoachScreenElement.SCREEN_1_2_ERROR_MESSAGE_INVALID_EMAIL);
			emptyPasswordMessage = screenLabels.get(CoachScreenElement.SCREEN_1_2_ERROR_MESSAGE_EMPTY_PASSWORD);
			unmatchedCredentialsMessage = screenLabels.get(CoachScreenElement.SCREEN_1_2_ERROR_MESSAGE_UN_MATCHED_EMAIL_PASSWORD);
		} catch (CoachException ce) {
			CommonUtils.handleCoachError(activity, ce);
		}
		if (CustomConfig.forgotPasswordEnabled) {
			// The link has its own listener. It records an analytics event and opens
			// ForgotPasswordActivity with _show_menu_ set to false, without passing the typed
			// email.
			forgotPasswordLink.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AnalyticEvent forgotPasswordClickLabel = AnalyticEvent.createScreenView(LoginActivity.this.getClass().getSimpleName(),
							getString(R.string.forgot_password_web));
					forgotPasswordClickLabel.addParameter(getString(R.string.forgotpassword_choosepassword_params),
							getString(R.string.wt_forgot_password_choosepassword));
					AnalyticsTracker.getInstance(LoginActivity.this, CometAnalyticsService.class).enqueueEvent(
							forgotPasswordClickLabel);
					{
						Intent intent = new Intent(LoginActivity.this, ForgotPasswordActivity.class);
						intent.putExtra("_show_menu_", false);
						startActivity(intent);
					}
				}
			});
		}
		// The login button and all six provider buttons share this activity's onClick, which tells
		// them apart by view id.
		loginButton.setOnClickListener(this);
		facebookButton.setOnClickListener(this);
		twitterButton.setOnClickListener(this);
		googleButton.setOnClickListener(this);
		samsungButton.setOnClickListener(this);
		meldatecButton.setOnClickListener(this);
		kakaoButton.setOnClickListener(this);

	}

	@Override
	public void onClick(View view) {
		// Without a network, every button except email login stops here. The alert appears only
		// when the title, the OK text and the message were all loaded in loadNoInternetAlertTexts.
		// Otherwise the click is silently ignored.
		if (!NetworkUtils.isNetworkAvailable(this)
				&& R.id.loginByEmail != view.getId()) {
			if (!TextUtils.isEmpty(loginTitle) && !TextUtils.isEmpty(okText)
					&& !TextUtils.isEmpty(noInternetMessage))
				showAlert(noInternetMessage, loginTitle, okText);
			return;
		}
		switch (view.getId()) {
			case R.id.forgotPassword:
			if (CustomConfig.forgotPasswordEnabled) {
				Intent i = new Intent(this, ForgotPasswordActivity.class);
				i.putExtra("user", email.getText().toString());
				startActivity(i);
			}
				break;
			case R.id.loginByEmail:

				// Both values are read as typed; only the email is changed later, by lowercasing.
				String emailValue = email.getText().toString();
				String passwordValue = password.getText().toString();
				String errorDialogTitleText = "";
				String errorDialogOkText = "";

				// If either lookup fails, its text stays the empty string and the dialogs below
				// still appear, with an empty title or button text.
				try {
					errorDialogTitleText = (String) (new CoachFactory(coachContext)).getContentInstance().getStaticContent(CoachScreenElement.SCREEN_1_2_TITLE_LOG_IN).getObject();
					errorDialogOkText = (String) (new CoachFactory(coachContext)).getContentInstance().getStaticContent(CoachScreenElement.SCREEN_1_1_1_DIALOG_OK).getObject();
				} catch (CoachException e){
					CommonUtils.handleCoachError(this,e);
				}

				// Only fully empty input is rejected here. A single space passes both checks and
				// reaches logIn.
				if (emailValue.isEmpty()) {
					showConfirmDialog(emptyEmailMessage, errorDialogTitleText, errorDialogOkText,null,null);
					return;
				} else if (passwordValue.isEmpty()) {

					showConfirmDialog("" + emptyPasswordMessage, errorDialogTitleText, errorDialogOkText,null,null);
					return;
				}

				try {
					CoachAuthProvider cognaCoachCredentials = new CoachAuthProvider();
					cognaCoachCredentials.setEmail(emailValue.toLowerCase());
					cognaCoachCredentials.setPassword(passwordValue);
					// Storing the credentials in authProvider lets onFailure reuse them for the
					// password retry and for the terms route.
					authProvider = cognaCoachCredentials;

					userProfile = new UserProfile();
					userProfile.setCoachAuthProvider(authProvider);
					userProfile.setEmail(emailValue.toLowerCase());

					cognaCoachCredentials.setCoachAuthType(CoachAuthType.COACH_EMAIL);

					// Progress is shown before logIn; both callback methods end by calling
					// onCoachStopped on this activity.
					showProgress((String) null, (String) null);

					onboarding.logIn(this, authProvider, loginCallback);
					// loginType is set only after logIn returns without an exception;
					// onLoginSuccess reads it for its analytics parameter.
					loginType = CoachAuthType.COACH_EMAIL.toString();
				} catch (CoachException coachException) {
					CommonUtils.handleCoachError(this, coachException);
				}
				break;
			case R.id.facebook:
				// Each social case logs in with the provider that showLoginProviderIcons stored
				// for that type, then records the type in loginType, as the email case does.
				authProvider = facebookProvider;
				try {
					showProgress((String) null, (String) null);
					onboarding.logIn(this, authProvider, loginCallback);
					loginType = CoachAuthType.FACEBOOK.toString();
				} catch (CoachException coachException) {
					CommonUtils.handleCoachError(this, coachException);
				}
				break;
			case R.id.twitter:
				authProvider = twitterProvider;
				try {
					showProgress((String) null, (String) null);
					onboarding.logIn(this, authProvider, loginCallback);
					loginType = CoachAuthType.TWITTER.toString();
				} catch (CoachException coachException) {
					CommonUtils.handleCoachError(this, coachException);
				}
				break;
			case R.id.google:
				// Google login checks the network again and shows the same no-internet alert,
				// under the same rule that all three texts must be present.
				if (!NetworkUtils.isNetworkAvailable(this)) {
					if (!TextUtils.isEmpty(loginTitle)
							&& !TextUtils.isEmpty(okText)
							&& !TextUtils.isEmpty(noInternetMessage)) {
						showAlert(noInternetMessage, loginTitle, okText);
					}
				} else {
					authProvider = googleProvider;
					try {
						showProgress((String) null, (String) null);
						onboarding.logIn(this, authProvider, loginCallback);
						loginType = CoachAuthType.GOOGLE_PLUS.toString();
					} catch (CoachException coachException) {
						CommonUtils.handleCoachError(this, coachException);
					}
				}
				break;
			case R.id.samsung:
				authProvider = samsungProvider;
				try {
					showProgress((String) null, (String) null);
					onboarding.logIn(this, authProvider, loginCallback);
					loginType = CoachAuthType.SAMSUNG.toString();
				} catch (CoachException coachException) {
					CommonUtils.handleCoachError(this, coachException);
				}
				break;
			case R.id.meldatec:
				authProvider = meldatecProvider;
				try {
					showProgress((String) null, (String) null);
					onboarding.logIn(this, authProvider, loginCallback);
					loginType = CoachAuthType.MY_MELDATEC.toString();
				} catch (CoachException coachException) {
					CommonUtils.handleCoachError(this, coachException);
				}
				break;
			case R.id.kakao:
				authProvider = kakaoProvider;
				try {
					showProgress((String) null, (String) null);
					onboarding.logIn(this, authProvider, loginCallback);
					loginType = CoachAuthType.KAKAO.toString();
				} catch (CoachException coachException) {
					CommonUtils.handleCoachError(this, coachException);
				}
				break;
			default:
				break;

		}

	}

	@Override
	public void onBackPressed() {
		// Back returns RESULT_CANCELED with the incoming intent, in contrast to the 9002 set after
		// a successful login.
		setResult(RESULT_CANCELED, getIntent());
		super.onBackPressed();
	}

	/**
	 * Loads the texts shown in the no-internet dialog.
	 */
	private void loadNoInternetAlertTexts() {
		// Each text is fetched in its own try block, so a failure leaves only that field null;
		// onClick then skips the alert, because it needs all three texts.
		try {
			noInternetMessage = (String) (new CoachFactory(coachContext))
					.getContentInstance().getStaticContent(CoachScreenElement.SCREEN_1_0_DIALOG_NO_INTERNET).getObject();
			Log.d("TAG", "Offfline Message::::" + noInternetMessage);
		} catch (CoachException e) {
			CommonUtils.handleCoachError(this, e);
		}
		// The title comes from local string resources, so it is set even when both content lookups
		// fail.
		loginTitle = getString(R.string.screen_login);
		try {
			okText = (String) (new CoachFactory(coachContext))
					.getContentInstance()
					.getStaticContent(
							CoachScreenElement.SCREEN_1_1_1_DIALOG_OK)
					.getObject();
			Log.d("TAG", "Offfline Message::::" + okText);
		} catch (CoachException e) {
			CommonUtils.handleCoachError(this, e);
		}
	}

	@Override
	public boolean isMenuEnabled() {
		return false;
	}
}
