/*
 * Sign-up screen that offers email and password registration alongside buttons for the auth
 * providers reported by the onboarding API. onCreate binds the views, loads the provider list and
 * screen labels, and then loads the dialog texts. onClick either validates the email form or
 * records which provider button was pressed and defers to signUpWithClickedProvider. Both routes
 * call onboarding.signUp with signUpListener. When the response holds profile fields, its success
 * path queues analytics, keeps those fields and opens ProfileSetUpActivity with request code 9006;
 * onActivityResult clears the form when that screen returns result 0. clickedId is state shared by
 * onClick and signUpWithClickedProvider, and activity is the non-null marker that the callbacks
 * check.
 */
package com.meldatec.coach.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldatec.coach.activity.ActivityStack;
import com.meldatec.coach.api.dataobjects.CoachAuthProvider;
import com.meldatec.coach.api.dataobjects.CoachResponse;
import com.meldatec.coach.api.dataobjects.UserProfile;
import com.meldatec.coach.api.dataobjects.UserProfileField;
import com.meldatec.coach.api.factory.CoachFactory;
import com.meldatec.coach.api.interfaces.ICoachCallBack;
import com.meldatec.coach.api.interfaces.ICoachScreen;
import com.meldatec.coach.api.interfaces.IOnBoarding;
import com.meldatec.coach.app.NavigationManager;
import com.meldatec.coach.app.R;
import com.meldatec.coach.app.common.ChallengeUtils;
import com.meldatec.coach.app.common.CoachConstants;
import com.meldatec.coach.app.common.FactoryStringUtil;
import com.meldatec.coach.app.common.NetworkUtils;
import com.meldatec.coach.app.utils.CommonUtils;
import com.meldatec.coach.app.utils.DialogHelper;
import com.meldatec.coach.exceptions.CoachException;
import com.meldatec.coach.utils.Log;
import com.meldatec.mobile.core.services.AnalyticEvent;
import com.meldatec.mobile.core.services.AnalyticsTracker;
import com.meldatec.mobile.core.services.CometAnalyticsService;

import java.util.List;
import java.util.Map;

public class RegistrationOptionsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The error strings are filled from screen content in bindViewsAndLoadContent, while
     * submitLabel, okLabel and noInternetMessage are filled in loadDialogTexts. authTypeName is
     * the provider name attached to the sign-up analytics event.
     */
    private String emailEmptyError,passwordEmptyError,reEnterPasswordError,unmatchedPasswordsError, submitLabel, okLabel,noInternetMessage,authTypeName;
    private CoachResponse contentResponse;


    private ImageView
            titleImage, titleLogo,
            facebookButton,
            twitterButton,
            googleButton,
            samsungButton,
            meldatecButton,
            kakaoButton;

    private EditText emailField, passwordField,reEnterPasswordField;
    private TextView otherOptionsLabel,
    alreadyCustomerLabel;

    /**
     * View id of the last clicked control. onClick sets it and signUpWithClickedProvider reads it
     * to pick a provider; the initial 0 matches no case there, so nothing is signed up.
     */
    private int clickedId = 0;
    /**
     * Set to this in bindViewsAndLoadContent; the callbacks below do their work only while it is
     * non-null.
     */
    private RegistrationOptionsActivity activity;
    private Button  emailRegisterButton;
    private IOnBoarding onboarding = null;
    /**
     * Filled from the provider list in showSignUpProviderIcons; any type the API did not return
     * stays null.
     */
    private CoachAuthProvider
            facebookProvider = null,
            twitterProvider  = null,
            samsungProvider  = null,
            googleProvider   = null,
            meldatecProvider    = null,
            kakaoProvider   = null;

    private CoachResponse<List<CoachAuthProvider>> authProvidersResponse = null;


    private IOnBoarding.IOnSignUp signUpListener = new IOnBoarding.IOnSignUp()
    {
        @Override
        public void onSignUpSuccess(CoachResponse<List<UserProfileField>> coachResponse)
        {

            if( activity!=null )
            {
                ActivityStack.getInstance().logMessage("Signup", "onSignup Success");

                AnalyticEvent event = AnalyticEvent.createScreenView("/RegistrationOptionsActivity", getString(R.string.registration_screen));
                event.addParameter(getString(R.string.registration_signup_parm), authTypeName);
                final AnalyticsTracker Analytictracker = AnalyticsTracker.getInstance(RegistrationOptionsActivity.this, CometAnalyticsService.class);
                Analytictracker.enqueueEvent(event);
                Intent callIntent = new Intent(RegistrationOptionsActivity.this,
                        ProfileSetUpActivity.class);
                // ProfileSetUpActivity is opened only when the response carries profile fields;
                // onCoachStopped runs in either case.
                if (coachResponse.getObject() != null) {
                    userProfileFields = coachResponse.getObject();
                    // The email extra is taken from the returned profile fields rather than from
                    // the form, so it also works for social providers.
                    callIntent.putExtra(CoachConstants.PROFILE_SETUP_EMAIL_KEY, getProfileFieldValue("EMAIL"));
                    setOptIn(optedIn);
                    // Request code 9006 is matched in onActivityResult, which clears the form.
                    startActivityForResult(callIntent, 9006);
                }
                onCoachStopped();
            }

        }

        @Override
        public void onFailure(ICoachCallBack.CoachError errorCode,String message)
        {

            // Logging and onCoachStopped run before the activity check, so they happen even after
            // activity has been cleared.
            Log.e("/RegistrationOptionsActivity", "Error Code::::" + errorCode);
                onCoachStopped();

            if( activity!=null )
            {

                ActivityStack.getInstance().logMessage("Signup Failure", errorCode.toString());
                // A user cancelling the provider flow ends silently; any other error shows a
                // dialog with the text FactoryStringUtil maps for that code.
                if (errorCode != ICoachCallBack.CoachError.USER_CANCELLED_OPERATION)
                    new DialogHelper(RegistrationOptionsActivity.this).showMessage(FactoryStringUtil.getErrorMessage(errorCode));
            }
        }
    };
    /**
     * Read from the launching intent in onCreate. It is copied into the UserProfile for email
     * sign-up and passed to setOptIn on sign-up success.
     */
    boolean optedIn=false;
    /**
     * A true result goes straight to the dashboard. A false result or a failure falls through to
     * signUpWithClickedProvider, which acts on whatever clickedId holds at that moment.
     */
    private IOnBoarding.IOnIsLoggedIn isLoggedInListener = new IOnBoarding.IOnIsLoggedIn()
    {
        @Override
        public void onIsLoggedIn(CoachResponse<Boolean> coachResponse)
        {
            if( activity!=null )
            {
                if (coachResponse.getObject()) {
                    NavigationManager.forActivity(RegistrationOptionsActivity.this).navigate(NavigationManager.Destination.DASHBOARD);
                } else
                    signUpWithClickedProvider();
            }
        }

        @Override
        public void onFailure(ICoachCallBack.CoachError errorCode,String message)
        {

            if( activity!=null )
                signUpWithClickedProvider();
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to come before any content is set, so it runs ahead of
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        setContentView( R.layout.activity_register_options );
        setTitle( R.string.screen_signup );

        // Views are looked up inside this call, so it must follow setContentView.
        bindViewsAndLoadContent();
        loadDialogTexts();
        // When the extra is absent, the current value of optedIn, which is false, is kept.
        optedIn=getIntent().getBooleanExtra("_user_opt_in_",optedIn);

    }

    /**
     * Rebuilds the social_auth_widget row from authProvidersResponse. The widget is emptied, then
     * each non-email provider that has a display image gets its button appended, in list order.
     * The other-options label is hidden during the rebuild and shown again only if at least one
     * button was added. Example: a list of COACH_EMAIL, TWITTER with an image and GOOGLE_PLUS
     * without one adds only the Twitter button and shows the label.
     */
    private void showSignUpProviderIcons(){

        if( otherOptionsLabel != null ){
            otherOptionsLabel.setVisibility( View.INVISIBLE);
        }
        LinearLayout coachShellOptionsWidget = (LinearLayout) findViewById( R.id.social_auth_widget );
        coachShellOptionsWidget.removeAllViews();
        coachShellOptionsWidget.invalidate();
        boolean isSocialAuthEnabled = false;
        // Precondition: authProvidersResponse and its list must be non-null;
        // bindViewsAndLoadContent sets the response just before calling this method.
        for( int i = 0; i<  authProvidersResponse.getObject().size(); i++ ){
            if(  authProvidersResponse.getObject().get( i ).getCoachAuthType() != IOnBoarding.CoachAuthType.COACH_EMAIL) {
            if(  authProvidersResponse.getObject().get( i ).getCoachAuthType() == IOnBoarding.CoachAuthType.FACEBOOK){
                 facebookProvider =  authProvidersResponse.getObject().get( i );

                if( facebookProvider.getProviderDisplayImage() != null ){

                    // The provider's display image is a drawable name resolved to a resource id at
                    // runtime; getIdentifier returns 0 when no drawable of that name exists.
                    int imageDrawableResource = getResources().getIdentifier(facebookProvider.getProviderDisplayImage(), "drawable", getPackageName());
                    facebookButton.setImageResource(imageDrawableResource);
                    facebookButton.setVisibility( View.VISIBLE);
                     coachShellOptionsWidget.addView( facebookButton );
                    isSocialAuthEnabled = true;
                }
            }
            else if( authProvidersResponse.getObject().get( i ).getCoachAuthType() == IOnBoarding.CoachAuthType.GOOGLE_PLUS ){

                  googleProvider =  authProvidersResponse.getObject().get( i );

                if( googleProvider.getProviderDisplayImage() != null ){
                    int imageDrawableResource = getResources().getIdentifier(googleProvider.getProviderDisplayImage(), "drawable", getPackageName());
                    googleButton.setImageResource(imageDrawableResource);
                    googleButton.setVisibility( View.VISIBLE);
                    coachShellOptionsWidget.addView( googleButton );
                    isSocialAuthEnabled = true;
                }

            }
            else if(  authProvidersResponse.getObject().get( i ).getCoachAuthType() == IOnBoarding.CoachAuthType.MY_MELDATEC ){

                // MY_MELDATEC only stores the provider here; no button is added to the widget for
                // it.
                meldatecProvider =  authProvidersResponse.getObject().get( i );
            }
            else if(  authProvidersResponse.getObject().get( i ).getCoachAuthType() == IOnBoarding.CoachAuthType.SAMSUNG ){

                samsungProvider =  authProvidersResponse.getObject().get( i );

                if( samsungProvider.getProviderDisplayImage() != null ){

                    // The Samsung button keeps the image from its layout; the display image only
                    // decides whether the button is shown.
                    samsungButton.setVisibility( View.VISIBLE);
                    coachShellOptionsWidget.addView( samsungButton );
                    isSocialAuthEnabled = true;
                }

            }
            else if(  authProvidersResponse.getObject().get( i ).getCoachAuthType() == IOnBoarding.CoachAuthType.TWITTER ){

                twitterProvider =  authProvidersResponse.getObject().get( i );

                if( twitterProvider.getProviderDisplayImage() != null ){
                    int imageDrawableResource = getResources().getIdentifier(twitterProvider.getProviderDisplayImage(), "drawable", getPackageName());
                    twitterButton.setImageResource( imageDrawableResource);
                    twitterButton.setVisibility( View.VISIBLE);
                    coachShellOptionsWidget.addView( twitterButton );
                    isSocialAuthEnabled = true;
                }

            }
            else if(  authProvidersResponse.getObject().get( i ).getCoachAuthType() == IOnBoarding.CoachAuthType.KAKAO ){

                kakaoProvider =  authProvidersResponse.getObject().get( i );

                if( kakaoProvider.getProviderDisplayImage() != null ){
                    int imageDrawableResource = getResources().getIdentifier(kakaoProvider.getProviderDisplayImage(), "drawable", getPackageName());
                    kakaoButton.setImageResource( imageDrawableResource);
                    kakaoButton.setVisibility( View.VISIBLE);
                    coachShellOptionsWidget.addView( kakaoButton );
                    isSocialAuthEnabled = true;
                }

            }
            }


        }

        coachShellOptionsWidget.invalidate();

        // The label reappears only when some button was added, so a list holding just email and
        // meldatec providers leaves it hidden.
        if( otherOptionsLabel != null && isSocialAuthEnabled == true ){
            otherOptionsLabel.setVisibility( View.VISIBLE);

        }

    }



    /**
     * Binds the views, prefills the email from an auto-auth provider extra, hides the provider
     * buttons and then loads providers and labels. A CoachException anywhere in the try block
     * skips the content steps after it, but the click listeners below are still attached.
     */
    private void bindViewsAndLoadContent() {


        activity=this;
        titleImage = ( ImageView ) findViewById( R.id.titleImageView );
        titleLogo = ( ImageView ) findViewById( R.id.titleLogoView );

        emailRegisterButton = ( Button ) findViewById( R.id.registerByEmail );

        facebookButton      = ( ImageView ) findViewById( R.id.facebook );
        twitterButton       = ( ImageView ) findViewById( R.id.twitter );
        googleButton        = ( ImageView ) findViewById( R.id.google );
        samsungButton       = ( ImageView ) findViewById( R.id.samsung );
        meldatecButton         = ( ImageView ) findViewById( R.id.meldatec );
        kakaoButton         = ( ImageView ) findViewById( R.id.kakao );

            emailField       = ( EditText ) findViewById( R.id.enterEmail );
            passwordField       = ( EditText ) findViewById( R.id.enterPassword );
            reEnterPasswordField = (EditText) findViewById(R.id.reEnterPassword);
        // When the intent carries an auth provider with an email, that email is prefilled and
        // focus moves to the password field.
        if(getIntent().getExtras()!=null&&getIntent().getExtras().containsKey("com.meldatec.coach.app_AUTO_AUTHPROVIDER_")){
            CoachAuthProvider authProvider=(CoachAuthProvider)getIntent().getExtras().get("com.meldatec.coach.app_AUTO_AUTHPROVIDER_");
            if(authProvider!=null&&authProvider.getEmail()!=null){
                emailField.setText(authProvider.getEmail());
                passwordField.requestFocus();
            }
        }

        otherOptionsLabel     = ( TextView ) findViewById( R.id.registerUsingOtherOptions );
        alreadyCustomerLabel     = ( TextView ) findViewById( R.id.alreadyMeldatecCustomer );

        // These buttons start gone; showSignUpProviderIcons makes visible only those the API
        // returns with an image. The meldatec button is not hidden here.
        facebookButton.setVisibility( View.GONE );
        twitterButton.setVisibility( View.GONE );
        googleButton.setVisibility( View.GONE );
        samsungButton.setVisibility( View.GONE );
        kakaoButton.setVisibility( View.GONE );

        try {
            onboarding = new CoachFactory(coachContext).getOnboardingInstance();
            authProvidersResponse = onboarding.getCoachSignUpProviders();
            showSignUpProviderIcons();
            // getIdentifier is called with a null type here, so the background and logo names must
            // be given in type/name form. The logo is set only when a background image name
            // exists.
            if( getVideoBackgroundImage(coachContext) != null ){
                int imageDrawableResource = getResources().getIdentifier(getVideoBackgroundImage(coachContext), null, getPackageName());
                int imageLogoResource = getResources().getIdentifier(getAppLogo(coachContext), null, getPackageName());
                titleImage.setImageDrawable(getResources().getDrawable(imageDrawableResource));
                titleLogo.setImageResource(imageLogoResource);
            }
            contentResponse=new CoachFactory(coachContext).getContentInstance().getScreenStaticContent(ICoachScreen.CoachScreenId.SCREEN_1_1_1);
            screenLabels=(Map) contentResponse.getObject();
            // The email hint is cut with truncateToLimit, while both password hints use
            // truncateToMaxLength.
            emailField.setHint(ChallengeUtils.truncateToLimit(screenLabels.get(ICoachScreen.CoachScreenElement.SCREEN_1_1_1_EDIT_TEXT_EMAIL)));
            passwordField.setHint(ChallengeUtils.truncateToMaxLength(screenLabels.get(ICoachScreen.CoachScreenElement.SCREEN_1_1_1_EDIT_TEXT_PASSWORD)));
            reEnterPasswordField.setHint(ChallengeUtils.truncateToMaxLength(screenLabels.get(ICoachScreen.CoachScreenElement.SCREEN_1_1_1_EDIT_TEXT_RE_PASSWORD)));
            otherOptionsLabel.setText(screenLabels.get(ICoachScreen.CoachScreenElement.SCREEN_1_1_1_LABEL_SIGN_UP_USING));
            emailRegisterButton.setText(screenLabels.get(ICoachScreen.CoachScreenElement.SCREEN_1_1_1_BUTTON_SUBMIT));
            // Error texts are stored here for the validation dialogs in onClick.
            emailEmptyError=screenLabels.get(ICoachScreen.CoachScreenElement.SCREEN_1_1_1_ERROR_MESSAGE_EMPTY_EMAIL);
            passwordEmptyError=screenLabels.get(ICoachScreen.CoachScreenElement.SCREEN_1_1_1_ERROR_MESSAGE_EMPTY_PASSWORD);
            unmatchedPasswordsError=screenLabels.get(ICoachScreen.CoachScreenElement.SCREEN_1_1_1_ERROR_MESSAGE_UN_MATCHED_PASSWORDS);
            reEnterPasswordError=screenLabels.get(ICoachScreen.CoachScreenElement.SCREEN_1_1_1_ERROR_MESSAGE_RE_ENTER_PASSWORD);
        }catch (CoachException ce){
            CommonUtils.handleCoachError(this, ce);;
        }
        emailRegisterButton.setOnClickListener( this );
        facebookButton.setOnClickListener( this );
        twitterButton.setOnClickListener( this );
        samsungButton.setOnClickListener( this );
        meldatecButton.setOnClickListener( this );
        googleButton.setOnClickListener( this );
        kakaoButton.setOnClickListener( this );
        alreadyCustomerLabel.setOnClickListener( this );

    }

    /**
     * For the email button it checks empty email, then empty password, then empty re-entry, then a
     * mismatch, and shows the message for the first check that fails. Example: password "abc" with
     * re-entry "abd" passes all the empty checks and stops at the mismatch dialog. Valid input
     * builds a COACH_EMAIL provider and a UserProfile and calls signUp directly, without the
     * network check that provider buttons go through.
     */
    @Override
    public void onClick(View v)
    {
        try {

            // Stored before the switch because signUpWithClickedProvider and the logged-in
            // callback read it later.
            clickedId = v.getId();

            switch (clickedId) {
                case R.id.registerByEmail:
                    if (emailField.getText().toString().isEmpty()) {
                        showConfirmDialog(emailEmptyError, submitLabel, okLabel, null, null);

                        return;
                    }

                    if (passwordField.getText().toString().isEmpty()) {
                        showConfirmDialog(""+passwordEmptyError, submitLabel, okLabel, null, null);

                        return;
                    }

                    if (reEnterPasswordField.getText().toString().isEmpty()) {
                        showConfirmDialog(""+reEnterPasswordError,submitLabel,okLabel,null,null);

                        return;
                    }
                    // contentEquals compares the exact text, so differences in case or trailing
                    // spaces count as a mismatch.
                    if (!passwordField.getText().toString().contentEquals(reEnterPasswordField.getText().toString())) {
                        showConfirmDialog(""+unmatchedPasswordsError,submitLabel,okLabel,null,null);

                        return;
                    }
                    CoachAuthProvider coachAuthProvider= new CoachAuthProvider();
                    coachAuthProvider.setCoachAuthType(IOnBoarding.CoachAuthType.COACH_EMAIL);
                        coachAuthProvider.setEmail(emailField.getText().toString());
                        coachAuthProvider.setPassword(passwordField.getText().toString());
                    authProvider=coachAuthProvider;
                    Intent callIntent = new Intent(this,
                            ProfileSetUpActivity.class);
                    callIntent.putExtra(CoachConstants.PROFILE_SETUP_EMAIL_KEY, emailField.getText().toString());
                    UserProfile userInfo_profile=new UserProfile();
                    userInfo_profile.setEmail(emailField.getText().toString());
                    userInfo_profile.setCoachAuthProvider(coachAuthProvider);
                    userInfo_profile.setIsUserOpted(optedIn);
                    // authProvider and userProfile are inherited fields; here they take the email
                    // provider and a profile holding the email and the opt-in flag.
                    userProfile=userInfo_profile;
                       authTypeName=IOnBoarding.CoachAuthType.COACH_EMAIL.toString();
                        onboarding.signUp(this,coachAuthProvider,signUpListener);

                    break;
                case R.id.alreadyMeldatecCustomer:
                    // finish runs before LoginActivity is started with FLAG_ACTIVITY_CLEAR_TOP,
                    // which closes activities above an existing LoginActivity in the task.
                    finish();
                    startActivity(new Intent(this, LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    break;
                case R.id.facebook:
                case R.id.twitter:
                case R.id.google:
                case R.id.kakao:
                case R.id.samsung:
                case R.id.meldatec:
                    signUpWithClickedProvider();
                    break;
            }
        }catch (CoachException ce){
            CommonUtils.handleCoachError(this, ce);
        }
    }

    public void signUpWithClickedProvider(){

        // With no network, the alert is shown only when all three dialog texts loaded; if any is
        // empty or null, the click does nothing.
        if( NetworkUtils.isNetworkAvailable( this ) == false ){
            if( TextUtils.isEmpty( submitLabel ) == false && TextUtils.isEmpty( okLabel ) == false && TextUtils.isEmpty( noInternetMessage ) == false){
                showAlert( noInternetMessage, submitLabel, okLabel );
            }
        }
        else{

            // Progress is shown before the provider is chosen; the sign-up callbacks and the
            // meldatec null case call onCoachStopped.
            showProgress(null,null);

            switch( clickedId ){
                case R.id.facebook:
                        authProvider = facebookProvider;
                    try {
                        // authTypeName is set only after signUp returns without throwing, so a
                        // failed call leaves the previous name in place.
                        onboarding.signUp(this, facebookProvider, signUpListener);
                        authTypeName=IOnBoarding.CoachAuthType.FACEBOOK.toString();
                    } catch (CoachException ce) {
                        CommonUtils.handleCoachError(this, ce);;
                    }
                    break;
                case R.id.twitter:
                       authProvider = twitterProvider;
                    try {
                        onboarding.signUp(this, twitterProvider, signUpListener);
                        authTypeName=IOnBoarding.CoachAuthType.TWITTER.toString();
                    } catch (CoachException ce){
                        CommonUtils.handleCoachError(this, ce);;
                    }
                    break;

                case R.id.google:
                    authProvider = googleProvider;
                    try {
                        onboarding.signUp(this, googleProvider, signUpListener);
                        authTypeName=IOnBoarding.CoachAuthType.GOOGLE_PLUS.toString();
                    } catch (CoachException ce){
                        CommonUtils.handleCoachError(this, ce);;
                    }
                    break;
                case R.id.kakao:
                    if(!NetworkUtils.isNetworkAvailable(this)) {
                            showNoInternetDialog();
                        }
                    else {
                            authProvider = kakaoProvider;
                        try {
                            onboarding.signUp(this, kakaoProvider, signUpListener);
                            authTypeName = IOnBoarding.CoachAuthType.KAKAO.toString();
                        } catch (CoachException ce) {
                            CommonUtils.handleCoachError(this, ce);;
                        }
                        }
                    break;
                case R.id.samsung:
                        authProvider = samsungProvider;
                    try {
                        onboarding.signUp( this, samsungProvider, signUpListener );
                        authTypeName=IOnBoarding.CoachAuthType.SAMSUNG.toString();
                    } catch (CoachException ce){
                        CommonUtils.handleCoachError(this, ce);;
                    	}
                    break;
                case R.id.meldatec:
                        // Only the meldatec case checks for a null provider; this class never
                        // hides its button, so it can be clicked when the API listed no such
                        // provider.
                        if (meldatecProvider == null) {
                            onCoachStopped();
                            break;
                        }
                        authProvider = meldatecProvider;
                        try {
                            onboarding.signUp(this, meldatecProvider, signUpListener);
                            authTypeName=IOnBoarding.CoachAuthType.MY_MELDATEC.toString();
                        } catch (CoachException ce) {
                            CommonUtils.handleCoachError(this, ce);;
                        }
                    break;
                default:
                    break;

            }
        }

    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // A result code of 0 is Activity.RESULT_CANCELED; when the profile setup screen returns
        // with it, all three form fields are cleared.
        if(requestCode == 9006 && resultCode == 0){
            emailField.getText().clear();
            passwordField.getText().clear();
            reEnterPasswordField.getText().clear();
        }

    }


    /**
     * Each text loads in its own try, so one failure leaves the others loaded; a text that failed
     * stays null, and signUpWithClickedProvider then skips its no-internet alert.
     */
    private void loadDialogTexts() {
        try {
            noInternetMessage = (String) new CoachFactory(coachContext).getContentInstance().getStaticContent(ICoachScreen.CoachScreenElement.SCREEN_1_0_DIALOG_NO_INTERNET).getObject();
        } catch (CoachException ce){
            CommonUtils.handleCoachError(this, ce);;
        }
        try {
            submitLabel = (String) new CoachFactory(coachContext).getContentInstance().getStaticContent(ICoachScreen.CoachScreenElement.SCREEN_1_1_1_BUTTON_SUBMIT).getObject();
        } catch (CoachException ce){
            CommonUtils.handleCoachError(this, ce);;
        }
        try {
            okLabel = (String) new CoachFactory(coachContext).getContentInstance().getStaticContent(ICoachScreen.CoachScreenElement.SCREEN_1_1_1_DIALOG_OK).getObject();
        } catch (CoachException ce){
            CommonUtils.handleCoachError(this, ce);;
        }
    }
    @Override
    public void onDestroy(){
        // onCoachStopped runs before the base class tears down, including when a sign-up is still
        // in flight.
        onCoachStopped();
        super.onDestroy();
    }


    /**
     * Overrides the base class so that this screen reports no menu.
     */
    @Override
    public boolean isMenuEnabled()
    {
        return false;
    }
}
