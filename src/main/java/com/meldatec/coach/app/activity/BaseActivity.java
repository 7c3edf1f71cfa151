/*
 * Base activity for the app's screens. It adds a toolbar and a start-side navigation drawer
 * holding a menu list, an email-verification banner and a profile banner, and it keeps profile
 * data in static fields that every instance shares. setContentView wires the toolbar, and
 * onPostCreate then finds the drawer layout and fills it, so a subclass must set a layout
 * containing the drawer before onPostCreate runs. Two receivers registered in onCreate either
 * rebuild the drawer or restart the activity, and onDestroy unregisters them. onStart and onStop
 * keep a static count of visible instances, and showProgress and onCoachStopped pair up around
 * each backend request.
 */
package com.meldatec.coach.app.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.meldatec.coach.api.android.CoachActivity;
import com.meldatec.coach.api.dataobjects.CoachAuthProvider;
import com.meldatec.coach.api.dataobjects.CoachResponse;
import com.meldatec.coach.api.dataobjects.CoachUserProfile;
import com.meldatec.coach.api.dataobjects.UserProfile;
import com.meldatec.coach.api.dataobjects.UserProfileField;
import com.meldatec.coach.api.factory.CoachFactory;
import com.meldatec.coach.api.interfaces.ICoachCallBack.CoachError;
import com.meldatec.coach.api.interfaces.ICoachScreen.CoachScreenElement;
import com.meldatec.coach.api.interfaces.IMenuAndDashboard;
import com.meldatec.coach.api.interfaces.IOnBoarding.IOnResendEmail;
import com.meldatec.coach.api.interfaces.IOnBoarding.IOnUpdateProfile;
import com.meldatec.coach.app.R;
import com.meldatec.coach.app.NavigationManager;
import com.meldatec.coach.app.adapter.NavDrawerAdapter;
import com.meldatec.coach.app.common.FactoryStringUtil;
import com.meldatec.coach.app.common.ImageLoadTask;
import com.meldatec.coach.app.common.NetworkUtils;
import com.meldatec.coach.app.common.ProgramListType;
import com.meldatec.coach.app.journal.BaseCoachFragment;
import com.meldatec.coach.app.utils.CommonUtils;
import com.meldatec.coach.app.utils.DialogHelper;
import com.meldatec.coach.app.utils.PhotoUtilActivity;
import com.meldatec.coach.app.view.RoundedImageView;
import com.meldatec.coach.activity.ActivityStack;
import com.meldatec.coach.custom.ArchetypeBannerView;
import com.meldatec.coach.custom.CustomConfig;
import com.meldatec.coach.exceptions.CoachException;
import com.meldatec.coach.profile.AuthSession;
import com.meldatec.coach.sys.CoachContext;
import com.meldatec.coach.sys.android.AndroidDeviceInfo;
import com.meldatec.coach.utils.Log;
import com.meldatec.mobile.core.services.AnalyticEvent;
import com.meldatec.mobile.core.services.AnalyticsTracker;
import com.meldatec.mobile.core.services.CometAnalyticsService;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Root Activity for all the other activity classes in the Application
 * Handles the navigation drawer in the hamburger menu by populating the Menu
 * Additional menu items are handled in the base class when the menu options are selected
 */
public class BaseActivity extends CoachActivity implements BaseCoachFragment.CoachFragmentInterface {

    ArchetypeBannerView archetypeBanner;
    private DrawerLayout drawerLayout;
    private Toolbar toolbar;
    private ActionBar actionBar;
    public ActionBarDrawerToggle drawerToggle;
    private ImageButton messageButton;
    private ImageButton notificationButton;
    private ImageButton addFriendButton;
    /**
     * Static profile state shared by every instance. uploadProfileImage replaces userProfile and
     * coachUserProfile after a successful update. userProfileFields is filled by loadDrawerContent
     * and getUserProfileFields, and it must be loaded before getProfileFieldValue or setOptIn
     * iterate it.
     */
    static protected UserProfile userProfile = null;
    static protected List<UserProfileField> userProfileFields = null;
    /**
     * Filled from the profile on the first drawer slide that finds it null, and kept after that
     * for getAuthProvider.
     */
    static protected CoachAuthProvider authProvider = null;
    static protected CoachUserProfile coachUserProfile = null;
    /**
     * Rewritten from the profile on each drawer slide event while the drawer is not open.
     */
    public static boolean emailVerified = false;

    private ListView navDrawerList;
    private NavDrawerAdapter menuAdapter;
    private TextView titleView;
    /**
     * Replaced in every onCreate with the application context, so toasts and loadDrawable do not
     * hold a particular activity.
     */
    private static Context appContext;
    private RoundedImageView profileImageView;
    private View startDrawerView;
    private ImageView logoImage;

    private String videoBackgroundImage;
    /**
     * Written by updateLocale and read by buildMenuItems to decide whether the challenges entry
     * appears. onCreate calls updateLocale before onPostCreate builds the menu, so the value is
     * set by then.
     */
    private static String registeredCountryCode = null;
    private String appLogoImage;

    /** Content broadcast receiver. */
    private ContentLoadReceiver contentLoadReceiver;

    /** Nav invalidate broadcast receiver. */
    private NavInvalidateReceiver navInvalidateReceiver;

    /** Drawer listener currently attached to drawerLayout. */
    private NavDrawerListener navDrawerListener;

    /**
     * Returning to an activity that was stopped shows it with the drawer closed rather than in the
     * state it was left in.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        closeDrawer();
    }

    /**
     * Read by showNoInternetDialog, which needs the no-internet label entry filled first.
     */
    protected Map<CoachScreenElement, String> screenLabels = null;
    /**
     * Reused across calls once created. The separate loading dialog built by showProgress is
     * discarded by onCoachStopped, but this one is only dismissed.
     */
    private ProgressDialog progressDialog;

    public static int activeCount = 0; // app level counter for number of
                                       // base activities visible. When it drops
                                       // to zero the data warning message
                                       // status is reset

    private Dialog dialog = null;

    /**
     * Both fields point at this activity. They let anonymous listeners and callbacks reach it
     * where this would name the listener.
     */
    final BaseActivity activityRef = this;
    private BaseActivity activitySelf;

    public BaseActivity() {
        super();
        activitySelf = this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appContext = getApplicationContext();
        navInvalidateReceiver = new NavInvalidateReceiver();
        // Each broadcast is handled while the activity exists. NavInvalidateReceiver rebuilds the
        // drawer and ContentLoadReceiver restarts the activity, and onDestroy unregisters both.
        registerReceiver(navInvalidateReceiver, new IntentFilter("com.meldatec.mobile.coach.COACH_NAV_DRAWER_INVALIDATE"));
        contentLoadReceiver = new ContentLoadReceiver();
        registerReceiver(contentLoadReceiver, new IntentFilter("com.meldatec.mobile.coach.CONTENT_LOAD_COMPLETE"));
        closeDrawer();
        // The analytics country comes from the device, falling back to the configuration locale.
        // updateLocale then fixes registeredCountryCode and may switch the locale to zh_HK.
        setAnalyticsCountryCode();
        updateLocale();

        try {
            View fab = findViewById(R.id.fab);
            if (fab != null)
                fab.setVisibility(View.GONE);
        } catch (Exception e) {
        }
    }

    /**
     * Analytics helper; set the country code once. The Comet API uses this for
     * all events
     */
    private void setAnalyticsCountryCode() {
        // Analytics country code must be set once in activity or fragment
        AndroidDeviceInfo deviceInfo = new AndroidDeviceInfo(this);
        // Both country lookups share the same fallback: an empty or null device value drops to the
        // current configuration's locale country.
        String country = deviceInfo.getCountryCode();

        // if this fails, use the Locale's country code
        if (country == null || country.isEmpty()) {
            country = getResources().getConfiguration().locale.getCountry();
        }

        // A static setting, so every later analytics event, from any screen, carries this country.
        AnalyticEvent.setCountryCode(country);
    }

    /**
     * Every subclass layout gets the toolbar as its action bar. The built-in title is hidden
     * because setTitle writes into the toolbar's own title view instead.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Initialize toolbar
        initToolbar();
        actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
        }

    }

    /**
     * The drawer is built here, after the subclass's onCreate has set its content view, because
     * setupDrawer looks up views in that layout.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        setupDrawer();
    }

    /**
     * A failure while loading profile fields or the archetype banner is only logged, and the menu
     * list is still built. The outer catch keeps a menu failure from stopping the logo wiring
     * below.
     */
    private void loadDrawerContent() {
        try {
            try {
                userProfileFields = (List<UserProfileField>) getCoachFactory().getOnboardingInstance().getUserProfileField().getObject();
                ((ArchetypeBannerView) findViewById(R.id.nav_archetype_banner)).initializeWithView(new CoachFactory(coachContext), findViewById(R.id.start_drawer));
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("/Menu", "menuInstance.getCoachUserProfileDetails() " + e.getMessage());
            }

            setupNavDrawerList();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("/Menu", "" + e.getMessage());
        }

        if (isMenuEnabled())
            setLogoClickToDashboard(this);
    }

    /**
     * Subclasses return false to skip wiring the logo as a shortcut to the dashboard.
     */
    public boolean isMenuEnabled() {
        return true;
    }

    /**
     * Hook that subclasses can override to update menu items once the menu is built.
     */
    public void onMenuReady() {
        // TO override this method and update items on menu like say Alerts count
    }

    /**
     * Builds the menu entries, binds them to the drawer list, and handles taps. A tap logs a
     * menu-selection analytics event, then navigates with FLAG_ACTIVITY_CLEAR_TOP so an existing
     * instance of the target is reused and activities above it are finished, and finally closes
     * the drawer.
     */
    private void setupNavDrawerList() {
        IMenuAndDashboard dashboard = new CoachFactory(coachContext).getMenuAndSettingsInstance();
        navDrawerList = (ListView) findViewById(R.id.navdrawer_listView);
        ArrayList<MenuItem2> items = buildMenuItems(dashboard);

        menuAdapter = new NavDrawerAdapter(this, items);
        navDrawerList.setAdapter(menuAdapter);

        navDrawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The adapter maps the tapped row position back to its MenuItem2.
                MenuItem2 item = menuAdapter.getItemAt(position);
                if(item != null){
                    AnalyticEvent event = AnalyticEvent.createScreenView("/Menu", getString(R.string.menu));
                    event.addParameter(getString(R.string.menu_selection), item.getTarget().name());
                    AnalyticsTracker.getInstance(BaseActivity.this, CometAnalyticsService.class).enqueueEvent(event);
                }
                NavigationManager.forActivity(activitySelf).navigateWithFlags(item.getTarget(), item.getExtras(), Intent.FLAG_ACTIVITY_CLEAR_TOP);

                closeDrawer();
            }
        });
    }

    /**
     * Menu order is Dashboard, My Focus, All Programs, Journal if enabled, Challenges for US
     * users, Notifications if enabled, Library, Coaches, Settings, About. For example, a US user
     * with journal and notifications enabled sees 10 entries, and a non-US user with both disabled
     * sees 7.
     */
    private ArrayList<MenuItem2> buildMenuItems(IMenuAndDashboard dashboard) {
        try {
            // Any exception from this call is logged and menu building continues.
            dashboard.getNumberOfActivePrograms();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("/Menu", "" + e.getMessage());
        }

        ArrayList<MenuItem2> result = new ArrayList<MenuItem2>();


        result.add(new MenuItem2(getScreenLabel(CoachScreenElement.SCREEN_2_0_MENU_ITEM_DASH_BOARD_LABEL), NavigationManager.Destination.DASHBOARD));
        Bundle myFocusBundle = new Bundle();
        myFocusBundle.putString("My Focus", "My Focus");

        result.add(new MenuItem2(getScreenLabel(CoachScreenElement.SCREEN_2_0_MENU_ITEM_MY_FOCUS), NavigationManager.Destination.MY_FOCUS,myFocusBundle));

        Bundle extras = new Bundle();
        // This one Bundle instance is passed to both the All Programs and the Challenges entries.
        extras.putSerializable("com.meldatec.coach.app_PROGRAM_LIST_TYPE_", ProgramListType.ALL_PROGRAMS);


        // Stays -1 when the lookup fails. For example, 3 new programs give a count of 3 with the
        // new-programs subtitle, while 0 gives a count of 0 and an empty subtitle.
        int numNewPrograms = -1;
        String newProgramsLabel = "";
        try {
            numNewPrograms = (Integer) dashboard.getNumberOfNewPrograms().getObject();
            if (numNewPrograms > 0)
                newProgramsLabel = getScreenLabel(CoachScreenElement.SCREEN_2_0_TEXT_NEW_PROGRAMS_LABEL);
        } catch (CoachException e) {
            CommonUtils.handleCoachError(this, e);
        }
        result.add(new MenuItem2(getScreenLabel(CoachScreenElement.SCREEN_5_0_TITLE_ALL_PROGRAMS), numNewPrograms, newProgramsLabel, NavigationManager.Destination.PROGRAMS_LIST, extras));

        // Journal
        if (CustomConfig.journalEnabled) {
            result.add(new MenuItem2(getResources().getString(R.string.journal_activity_title), NavigationManager.Destination.JOURNAL));
        }
        // challenges are shown only for US members
        Log.d("registeredCountryCode",registeredCountryCode);
        // The comparison ignores case, so "us" and "US" both add the Challenges entry.
        if (registeredCountryCode.equalsIgnoreCase("US")) {
			// Leaderboard
			result.add(new MenuItem2(getString(R.string.challenges_menu_item), NavigationManager.Destination.LEADERBOARD, extras));
		}

        if (CustomConfig.notificationsEnabled) {
            result.add(new MenuItem2(getResources().getString(R.string.notifications_activity_title), NavigationManager.Destination.NOTIFICATIONS));
        }

        result.add(new MenuItem2(getScreenLabel(CoachScreenElement.SCREEN_2_0_MENU_ITEM_OTHER_LIBRARY), NavigationManager.Destination.ARTICLES));
        result.add(new MenuItem2(getScreenLabel(CoachScreenElement.SCREEN_2_0_MENU_ITEM_OTHER_COACHES), NavigationManager.Destination.COACHES));
        result.add(new MenuItem2(getScreenLabel(CoachScreenElement.SCREEN_2_0_MENU_ITEM_OTHER_SETTINGS), NavigationManager.Destination.SETTINGS));
        result.add(new MenuItem2(getScreenLabel(CoachScreenElement.SCREEN_9_0_ABOUT_MELDATEC), NavigationManager.Destination.ABOUT_MELDATEC));

        return result;
    }

    /**
     * Looks the label up in the backend's static content and trims it. The result is "" when the
     * content is null or the lookup throws, and the error goes to CommonUtils.handleCoachError.
     */
    public String getScreenLabel(CoachScreenElement element) {
        String result = null;
        try {
            result = (String) new CoachFactory(coachContext).getContentInstance().getStaticContent(element).getObject();
            Log.d("/Menu", "Screen label is content: " + result);
        } catch (CoachException e) {
            CommonUtils.handleCoachError(this, e);
        }
        return (result != null) ? result.trim() : "";
    }

    /**
     * A non-null title is written into the toolbar's own title view. Every title, null included,
     * still goes to the platform.
     */
    @Override
    public void setTitle(CharSequence title) {
        if (titleView != null && title != null) {
            titleView.setText(title);
        }
        super.setTitle(title);
    }

    /**
     * Looks the views up only on the first call, while toolbar is still null, and installs the
     * toolbar as the action bar only when the layout has one.
     */
    protected Toolbar initToolbar() {
        if (toolbar == null) {
            toolbar = (Toolbar) findViewById(R.id.toolbar);
            titleView = (TextView) findViewById(R.id.txtTitle);
            logoImage = (ImageView) findViewById(R.id.imgIcon);

            if (toolbar != null) {
                setSupportActionBar(toolbar);
            }
        }
        return toolbar;
    }

    /**
     * Expects initToolbar to have found the logo view with id imgIcon.
     */
    protected void setLogoVisibility(int visible) {
        logoImage.setVisibility(visible);
    }
    /**
     * Wiring is skipped on DashboardActivity itself. On other screens, each logo tap starts a new
     * DashboardActivity with no intent flags.
     */
    protected void setLogoClickToDashboard(final Activity activity) {
        if (logoImage != null && !(this instanceof DashboardActivity)) {
            logoImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent dashboardIntent = new Intent(activity, DashboardActivity.class);
                    startActivity(dashboardIntent);
                }
            });
        }
    }

    /**
     * Runs from onPostCreate and again on each nav-invalidate broadcast. The previous listener is
     * removed first so repeated calls do not stack listeners. The layout must contain the message,
     * notification and add-friend buttons, the start drawer view and both banner buttons.
     */
    private void setupDrawer() {
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        if (drawerLayout != null) {
            archetypeBanner = ((ArchetypeBannerView) findViewById(R.id.nav_archetype_banner));
            if (navDrawerListener != null) {
                drawerLayout.removeDrawerListener(navDrawerListener);
            }
            navDrawerListener = new NavDrawerListener();
            drawerLayout.addDrawerListener(navDrawerListener);
            drawerLayout.setDrawerTitle(Gravity.START, "");

            // A fresh toggle is made on each setup. syncState matches the toolbar indicator to
            // whether the drawer is currently open.
            drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.open, R.string.close);
            drawerToggle.syncState();

            messageButton = (ImageButton) findViewById(R.id.imgBtnMessage);
            messageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(appContext, "Message Image Cllicked ", Toast.LENGTH_LONG).show();
                }
            });
            notificationButton = (ImageButton) findViewById(R.id.imgBtnNotification);
            notificationButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(appContext, "Notification Image Cllicked ", Toast.LENGTH_LONG).show();
                }
            });
            addFriendButton = (ImageButton) findViewById(R.id.imgBtnAddFriend);
            addFriendButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

            startDrawerView = findViewById(R.id.start_drawer);
            // Returning true stops touches on the open drawer from reaching views underneath it.
            startDrawerView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                @SuppressLint("ClickableViewAccessibility")
                public boolean onTouch(View v, MotionEvent event) {
                    // consumes the event so it is not seen by lower views
                    return true;
                }
            });
            // triggers the resending of the verification email
            final Button resendButton = (Button) drawerLayout.findViewById(R.id.email_validation_banner_btn_resend);
            // The visibility check means a tap only counts while the banner shows the button.
            resendButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    if (resendButton.getVisibility() == View.VISIBLE)
                        resendVerificationEmail(resendButton);

                }
            });

            // triggers the change email screen
            final BaseActivity activity = this;
            final Button changeButton = (Button) drawerLayout.findViewById(R.id.email_validation_banner_btn_change);
            changeButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    if (changeButton.getVisibility() == View.VISIBLE)
                        NavigationManager.forActivity(activity).navigate(NavigationManager.Destination.EDIT_PROFILE);
                }
            });

            loadDrawerContent();
        }
    }

    /**
     * Shows the loading dialog and asks the backend to resend the verification email. On success
     * it rereads the profile and refreshes the banner text. On a ValidateEmailActivity it also
     * shows that text in a dialog whose OK opens ChallengesActivity and finishes the validation
     * screen. A reauthentication error retries after a new login, and other errors show a message.
     */
    protected void resendVerificationEmail(final Button button) {
        try {
            showProgress(null, null);
            getCoachFactory().getMenuAndSettingsInstance().resendVerificationEmail(new IOnResendEmail() {

                @Override
                public void onResendSuccess(CoachResponse<Boolean> result) {
                    String dialogMessage = "";
                    try {
                        CoachUserProfile userProfile = (CoachUserProfile) getCoachFactory().getMenuAndSettingsInstance().getCoachUserProfileDetails()
                                .getObject();
                        // Left as "" when the profile read fails or the link has already expired.
                        dialogMessage = updateVerificationMessage(userProfile);
                    } catch (CoachException e) {

                        closeDrawer();
                    }

                    // The loading dialog is dismissed before any follow-up dialog appears.
                    onCoachStopped();
                    // places a dialog box on screen after the email validation
                    // is performed from the validate email screen
                    if (button.getContext() instanceof ValidateEmailActivity) {
                        AlertDialog.Builder dialog = new AlertDialog.Builder(button.getContext());
                        dialog.setMessage(dialogMessage);
                        dialog.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(button.getContext(), ChallengesActivity.class);
                                startActivity(intent);
                                ((ValidateEmailActivity) button.getContext()).finish();

                            }
                        });
                        dialog.show();

                    }
                }

                @Override
                public void onFailure(CoachError error, String errorDetail) {
                    android.util.Log.d("/Menu", "onFailure: ");
                    onCoachStopped();
                    if (error == CoachError.USER_REAUTH_REQUIRED) {
                        // The first Callable calls this method again with the same button, and the
                        // second does nothing.
                        CommonUtils.requireReauthentication(activitySelf, new Callable<Void>() {
                            @Override
                            public Void call() {
                                resendVerificationEmail(button);
                                return null;
                            }
                        }, new Callable<Void>() {
                            @Override
                            public Void call() {
                                // do nothing
                                return null;
                            }
                        });
                    } else {
                        DialogHelper dialog;
                        dialog = new DialogHelper(activityRef);
                        dialog.showMessage(FactoryStringUtil.getErrorMessage(error));
                    }
                }

            });
        } catch (CoachException e) {
            // A CoachException thrown synchronously takes the same reauthentication path. Any
            // other error shows the generic technical-error text instead of a mapped message.
            onCoachStopped();
            if (e.getCoachError() == CoachError.USER_REAUTH_REQUIRED) {
                CommonUtils.requireReauthentication(activitySelf, new Callable<Void>() {
                    @Override
                    public Void call() {
                        resendVerificationEmail(button);
                        return null;
                    }
                }, new Callable<Void>() {
                    @Override
                    public Void call() {
                        // do nothing
                        return null;
                    }
                });
            } else {
                DialogHelper dialog;
                dialog = new DialogHelper(activityRef);
                dialog.showMessage(getString(R.string.technical_error));
            }
        }
    }

    /** Our listener. */
    private class NavDrawerListener implements DrawerLayout.DrawerListener {

        @Override
        public void onDrawerOpened(View drawerView) {
            drawerToggle.onDrawerOpened(drawerView);
        }

        @Override
        public void onDrawerClosed(View drawerView) {
            drawerToggle.onDrawerClosed(drawerView);
            try {
                // failsafe for cases when the menu is closed without swiping
                View banner = drawerLayout.findViewById(R.id.email_validation_banner_layout);
                // The banner is hidden on each close, and onDrawerSlide shows it again if it is
                // still needed.
                banner.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onDrawerSlide(View drawerView, float slideOffset) {
            // While the drawer is not reported open, every slide event rereads the profile. A
            // registered user whose email is unverified gets the banner shown, with its expiry
            // text refreshed.
            if (!isDrawerOpen()) {
                try {

                    final CoachUserProfile userProfile = (CoachUserProfile) getCoachFactory().getMenuAndSettingsInstance().getCoachUserProfileDetails()
                            .getObject();
                    if (authProvider == null && userProfile != null) {
                        authProvider = userProfile.getCoachAuthProvider();
                    }

                    if (userProfile != null) {
                        emailVerified = userProfile.getIsEmailVerified();
                        if (userProfile.isRegistered() && !userProfile.getIsEmailVerified()) {
                            final View banner = drawerLayout.findViewById(R.id.email_validation_banner_layout);
                            banner.setVisibility(View.VISIBLE);
                            updateVerificationMessage(userProfile);

                        }
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
            drawerToggle.onDrawerSlide(drawerView, slideOffset);
        }

        @Override
        public void onDrawerStateChanged(int newState) {
            // Any drag or settle hides the soft keyboard so it does not cover the drawer.
            hideKeyboard();
            drawerToggle.onDrawerStateChanged(newState);
        }

    }

    /** Nav invalidate event receiver. */
    class NavInvalidateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            BaseActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setupDrawer();
                }
            });
        }
    }

    /**
     * Detects if the navigation drawer is open.
     * 
     * @return whether the drawer is open
     */
    protected boolean isDrawerOpen() {
        // The drawer is only tracked once setupDrawer has found drawer_layout, so before that this
        // reports false.
        return drawerLayout != null && drawerLayout.isDrawerOpen(Gravity.START);
    }

    /**
     * Closes the navigation drawer.
     */
    protected void closeDrawer() {
        if (drawerLayout != null) {
            drawerLayout.closeDrawer(Gravity.START);
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first, and only a second press leaves the screen.
        if (isDrawerOpen()) {
            closeDrawer();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle gets the first chance, so the home/up icon opens and closes the drawer.
        return ((drawerToggle != null && drawerToggle.onOptionsItemSelected(item)) || super.onOptionsItemSelected(item));
    }

    /**
     * Loads the content for a new language when the configuration changes.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Log a thing diagnosing change in language
        Log.d("/Menu", "onConfigurationChanged: " + newConfig.locale);
        // Content for the new language is loaded before the toggle and the platform see the
        // configuration change.
        try {
            new CoachFactory(coachContext).getContentInstance().checkAndLoadNewlanguageContent();
        } catch (CoachException e) {
            CommonUtils.handleCoachError(this, e);
        }

        if (drawerToggle != null) {
            drawerToggle.onConfigurationChanged(newConfig);
        }
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Only a link that has not yet expired rewrites the banner text; ${LINK_EXPIRES} becomes a
     * 12-hour time, e.g. an expiry at 14:05 shows "02:05 PM". Otherwise "" is returned.
     */
    private String updateVerificationMessage(CoachUserProfile cup) {

        // Needs drawerLayout to be set. The returned text is the Html-parsed banner message that
        // resendVerificationEmail shows in its dialog.
        TextView tv = null;
        Calendar c = cup.getVerificationEmailExpiration();
        if (c != null) {
            Date today = new Date();
            Date linkExpiration = c.getTime();
            if (linkExpiration.after(today)) {
                // This formatter uses the default locale, so after updateLocale switches to zh_HK
                // the AM/PM marker follows that locale.
                String timeStamp = new SimpleDateFormat("hh:mm a").format(c.getTime());
                tv = (TextView) drawerLayout.findViewById(R.id.email_validation_banner_message);

                tv.setText(Html.fromHtml(getString(R.string.email_validation_activelink).replace("${LINK_EXPIRES}", timeStamp)));
            }
        }
        return tv == null ? "" : String.valueOf(tv.getText());
    }

    /**
     * Shows a confirm dialog with only a positive button and no callback. screenLabels must
     * already hold the no-internet label.
     */
    public void showNoInternetDialog() {
        showConfirmDialog(screenLabels.get(CoachScreenElement.SCREEN_1_0_DIALOG_UPDATE_REQUIRED_NO_INTERNET),
                getResources().getString(R.string.alert),
                getResources().getString(R.string.yes), null, null);
    }

    /**
     * Holds the application context, set when a BaseActivity is created.
     */
    public static Context getAppContext() {
        return appContext;
    }

    @Override
    public void onCoachRequestStarted() {
        showProgress(null, null);
    }

    /**
     * When both arguments are null, a loading dialog is built if none exists and then shown.
     * Otherwise a progress dialog is created once and reused, so its first title and text stick.
     * For example, showProgress("A","B") followed by showProgress("C","D") shows the A/B dialog
     * again.
     */
    public void showProgress(String title, String text) {
        if (title == null && text == null) {
            if (dialog == null) {
                DialogHelper helper = new DialogHelper(this);

                dialog = helper.createLoadingDialog(this);
            }
            dialog.show();

        }
        else {
            if (progressDialog == null) {
                DialogHelper helper = new DialogHelper(this);
                progressDialog = helper.createProgressDialog(title, text);
            }
            progressDialog.show();
            
        }
    }

    @Override
    public void onCoachStopped() {
        // The progress dialog is only dismissed, while the loading dialog is also dropped so the
        // next showProgress builds a new one.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * Consumes all touch events.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }

    /**
     * Uses the application context, so the toast can outlive this activity.
     */
    protected void showToast(String message) {
        Toast.makeText(appContext, message, Toast.LENGTH_LONG).show();
    }

    private void hideKeyboard() {
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Does nothing unless all three strings are non-null. label becomes the dialog text and
     * btnCancel becomes the single positive button.
     */
    protected void showAlert(String title, String label, String btnCancel) {
        if (title != null && label != null && btnCancel != null) {
            showConfirmDialog(title, label, btnCancel, null, null);
        }
    }

    public Drawable loadDrawable(String name) {
        Drawable drawable = null;

        // defType is null, so the name must include its type, such as "drawable/icon". An unknown
        // name gives 0, which is logged, and the method returns null.
        int resourceId = appContext.getResources().getIdentifier(name, null, appContext.getPackageName());
        if (resourceId == 0) {

            if(Log.isD("/Menu")){
                Log.d("/Menu", "BaseActivity could not resolve drawable with name " + name);
            }
        } else {
            drawable = getResources().getDrawable(resourceId);
        }
        return drawable;
    }
    /**
     * Opens the photo picker asking for a cropped bitmap that is stored as the profile photo. The
     * result returns to onActivityResult with request code 99.
     */
    public void openPhotoPicker() {

        Intent intent = new Intent(this, PhotoUtilActivity.class);
        intent.putExtra("_return_type_", PhotoUtilActivity.ResultType.CROPPED_BITMAP);
        intent.putExtra("_store_photo_as_profile_", true);
        startActivityForResult(intent, 99);

    }

    /**
     * Returns the value of the first field whose name matches ignoring case, so "opt_in" finds
     * OPT_IN. The result is null when no field matches or the matched value is null.
     */
    public String getProfileFieldValue(String string) {
        String value = null;
        for (UserProfileField field : userProfileFields) {
            if (field.getField().toString().equalsIgnoreCase(string)) {
                value =  field.getValue()!=null? field.getValue().toString():null;
                break;
            }
        }
        return value;
    }

    /**
     * Sets every field named OPT_IN ignoring case. It only changes the local field list and sends
     * nothing to the backend.
     */
    public void setOptIn(boolean value) {
        for (UserProfileField field : userProfileFields) {
            if (field.getField().toString().equalsIgnoreCase("OPT_IN")) {
                field.setValue(value);
            }
        }
    }

	/*
     * Stores the bitmap as the profile image and sends the updated profile
     * fields; on success the cached profile is refreshed
	 */
    public void uploadProfileImage(Bitmap bitmap) {
        // The 100 quality setting has no effect because PNG is lossless.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);

        try {
            // Loads the fields if they are not cached. The static userProfile must already be set,
            // since the image bytes are written onto it before the update is sent.
            if (userProfileFields == null) {
                userProfileFields = getUserProfileFields();
            }
            userProfile.setImage(baos.toByteArray());
            new CoachFactory(coachContext).getMenuAndSettingsInstance().updateUserProfileDetails(userProfileFields, new IOnUpdateProfile() {
               
                @Override
                public void onUpdateSuccess(CoachResponse<Boolean> result) {
                    // On success the cached profile is reread, and userProfile and
                    // coachUserProfile then point at the same object. Failures are ignored.
                    try {
                        coachUserProfile = (CoachUserProfile) new CoachFactory(coachContext).getMenuAndSettingsInstance().getCoachUserProfileDetails()
                                .getObject();
                        userProfile = coachUserProfile;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(CoachError error, String errorDetail) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The country is checked again on resume because the profile may have been logged in or
        // changed while this screen was stopped.
        updateLocale();

        if(drawerLayout != null){
            drawerLayout.invalidate();
        }
        // force the banner to re-render on resume
        if(archetypeBanner != null){
            // Re-initialising the archetype banner makes it reflect profile changes made on other
            // screens.
            archetypeBanner.initialize(getCoachFactory());
        }
        FactoryStringUtil.init(new CoachFactory(coachContext), this);
        if(progressDialog != null)
            progressDialog.dismiss();

    }

    /**
     * Picks the country from the logged-in profile, then the device, then the configuration
     * locale, and stores it in registeredCountryCode. Only "HK" changes anything else: it sets
     * zh_HK as the default locale and applies it to this activity's resources. All other countries
     * leave the locale alone.
     */
    private void updateLocale() {
        String country = getCountryOrDefault(null);
        
        if (country == null) {
            AndroidDeviceInfo deviceInfo = new AndroidDeviceInfo(this);
            country = deviceInfo.getCountryCode();
        }
        
        // if this fails, use the Locale
        if (country == null || country.isEmpty()) {
            country = getResources().getConfiguration().locale.getCountry();
        }
        registeredCountryCode = country;//Store the country code in reg country var for later use else where

        if (country.equalsIgnoreCase("HK")) {
            Locale locale = new Locale("zh", "HK");
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            getBaseContext().getResources().updateConfiguration(config,
                    getBaseContext().getResources().getDisplayMetrics());

        }

    }

    /**
     * Returns the logged-in profile's country. Otherwise, for example when logged out, when the
     * profile is null or on a CoachException, it returns the argument unchanged.
     */
    private String getCountryOrDefault(String country) {

        try {
            if (AuthSession.isLoggedIn()) {
                CoachUserProfile profile = (CoachUserProfile) getCoachFactory().getMenuAndSettingsInstance().getCoachUserProfileDetails().getObject();
                if (profile != null)
                    country = profile.getCountry();
            }
        } catch (CoachException e) {
            e.printStackTrace();
        }
        return country;

    }

    /**
     * The result depends only on clazz. For example, a DashboardActivity is an instance of
     * BaseActivity.class, so it returns true for that.
     */
    public boolean isInstanceOf(Class clazz, Bundle bundle) {
        return clazz.isInstance(this);
    }

    /**
     * Stored image bytes take priority. Only when there are none is the image URL loaded in the
     * background. Nothing is drawn while profileImageView is null, and a CoachException goes to
     * handleCoachError.
     */
    public void loadProfileImage() {
        try {
            CoachUserProfile profile = (CoachUserProfile) new CoachFactory(coachContext).getMenuAndSettingsInstance().getCoachUserProfileDetails()
                    .getObject();

            if (profile.getImage() != null) {
                Bitmap bitmap = BitmapFactory.decodeByteArray(profile.getImage(), 0, profile.getImage().length);
                if (bitmap != null && profileImageView != null) {
                    profileImageView.setImageBitmap(bitmap);
                }
            }
            else if (profile.getImageUrl() != null && profileImageView != null) {
                new ImageLoadTask(profileImageView).execute(profile.getImageUrl());
            }
        } catch (CoachException e) {
            CommonUtils.handleCoachError(this, e);
        }
        
    }

    public void showConfirmDialog(String title, String text, String positive, String negative, DialogHelper.ConfirmCallback callback) {
        DialogHelper dialog = new DialogHelper(this);
        dialog.showConfirmDialog(title, text, positive, negative, callback);
    }

    /**
     * Cached per instance once a non-null value is read. A failed or null lookup is tried again on
     * the next call.
     */
    protected String getVideoBackgroundImage(CoachContext coachContext) {
        if (videoBackgroundImage == null) {
            try {
                videoBackgroundImage = (String) new CoachFactory(coachContext).getContentInstance().getStaticContent(CoachScreenElement.SCREEN_1_0_VIDEO_BACKGROUD_IMAGE).getObject();
            } catch (CoachException e) {
                CommonUtils.handleCoachError(this, e);
            }
        }
        return videoBackgroundImage;
    }

    /**
     * Cached in the same way as the video background image, on its own field.
     */
    protected String getAppLogo(CoachContext coachContext) {
        if (appLogoImage == null) {
            try {
                appLogoImage = (String) new CoachFactory(coachContext).getContentInstance().getStaticContent(CoachScreenElement.SCREEN_1_0_APP_LOGO_IMAGE)
                        .getObject();
            } catch (CoachException e) {
                CommonUtils.handleCoachError(this, e);
            }
        }
        return appLogoImage;
    }

    @Override
    public void onDestroy() {
        // Both receivers registered in onCreate are removed here, and any open dialogs are
        // dismissed before the window goes away.
        unregisterReceiver(contentLoadReceiver);
        unregisterReceiver(navInvalidateReceiver);
        onCoachStopped();
        super.onDestroy();
    }
    @Override
    public CoachFactory getCoachFactory() {
        // Each call builds a new factory over the shared coachContext rather than reusing one.
        return new CoachFactory(coachContext);
    }

    /** Content load event receiver. */
    class ContentLoadReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            BaseActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    startActivity(getIntent());
                    finish();
                }
            });
        }
    }

    /**
     * Refreshes the static field cache and returns it. On a CoachException it returns null, and
     * the cache keeps its previous value.
     */
    @Override
    public List<UserProfileField> getUserProfileFields() {
        List<UserProfileField> fields = null;
        try {
            userProfileFields = (List<UserProfileField>) getCoachFactory().getOnboardingInstance().getUserProfileField().getObject();
            fields = userProfileFields;
        } catch (CoachException e) {
            CommonUtils.handleCoachError(this, e);
        }
        return fields;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // When one screen opens another, the new screen's onStart runs before the old screen's
        // onStop. The count goes 1→2→1 and never reaches zero between screens.
        activeCount++;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Only leaving the app from the last visible instance brings the count to zero and resets
        // the data-warning status.
        if (--activeCount <= 0) {
            // reset once for the whole app, when no base activity is visible
            new CoachFactory(coachContext).getOnboardingInstance().resetDataWarningMessageStatus();
        }
    }
    public CoachAuthProvider getAuthProvider() {
        // Stays null until the first drawer slide reads a profile.
        return authProvider;
    }
    
    /**
     * Writes profile country, registration, email-verification and sign-in-type lines, plus
     * connectivity, to the ActivityStack log under name. An exception stops the remaining lines
     * and is logged as one message instead.
     */
    public void logProfileDiagnostics(String name) {
        try {
            try {
                CoachFactory coach = new CoachFactory(this.coachContext);
                CoachUserProfile profile = (CoachUserProfile) coach.getMenuAndSettingsInstance().getCoachUserProfileDetails().getObject();
                if (null == profile) {
                    ActivityStack.getInstance().logMessage(name, "Profile could not be read");
                }
                else {
                    ActivityStack.getInstance().logMessage(name, "Country: " + profile.getCountry());
                    ActivityStack.getInstance().logMessage(name, "Is AWS Reg: " + Boolean.toString(profile.isRegistered()));
                    ActivityStack.getInstance().logMessage(name, "Is Email Verified: " + Boolean.toString(profile.getIsEmailVerified()));
                    ActivityStack.getInstance().logMessage(name, "Reg Type: " + profile.getCoachAuthProvider().getCoachAuthType());
                }
                ActivityStack.getInstance().logMessage(name, "Connectivity: " + NetworkUtils.isConnected(this));
            } catch (Exception e) {
                ActivityStack.getInstance().logMessage(name, "Exception encountered: " + e.getMessage());
            }
        }
        catch (Exception ce) {
            Log.e("Base - Alex Sample Log", ce.getMessage(), ce);
        }
    }

    /**
     * A drawer menu entry. A count of -1 means no count is shown, an empty subtitle means no
     * subtitle, and extras may be null.
     */
    public class MenuItem2 {
        private String title = "";
        private int count = -1;
        private String subtitle = "";
        private NavigationManager.Destination target;
        private Bundle extras;

        public MenuItem2(String nTitle, int nCount, String nSubtitle, NavigationManager.Destination nTarget, Bundle nExtras) {
            this.title = nTitle;
            this.count = nCount;
            this.subtitle = nSubtitle;
            this.target = nTarget;
            this.extras = nExtras;
        }

        /**
         * Shortcut for an entry with no count, no subtitle and no extras.
         */
        public MenuItem2(String nTitle, NavigationManager.Destination nTarget) {
            this(nTitle, -1, "", nTarget, null);
        }

        public MenuItem2(String nTitle, NavigationManager.Destination nTarget, Bundle nExtras) {
            this(nTitle, -1, "", nTarget, nExtras);
        }

        public String getTitle() {
            return title;
        }

        public int getCount() {
            return count;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public NavigationManager.Destination getTarget() {
            return target;
        }

        public Bundle getExtras() {
            return extras;
        }
    }
}
