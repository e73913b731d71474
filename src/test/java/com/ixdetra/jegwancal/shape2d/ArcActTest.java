/*
 * Checks ArcAct, which takes two of radius (field 0), angle α (field 1) and arc a (field 2),
 * derives the third and the sector area. A derived field refuses keys until Clear All frees it.
 * The angle must stay below 360°, and an arc longer than the circumference shows a message and
 * blocks the preview.
 */
package com.ixdetra.jegwancal.shape2d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import com.ixdetra.jegwancal.R;
import com.ixdetra.jegwancal.Screens;

import org.json.JSONArray;
import org.junit.Test;

public class ArcActTest extends Screens {

    @Test
    public void radiusAndAngleGiveArcAndArea() {
        ArcAct act = open(ArcAct.class);
        enter(act, 0, "10");
        enter(act, 1, "90");
        assertEquals("15.708", text(act, R.id.tv_a));
        // Arc = 10·π/2 = 15.708; sector area = ½·R²·α = 50·π/2 = 78.54.
        assertEquals(act.getString(R.string.area) + " 78.54", text(act, R.id.tv_result_area));
    }

    @Test
    public void otherPairsDeriveTheThirdWhichStaysLocked() {
        ArcAct act = open(ArcAct.class);
        enter(act, 0, "10");
        enter(act, 2, "10");
        assertEquals("57.296˚", text(act, R.id.tv_alpha));
        // α = a/R = 1 rad = 57.296°; area = a·R/2 = 10·10/2 = 50.
        assertEquals(act.getString(R.string.area) + " 50", text(act, R.id.tv_result_area));
        enter(act, 1, "3");     // α is derived now: keys are ignored
        assertEquals("57.296˚", text(act, R.id.tv_alpha));

        tap(act, R.id.tv_clear_all);
        assertEquals("R", text(act, R.id.tv_r));
        tap(act, R.id.tv_a);
        type(act, "10");
        tap(act, R.id.tv_alpha);
        type(act, "90");
        // R = a/α = 10/(π/2) = 6.366; area = a·R/2 = 31.831.
        assertEquals("6.366", text(act, R.id.tv_r));
        assertEquals(act.getString(R.string.area) + " 31.831", text(act, R.id.tv_result_area));
    }

    @Test
    public void angleStaysBelow360() {
        ArcAct act = open(ArcAct.class);
        enter(act, 1, "360");   // the 0 would make 360: refused
        // The entry field keeps the accepted 36, and α shows the same value.
        assertEquals("36", text(act, R.id.et_value));
        assertEquals("36˚", text(act, R.id.tv_alpha));
    }

    @Test
    public void arcLongerThanCircumferenceShowsMessageAndNoPreview() throws Exception {
        ArcAct act = open(ArcAct.class);
        enter(act, 0, "1");
        enter(act, 2, "6");
        // 7 exceeds the circumference 2π·1 ≈ 6.283 of the unit radius.
        enter(act, 2, "7");
        assertTrue(shown(act, R.id.tv_error));
        assertEquals("α", text(act, R.id.tv_alpha));    // no angle is left from a = 6
        assertEquals(act.getString(R.string.msg_arc_a), text(act, R.id.tv_error));
        assertEquals("", text(act, R.id.tv_result_area));
        menu(act, R.id.menu_preview);
        assertNull(started());

        enter(act, 2, "6");
        assertFalse(shown(act, R.id.tv_error));
        // a = 6 on R = 1 is 6 rad = 343.775°, just under the 360° bound.
        assertEquals("343.775˚", text(act, R.id.tv_alpha));
        JSONArray shapes = Preview2DActTest.previewShapes(act);
        // Four shapes, one fewer than Arc2Act's preview, which also draws a chord.
        assertEquals(4, shapes.length());
        assertEquals("6", shapes.getJSONObject(0).getString("name"));         // the arc, named a
        assertEquals("343.775˚", shapes.getJSONObject(1).getString("name"));  // the angle mark
        assertEquals("1", shapes.getJSONObject(2).getString("name"));         // a radius, named R
    }
}
