/*
 * Drives the profile screens of a user who has signed up through register, and checks the shown
 * text, dialogs, started intents and back-end state rather than internals. The view screen's
 * controller is kept through an edit and then restarted, so it must show what the edit form saved.
 * A picked photo goes from the edit form to PhotoUtilActivity, then to the camera and cropper, and
 * comes back to the form as an activity result. The verification test reads the back end's link
 * state through server.verifyEmail before and after a resend.
 */
package com.meldatec.coach.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;

import com.meldatec.coach.app.activity.ChallengesActivity;
import com.meldatec.coach.app.activity.EditProfileActivity;
import com.meldatec.coach.app.activity.ValidateEmailActivity;
import com.meldatec.coach.app.activity.ViewProfileActivity;
import com.meldatec.coach.app.utils.PhotoUtilActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** The profile screens of a signed-up user. */
@Config(application = CoachApplication.class)
public class ProfileScreensTest extends ScreenTestSupport {

    @Test
    public void profileEditsAreSavedAndShownAgain() throws Exception {
        register("ann.lee@example.com", "secret12");
        // The controller is kept, not just its activity, so the same screen can later be walked
        // through a restart and must show the saved values.
        ActivityController<ViewProfileActivity> viewing = Robolectric.buildActivity(ViewProfileActivity.class).setup();
        assertTrue(texts(viewing.get()).contains("Ann Lee"));
        assertTrue(texts(viewing.get()).contains("5' 5''"));

        // The edit menu item starts the form; nextStarted picks up that intent and show builds
        // EditProfileActivity from it, extras included.
        shadowOf(viewing.get()).clickMenuItem(R.id.menu_profile_edit);
        EditProfileActivity edit = show(EditProfileActivity.class, nextStarted());
        ((EditText) edit.findViewById(R.id.edit_name_text)).setText("Ann Berg");
        ((EditText) edit.findViewById(R.id.edit_height_value_2)).setText("7");
        shadowOf(edit).clickMenuItem(R.id.menu_profile_save);
        // The save goes to the back end on its own thread; the screen closes when it answers.
        assertTrue("the screen did not close", idleUntil(edit::isFinishing));

        // Pause, stop, restart, start and resume is the path of coming back to the screen; the
        // inches field set to 7 turns 5' 5'' into 5' 7''.
        viewing.pause().stop().restart().start().resume();
        assertTrue(texts(viewing.get()).contains("Ann Berg"));
        assertTrue(texts(viewing.get()).contains("5' 7''"));
    }

    @Test
    public void moreThanElevenInchesAreRefusedAsTheFormSays() throws Exception {
        register("ann.lee@example.com", "secret12");
        // Built with a plain intent rather than the one the view screen's menu sends.
        EditProfileActivity edit = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
        ((EditText) edit.findViewById(R.id.edit_height_value_2)).setText("14");
        shadowOf(edit).clickMenuItem(R.id.menu_profile_save);
        // Runs any work the save posted to the main looper before the latest dialog is read.
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog refusal = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Please enter a height in the valid range.", shadowOf(refusal).getMessage().toString());
        // The refused save leaves the form open, and a fresh view screen still shows the stored 5'
        // 5''.
        assertFalse(edit.isFinishing());
        Activity profile = Robolectric.buildActivity(ViewProfileActivity.class).setup().get();
        assertTrue(texts(profile).contains("5' 5''"));
    }

    @Test
    public void aPhotoFromTheCameraComesBackThroughPhotoUtilToTheForm() throws Exception {
        register("ann.lee@example.com", "secret12");
        EditProfileActivity edit = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
        ImageView picture = (ImageView) edit.findViewById(R.id.activity_edit_profile_picture);
        picture.performClick();
        // Tapping the picture starts the photo screen; the intent is kept because the result must
        // later be delivered against this very request.
        Intent pickPhoto = shadowOf(edit).getNextStartedActivity();

        // PhotoUtilActivity is built from the form's intent, so it sees the extras the form set;
        // its chooser is open once setup returns.
        PhotoUtilActivity photo = Robolectric.buildActivity(PhotoUtilActivity.class, pickPhoto).setup().get();
        AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Take a photo", shadowOf(chooser).getItems()[0].toString());
        shadowOf(chooser).clickOnItem(0);
        Intent camera = shadowOf(photo).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera app, then its cropper, answer as the phone's would.
        shadowOf(photo).receiveResult(camera, Activity.RESULT_OK, null);
        Intent crop = shadowOf(photo).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // A 256 by 256 bitmap under the "data" extra is the cropper's answer; assertSame below
        // checks that the form shows this same object, not a copy.
        Bitmap taken = Bitmap.createBitmap(256, 256, Bitmap.Config.ARGB_8888);
        shadowOf(photo).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", taken));
        assertTrue(photo.isFinishing());

        // The photo screen's own result code and intent are handed to the form as the answer to
        // pickPhoto, as the system would return them.
        shadowOf(edit).receiveResult(pickPhoto, shadowOf(photo).getResultCode(), shadowOf(photo).getResultIntent());
        assertSame(taken, ((BitmapDrawable) picture.getDrawable()).getBitmap());
    }

    @Test
    public void resendingTheVerificationEmailReachesTheBackEnd() throws Exception {
        register("ann.lee@example.com", "secret12");
        // The sign-up mail's link is used up first, so that only a new mail can be followed.
        assertTrue(server.verifyEmail("ann.lee@example.com"));
        assertFalse(server.verifyEmail("ann.lee@example.com"));
        // The screen is built with no intent extras.
        ValidateEmailActivity validate = Robolectric.buildActivity(ValidateEmailActivity.class).setup().get();
        validate.findViewById(R.id.resend_email).performClick();
        // The dialog appears only after the resend has been answered, so the looper is idled until
        // it exists and is showing.
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog sent = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(sent.isShowing());
        // True again means a new, unused link exists, which only the resend could have made.
        assertTrue(server.verifyEmail("ann.lee@example.com"));

        // The positive button starts ChallengesActivity through the app and finishes the validate
        // screen.
        sent.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ChallengesActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(validate.isFinishing());
    }
}
