/*
 * Checks Arc2Act, which works on a circular segment from two of radius (field 0), angle α (field
 * 1) and arc a (field 2): it fills in the missing one, the chord b and the segment area. It also
 * covers the message for an arc longer than the circumference and the shapes sent to the preview
 * once the values are valid.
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

public class Arc2ActTest extends Screens {

    @Test
    public void radiusAndAngleGiveChordAndSegmentArea() {
        Arc2Act act = open(Arc2Act.class);
        enter(act, 0, "10");
        enter(act, 1, "90");
        // Arc a = 10·π/2 = 15.708; chord b = 2·10·sin 45° = 14.142; segment area = sector 78.54
        // minus triangle 50 = 28.54.
        assertEquals("15.708", text(act, R.id.tv_a));
        assertEquals("14.142", text(act, R.id.tv_b));
        assertEquals(act.getString(R.string.area) + " 28.54", text(act, R.id.tv_result_area));
    }

    @Test
    public void otherPairsDeriveAngleOrRadiusAndChord() {
        Arc2Act act = open(Arc2Act.class);
        enter(act, 0, "10");
        enter(act, 2, "10");
        // α = a/R = 1 rad = 57.296°; chord = 20·sin 0.5 = 9.589; area = ½·R²·(α − sin α) = 50·(1 −
        // 0.8415) = 7.926.
        assertEquals("57.296˚", text(act, R.id.tv_alpha));
        assertEquals("9.589", text(act, R.id.tv_b));
        assertEquals(act.getString(R.string.area) + " 7.926", text(act, R.id.tv_result_area));

        tap(act, R.id.tv_clear_all);
        assertEquals("b", text(act, R.id.tv_b));
        tap(act, R.id.tv_a);
        type(act, "10");
        tap(act, R.id.tv_alpha);
        type(act, "90");
        // R = a/α = 10/(π/2) = 6.366; chord = 6.366·√2 = 9.003; area = ½·6.366²·(π/2 − 1) =
        // 11.567.
        assertEquals("6.366", text(act, R.id.tv_r));
        assertEquals("9.003", text(act, R.id.tv_b));
        assertEquals(act.getString(R.string.area) + " 11.567", text(act, R.id.tv_result_area));
    }

    @Test
    public void arcLongerThanCircumferenceShowsMessageAndNoPreview() throws Exception {
        Arc2Act act = open(Arc2Act.class);
        enter(act, 0, "1");
        enter(act, 2, "6");
        // With R = 1 the circumference is 2π ≈ 6.283, so a = 6 is accepted and a = 7 is not.
        enter(act, 2, "7");
        assertTrue(shown(act, R.id.tv_error));
        // no angle or chord is left from a = 6
        assertEquals("α", text(act, R.id.tv_alpha));
        assertEquals("b", text(act, R.id.tv_b));
        assertEquals(act.getString(R.string.msg_arc_a), text(act, R.id.tv_error));
        assertEquals("", text(act, R.id.tv_result_area));
        menu(act, R.id.menu_preview);
        // No started activity means the preview menu did nothing while the error stands.
        assertNull(started());

        tap(act, R.id.tv_clear_all);
        enter(act, 0, "10");
        enter(act, 1, "90");
        assertFalse(shown(act, R.id.tv_error));
        JSONArray shapes = Preview2DActTest.previewShapes(act);
        // Five shapes come back; the first four names are checked, in drawing order.
        assertEquals(5, shapes.length());
        assertEquals("15.708", shapes.getJSONObject(0).getString("name"));  // the arc, named a
        assertEquals("90˚", shapes.getJSONObject(1).getString("name"));     // the angle mark
        assertEquals("14.142", shapes.getJSONObject(2).getString("name"));  // the chord b
        assertEquals("10", shapes.getJSONObject(3).getString("name"));      // a radius, named R
    }
}
