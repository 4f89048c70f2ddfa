/*
 * Drives MainStartActivity's camera and gallery flows by playing each app it starts. shoot writes
 * a real JPEG where the capture request asked and returns OK; pick answers ACTION_PICK with a
 * fixed media uri whose DATA column MediaProvider fills from picked. The type passed to openCamera
 * or openPhoto picks the route: "headPhoto" goes through a 100 px crop and is saved as image.jpg,
 * while "album" and "UploadWork" are sent to Unity by path or refused with an alert. Each test
 * then reads Unity messages, toasts, dialogs and the next started activity.
 */
package com.lanvomex.yixun;

import static com.lanvomex.yixun.MainStartActivityTest.call;
import static com.lanvomex.yixun.MainStartActivityTest.start;
import static com.lanvomex.yixun.MainStartActivityTest.unity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PhotoTest {
    /**
     * Given back as the picker's data; a head photo crop must carry it unchanged.
     */
    static final Uri PICKED = Uri.parse("content://media/external/images/media/7");

    /** Plays Android's media store: a scan keeps the file's own uri; a query answers the picked picture's DATA. */
    public static class MediaProvider extends ContentProvider {
        /**
         * Static, so it keeps its value across tests; pick sets it before each result, and null
         * leaves the DATA cell null.
         */
        static String picked;

        public boolean onCreate() {
            return true;
        }

        /**
         * Ignores method and extras; any call gets back its path argument as a file uri.
         */
        public Bundle call(String method, String path, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
            return out;
        }

        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The columns come from the caller's projection while the row holds only picked, so
            // only a one-column projection fits; uri, selection and order are ignored.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[] {picked});
            return cursor;
        }

        public String getType(Uri uri) {
            return null;
        }

        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void serveMediaStore() {
        // Registered under the media store authority before each test, so media store queries and
        // calls from the activity reach MediaProvider.
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
    }

    /** Plays the camera: writes a size x size picture where the request asked and returns OK. */
    static IntentForResult shoot(MainStartActivity activity, String type, int size) throws Exception {
        call(activity, "openCamera", type);
        // getNextStartedActivityForResult removes the request it returns, so the next read sees
        // the following one.
        IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // EXTRA_OUTPUT names where the activity expects the shot; writing the picture there lets
        // the activity measure it once the result arrives.
        File picture = new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        ImageIO.write(new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB), "jpg", picture);
        // RESULT_OK with an empty intent reaches onActivityResult under the request code the
        // activity used.
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
        return camera;
    }

    /** Plays the picker: answers the request with a picture whose media store path is given. */
    static void pick(MainStartActivity activity, String type, String path) throws Exception {
        call(activity, "openPhoto", type);
        IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, picker.intent.getAction());
        MediaProvider.picked = path;
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(PICKED));
    }

    @Test
    public void cameraHeadPhotoIsCroppedAndSaved() throws Exception {
        MainStartActivity activity = start();
        shoot(activity, "headPhoto", 120);

        IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        // The crop reads temp.jpg in external storage, where the head photo shot was written.
        assertEquals(new File(Environment.getExternalStorageDirectory(), "temp.jpg").getPath(), crop.intent.getData().getPath());
        // outputX of 100 is the crop width the activity asks for.
        assertEquals(100, crop.intent.getIntExtra("outputX", 0));
        Bitmap cropped = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        // The crop returns its bitmap in extra "data"; the activity writes it to image.jpg in the
        // app's external files folder and sends Unity only the file name.
        shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", cropped));

        assertTrue(new File(Environment.getExternalStorageDirectory(), "Android/data/com.lanvomex.yixun/files/image.jpg").length() > 0);
        assertTrue(unity().contains("SelectPhoto.message(image.jpg)"));
    }

    @Test
    public void headPhotoThatCannotBeSavedIsNotSent() throws Exception {
        MainStartActivity activity = start();
        // A plain file is created where the files folder should be, so image.jpg can't be written
        // there.
        File files = new File(Environment.getExternalStorageDirectory(), "Android/data/com.lanvomex.yixun/files");
        files.getParentFile().mkdirs();
        assertTrue(files.createNewFile());
        shoot(activity, "headPhoto", 120);

        Intent cropped = new Intent().putExtra("data", Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, cropped);
        // A failed save sends nothing to SelectPhoto.
        assertFalse(unity().contains("SelectPhoto.message(image.jpg)"));
    }

    @Test
    public void smallCameraPictureGetsToastAndNoCrop() throws Exception {
        MainStartActivity activity = start();
        // 99 px is one under the 100 px crop size, so the shot is refused with a toast and no crop
        // starts; the 120 px shots above go on to the crop.
        shoot(activity, "headPhoto", 99);

        assertEquals("\u56fe\u7247\u5c3a\u5bf8\u592a\u5c0f", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void cameraAlbumSendsUploadPhotoPath() throws Exception {
        MainStartActivity activity = start();
        // An album shot is sent without a size check, even at 10 px, by the full path of
        // uploadPhoto.jpg.
        IntentForResult camera = shoot(activity, "album", 10);

        String path = ((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath();
        assertTrue(path.endsWith("/uploadPhoto.jpg"));
        assertTrue(unity().contains("SelectPhoto.message(" + path + ")"));
    }

    @Test
    public void pickedHeadPhotoIsCropped() throws Exception {
        MainStartActivity activity = start();
        pick(activity, "headPhoto", "/sdcard/a.png");

        IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        // A picked head photo is cropped straight from the picked uri rather than from temp.jpg.
        assertEquals(PICKED, crop.intent.getData());
    }

    @Test
    public void pickedAlbumPictureOfAcceptedTypeIsSent() throws Exception {
        MainStartActivity activity = start();
        pick(activity, "album", "/sdcard/DCIM/b.jpeg");

        // "/sdcard/DCIM/b.jpeg" is accepted for album and sent by its media store path.
        assertTrue(unity().contains("SelectPhoto.message(/sdcard/DCIM/b.jpeg)"));
    }

    @Test
    public void pickedUploadWorkOfOtherTypeGetsAlert() throws Exception {
        MainStartActivity activity = start();
        pick(activity, "UploadWork", "/sdcard/c.JPG");

        // "/sdcard/c.JPG" picked for UploadWork gets an alert and no message.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertFalse(unity().contains("UploadWork.message(/sdcard/c.JPG)"));
    }

    @Test
    public void pickedPictureWithoutPathGetsAlert() throws Exception {
        MainStartActivity activity = start();
        pick(activity, "album", null);
        pick(activity, "UploadWork", null);

        // A null DATA path shows a dialog for both types, two in all.
        assertEquals(2, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void pickedUploadWorkIsSentToUploadWork() throws Exception {
        MainStartActivity activity = start();
        pick(activity, "UploadWork", "/sdcard/d.png");

        assertTrue(unity().contains("UploadWork.message(/sdcard/d.png)"));
    }

    @Test
    public void cancelledResultDoesNothing() throws Exception {
        MainStartActivity activity = start();
        call(activity, "openPhoto", "album");
        // A cancelled result with a null intent starts nothing and shows no alert.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);

        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
