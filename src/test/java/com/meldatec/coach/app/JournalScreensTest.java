package com.meldatec.coach.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.meldatec.coach.BackendTestSupport;
import com.meldatec.coach.api.dataobjects.JournalEntry;
import com.meldatec.coach.api.dataobjects.UserProfileField;
import com.meldatec.coach.api.interfaces.IMenuAndDashboard;
import com.meldatec.coach.api.internal.dataobjects.UserProfileField.Weight;
import com.meldatec.coach.app.activity.JournalActivity;
import com.meldatec.coach.app.activity.JournalEntryActivity;
import com.meldatec.coach.app.utils.PhotoUtilActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

@Config(application = CoachApplication.class)
public class JournalScreensTest extends BackendTestSupport {

    @Test
    public void tabsListTheirEntriesUnderTodayAndMonthHeadingsAndARowOpensItsEntry() throws Exception {
        register("ann.lee@example.com", "secret12");
        JournalEntry spring = coach.getMenuAndSettingsInstance().getJournalEntryConfig(IMenuAndDashboard.JournalEntryType.REGULAR, -1, -1).getObject();
        spring.setJournalTitle("Spring run");
        Calendar march = Calendar.getInstance();
        march.set(2024, Calendar.MARCH, 5);
        spring.setJournalDate(march);
        coach.getMenuAndSettingsInstance().setJournal(spring);

        JournalActivity journal = Robolectric.buildActivity(JournalActivity.class, new Intent(app, JournalActivity.class)).setup().get();
        assertEquals(Arrays.asList("Today", month(), day(), year(), "Weight: 140 lb", "March", "Mar", "5", "2024", "Spring run", "Today"),
                shown(selectedPage(journal)));
        click(journal, "Weight journal");
        assertEquals(Arrays.asList("Today", month(), day(), year(), "Weight: 140 lb", "Today"), shown(selectedPage(journal)));
        click(journal, "My journal");
        assertEquals(Arrays.asList("March", "Mar", "5", "2024", "Spring run", "March"), shown(selectedPage(journal)));

        ListView list = (ListView) selectedPage(journal).findViewById(R.id.entry_list);
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertEquals("Spring run", text(next(), R.id.entry_title).getText().toString());
    }

    @Test
    public void entryWithAPhotoIsAddedViewedEditedFromTheButtonAndDeleted() throws Exception {
        register("ann.lee@example.com", "secret12");
        ActivityController<JournalActivity> journal = Robolectric.buildActivity(JournalActivity.class, new Intent(app, JournalActivity.class)).setup();

        shadowOf(journal.get()).clickMenuItem(R.id.add_journal);
        JournalEntryActivity entry = next();
        text(entry, R.id.entry_title).setText("Morning walk");
        text(entry, R.id.note_text).setText("By the river");

        shadowOf(entry).clickMenuItem(R.id.take_photo);
        Intent pick = shadowOf(app).getNextStartedActivity();
        PhotoUtilActivity photo = Robolectric.buildActivity(PhotoUtilActivity.class, pick).setup().get();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent gallery = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, gallery.getAction());
        shadowOf(photo).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picture()));
        shadowOf(entry).receiveResult(pick, shadowOf(photo).getResultCode(), shadowOf(photo).getResultIntent());
        assertEquals(View.VISIBLE, entry.findViewById(R.id.entry_image).getVisibility());

        entry.findViewById(R.id.submit_save).performClick();
        JournalEntryActivity view = next();
        assertEquals("Morning walk", text(view, R.id.entry_title).getText().toString());
        assertEquals("By the river", text(view, R.id.note_text).getText().toString());
        assertEquals(View.VISIBLE, view.findViewById(R.id.entry_image).getVisibility());

        view.findViewById(R.id.fab_button).performClick();
        idle();
        text(view, R.id.note_text).setText("By the river, in the rain");
        view.findViewById(R.id.submit_save).performClick();
        view = next();
        assertEquals("By the river, in the rain", text(view, R.id.note_text).getText().toString());

        shadowOf(view).clickMenuItem(R.id.menu_journal_delete);
        assertTrue(view.isFinishing());
        journal.pause().resume();
        assertEquals(Arrays.asList("Today", month(), day(), year(), "Weight: 140 lb", "Today"), shown(selectedPage(journal.get())));
    }

    @Test
    public void weightEntryUpdatesTheProfileWeightAndAnEmptyWeightIsRefused() throws Exception {
        register("ann.lee@example.com", "secret12");
        JournalActivity journal = Robolectric.buildActivity(JournalActivity.class, new Intent(app, JournalActivity.class)).setup().get();
        click(journal, "Weight journal");
        shadowOf(journal).clickMenuItem(R.id.add_journal);
        JournalEntryActivity entry = next();
        TextView weight = text(entry, R.id.decimal_edit_text);
        assertEquals("140", weight.getText().toString());

        weight.setText("");
        entry.findViewById(R.id.submit_save).performClick();
        assertEquals(entry.getString(R.string.form_error), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertNull(shadowOf(app).getNextStartedActivity());

        weight.setText("150");
        entry.findViewById(R.id.submit_save).performClick();
        assertEquals("150", text(next(), R.id.view_text).getText().toString());
        assertEquals(150.0, profileWeight(), 0.01);
    }

    private double profileWeight() throws Exception {
        for (UserProfileField field : coach.getOnboardingInstance().getUserProfileField().getObject()) {
            if (field.getField() == UserProfileField.Field.WEIGHT) {
                return ((Weight) field.getValue()).getWeight();
            }
        }
        return -1;
    }

    /** The entry screen that the last screen started. */
    private JournalEntryActivity next() {
        idle();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(JournalEntryActivity.class.getName(), intent.getComponent().getClassName());
        JournalEntryActivity activity = Robolectric.buildActivity(JournalEntryActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    /** Taps the view that shows this text, as the user taps a tab. */
    private static void click(Activity activity, String shown) {
        ArrayList<View> views = new ArrayList<View>();
        activity.getWindow().getDecorView().findViewsWithText(views, shown, View.FIND_VIEWS_WITH_TEXT);
        views.get(0).performClick();
        idle();
    }

    /** The page of the selected tab. */
    private static View selectedPage(JournalActivity journal) {
        for (Fragment page : journal.getSupportFragmentManager().getFragments()) {
            if (page.getUserVisibleHint()) {
                return page.getView();
            }
        }
        return null;
    }

    /** The texts that the view shows, in the order of its views. */
    private static List<String> shown(View view) {
        List<String> texts = new ArrayList<String>();
        if (view.getVisibility() == View.VISIBLE && view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view.getVisibility() == View.VISIBLE && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.addAll(shown(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }

    private static String month() {
        return Calendar.getInstance().getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.getDefault());
    }

    private static String day() {
        return String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
    }

    private static String year() {
        return String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
    }

    private static TextView text(Activity activity, int id) {
        return (TextView) activity.findViewById(id);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A photo in the gallery, as the document picker answers with it: a JPEG whose EXIF says it stands upright. */
    private Uri picture() throws Exception {
        File file = new File(app.getCacheDir(), "walk.jpg");
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", file);
        ExifInterface exif = new ExifInterface(file.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_NORMAL));
        exif.saveAttributes();
        return Uri.fromFile(file);
    }
}
