/*
 * Robolectric tests for the 2D preview screen, plus static helpers that the per-shape test classes
 * reuse to open and inspect it. openRectanglePreview fills a rectangle calculator with sides 3 and
 * 4 and taps its preview item, and openDrawn then waits until the preview view's contour list is
 * filled. The tests check that the shapes are drawn, that a pause and resume leave the picture
 * unchanged, and the download item's permission flow. A granted request saves a PNG into Pictures
 * and later taps save without asking; a denied one stays silent once and sends the next tap to the
 * app's settings.
 */
package com.ixdetra.jegwancal.shape2d;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Environment;
import android.provider.Settings;

import androidx.test.platform.app.InstrumentationRegistry;

import com.ixdetra.jegwancal.R;
import com.ixdetra.jegwancal.Screens;
import com.ixdetra.jegwancal.preview.Geo;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class Preview2DActTest extends Screens {

    /**
     * Opens the preview that the last tap started. It parses its shapes on a worker thread once
     * laid out; this waits until they are drawn.
     */
    static Preview2DAct openDrawn() throws InterruptedException {
        Preview2DAct preview = openStarted(Preview2DAct.class);
        // The wait is capped at five seconds. Each round sleeps 20 ms and then idles the main
        // looper, so results posted from the worker can land; if time runs out, the assertion
        // below fails instead of the test hanging.
        long end = System.currentTimeMillis() + 5_000;
        while (preview.pvPreview.contourList.isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            idle();
        }
        assertFalse("nothing drawn", preview.pvPreview.contourList.isEmpty());
        return preview;
    }

    /** The names of the drawn shapes, in drawing order; unnamed shapes are left out. */
    static List<String> drawnLabels(Preview2DAct preview) {
        List<String> labels = new ArrayList<>();
        for (Geo geo : preview.pvPreview.contourList) {
            // An empty name marks an unnamed contour, so a rectangle yields only its value labels
            // here even though it draws more contours.
            if (!geo.name.isEmpty()) {
                labels.add(geo.name);
            }
        }
        return labels;
    }

    /** Taps the calculator's preview item and returns the shapes it hands to Preview2DAct. */
    static JSONArray previewShapes(Activity act) throws Exception {
        menu(act, R.id.menu_preview);
        Intent intent = started();
        assertNotNull("no preview started", intent);
        assertEquals(Preview2DAct.class.getName(), intent.getComponent().getClassName());
        // The shapes travel as a JSON array string under the extra "JSON_STR"; the per-shape tests
        // read the same extra back.
        return new JSONArray(intent.getStringExtra("JSON_STR"));
    }

    /**
     * Sides 3 and 4 give a solved rectangle, which is what lets the preview item start
     * Preview2DAct; the method returns only once something is drawn.
     */
    public static Preview2DAct openRectanglePreview() throws InterruptedException {
        RectangleAct rectangle = open(RectangleAct.class);
        enter(rectangle, 0, "3");
        enter(rectangle, 1, "4");
        menu(rectangle, R.id.menu_preview);
        return openDrawn();
    }

    @Test
    public void calculatorPreviewDrawsItsShapes() throws Exception {
        Preview2DAct preview = openRectanglePreview();
        // Four is the lower bound for the rectangle's sides; labels or other contours may raise
        // the count.
        assertTrue(preview.pvPreview.contourList.size() >= 4);
        assertFalse(shown(preview, R.id.ll_progress_layout));
    }

    /** A pause and resume, as the permission dialog makes, keeps the shapes and the zoom. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void resumeKeepsShapesAndZoom() throws Exception {
        Preview2DAct preview = openRectanglePreview();
        // Zooming first means a zoom reset on resume would change the picture and fail the
        // comparison below.
        tap(preview, R.id.iv_zoom_in);
        int shapes = preview.pvPreview.contourList.size();
        // Snapshot taken before the lifecycle calls, to compare against afterwards.
        Bitmap zoomed = picture(preview);

        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        instrumentation.callActivityOnPause(preview);
        instrumentation.callActivityOnResume(preview);
        // a worker started by the resume would poll every 100 ms, then hand its shapes on
        Thread.sleep(500);
        idle();

        assertEquals(shapes, preview.pvPreview.contourList.size());
        // sameAs compares pixels, which needs real rendering, hence the native graphics mode on
        // this test.
        assertTrue("the picture changed", picture(preview).sameAs(zoomed));
    }

    static Bitmap picture(Preview2DAct preview) {
        // The view must already be laid out: a zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(preview.pvPreview.getWidth(), preview.pvPreview.getHeight(), Bitmap.Config.ARGB_8888);
        preview.pvPreview.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Answers the permission request that the download item made. */
    static void answer(Preview2DAct preview, int result) {
        // The request appears as a started activity with the permissions action, which confirms
        // the item asked instead of saving straight away.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", started().getAction());
        ShadowActivity.PermissionsRequest request = shadowOf(preview).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.READ_MEDIA_IMAGES}, request.requestedPermissions);
        if (result == PackageManager.PERMISSION_GRANTED) {
            // The grant goes into the shadow application first so that later permission checks see
            // it; this is why the second tap below saves without asking.
            shadowOf(preview.getApplication()).grantPermissions(request.requestedPermissions);
        }
        // The result is delivered by hand, with the request's own code, as the system would
        // deliver it.
        preview.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{result});
        idle();
    }

    @Test
    public void grantedPermissionSavesPngInPictures() throws Exception {
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // The public Pictures directory is created up front so the save has somewhere to write.
        pictures.mkdirs();
        Preview2DAct preview = openRectanglePreview();
        menu(preview, R.id.menu_down);
        answer(preview, PackageManager.PERMISSION_GRANTED);
        assertEquals(preview.getString(R.string.msg_save_image), ShadowToast.getTextOfLatestToast());
        File[] saved = pictures.listFiles((dir, name) -> name.endsWith(".png"));
        // Exactly one PNG is expected, so the directory must hold none before the test.
        assertEquals(1, saved.length);
        Bitmap png = BitmapFactory.decodeFile(saved[0].getPath());
        // The saved image has the preview view's width, so it is the view rendered at its own
        // size.
        assertEquals(preview.pvPreview.getWidth(), png.getWidth());

        // granted once, the next tap saves again without asking
        ShadowToast.reset();
        menu(preview, R.id.menu_down);
        assertEquals(preview.getString(R.string.msg_save_image), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deniedPermissionSendsToSettingsOnNextTap() throws Exception {
        Preview2DAct preview = openRectanglePreview();
        menu(preview, R.id.menu_down);
        answer(preview, PackageManager.PERMISSION_DENIED);
        // The first denial neither shows a toast nor starts anything.
        assertNull(ShadowToast.getTextOfLatestToast());
        assertNull(started());

        menu(preview, R.id.menu_down);
        // The second tap after a denial opens the app details settings page for this package
        // instead of asking again.
        Intent settings = started();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + preview.getPackageName(), settings.getDataString());
    }
}
