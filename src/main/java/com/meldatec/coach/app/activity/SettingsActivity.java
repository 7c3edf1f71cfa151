/*
 * Builds the settings screen: it lays out the rows, fills their labels from the coach content
 * service, shows or hides the marketing opt-in area, and routes taps to other screens or to
 * logout. onCreate calls initViews first, which creates the CoachFactory and onboarding instance
 * that getScreenLabel and logOut later use, so neither may run before it. The opt-in checkbox
 * writes each change back through the menu-and-settings instance and records an analytics event.
 * Logout goes through onboarding.logOut with logOutCallback, whose success and failure paths both
 * clear the task and open UserLoggedStatusActivity.
 */
package com.meldatec.coach.app.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.util.Pair;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldatec.coach.api.dataobjects.CoachResponse;
import com.meldatec.coach.api.factory.CoachFactory;
import com.meldatec.coach.api.interfaces.ICoachCallBack;
import com.meldatec.coach.api.interfaces.ICoachScreen.CoachScreenElement;
import com.meldatec.coach.api.interfaces.IMenuAndDashboard;
import com.meldatec.coach.api.interfaces.IOnBoarding;
import com.meldatec.coach.app.NavigationManager;
import com.meldatec.coach.app.R;
import com.meldatec.coach.app.UserLoggedStatusActivity;
import com.meldatec.coach.app.common.CoachConstants;
import com.meldatec.coach.app.common.FactoryStringUtil;
import com.meldatec.coach.app.utils.CommonUtils;
import com.meldatec.coach.custom.ChallengeState;
import com.meldatec.coach.exceptions.CoachException;
import com.meldatec.coach.utils.Log;
import com.meldatec.mobile.core.services.AnalyticsTracker;
import com.meldatec.mobile.core.services.CometAnalyticsService;

public class SettingsActivity extends BaseActivity implements View.OnClickListener {

    private static final String canonicalClassName = SettingsActivity.class.getCanonicalName();
    /**
     * Used as the tag for logged exceptions in initViews and the opt-in listener.
     */
    private static final String simpleClassName = SettingsActivity.class.getSimpleName();


    /**
     * Holds this activity so the anonymous opt-in listener can reach activity methods; inside that
     * listener, plain this refers to the listener object.
     */
    private SettingsActivity activity;

    /**
     * Assigned in initViews; getScreenLabel reads content through it, so a label lookup before
     * initViews would find this field still null.
     */
    private CoachFactory coachFactory;
    /**
     * Taken from coachFactory in initViews and used by logOut to send the logout request.
     */
    private IOnBoarding onboarding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        activity = this;

        // Must come before the opt-in check below and before any getScreenLabel call, because it
        // assigns coachFactory and onboarding.
        initViews();

        // This runs after initViews, so this title replaces any title set there from
        // SCREEN_9_0_PROFILE_SETTINGS_TITLE.
        setTitle(FactoryStringUtil.getScreenStringOrDefault(CoachScreenElement.SCREEN_2_0_MENU_ITEM_OTHER_SETTINGS, "Settings"));

        try {
            // Any exception here, including a null object inside the response that fails to unbox,
            // lands in the catch and hides the opt-in area, so the area is shown only when the
            // flag is true.
            if (getCoachFactory().getOnboardingInstance().getOptInFieldDisplay().getObject()) {
                findViewById(R.id.subscribe_area).setVisibility(View.VISIBLE);
                findViewById(R.id.optin_separator).setVisibility(View.VISIBLE);

                // The country code is compared case-insensitively, so a Hong Kong locale (country
                // "HK") gets the region-specific checkbox label and legal text; other countries
                // keep the layout's default strings.
                if (getResources().getConfiguration().locale.getCountry().equalsIgnoreCase("hk")) {
                    TextView subscribe_check_label= (TextView) findViewById(R.id.subscribe_check_label);
                    TextView subscribe_legal= (TextView) findViewById(R.id.subscribe_legal);
                    subscribe_check_label.setText(getString(R.string.subscribe_HK));
                    subscribe_legal.setText(getString(R.string.subscribe_legal_HK));

                }

            } else {
                findViewById(R.id.subscribe_area).setVisibility(View.GONE);
                findViewById(R.id.optin_separator).setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // hide opt-in text
            Log.e("SettingsActivity", "Could not determine opt-in status. Hiding.");
            findViewById(R.id.subscribe_area).setVisibility(View.GONE);
            findViewById(R.id.optin_separator).setVisibility(View.GONE);
        }
    }

    public void initViews() {
        coachFactory = new CoachFactory(coachContext);
        if (coachFactory != null) {
            // Both instances come from the same factory; onboarding is kept for logOut, while
            // menuAndDashboard is only used locally for the version label.
            onboarding = coachFactory.getOnboardingInstance();
            IMenuAndDashboard menuAndDashboard = coachFactory.getMenuAndSettingsInstance();

            RelativeLayout legaldisclaimer = (RelativeLayout) findViewById(R.id.legaldisclaimerLayout);
            legaldisclaimer.setOnClickListener(this);

            RelativeLayout profilesetting = (RelativeLayout) findViewById(R.id.profileSettingLayout);
            profilesetting.setOnClickListener(this);

            RelativeLayout socialnetworkPosting = (RelativeLayout) findViewById(R.id.socialnetworkpostingLayout);
            socialnetworkPosting.setOnClickListener(this);

            RelativeLayout privacy = (RelativeLayout) findViewById(R.id.privacyLayout);
            privacy.setOnClickListener(this);

            RelativeLayout rateUsLayout = (RelativeLayout) findViewById(R.id.rateusLayout);
            // The rate-us row is hidden, so its listener and the rateusLayout case in onClick act
            // only if the row is made visible again.
            rateUsLayout.setVisibility(View.GONE);
            rateUsLayout.setOnClickListener(this);

            RelativeLayout feedback = (RelativeLayout) findViewById(R.id.feedbackLayout);
            feedback.setOnClickListener(this);


            RelativeLayout privacyInfo = (RelativeLayout) findViewById(R.id.privacyinfoLayout);
            privacyInfo.setOnClickListener(this);


            //setup static label for the screen
            try {
                try {
                    // A separate factory is created just for this title lookup; an empty or null
                    // result leaves the current title in place, and a CoachException goes to
                    // handleCoachError without stopping the label setup below.
                    String title = new CoachFactory(coachContext)
                            .getContentInstance().getStaticContent(CoachScreenElement.SCREEN_9_0_PROFILE_SETTINGS_TITLE).getObject();
                    if (!TextUtils.isEmpty(title)) {
                        setTitle(title);
                    }
                    Log.d("TAG", "Offfline Message::::" + title);
                } catch (CoachException ce) {
                    CommonUtils.handleCoachError(this, ce);
                }


                TextView socialNetWorkViewLabelText = (TextView) findViewById(R.id.txtSocialNetworkPosting);
                socialNetWorkViewLabelText.setText(getScreenLabel(CoachScreenElement.SCREEN_9_0_SOCIAL_SETTINGS_LABEL));

                TextView profileSettingLabelText = (TextView) findViewById(R.id.txtprofileSetting);
                // getScreenLabel returns an empty string, never null, for a missing or failed
                // lookup, so a missing entry leaves this label showing empty text.
                String profileSettingLabelTextValue = getScreenLabel(CoachScreenElement.SCREEN_9_0_PROFILE_SETTINGS_LABEL);
                if (profileSettingLabelTextValue != null)
                    profileSettingLabelText.setText(profileSettingLabelTextValue);


                TextView privacyLabelText = (TextView) findViewById(R.id.txtPrivacyLabel);
                String privacyLabelTextValue = getScreenLabel(CoachScreenElement.SCREEN_9_0_PRIVACY_SETTINGS_LABEL);
                if (privacyLabelTextValue != null)
                    privacyLabelText.setText(privacyLabelTextValue);


                TextView messageLabelText = (TextView) findViewById(R.id.txtMessagesLabel);
                String messageLabelTextValue = getScreenLabel(CoachScreenElement.SCREEN_9_0_PUSH_MESSAGES_LABEL);
                if (messageLabelTextValue != null)
                    messageLabelText.setText(messageLabelTextValue);

                TextView friendsReqLabelText = (TextView) findViewById(R.id.txtFriendsRequestLabel);
                String friendsReqLabelTextValue = getScreenLabel(CoachScreenElement.SCREEN_9_0_PUSH_FRIEND_REQUESTS_LABEL);
                if (friendsReqLabelTextValue != null)
                    friendsReqLabelText.setText(friendsReqLabelTextValue);

                TextView rewardsLabelLabelText = (TextView) findViewById(R.id.txtRewardsLabel);
                String rewardsLabelLabelTextValue = getScreenLabel(CoachScreenElement.SCREEN_9_0_PUSH_REWARDS_LABEL);
                if (rewardsLabelLabelTextValue != null)
                    rewardsLabelLabelText.setText(rewardsLabelLabelTextValue);

                TextView txtRateUsLabel = (TextView) findViewById(R.id.txtRateUsLabel);
                String txtRateUsLabelTextValue = getScreenLabel(CoachScreenElement.SCREEN_9_0_RATE_US);
                if (txtRateUsLabelTextValue != null)
                    txtRateUsLabel.setText(txtRateUsLabelTextValue);

                TextView txtLegalDisclaimerLabel = (TextView) findViewById(R.id.txtLegalDisclaimerLabel);
                String txtLegalDisclaimerLabelTextValue = getScreenLabel(CoachScreenElement.SCREEN_9_0_LEGAL_DESCLAIMER);
                if (txtLegalDisclaimerLabelTextValue != null)
                    txtLegalDisclaimerLabel.setText(txtLegalDisclaimerLabelTextValue);


                TextView txtPrivacyInfoLabel = (TextView) findViewById(R.id.txtPrivacyInfoLabel);
                String txtPrivacyInfoLabelTextValue = getScreenLabel(CoachScreenElement.SCREEN_9_0_PRIVACY_INFO);
                if (privacyLabelTextValue != null)
                    txtPrivacyInfoLabel.setText(txtPrivacyInfoLabelTextValue);

                TextView txtFeedbackLabel = (TextView) findViewById(R.id.txtFeedbackLabel);
                String txtFeedbackLabelTextValue = getScreenLabel(CoachScreenElement.SCREEN_9_0_FEEDBACK);
                if (txtFeedbackLabelTextValue != null)
                    txtFeedbackLabel.setText(txtFeedbackLabelTextValue);


                TextView txtVersionNumberLabel = (TextView) findViewById(R.id.txtVersionNumberLabel);
                if (menuAndDashboard != null) {
                    // The version text is whatever the menu-and-dashboard API reports; if
                    // menuAndDashboard is null the label keeps its layout text.
                    CharSequence version = menuAndDashboard.getAPIVersion().getObject();
                    txtVersionNumberLabel.setText(version);
                }

                // This listener is attached inside the same try block as the labels, so an
                // exception from any earlier lookup in the block skips it.
                Button btnLogout = (Button) findViewById(R.id.btnLogout);
                btnLogout.setOnClickListener(this);
                String btnLogoutTextValue = getScreenLabel(CoachScreenElement.SCREEN_9_0_BUTTON_LOGOUT);
                if (btnLogoutTextValue != null)
                    btnLogout.setText(btnLogoutTextValue);

                TextView txtPushNotificationLabel = (TextView) findViewById(R.id.txtPushnotificationLabel);
                String txtPushNotificationLabelTextValue = getScreenLabel(CoachScreenElement.SCREEN_9_0_PUSH_NOTIFICATONS_HEADER);
                if (txtPushNotificationLabelTextValue != null)
                    txtPushNotificationLabel.setText(txtPushNotificationLabelTextValue);


                TextView txtOtherLabelSetting = (TextView) findViewById(R.id.txtOtherLabelSetting);
                String txtOtherLabelSettingTextValue = getScreenLabel(CoachScreenElement.SCREEN_9_0_HEADER_MORE);
                if (txtOtherLabelSettingTextValue != null)
                    txtOtherLabelSetting.setText(txtOtherLabelSettingTextValue);

            } catch (Exception e) {
                // A failure here stops the remaining label assignments, but the row listeners set
                // above and the opt-in setup below still run.
                Log.logException(e, simpleClassName, "initViews() 2");
            }

            // init opt-in check
            final CheckBox subscribe = (CheckBox) findViewById(R.id.subscribe_check);
            // The stored opt-in value is applied before the listener is attached, so this initial
            // setChecked does not trigger setUserOptIn or an analytics event; on a CoachException
            // the box keeps its layout default.
            try {
                subscribe.setChecked(getCoachFactory().getMenuAndSettingsInstance().isUserOptedIn().getObject());
            } catch (CoachException e) {
                Log.logException(e, simpleClassName, "Could not resolve 'userOptedIn'");
            }
            subscribe.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    try {
                        // Each toggle is written at once; the analytics event is sent only if
                        // setUserOptIn returns without throwing, with the param_optin value picked
                        // from the set or not-set string by isChecked.
                        getCoachFactory().getMenuAndSettingsInstance().setUserOptIn(isChecked);

                        AnalyticsTracker.getInstance(activity, CometAnalyticsService.class).trackEvent(activity.getString(R.string.screen_settings),
                                activity.getString(R.string.event_changesettings),
                                new Pair<String, String>(activity.getString(R.string.param_optin), activity.getString(isChecked ? R.string.screen_settings_value_set : R.string.screen_settings_value_notset)));

                    } catch (CoachException e) {
                        Log.logException(e, simpleClassName, "Could not set 'userOptedIn'");
                    }
                }
            });
        }
    }


    @Override
    public String getScreenLabel(CoachScreenElement element) {
        // Starts empty so that a null response, a null object or a CoachException all yield an
        // empty string; the CoachException is also passed to handleCoachError.
        String screenLabel = "";
        try {
            CoachResponse<String> response = coachFactory.getContentInstance()
                    .getStaticContent(element);
            if (response != null)
                screenLabel = response.getObject();
        } catch (CoachException ce) {
            CommonUtils.handleCoachError(this, ce);
        }
        if (screenLabel == null)
            screenLabel = "";
        return screenLabel;

    }


    @Override
    public void onClick(View v) {

        // Dispatches on the tapped view's id; each case starts another screen, opens a link, or
        // begins logout.
        switch (v.getId()) {

            case R.id.profileSettingLayout:
                NavigationManager.forContext(this).navigate(NavigationManager.Destination.VIEW_PROFILE);
                break;

            case R.id.rateusLayout:
                // Opens the store link held in CoachConstants with ACTION_VIEW, leaving it to
                // whichever app handles that link.
                Intent intentRateUs = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(CoachConstants.SAMSUNG_SHOP_URL));
                startActivity(intentRateUs);
                break;

            case R.id.legaldisclaimerLayout:
                Intent goToLegal = new Intent(activity, LegalDisclaimerActivity.class);
                startActivity(goToLegal);
                break;

            case R.id.feedbackLayout:
                Intent goToFeedback = new Intent(this, ProvideFeedbackActivity.class);
                startActivity(goToFeedback);
                break;

            case R.id.btnLogout:
                // Logging out happens through logOut. Navigation away happens only in
                // logOutCallback.
                logOut();
                break;
        }
    }

    /**
     * Both outcomes set the same result code on this activity's intent and open
     * UserLoggedStatusActivity with NEW_TASK and CLEAR_TASK, which removes this screen and
     * everything under it from the back stack; only success records the logout analytics event.
     */
    IOnBoarding.IOnLogOut logOutCallback = new IOnBoarding.IOnLogOut() {
        @Override
        public void onLogOut(CoachResponse<Boolean> response) {
            setResult(9010, getIntent());
            AnalyticsTracker.getInstance(SettingsActivity.this, CometAnalyticsService.class).trackEvent(
                    getString(R.string.screen_settings),
                    getString(R.string.event_logout),
                    new Pair<String, String>(getString(R.string.param_action), getString(R.string.event_logout)));
            Intent intent = new Intent(SettingsActivity.this, UserLoggedStatusActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }

        @Override
        public void onFailure(ICoachCallBack.CoachError coachError, String message) {
            setResult(9010, getIntent());
            // Here finish is called before startActivity, unlike the success path; since the new
            // activity clears the task either way, the user lands on the same screen.
            finish();

            startActivity(new Intent(SettingsActivity.this, UserLoggedStatusActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        }
    };

    private void logOut() {
        // Challenge state is reset before the logout request is sent, so it is cleared even if
        // logOut throws or the callback reports failure.
        ChallengeState.reset();

        try {
            onboarding.logOut(activity, logOutCallback);
        } catch (CoachException e) {
            CommonUtils.handleCoachError(this, e);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 9008 reloads the profile image; any other result gets only the
        // superclass handling.
        if (resultCode == 9008) {
            loadProfileImage();
        }
    }

}
