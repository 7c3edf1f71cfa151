/*
 * Drives the settings screen of a registered user: the opt-in checkbox, which must read back as
 * checked on a new screen, its rows that open the legal, profile and feedback screens, and the
 * drawer's last item, which opens the about screen. The feedback screen only forwards to
 * WebViewActivity and finishes itself. The second test removes the active network to see the alert
 * that the web screen then shows.
 */
package com.meldatec.coach.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;

import com.meldatec.coach.app.activity.AboutMeldatecActivity;
import com.meldatec.coach.app.activity.LegalDisclaimerActivity;
import com.meldatec.coach.app.activity.ProvideFeedbackActivity;
import com.meldatec.coach.app.activity.SettingsActivity;
import com.meldatec.coach.app.activity.ViewProfileActivity;
import com.meldatec.coach.app.activity.WebViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** Settings of a signed-up user, and the screens its rows and drawer open. */
@Config(application = CoachApplication.class)
public class SettingsScreensTest extends ScreenTestSupport {

    @Test
    public void optInIsSavedAndTheRowsOpenTheirScreens() throws Exception {
        register("ann.lee@example.com", "secret12");
        Activity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        CheckBox optIn = (CheckBox) settings.findViewById(R.id.subscribe_check);
        assertTrue(texts(settings).contains(settings.getString(R.string.subscribe)));
        assertFalse(optIn.isChecked());
        // The click alone stores the opt-in; a settings screen built afterwards must read it back
        // as checked.
        optIn.performClick();
        Activity again = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertTrue(((CheckBox) again.findViewById(R.id.subscribe_check)).isChecked());

        settings.findViewById(R.id.legaldisclaimerLayout).performClick();
        // The legal screen shows its title and the United States English terms.
        Activity legal = follow(LegalDisclaimerActivity.class);
        assertTrue(texts(legal).contains("Legal disclaimer"));
        assertTrue(texts(legal).contains("Terms and conditions (United States, English)"));

        settings.findViewById(R.id.profileSettingLayout).performClick();
        // The profile row opens the profile, which shows the registered email.
        assertTrue(texts(follow(ViewProfileActivity.class)).contains("ann.lee@example.com"));

        settings.findViewById(R.id.feedbackLayout).performClick();
        Activity feedback = follow(ProvideFeedbackActivity.class);
        // The feedback screen starts WebViewActivity and finishes itself, as the next assertion
        // checks.
        Activity page = follow(WebViewActivity.class);
        assertTrue(feedback.isFinishing());
        assertTrue(texts(page).contains("Send us your feedback"));
        // The page's last loaded URL is read through the web view's Robolectric shadow.
        assertEquals("https://www.google.com/", shadowOf((WebView) page.findViewById(R.id.activity_webview)).getLastLoadedUrl());
        // Back on the web page finishes it, and no other screen is started.
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(page.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());

        ListView drawer = (ListView) settings.findViewById(R.id.navdrawer_listView);
        // The item click uses a null view and the last position to tap the drawer's final row.
        drawer.performItemClick(null, drawer.getAdapter().getCount() - 1, 0);
        Activity about = follow(AboutMeldatecActivity.class);
        assertTrue(texts(about).contains("About Meldatec"));
        assertTrue(texts(about).contains("Meldatec helps people live healthier lives, one small step at a time."));
        // The about screen shows its text and has an image set.
        assertNotNull(((ImageView) about.findViewById(R.id.aboutimg)).getDrawable());
    }

    @Test
    public void offlineTheFeedbackPageShowsTheNoInternetAlert() throws Exception {
        register("ann.lee@example.com", "secret12");
        // With a null active network, the connectivity service reports no connection.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // The feedback screen, built with no intent extras, still forwards to the web page, and it
        // is there that the offline alert must be showing.
        Robolectric.buildActivity(ProvideFeedbackActivity.class).setup();
        follow(WebViewActivity.class);

        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(alert.isShowing());
        assertEquals("An update is required, but there is no internet connection. Please connect and try again.",
                shadowOf(alert).getMessage().toString());
    }
}
