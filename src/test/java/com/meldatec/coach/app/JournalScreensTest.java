/*
 * Covers the journal screens: the tabs of JournalActivity, and JournalEntryActivity adding,
 * viewing, editing and deleting entries. It also covers a photo picked through PhotoUtilActivity
 * and a weight entry that updates the profile. Screens are built with Robolectric from the intents
 * the app starts, and results are handed back by hand with receiveResult. The expected texts
 * combine a regular entry saved through the coach API with today's weight row, whose date parts
 * come from month(), day() and year(). selectedPage() gives the page of the tab the user currently
 * sees.
 */
package com.meldatec.coach.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.ExifInterface;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.meldatec.coach.api.dataobjects.JournalEntry;
import com.meldatec.coach.api.dataobjects.UserProfileField;
import com.meldatec.coach.api.interfaces.IMenuAndDashboard;
import com.meldatec.coach.api.internal.dataobjects.UserProfileField.Weight;
import com.meldatec.coach.app.activity.JournalActivity;
import com.meldatec.coach.app.activity.JournalEntryActivity;
import com.meldatec.coach.app.utils.PhotoUtilActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

@Config(application = CoachApplication.class)
public class JournalScreensTest extends ScreenTestSupport {

    @Test
    public void tabsListTheirEntriesUnderTodayAndMonthHeadingsAndARowOpensItsEntry() throws Exception {
        register("ann.lee@example.com", "secret12");
        // A blank regular entry is taken from the API's config, given a title and a fixed date,
        // and saved.
        JournalEntry spring = coach.getMenuAndSettingsInstance().getJournalEntryConfig(IMenuAndDashboard.JournalEntryType.REGULAR, -1, -1).getObject();
        spring.setJournalTitle("Spring run");
        Calendar march = Calendar.getInstance();
        march.set(2024, Calendar.MARCH, 5);
        spring.setJournalDate(march);
        coach.getMenuAndSettingsInstance().setJournal(spring);

        JournalActivity journal = Robolectric.buildActivity(JournalActivity.class, new Intent(app, JournalActivity.class)).setup().get();
        // The first tab lists both kinds: today's weight row under a Today heading with today's
        // date, then the regular entry under its March heading.
        assertEquals(Arrays.asList("Today", month(), day(), year(), "Weight: 140 lb", "March", "Mar", "5", "2024", "Spring run", "Today"),
                texts(selectedPage(journal)));
        tap(journal, "Weight journal");
        // The weight tab shows only the weight row.
        assertEquals(Arrays.asList("Today", month(), day(), year(), "Weight: 140 lb", "Today"), texts(selectedPage(journal)));
        tap(journal, "My journal");
        // My journal shows only the regular entry.
        assertEquals(Arrays.asList("March", "Mar", "5", "2024", "Spring run", "March"), texts(selectedPage(journal)));

        ListView list = (ListView) selectedPage(journal).findViewById(R.id.entry_list);
        // Position 0 holds the March heading, so position 1 is the entry row.
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertEquals("Spring run", textView(follow(JournalEntryActivity.class), R.id.entry_title).getText().toString());
    }

    @Test
    public void entryWithAPhotoIsAddedViewedEditedFromTheButtonAndDeleted() throws Exception {
        register("ann.lee@example.com", "secret12");
        ActivityController<JournalActivity> journal = Robolectric.buildActivity(JournalActivity.class, new Intent(app, JournalActivity.class)).setup();

        // The add item opens an empty entry screen.
        shadowOf(journal.get()).clickMenuItem(R.id.add_journal);
        JournalEntryActivity entry = follow(JournalEntryActivity.class);
        textView(entry, R.id.entry_title).setText("Morning walk");
        textView(entry, R.id.note_text).setText("By the river");

        shadowOf(entry).clickMenuItem(R.id.take_photo);
        // The take-photo item starts PhotoUtilActivity, and its intent is kept so the photo result
        // can go back to the entry screen as the answer to that request.
        Intent pick = shadowOf(app).getNextStartedActivity();
        PhotoUtilActivity photo = Robolectric.buildActivity(PhotoUtilActivity.class, pick).setup().get();
        // Item 1 of the chooser alert is the gallery, which must start a document picker.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent gallery = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, gallery.getAction());
        // The picker's answer goes to the photo screen, whose own result is then passed to the
        // entry, which must then show the image.
        shadowOf(photo).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picture()));
        shadowOf(entry).receiveResult(pick, shadowOf(photo).getResultCode(), shadowOf(photo).getResultIntent());
        assertEquals(View.VISIBLE, entry.findViewById(R.id.entry_image).getVisibility());

        // Saving opens the saved entry in a new screen that views it.
        entry.findViewById(R.id.submit_save).performClick();
        JournalEntryActivity view = follow(JournalEntryActivity.class);
        assertEquals("Morning walk", textView(view, R.id.entry_title).getText().toString());
        assertEquals("By the river", textView(view, R.id.note_text).getText().toString());
        assertEquals(View.VISIBLE, view.findViewById(R.id.entry_image).getVisibility());

        // The floating button switches the view screen to editing.
        click(view, R.id.fab_button);
        textView(view, R.id.note_text).setText("By the river, in the rain");
        view.findViewById(R.id.submit_save).performClick();
        view = follow(JournalEntryActivity.class);
        assertEquals("By the river, in the rain", textView(view, R.id.note_text).getText().toString());

        // Deleting finishes the screen; pausing and resuming the journal makes it list its entries
        // again, leaving only today's weight row.
        shadowOf(view).clickMenuItem(R.id.menu_journal_delete);
        assertTrue(view.isFinishing());
        journal.pause().resume();
        assertEquals(Arrays.asList("Today", month(), day(), year(), "Weight: 140 lb", "Today"), texts(selectedPage(journal.get())));
    }

    @Test
    public void weightEntryUpdatesTheProfileWeightAndAnEmptyWeightIsRefused() throws Exception {
        register("ann.lee@example.com", "secret12");
        JournalActivity journal = Robolectric.buildActivity(JournalActivity.class, new Intent(app, JournalActivity.class)).setup().get();
        tap(journal, "Weight journal");
        shadowOf(journal).clickMenuItem(R.id.add_journal);
        JournalEntryActivity entry = follow(JournalEntryActivity.class);
        // The weight field starts filled in with 140.
        TextView weight = textView(entry, R.id.decimal_edit_text);
        assertEquals("140", weight.getText().toString());

        // An empty weight is refused with the form error alert, and no screen is started.
        weight.setText("");
        entry.findViewById(R.id.submit_save).performClick();
        assertEquals(entry.getString(R.string.form_error), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertNull(shadowOf(app).getNextStartedActivity());

        // A valid weight is saved, shown on the view screen and written to the profile.
        weight.setText("150");
        entry.findViewById(R.id.submit_save).performClick();
        assertEquals("150", textView(follow(JournalEntryActivity.class), R.id.view_text).getText().toString());
        assertEquals(150.0, profileWeight(), 0.01);
    }

    /**
     * Scans the profile fields for the weight and returns -1 when there is none, which fails the
     * comparison with 150.
     */
    private double profileWeight() throws Exception {
        for (UserProfileField field : coach.getOnboardingInstance().getUserProfileField().getObject()) {
            if (field.getField() == UserProfileField.Field.WEIGHT) {
                return ((Weight) field.getValue()).getWeight();
            }
        }
        return -1;
    }

    /** The page of the selected tab. */
    private static View selectedPage(JournalActivity journal) {
        // The fragment whose user-visible hint is set is taken as the current tab's page; null
        // comes back if no fragment has it set.
        for (Fragment page : journal.getSupportFragmentManager().getFragments()) {
            if (page.getUserVisibleHint()) {
                return page.getView();
            }
        }
        return null;
    }

    /**
     * Today's month in short form, in the default locale.
     */
    private static String month() {
        return Calendar.getInstance().getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.getDefault());
    }

    private static String day() {
        return String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
    }

    private static String year() {
        return String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
    }

    /** A photo in the gallery, as the document picker answers with it: a JPEG whose EXIF says it stands upright. */
    private Uri picture() throws Exception {
        // An 8 by 8 RGB image is written as a JPEG into the app's cache directory through ImageIO,
        // since the test runs on a desktop JVM.
        File file = new File(app.getCacheDir(), "walk.jpg");
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", file);
        ExifInterface exif = new ExifInterface(file.getPath());
        // The orientation tag is set to normal and saved into the file.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_NORMAL));
        exif.saveAttributes();
        return Uri.fromFile(file);
    }
}
