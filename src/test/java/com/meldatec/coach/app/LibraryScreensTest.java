/*
 * Drives the health library and the coach directory as a registered user sees them, with each
 * screen built by Robolectric. The first test follows the data from the featured pager and its
 * page dots, through a category grid and the article list, to one article's text and image. The
 * second cuts the network before tapping an article, expecting an alert and no new screen. The
 * third uses the letter strip to jump the coach list to one letter. It then follows a coach's link
 * through the leaving-the-app alert to the browser intent it starts.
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
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.meldatec.coach.app.activity.ArticlesActivity;
import com.meldatec.coach.app.activity.ArticlesDetailsActivity;
import com.meldatec.coach.app.activity.ArticlesListActivity;
import com.meldatec.coach.app.activity.MeldatecCoachesActivity;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** The health library and the coaches, as a signed-up user opens them from the drawer. */
@Config(application = CoachApplication.class)
public class LibraryScreensTest extends ScreenTestSupport {

    @Test
    public void featuredArticlesAndACategoryLeadToAnArticleWithItsTextAndImage() throws Exception {
        register("ann.lee@example.com", "secret12");
        Activity library = Robolectric.buildActivity(ArticlesActivity.class).setup().get();
        // Runs the posted main-looper work so that the pager and its dots are filled before the
        // counts are read.
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager featured = (ViewPager) library.findViewById(R.id.help_pager);
        LinearLayout dots = (LinearLayout) library.findViewById(R.id.pointers);
        // There is one page dot for each featured page, so both counts must match.
        assertEquals(5, featured.getAdapter().getCount());
        assertEquals(5, dots.getChildCount());
        // The featured articles are a random pick; the page shows one with its title.
        TextView firstTitle = (TextView) featured.getChildAt(0).findViewById(R.id.txtarticleFeaturedText);
        assertTrue(texts(library).contains(firstTitle.getText().toString()));
        assertFalse(firstTitle.getText().toString().isEmpty());
        // Only the current page's dot uses page_on. Moving to page 2 without smooth scrolling
        // switches the first dot off and the third one on at once.
        assertEquals(R.drawable.page_on, shadowOf(dots.getChildAt(0).getBackground()).getCreatedFromResId());
        featured.setCurrentItem(2, false);
        assertEquals(R.drawable.page_off, shadowOf(dots.getChildAt(0).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.page_on, shadowOf(dots.getChildAt(2).getBackground()).getCreatedFromResId());

        GridView categories = (GridView) library.findViewById(R.id.gridViewCategory);
        assertEquals(6, categories.getAdapter().getCount());
        assertTrue(texts(library).contains("All articles"));
        // Position 0 is the "All articles" category, which is why the list that opens holds every
        // article.
        categories.performItemClick(categories.getChildAt(0), 0, 0);
        // Builds the list screen from the intent that the grid click started, so the list is
        // checked as that click opened it.
        Activity list = show(ArticlesListActivity.class, nextStarted());
        ListView articles = (ListView) list.findViewById(R.id.listViewCategory);
        assertEquals(19, articles.getAdapter().getCount());
        assertTrue(texts(list).contains("A bedroom for better sleep"));

        articles.performItemClick(articles.getChildAt(0), 0, 0);
        Activity article = show(ArticlesDetailsActivity.class, nextStarted());
        assertTrue(texts(article).contains("A bedroom for better sleep"));
        WebView text = (WebView) article.findViewById(R.id.activity_article_details_webview);
        // The article body goes into the WebView as loaded content, so its text is looked for in
        // the last loaded URL.
        assertTrue(shadowOf(text).getLastLoadedUrl().contains("Keep your bedroom dark, quiet and cool"));
        assertNotNull(((ImageView) article.findViewById(R.id.imgArticleImg)).getDrawable());
    }

    @Test
    public void offlineAnArticleShowsTheAlertInsteadOfOpening() throws Exception {
        register("ann.lee@example.com", "secret12");
        // The list screen is set up while the network is still up, so only the tap sees it
        // missing.
        Activity list = Robolectric.buildActivity(ArticlesListActivity.class).setup().get();
        // Setting the active network to null makes the connectivity check report that the device
        // is offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ListView articles = (ListView) list.findViewById(R.id.listViewCategory);
        articles.performItemClick(articles.getChildAt(0), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();

        // No activity is started at all, so the tap shows the alert instead of opening the
        // article.
        assertNull(shadowOf(app).getNextStartedActivity());
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(alert.isShowing());
        assertEquals(app.getString(R.string.data_no_connection), shadowOf(alert).getMessage().toString());
    }

    @Test
    public void coachesAreIndexedByLetterAndACoachsLinkLeavesTheAppAfterTheAlert() throws Exception {
        register("ann.lee@example.com", "secret12");
        Activity coaches = Robolectric.buildActivity(MeldatecCoachesActivity.class).setup().get();
        ExpandableListView list = (ExpandableListView) coaches.findViewById(R.id.coaches_list);
        // Coaches are grouped by the first letter of their name, and the third group header is
        // "C". Before the jump, only the rows near the top are laid out, so a C coach is not yet
        // among the texts.
        assertEquals(3, list.getExpandableListAdapter().getGroupCount());
        assertEquals("C", list.getExpandableListAdapter().getGroup(2));
        List<String> shown = texts(coaches);
        assertTrue(shown.contains("Anna Berg"));
        assertFalse(shown.contains("Clara Lindqvist"));

        // The letter strip measures its letters when it is drawn; then a touch on "C" jumps there.
        View scroller = coaches.findViewById(R.id.alphabet_scroller);
        coaches.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888)));
        // The strip is split into 26 equal letter slots. The integer height divided by 26, times
        // 2.5, lands in the middle of the third slot, "C". For example, a height of 260 gives 10
        // px slots and y = 25.
        float letterC = (scroller.getHeight() / 26) * 2.5f;
        long now = SystemClock.uptimeMillis();
        // The x value is 5 px inside the strip's right edge, so the touch falls on the strip.
        scroller.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, scroller.getWidth() - 5, letterC, 0));
        shadowOf(Looper.getMainLooper()).idle();
        shown = texts(coaches);
        assertTrue(shown.contains("Clara Lindqvist"));
        assertFalse(shown.contains("Anna Berg"));

        // Searches the visible rows for the one that shows the coach's name, then takes that row's
        // full-bio link. The loop stops at the first match.
        View clara = null;
        for (int i = 0; i < list.getChildCount() && clara == null; i++) {
            View row = list.getChildAt(i);
            View name = row.findViewById(R.id.activity_meldatec_coaches_display_name);
            if (name != null && "Clara Lindqvist".equals(((TextView) name).getText().toString())) {
                clara = row.findViewById(R.id.activity_meldatec_coaches_see_full_bio);
            }
        }
        clara.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog leaving = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("You are leaving Coach. Continue?", shadowOf(leaving).getMessage().toString());
        // Confirming the alert is what leaves the app. Before this, no browser intent exists.
        leaving.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent browser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // The intent is a plain VIEW of the coach's page, so any browser can handle it.
        assertEquals("https://coaches.example.org/clara-lindqvist", browser.getDataString());
    }
}
