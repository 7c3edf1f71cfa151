/*
 * Runs a short-lived screen that asks whether to take a photo or pick one, then starts the camera,
 * gallery picker or document picker. It can route the image through the system crop activity, and
 * it finishes with a URI, a bitmap or both. The return type and a profile-upload flag arrive as
 * intent extras. photoUri carries the capture or pick target across the external activity and is
 * saved in instance state. onResume shows the source dialog, a choice launches an external
 * activity, and onActivityResult decides whether to crop or what to return. Static helpers resolve
 * a URI to a file path, read its orientation, and decode and rotate the bitmap.
 */
package com.meldatec.coach.app.utils;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import com.meldatec.coach.api.factory.CoachFactory;
import com.meldatec.coach.api.interfaces.ICoachScreen;
import com.meldatec.coach.app.activity.BaseActivity;
import com.meldatec.coach.app.common.CoachConstants;
import com.meldatec.coach.exceptions.CoachException;
import com.meldatec.coach.utils.Log;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Helper to obtain a photo from a native Android application (camera, gallery, or similar).
 * <p/>
 * The photo is returned as a URI, a bitmap or a cropped bitmap, depending on the requested return type.
 */
public class PhotoUtilActivity extends BaseActivity {

    private static final String TAG = PhotoUtilActivity.class.getSimpleName();

    /**
     * Static, so it is shared by every instance and read by the static loadBitmap. An intent
     * without the "_return_type_" extra reuses whatever type was last set, starting as URI.
     */
    private static ResultType returnType = ResultType.URI;

    private String className = "PhotoUtilActivity";

    // URI the camera or gallery writes the photo to
    private Uri photoUri;
    /**
     * Holds the dialog currently shown so onPause can dismiss it.
     */
    AlertDialog dialog2;
    /**
     * When true and a bitmap is returned, finishWithResult uploads it as the profile image before
     * finishing.
     */
    private boolean storePhotoAsProfile = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getIntent().getExtras() != null && getIntent().getExtras().get("_return_type_") != null) {
            returnType = (ResultType) getIntent().getExtras().get("_return_type_");
        }

        if (getIntent().getExtras() != null) {
            storePhotoAsProfile = getIntent().getExtras().getBoolean("_store_photo_as_profile_",
                    storePhotoAsProfile);
        }

        // Restored because the activity can be recreated while the camera or picker runs, and
        // onActivityResult falls back to photoUri when the returned intent carries no data.
        if (savedInstanceState != null)
            photoUri = savedInstanceState.getParcelable("_photo_uri_");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("_photo_uri_", photoUri);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so a fresh source dialog is built each time the activity comes
        // back to the foreground.
        showPhotoSourceDialog();
    }

    /**
     * Finish with a result.
     *
     * @param photoUri Photo URI result.
     */
    private void finishWithResult(Uri photoUri, Bitmap bitmap) {
        // Nothing to return: the result is RESULT_OK with no data intent.
        if (photoUri == null && bitmap == null)
            setResult(RESULT_OK);
        else {

            Intent data = new Intent();

            data.putExtra("_photo_uri_", photoUri);
            data.setData(photoUri);

            // The bitmap goes in as a Parcelable extra, and is null for URI results.
            data.putExtra("_bitmap_", bitmap);
            // If we are set to store the photo as the profile image, do so.
            if (storePhotoAsProfile && bitmap != null)
                uploadProfileImage(bitmap);
            // A photo result uses code 1, not RESULT_OK, so callers tell a photo apart from an
            // empty result by that code. The URI is available both as intent data and as the
            // "_photo_uri_" extra.
            setResult(1, data);
        }
        finish();
    }

    /**
     * Reads the orientation first, decodes through a read-only file descriptor, then rotates. It
     * returns null on any failure, since every exception is logged and swallowed.
     */
    public static Bitmap loadBitmap(Uri uri) {
        Bitmap bitmap = null;

        try {
            int orientation = getExifOrientation(uri);
            ParcelFileDescriptor mInput = getAppContext().getContentResolver().openFileDescriptor(uri, "r");
            FileDescriptor fd = mInput.getFileDescriptor();

            BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();

            // Crops decode at full resolution. Every other type uses inSampleSize 4, which gives a
            // quarter of the width and height, so 4000×3000 becomes 1000×750.
            if (returnType == ResultType.CROPPED_BITMAP)
                bitmapOptions.inSampleSize = 1;
            else
                bitmapOptions.inSampleSize = 4;

            Bitmap decoded = BitmapFactory.decodeFileDescriptor(
                    fd, null, bitmapOptions);

            mInput.close();

            bitmap = rotateBitmap(orientation, decoded);

        } catch (FileNotFoundException e) {
            Log.logException(e, TAG, "getBitmapFromURI()");
        } catch (IOException e) {
            Log.logException(e, TAG, "getBitmapFromURI()");
        } catch (Exception e) {
            Log.logException(e, TAG, "getBitmapFromURI()");
        }
        return bitmap;
    }

    /**
     * Labels come from the content factory. If any lookup throws CoachException, the activity
     * finishes with the empty RESULT_OK result instead of showing a dialog.
     */
    @TargetApi(19)
    private void showPhotoSourceDialog() {
        /**
         * Shows the dialog to choose between taking a photo and picking one from the gallery.
         */

        try {
            final String title = new CoachFactory(coachContext).getContentInstance()
                    .getStaticContent(ICoachScreen.CoachScreenElement.POP_UP_PHOTO_TITLE).getObject();

            final String takePhotoText = new CoachFactory(coachContext).getContentInstance()
                    .getStaticContent(ICoachScreen.CoachScreenElement.POP_UP_PHOTO_TAKE_PHOTO).getObject();

            final String galleryText = new CoachFactory(coachContext).getContentInstance()
                    .getStaticContent(ICoachScreen.CoachScreenElement.POP_UP_PHOTO_GALLERY).getObject();
            String cancelText = new CoachFactory(coachContext).getContentInstance()
                    .getStaticContent(ICoachScreen.CoachScreenElement.POP_UP_PHOTO_CANCEL).getObject();

            final CharSequence[] items = {takePhotoText, galleryText};

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(title);
            builder.setItems(items, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int item) {
                    // The tapped entry is matched by its text, not by its index.
                    if (items[item].equals(takePhotoText)) {
                        takePhoto();
                    } else if (items[item].equals(galleryText)) {
                        pickFromGallery();
                    }
                }
            });
            builder.setCancelable(true);
            // The Cancel button finishes with RESULT_OK and no data.
            builder.setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                    finishWithResult(null, null);
                }
            });
            // Back or an outside tap finishes without setResult, so the caller receives the
            // platform default RESULT_CANCELED.
            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    finish();
                }
            });
            dialog2 = builder.create();
            dialog2.show();

        } catch (CoachException e) {

            Log.logException(e, TAG, "selectImage()");
            finishWithResult(null, null);
        }
    }

    private void takePhoto() {
        Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        ContentValues values = new ContentValues();

        // Inserts an empty MediaStore image row to get a URI for the camera to write into. If the
        // insert returns null, the camera runs without EXTRA_OUTPUT and the photo must come back
        // in the result intent.
        photoUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

        if (photoUri != null)
            camera.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);

        startActivityForResult(camera, CoachConstants.REQUEST_TAKE_PHOTO);
    }

    private void pickFromGallery() {

        // API 19 and below use ACTION_PICK with a cache-file output URI. Later versions use
        // ACTION_OPEN_DOCUMENT, whose chosen URI arrives only as result data.
        if (Build.VERSION.SDK_INT <= 19) {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.
                    Images.Media.EXTERNAL_CONTENT_URI);
            photoUri = createImageUri(getAppContext());
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            startActivityForResult(intent, CoachConstants.REQUEST_PICK_IMAGE);
        } else {
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            startActivityForResult(intent, CoachConstants.REQUEST_OPEN_DOCUMENT);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dismissed whenever the activity leaves the foreground, since onResume creates and shows
        // a new dialog on return.
        if (dialog2 != null)
            dialog2.dismiss();
    }

    /**
     * Requests a 1:1 crop at 256×256 with return-data, so the cropped bitmap comes back in the
     * "data" extra read for REQUEST_CROP_IMAGE.
     */
    private void launchCrop(Uri photoUri) {

        Intent cropIntent = new Intent("com.android.camera.action.CROP");
        cropIntent.setDataAndType(photoUri, "image/*");
        cropIntent.putExtra("crop", "true");
        cropIntent.putExtra("aspectX", 1);
        cropIntent.putExtra("aspectY", 1);
        cropIntent.putExtra("outputX", 256);
        cropIntent.putExtra("outputY", 256);
        cropIntent.putExtra("return-data", true);

        startActivityForResult(cropIntent, CoachConstants.REQUEST_CROP_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(getClass().getSimpleName(), "Activity Result " + requestCode + "/" + resultCode +
                "; data is " + (data != null ? "present" : "null"));

        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            if ((requestCode == CoachConstants.REQUEST_TAKE_PHOTO) || (requestCode == CoachConstants.REQUEST_PICK_IMAGE) || (requestCode == CoachConstants.REQUEST_OPEN_DOCUMENT)) {

                // The returned intent's URI takes precedence, and the stored photoUri is used only
                // when none is given.
                Uri lastURI = this.photoUri;
                if (data != null && data.getData() != null)
                    lastURI = data.getData();

                // CROPPED_BITMAP defers finishing until the crop result arrives. BITMAP decodes
                // through loadBitmap, and URI returns the address alone.
                if (returnType == ResultType.CROPPED_BITMAP)
                    launchCrop(lastURI);
                else if (returnType == ResultType.BITMAP) {
                    finishWithResult(lastURI, loadBitmap(lastURI));
                } else if (returnType == ResultType.URI) {
                    finishWithResult(lastURI, null);
                } else
                    finishWithResult(null, null);
            } else if (requestCode == CoachConstants.REQUEST_CROP_IMAGE) {
                // Only the crop's bitmap extra is used. The URI is whatever the crop activity put
                // in its data, possibly null.
                Bitmap bitmap = (data != null && data.getExtras() != null)
                        ? (Bitmap) data.getExtras().getParcelable("data") : null;
                finishWithResult(data != null ? data.getData() : null, bitmap);
            } else
                finishWithResult(null, null);
        } else {
            // On a cancelled or failed capture, the placeholder row inserted by takePhoto is
            // deleted so no empty image entry remains.
            if (requestCode == CoachConstants.REQUEST_TAKE_PHOTO && this.photoUri != null)
                getContentResolver().delete(this.photoUri, null, null);
            finishWithResult(null, null);
        }
    }

    /**
     * Retrieve the cache location.
     * <p/>
     * This will return the external cache if it exists and is mounted, and the internal cache as a backup.  The
     * application should purge it appropriately afterward.
     *
     * @param context Application context.
     * @return Cache directory, if possible.
     */
    private static String getCacheDirectory(Context context) {

        File cacheDir;

        // With external storage mounted, the cache path is built under the external root in this
        // package's Android/data folder. Otherwise the internal cache is used.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            cacheDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/" +
                    context.getPackageName() + "/cache/");
        } else {
            cacheDir = context.getCacheDir();
        }

        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        return cacheDir.getAbsolutePath();
    }

    public static Uri createImageUri(Context context) {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        File file = new File(getCacheDirectory(context), "IMG_" + timeStamp +
                ".jpg");
        return Uri.fromFile(file);
    }

    /**
     * Maps an EXIF orientation code to a matrix. FLIP_VERTICAL is a 180° turn followed by a
     * horizontal mirror, and TRANSPOSE and TRANSVERSE are ±90° turns followed by the same mirror.
     * Unknown codes, including -1 and UNDEFINED, return the input untouched.
     */
    public static Bitmap rotateBitmap(int orientation, Bitmap bitmap) {
        if (orientation != ExifInterface.ORIENTATION_NORMAL) {

            // Build the transform for the EXIF orientation
            Matrix mtx = new Matrix();
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    mtx.setRotate(90);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    mtx.preRotate(180);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    mtx.setRotate(-90);
                    break;
                case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                    mtx.setScale(-1, 1);
                    break;
                case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                    mtx.preRotate(180);
                    mtx.postScale(-1, 1);
                    break;
                case ExifInterface.ORIENTATION_TRANSPOSE:
                    mtx.preRotate(90);
                    mtx.postScale(-1, 1);
                    break;
                case ExifInterface.ORIENTATION_TRANSVERSE:
                    mtx.preRotate(-90);
                    mtx.postScale(-1, 1);
                    break;
                default:
                    return bitmap;
            }

            // Rotate the bitmap
            try {
                Bitmap bmRotated = Bitmap.createBitmap(bitmap, 0, 0,
                        bitmap.getWidth(), bitmap.getHeight(), mtx, true);
                // After a successful transform the original is recycled, so callers must use only
                // the returned bitmap. On OutOfMemoryError the original is returned unrotated.
                bitmap.recycle();
                bitmap = bmRotated;
            } catch (OutOfMemoryError e) {
                Log.logException(e, TAG, "rotateBitmap()");
            }
        }
        return bitmap;
    }

    /**
     * Returns UNDEFINED for a null URI. If no file path resolves, or the EXIF read fails, the
     * result stays NORMAL.
     */
    private static int getExifOrientation(Uri selectedImage) {
        int orientation = ExifInterface.ORIENTATION_NORMAL;

        if (selectedImage == null) {
            return ExifInterface.ORIENTATION_UNDEFINED;
        }

        try {
            String filePath = getFilePath(getAppContext(), selectedImage);
            if (filePath != null) {
                ExifInterface exif = new ExifInterface(filePath);
                orientation =
                        exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                                ExifInterface.ORIENTATION_NORMAL);
            }
        } catch (IOException e) {
            Log.logException(e, TAG, "getExifOrientation()");
        }

        // Reached only when the EXIF tag is present with the value UNDEFINED, because a missing
        // tag defaults to NORMAL. The MediaStore orientation column is then returned as read, or
        // -1 when the query yields no cursor or a row count other than one.
        if (orientation == ExifInterface.ORIENTATION_UNDEFINED) {
            String[] filePathColumn = {MediaStore.Images.Media.ORIENTATION};
            Cursor cursor = getAppContext().getContentResolver().query(selectedImage, filePathColumn, null, null, null);

            if (cursor == null)
                return -1;

            try {
                if (cursor.getCount() != 1) {
                    return -1;
                }

                cursor.moveToFirst();
                orientation = cursor.getInt(0);
            } finally {
                cursor.close();
            }
        }
        return orientation;
    }

    /**
     * URI returns only the address, BITMAP decodes at a quarter of the size, and CROPPED_BITMAP
     * passes through the crop activity first.
     */
    public enum ResultType {
        URI,
        BITMAP,
        CROPPED_BITMAP
    }


    /**
     * Resolves a URI to a filesystem path, or null. Document URIs on API 19+ are split on ':'. For
     * example, "primary:DCIM/a.jpg" becomes the external root plus "/DCIM/a.jpg", while
     * non-primary volumes give null. Media documents such as "image:42" query the images table for
     * _id 42.
     */
    public static String getFilePath(Context context, Uri uri) {
        final boolean needToCheckUri = Build.VERSION.SDK_INT >= 19;
        Uri contentUri = null;
        String path = null;
        // Uri is different in versions after KITKAT (Android 4.4), we need to
        // deal with different Uris.
        if (needToCheckUri && DocumentsContract.isDocumentUri(context, uri)) {
            if (isExternalStorageDocument(uri)) {
                final String docId = DocumentsContract.getDocumentId(uri);
                final String[] split = docId.split(":");
                if ("primary".equalsIgnoreCase(split[0])) {
                    path = Environment.getExternalStorageDirectory() + "/" + split[1];
                }
            } else if (isDownloadsDocument(uri)) {
                final String id = DocumentsContract.getDocumentId(uri);
                // The downloads document id is parsed as a long and appended to the public
                // downloads content URI.
                path = getDataColumn(context, ContentUris.withAppendedId(
                        Uri.parse("content://downloads/public_downloads"), Long.valueOf(id)), null, null);
            } else if (isMediaDocument(uri)) {
                final String docId = DocumentsContract.getDocumentId(uri);
                final String[] split = docId.split(":");
                final String type = split[0];
                if ("image".equals(type)) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(type)) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(type)) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                path = getDataColumn(context, contentUri, "_id=?", new String[]{
                        split[1]
                });
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            // Other content URIs are queried directly for their _data column, file URIs yield
            // their path, and any other scheme returns null.
            path = getDataColumn(context, uri, null, null);
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            path = uri.getPath();
        }
        return path;
    }

    /**
     * Projects only the _data column and returns the first row's value. It returns null when there
     * is no cursor or no row, and the cursor is closed in every case.
     */
    public static String getDataColumn(Context context, Uri uri, String selection,
                                       String[] selectionArgs) {
        Cursor cursor = null;
        final String column = "_data";
        final String[] projection = {
                column
        };

        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs,
                    null);
            if (cursor == null)
                return null;
            if (cursor.moveToFirst())
                return cursor.getString(cursor.getColumnIndexOrThrow(column));
            else
                return null;
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }

    /**
     * These three checks compare the URI authority with the platform's external-storage, downloads
     * and media document providers.
     */
    public static boolean isExternalStorageDocument(Uri uri) {
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    public static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    public static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }
}
