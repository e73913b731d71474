/*
 * Drives the app in Robolectric from the launcher activity onward and saves each screen as a PNG.
 * show turns an intent into a fully set-up activity and drains the main looper. shot draws that
 * activity's decor view into a bitmap file. waitForStartedActivity polls for the intent the splash
 * fires. The start test then walks both pager tabs, clicking each grid item, capturing the screen
 * it launches and finishing it before the next click, so the main activity is the one left open
 * between items.
 */
package com.ixdetra.jegwancal;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: runs the app the way Android does, in Robolectric, and writes a PNG of each screen
 * to target/screens/. Not part of the test run; the README's start command runs it:
 * mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h800dp-hdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The launcher activity, as the manifest declares it
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = show(launch);
        shot(splash, "01-splash");

        // The main activity is known only from the intent the splash starts; the wait is bounded
        // by 30 s of wall-clock time and fails with an AssertionError after that.
        Intent next = waitForStartedActivity(30_000);
        Activity main = show(next);
        shot(main, "02-main-2d");

        // Every menu of both tabs opens its screen
        ViewPager pager = main.findViewById(R.id.view_pager);
        // The tab index also picks the fragment below, so the fragment manager's list has to hold
        // the tab fragments in pager order.
        for (int tab = 0; tab < 2; tab++) {
            pager.setCurrentItem(tab);
            // Draining the looper lets the page change settle before the grid is looked up and the
            // 3D tab is shot.
            idle();
            if (tab == 1) {
                shot(main, "03-main-3d");
            }
            GridView grid = (GridView) ((androidx.fragment.app.FragmentActivity) main)
                    .getSupportFragmentManager().getFragments().get(tab).getView().findViewById(R.id.gv_menu);
            for (int i = 0; i < grid.getAdapter().getCount(); i++) {
                // A click with a null view, position i and id i runs the grid's item listener; the
                // intent it starts is read back at once from the application's shadow.
                grid.performItemClick(null, i, i);
                Intent screen = shadowOf(app).getNextStartedActivity();
                Activity act = show(screen);
                // Tab index 0, item 3 of an activity named Foo gives "103-Foo"; zero padding keeps
                // the files in click order for up to 100 items per tab.
                shot(act, String.format("%d%02d-%s", tab + 1, i, act.getClass().getSimpleName()));
                // Finishing and idling before the next click keeps only one launched screen alive
                // at a time.
                act.finish();
                idle();
            }
        }
    }

    private static Activity show(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup() takes the activity through create, start, resume and visible, so its views are
        // laid out and have a size when shot reads it.
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        return activity;
    }

    /** Runs the main looper until an activity asks to start another, as the splash does. */
    private static Intent waitForStartedActivity(long timeoutMs) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        long end = System.currentTimeMillis() + timeoutMs;
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) == null) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no activity started");
            }
            // Each pass runs due main-looper tasks, then sleeps 50 ms before checking for a
            // started activity again.
            idle();
            Thread.sleep(50);
        }
        return next;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void shot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Bitmap.createBitmap throws on a zero width or height, so the activity must already be
        // laid out, which show's setup and idle provide.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        // mkdirs returns false when the folder already exists; the result is not needed because
        // the file is opened next either way.
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("wrote target/screens/" + name + ".png");
    }
}
