/*
 * Tests photo capture, cropping and viewing, with the test acting as the camera and the crop
 * screen. shoot answers a pending ACTION_IMAGE_CAPTURE by writing a real JPEG to the file
 * EXTRA_OUTPUT names, a tmp_ .jpg in Pictures/img. crop then runs ImageCrop2 on the request that
 * follows and returns its result. Two tests recreate the asking activity while the camera is open,
 * so the result goes to the rebuilt one. MediaScan is registered before each test under the media
 * store authority.
 */
package kr.co.meltazo.fitness.diet;

import static android.app.Activity.RESULT_CANCELED;
import static android.app.Activity.RESULT_OK;
import static android.provider.MediaStore.ACTION_IMAGE_CAPTURE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.*;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;

import java.io.*;
import java.net.URI;
import java.util.Arrays;

import kr.co.meltazo.fitness.diet.fragment.menu5_frag_photo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

/** Camera captures are cropped into Pictures/img and the grids; the viewer's changes come back. */
@RunWith(RobolectricTestRunner.class)
public class PhotoTest extends AppTest {

    /** The device's media scanner, which the platform asks about a file EXTRA_OUTPUT (target SDK < 30). */
    public static class MediaScan extends ContentProvider {
        /**
         * Any call, whatever the method, returns a bundle whose EXTRA_STREAM is a file Uri for
         * arg; the other provider methods return null or 0.
         */
        @Override public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void mediaScanner() {
        // Registered under MediaStore.AUTHORITY, so calls the platform makes to the media store
        // reach MediaScan.
        Robolectric.setupContentProvider(MediaScan.class, MediaStore.AUTHORITY);
    }

    private static File img(String name) {
        // Photos live in img under the app's external Pictures directory; img("") is that folder
        // itself.
        return new File(RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_PICTURES), "img/" + name);
    }

    private static void jpeg(File f) throws IOException {
        try (FileOutputStream out = new FileOutputStream(f)) {
            // A 40 by 30 bitmap compressed at quality 90 gives a decodable JPEG for the crop and
            // the grid to load.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /** Answers the camera {@code host} started last with a JPEG at its EXTRA_OUTPUT. */
    private static File shoot(Activity host) throws IOException {
        return shoot(host, host);
    }

    /** The same, when {@code host} was rebuilt from {@code asker} while the camera ran. */
    private static File shoot(Activity asker, Activity host) throws IOException {
        // The request is taken from asker, which started the camera, while the result goes to
        // host; when nothing was recreated both are the same activity.
        Intent cam = shadowOf(asker).getNextStartedActivityForResult().intent;
        assertEquals(ACTION_IMAGE_CAPTURE, cam.getAction());
        File tmp = new File(((Uri) cam.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        // The capture must sit directly in img and be named tmp_ with a .jpg ending, the prefix
        // that showsNewPhoto filters out.
        assertEquals(img(""), tmp.getParentFile());
        assertTrue(tmp.getName().matches("tmp_.*\\.jpg"));
        jpeg(tmp);
        // The camera returns no data intent; only the JPEG at EXTRA_OUTPUT carries the picture.
        shadowOf(host).receiveResult(cam, RESULT_OK, null);
        idle();
        return tmp;
    }

    /** Crops in the ImageCrop2 {@code host} started and hands the result back. */
    private static void crop(Activity host) {
        Intent req = shadowOf(host).getNextStartedActivityForResult().intent;
        // Built from the exact intent the host started, so the crop screen gets the host's extras.
        ImageCrop2 crop = Robolectric.buildActivity(ImageCrop2.class, req).setup().get();
        click(crop, R.id.crop_ok);
        assertEquals(RESULT_OK, shadowOf(crop).getResultCode());
        // The crop's result code and intent are passed to host unchanged.
        shadowOf(host).receiveResult(req, RESULT_OK, shadowOf(crop).getResultIntent());
        idle();
    }

    /** The grid shows the one new photo: the only .jpg in the folder besides tmp_ captures. */
    private static void showsNewPhoto(GridView grid) {
        // tmp_ captures are filtered out, so exactly one cropped .jpg must remain, and its name
        // must be the grid's only item.
        String[] names = img("").list((dir, name) -> !name.startsWith("tmp_"));
        assertEquals(1, names.length);
        assertTrue(names[0].endsWith(".jpg"));
        assertEquals(1, grid.getCount());
        assertEquals(names[0], grid.getItemAtPosition(0));
    }

    @Test
    public void homeCameraCaptureIsCroppedIntoGrid() throws Exception {
        FitMAX_main main = startMain();
        click(main, R.id.main_ca);
        Training_Photo photo = follow(main, Training_Photo.class);
        GridView grid = photo.findViewById(R.id.photo_grid);
        assertEquals(0, grid.getCount());
        assertTrue(visible(photo.findViewById(R.id.no_poto)));

        click(photo, R.id.camera);
        // A cancelled capture starts no crop: the last started intent still carries the capture
        // action.
        shadowOf(photo).receiveResult(shadowOf(photo).getNextStartedActivityForResult().intent, RESULT_CANCELED, null);
        idle();
        assertEquals(ACTION_IMAGE_CAPTURE, shadowOf(photo).peekNextStartedActivity().getAction()); // no crop started
        click(photo, R.id.camera);
        Training_Photo asker = photo;
        photo = recreate(photo); // the camera outlived the screen
        grid = photo.findViewById(R.id.photo_grid);
        File tmp = shoot(asker, photo);
        // peek keeps the crop request queued; its filename extra must be the capture's path.
        Intent cropping = shadowOf(photo).peekNextStartedActivityForResult().intent;
        assertEquals(ImageCrop2.class.getName(), cropping.getComponent().getClassName());
        assertEquals(tmp.getPath(), cropping.getStringExtra("filename"));
        // This first crop is backed out of and its RESULT_CANCELED is never delivered; crop below
        // takes the same queued request and runs a second crop that succeeds.
        ImageCrop2 cancelled = Robolectric.buildActivity(ImageCrop2.class, cropping).setup().get();
        click(cancelled, R.id.back);
        assertEquals(RESULT_CANCELED, shadowOf(cancelled).getResultCode());

        crop(photo);
        // A finished crop leaves no tmp_ capture behind.
        assertFalse(tmp.exists());
        showsNewPhoto(grid);
        assertFalse(visible(photo.findViewById(R.id.no_poto)));
    }

    @Test
    public void viewerDeletesShownPhotoAndSetsMainPhoto() throws Exception {
        FitMAX_main main = startMain();
        jpeg(img("a.jpg"));
        jpeg(img("b.jpg"));
        click(main, R.id.main_ca);
        Training_Photo photo = follow(main, Training_Photo.class);
        GridView grid = photo.findViewById(R.id.photo_grid);
        assertEquals(2, grid.getCount());
        // The two names are read from the grid, so the test does not assume which of a and b sorts
        // first.
        String kept = (String) grid.getItemAtPosition(0);
        String shown = (String) grid.getItemAtPosition(1);

        grid.performItemClick(null, 1, 1);
        Intent go = shadowOf(photo).getNextStartedActivityForResult().intent;
        assertEquals(PhotoViewPagerActivity.class.getName(), go.getComponent().getClassName());
        // The path extra plus a file name forms a URI string that must resolve to an existing
        // file.
        assertTrue(new File(URI.create(go.getStringExtra("path") + shown)).exists());
        PhotoViewPagerActivity viewer = Robolectric.buildActivity(PhotoViewPagerActivity.class, go).setup().get();
        // Delete removes the shown photo from disk; main photo then records the remaining one in
        // app_data as path plus name, with photo_in set.
        click(viewer, R.id.photo_delete);
        assertFalse(img(shown).exists());
        click(viewer, R.id.photo_main);
        assertEquals(go.getStringExtra("path") + kept, prefs("app_data").getString("main_photo", null));
        assertTrue(prefs("app_data").getBoolean("photo_in", false));
        click(viewer, R.id.back);
        // Back returns RESULT_OK with the list of names that remain, just kept, which is fed back
        // so the grid shrinks to one.
        assertEquals(RESULT_OK, shadowOf(viewer).getResultCode());
        Intent result = shadowOf(viewer).getResultIntent();
        assertEquals(Arrays.asList(kept), result.getStringArrayListExtra("img"));
        shadowOf(photo).receiveResult(go, RESULT_OK, result);
        idle();
        assertEquals(1, grid.getCount());
        // A newly started main screen, reading the same app_data, no longer shows camera_linear.
        assertFalse(visible(startMain().findViewById(R.id.camera_linear)));
    }

    @Test
    public void menuPhotoCaptureReachesFragmentGrid() throws Exception {
        FitMAX_main main = startMain();
        click(main, R.id.menu_photo);
        assertTrue(shown(main, R.id.content_frame) instanceof menu5_frag_photo);
        // The camera button lives in the fragment's view, so it is found and clicked there.
        shown(main, R.id.content_frame).getView().findViewById(R.id.camera).performClick();
        idle();
        FitMAX_main asker = main;
        main = recreate(main); // the camera outlived the app's screen
        File tmp = shoot(asker, main);
        crop(main);
        assertFalse(tmp.exists());
        View frag = shown(main, R.id.content_frame).getView();
        showsNewPhoto((GridView) frag.findViewById(R.id.photo_grid));
        assertFalse(visible(frag.findViewById(R.id.no_poto)));

        click(main, R.id.menu_home); // and back: the grid's view is made again
        main.onBackPressed();
        idle();
        GridView grid = shown(main, R.id.content_frame).getView().findViewById(R.id.photo_grid);
        // Tapping the first cell of the rebuilt grid still opens the viewer, with a path that
        // resolves to the photo.
        grid.performItemClick(null, 0, 0);
        Intent go = shadowOf(main).getNextStartedActivityForResult().intent;
        assertTrue(new File(URI.create(go.getStringExtra("path") + grid.getItemAtPosition(0))).exists());
    }
}
