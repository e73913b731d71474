/*
 * Checks DonutAct, which gives the ring area from inner radius R1 (field 0) and outer radius R2
 * (field 1). An inner radius not smaller than the outer one shows an error, clears the result and
 * blocks the preview until Clear All.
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

public class DonutActTest extends Screens {

    @Test
    public void twoRadiiGiveRingArea() {
        DonutAct act = open(DonutAct.class);
        enter(act, 0, "1");
        enter(act, 1, "2");
        // π·(2² − 1²) = 3π = 9.425.
        assertEquals(act.getString(R.string.area) + " 9.425", text(act, R.id.tv_result));
    }

    @Test
    public void innerRadiusNotSmallerShowsErrorUntilCleared() throws Exception {
        DonutAct act = open(DonutAct.class);
        tap(act, R.id.tv_r1);
        type(act, "2");
        tap(act, R.id.tv_r2);
        type(act, "2");
        assertTrue(shown(act, R.id.tv_error));
        assertEquals("", text(act, R.id.tv_result));
        menu(act, R.id.menu_preview);
        assertNull(started());

        tap(act, R.id.tv_clear_all);
        assertFalse(shown(act, R.id.tv_error));
        assertEquals("R1", text(act, R.id.tv_r1));
        assertEquals("R2", text(act, R.id.tv_r2));

        enter(act, 0, "2");
        enter(act, 1, "3");
        assertFalse(shown(act, R.id.tv_error));
        // π·(3² − 2²) = 5π = 15.708.
        assertEquals(act.getString(R.string.area) + " 15.708", text(act, R.id.tv_result));
        JSONArray shapes = Preview2DActTest.previewShapes(act);
        assertEquals(6, shapes.length());      // each circle as two half arcs, and its radius
        // Shapes 0–2 are the inner circle's two arcs and radius "2"; 3–5 are the outer circle's,
        // so shape 3 is an arc of radius 3 and shape 5 is the radius "3".
        assertEquals("2", shapes.getJSONObject(2).getString("name"));
        assertEquals(3f, (float) shapes.getJSONObject(3).getDouble("radius"), 0);
        assertEquals("3", shapes.getJSONObject(5).getString("name"));
    }
}
