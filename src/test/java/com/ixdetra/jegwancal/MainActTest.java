/*
 * Checks the main screen starting from a launcher start: the splash hands over to MainAct, both
 * menu grids fill and open their screens, and the column count and the pins carry over into a new
 * MainAct. The back key asks before closing. start polls because the hand-over comes from another
 * thread.
 */
package com.ixdetra.jegwancal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.ixdetra.jegwancal.shape2d.RectangleAct;
import com.ixdetra.jegwancal.shape2d.StadiumAct;
import com.ixdetra.jegwancal.shape2d.TriangleAct;
import com.ixdetra.jegwancal.shape3d.ConeAct;
import com.ixdetra.jegwancal.ui.main.Shape2DFragment;
import com.ixdetra.jegwancal.ui.main.Shape3DFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class MainActTest extends Screens {

    /**
     * Tab 0 holds the 2D fragment and any other tab the 3D one; each keeps its menu grid in its
     * root view.
     */
    static GridView grid(MainAct main, int tab) {
        Object page = main.sectionsPagerAdapter.getItem(tab);
        return (tab == 0 ? ((Shape2DFragment) page).root : ((Shape3DFragment) page).root).findViewById(R.id.gv_menu);
    }

    /** Starts the app from its launcher activity and runs the main looper until it asks for MainAct. */
    static MainAct start() throws InterruptedException {
        // The package's launcher intent, so the test starts at whatever activity the manifest
        // marks as launcher.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity splash = open(SplashAct.class, launch);
        // unpaid, the app-open ad comes first: MainAct follows only once it is dismissed
        assertNull(started());
        // Polling is capped at twenty seconds, so a missing hand-over fails instead of hanging.
        long end = System.currentTimeMillis() + 20_000;
        // the dismissed ad's worker thread starts MainAct and then finishes the splash
        Intent next = null;
        // Both the MainAct intent and the splash's finish must be seen, since the worker thread
        // does them one after the other.
        while ((next == null || !splash.isFinishing()) && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            // Each round lets the main looper run what the worker thread posted.
            idle();
            if (next == null) {
                next = started();
            }
        }
        assertNotNull("the splash started nothing", next);
        assertTrue(splash.isFinishing());
        // Opens MainAct with the very intent the splash sent.
        return open(MainAct.class, next);
    }

    @Test
    public void startEndsOnMainWithBothGrids() throws Exception {
        MainAct main = start();
        // The 2D tab lists sixteen shapes, the 3D tab five.
        assertEquals(16, grid(main, 0).getAdapter().getCount());
        assertEquals(5, grid(main, 1).getAdapter().getCount());
    }

    @Test
    public void tapOnMenuOpensItsScreen() {
        MainAct main = open(MainAct.class);
        GridView grid = grid(main, 0);
        // Position 2 of the 2D grid opens the rectangle screen.
        grid.performItemClick(null, 2, 2);
        openStarted(RectangleAct.class);

        grid = grid(main, 1);
        grid.performItemClick(null, 4, 4);
        // For the cone only the intent is checked, not the opened screen.
        assertEquals(ConeAct.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void columnToggleChangesGridsAndIsKept() {
        MainAct main = open(MainAct.class);
        // Two columns by default; the toggle switches both tabs to three.
        assertEquals(2, grid(main, 0).getNumColumns());
        menu(main, R.id.menu_type);
        assertEquals(3, grid(main, 0).getNumColumns());
        assertEquals(3, grid(main, 1).getNumColumns());

        // A new MainAct reads the stored choice.
        MainAct again = open(MainAct.class);
        assertEquals(3, grid(again, 0).getNumColumns());
        assertEquals(3, grid(again, 1).getNumColumns());

        menu(again, R.id.menu_type);
        // A second toggle returns to two columns.
        assertEquals(2, grid(again, 0).getNumColumns());
    }

    @Test
    public void pinMovesItemFirstInPinOrderAndIsKept() {
        MainAct main = open(MainAct.class);
        GridView grid = grid(main, 0);
        MenuAdapter adapter = (MenuAdapter) grid.getAdapter();
        pin(adapter, grid, 12);    // StadiumAct
        pin(adapter, grid, 3);     // RectangleAct, now at 3 after the stadium moved first
        assertEquals(StadiumAct.class, adapter.getItem(0).cls);
        assertEquals(RectangleAct.class, adapter.getItem(1).cls);
        // Unpinned items follow the pinned ones, the triangle first among them.
        assertEquals(TriangleAct.class, adapter.getItem(2).cls);

        MenuAdapter again = (MenuAdapter) grid(open(MainAct.class), 0).getAdapter();
        assertEquals(StadiumAct.class, again.getItem(0).cls);
        assertTrue(again.getItem(0).isPin);

        // A second tap unpins: the stadium goes back to its own place
        pin(again, grid, 0);
        assertEquals(RectangleAct.class, again.getItem(0).cls);
        assertEquals(StadiumAct.class, again.getItem(12).cls);
    }

    private static void pin(MenuAdapter adapter, GridView grid, int position) {
        // Builds a fresh item view for the position and clicks its pin icon, as a user tap would.
        adapter.getView(position, null, grid).findViewById(R.id.iv_pin).performClick();
    }

    @Test
    public void backAsksToExitAndYesCloses() {
        MainAct main = open(MainAct.class);
        main.onBackPressed();
        idle();
        // The exit question is the latest dialog shown.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.msg_exit),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Yes finishes the main activity.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(main.isFinishing());
    }
}
