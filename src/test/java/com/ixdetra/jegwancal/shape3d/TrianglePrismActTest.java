/*
 * Checks the triangular prism screen, where base edge a and length b must both be non-zero before
 * results appear or the preview starts. The preview then receives exactly TYPE, a and b, and
 * clear-all resets the fields.
 */
package com.ixdetra.jegwancal.shape3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.ixdetra.jegwancal.R;
import com.ixdetra.jegwancal.Screens;

import org.json.JSONObject;
import org.junit.Test;

public class TrianglePrismActTest extends Screens {

    @Test
    public void baseEdgeAndLengthGiveAreaAndVolume() {
        TrianglePrismAct act = open(TrianglePrismAct.class);
        enter(act, 0, "2");
        enter(act, 1, "5");
        // The equilateral base of edge 2 has area √3 ≈ 1.732. Two bases give 3.464 and three 2×5
        // sides give 30, so the area is 33.464. The volume is √3·5 ≈ 8.660, expected as 8.66.
        assertEquals(act.getString(R.string.area) + " 33.464", text(act, R.id.tv_result_area));
        assertEquals(act.getString(R.string.volume) + " 8.66", text(act, R.id.tv_result_volume));
    }

    @Test
    public void resultNeedsBothNonZeroAndPreviewCarriesThem() throws Exception {
        TrianglePrismAct act = open(TrianglePrismAct.class);
        tap(act, R.id.tv_b);
        type(act, "5");
        assertEquals("", text(act, R.id.tv_result_area));
        tap(act, R.id.tv_a);
        // A zero a must blank both results even with b set.
        type(act, "0");
        assertEquals("", text(act, R.id.tv_result_volume));
        assertFalse(shown(act, R.id.tv_error));
        menu(act, R.id.menu_preview);
        assertNull(started());

        type(act, "2");
        JSONObject extra = Preview3DActTest.previewExtra(act);
        assertEquals("TrianglePrismAct", extra.getString("TYPE"));
        assertEquals(2.0, extra.getDouble("a"), 0);
        assertEquals(5.0, extra.getDouble("b"), 0);
        assertEquals(3, extra.length());

        tap(act, R.id.tv_clear_all);
        assertEquals("a", text(act, R.id.tv_a));
        assertEquals("", text(act, R.id.tv_result_area));
    }
}
