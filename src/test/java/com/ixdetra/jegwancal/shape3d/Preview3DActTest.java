/*
 * Holds the preview helpers that each solid's test uses, and checks Preview3DAct itself.
 * previewExtra taps the preview item and parses the JSON the started intent carries.
 * radiusAndHeightNeedBothAndReachPreview runs the shared blank, zero and clear-all sequence, and
 * openCuboidPreview opens the preview of a 2×3×4 cuboid. The tests check the solid's scale, that
 * its colour comes from ConfHelper, and that a colour picked from the menu carries over to a later
 * preview.
 */
package com.ixdetra.jegwancal.shape3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import com.ixdetra.jegwancal.R;
import com.ixdetra.jegwancal.Screens;
import com.ixdetra.jegwancal.helper.ConfHelper;

import org.json.JSONObject;
import org.junit.Test;
import org.rajawali3d.Object3D;
import org.robolectric.shadows.ShadowDialog;

public class Preview3DActTest extends Screens {

    /** Taps the calculator's preview item and returns the solid it hands to Preview3DAct. */
    static JSONObject previewExtra(Activity act) throws Exception {
        menu(act, R.id.menu_preview);
        Intent intent = started();
        // Fails here when the menu item started no activity.
        assertNotNull("no preview started", intent);
        assertEquals(Preview3DAct.class.getName(), intent.getComponent().getClassName());
        return new JSONObject(intent.getStringExtra("JSON_STR"));
    }

    /**
     * For the cone and cylinder screens: no result or preview until r and h are both non-zero, then
     * the preview carries them; clear-all empties the fields again.
     */
    static void radiusAndHeightNeedBothAndReachPreview(Activity act, String type, String r, String h) throws Exception {
        // h is set first, with r not yet entered, so the area must stay blank.
        tap(act, R.id.tv_h);
        type(act, h);
        assertEquals("", text(act, R.id.tv_result_area));
        tap(act, R.id.tv_r);
        type(act, "0");
        assertEquals("", text(act, R.id.tv_result_volume));
        assertFalse(shown(act, R.id.tv_error));
        menu(act, R.id.menu_preview);
        assertNull(started());

        // Typing r must replace the 0 rather than append to it.
        type(act, r);
        assertEquals(r, text(act, R.id.tv_r));
        JSONObject extra = previewExtra(act);
        assertEquals(type, extra.getString("TYPE"));
        assertEquals(Double.parseDouble(r), extra.getDouble("r"), 0);
        assertEquals(Double.parseDouble(h), extra.getDouble("h"), 0);
        // Three keys: TYPE, r and h.
        assertEquals(3, extra.length());

        tap(act, R.id.tv_clear_all);
        assertEquals("h", text(act, R.id.tv_h));
        assertEquals("", text(act, R.id.tv_result_area));
    }

    static Preview3DAct openCuboidPreview() {
        CuboidAct cuboid = open(CuboidAct.class);
        enter(cuboid, 0, "2");
        enter(cuboid, 1, "3");
        enter(cuboid, 2, "4");
        menu(cuboid, R.id.menu_preview);
        return openStarted(Preview3DAct.class);
    }

    @Test
    public void cuboidPreviewHoldsScaledSolidInSavedColour() {
        // The colour is saved before the screen opens, so the renderer must take it up at start.
        ConfHelper.saveObject3DColor(org.robolectric.RuntimeEnvironment.getApplication(), 0xFF64B5F6);
        Preview3DAct preview = openCuboidPreview();
        Object3D solid = preview.renderer.object3D;
        // Each edge is divided by the longest one, 4: a gives 2/4 = 0.5 on X, h gives 4/4 = 1.0 on
        // Y, and b gives 3/4 = 0.75 on Z.
        assertEquals(0.5, solid.getScaleX(), 1e-9);
        assertEquals(1.0, solid.getScaleY(), 1e-9);
        assertEquals(0.75, solid.getScaleZ(), 1e-9);
        assertEquals(0xFF64B5F6, preview.renderer.color);
        // the view shows this renderer
        assertSame(preview.svPreview.getParent(), preview.findViewById(R.id.ll_preview));
    }

    @Test
    public void chosenColourRecoloursAndIsKept() {
        Preview3DAct preview = openCuboidPreview();
        // Before any choice, the renderer must use the stored colour.
        assertEquals(ConfHelper.getObject3DColor(preview), preview.renderer.color);

        menu(preview, R.id.menu_color);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getListView().performItemClick(null, 1, 1);    // Green
        idle();
        assertEquals(preview.COLORS[1], preview.renderer.color);

        // A fresh preview that starts in the chosen colour shows the choice was stored, not only
        // applied.
        Preview3DAct next = openCuboidPreview();
        assertEquals(preview.COLORS[1], next.renderer.color);
    }
}
