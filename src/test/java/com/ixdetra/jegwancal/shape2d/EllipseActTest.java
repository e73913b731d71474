/*
 * Checks EllipseAct, which gives the area and circumference from axes a (field 0) and b (field 1).
 * A zero axis shows an error, clears both results and blocks the preview until a valid value or
 * Clear All.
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

public class EllipseActTest extends Screens {

    @Test
    public void axesGiveAreaAndCircumference() {
        EllipseAct act = open(EllipseAct.class);
        enter(act, 0, "4");
        enter(act, 1, "2");
        // π·a·b = π·4·2 = 25.133.
        assertEquals(act.getString(R.string.area) + " 25.133", text(act, R.id.tv_result_area));
        // 19.377 matches Ramanujan's approximation π·(3(a + b) − √((3a + b)(a + 3b))) = π·(18 −
        // √140).
        assertEquals(act.getString(R.string.circumference) + " 19.377", text(act, R.id.tv_result));
    }

    @Test
    public void zeroAxisShowsErrorAndNoPreview() throws Exception {
        EllipseAct act = open(EllipseAct.class);
        tap(act, R.id.tv_a);
        type(act, "0");
        tap(act, R.id.tv_b);
        type(act, "2");
        assertTrue(shown(act, R.id.tv_error));
        assertEquals("", text(act, R.id.tv_result));
        assertEquals("", text(act, R.id.tv_result_area));
        menu(act, R.id.menu_preview);
        assertNull(started());

        enter(act, 0, "4");
        assertFalse(shown(act, R.id.tv_error));
        JSONArray shapes = Preview2DActTest.previewShapes(act);
        assertEquals(3, shapes.length());      // the oval and the lines a and b
        // Shape 1 is the line labelled a = 4 and shape 2 the line labelled b = 2.
        assertEquals("4", shapes.getJSONObject(1).getString("name"));
        assertEquals("2", shapes.getJSONObject(2).getString("name"));

        tap(act, R.id.tv_a);
        type(act, "0");                        // a = 0 again: the error shows
        assertTrue(shown(act, R.id.tv_error));
        tap(act, R.id.tv_clear_all);
        assertFalse(shown(act, R.id.tv_error));
        assertEquals("a", text(act, R.id.tv_a));
    }
}
