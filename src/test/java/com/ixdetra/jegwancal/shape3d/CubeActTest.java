/*
 * Drives the cube screen's single edge field: a valid edge yields surface and volume, a zero edge
 * leaves both blank with no error and no preview, and clear-all returns the screen to that state.
 */
package com.ixdetra.jegwancal.shape3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.ixdetra.jegwancal.R;
import com.ixdetra.jegwancal.Screens;

import org.json.JSONObject;
import org.junit.Test;

public class CubeActTest extends Screens {

    @Test
    public void edgeGivesAreaAndVolume() {
        CubeAct act = open(CubeAct.class);
        type(act, "2.5");
        assertEquals("2.5", text(act, R.id.tv_a));
        // The area is 6·2.5² = 37.5 and the volume is 2.5³ = 15.625.
        assertEquals(act.getString(R.string.area) + " 37.5", text(act, R.id.tv_result_area));
        assertEquals(act.getString(R.string.volume) + " 15.625", text(act, R.id.tv_result_volume));
    }

    @Test
    public void zeroEdgeGivesNothingAndPreviewNeedsResult() throws Exception {
        CubeAct act = open(CubeAct.class);
        type(act, "0");
        assertEquals("", text(act, R.id.tv_result_area));
        assertEquals("", text(act, R.id.tv_result_volume));
        assertFalse(shown(act, R.id.tv_error));
        menu(act, R.id.menu_preview);
        assertNull(started());

        type(act, "2");
        JSONObject extra = Preview3DActTest.previewExtra(act);
        assertEquals("CubeAct", extra.getString("TYPE"));
        assertEquals(2.0, extra.getDouble("a"), 0);
        // Only TYPE and a are expected in the extra, so this length check fails if any other key
        // is sent.
        assertEquals(2, extra.length());

        // After clear-all the field shows its letter again, and the preview must once more start
        // nothing.
        tap(act, R.id.tv_clear_all);
        assertEquals("a", text(act, R.id.tv_a));
        assertEquals("", text(act, R.id.tv_result_volume));
        menu(act, R.id.menu_preview);
        assertNull(started());
    }
}
