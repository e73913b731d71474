/*
 * Checks the cuboid screen, which needs edges a, b and h all non-zero before it shows results or
 * lets the preview start. With them set, Preview3DAct receives exactly TYPE, a, b and h, and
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

public class CuboidActTest extends Screens {

    @Test
    public void edgesGiveAreaAndVolume() {
        CuboidAct act = open(CuboidAct.class);
        enter(act, 0, "2");
        enter(act, 1, "3");
        enter(act, 2, "4");
        // Area 2·(2·3 + 2·4 + 3·4) = 52 and volume 2·3·4 = 24 are expected without decimals.
        assertEquals(act.getString(R.string.area) + " 52", text(act, R.id.tv_result_area));
        assertEquals(act.getString(R.string.volume) + " 24", text(act, R.id.tv_result_volume));
    }

    @Test
    public void resultNeedsThreeNonZeroEdgesAndPreviewCarriesThem() throws Exception {
        CuboidAct act = open(CuboidAct.class);
        tap(act, R.id.tv_a);
        type(act, "2");
        tap(act, R.id.tv_b);
        type(act, "3");
        assertEquals("", text(act, R.id.tv_result_area));
        tap(act, R.id.tv_h);
        // A zero height must keep both results blank even with a and b set.
        type(act, "0");
        assertEquals("", text(act, R.id.tv_result_volume));
        assertFalse(shown(act, R.id.tv_error));
        menu(act, R.id.menu_preview);
        assertNull(started());

        type(act, "4");
        // The typed 4 must replace the 0 rather than follow it.
        assertEquals("4", text(act, R.id.tv_h));
        JSONObject extra = Preview3DActTest.previewExtra(act);
        assertEquals("CuboidAct", extra.getString("TYPE"));
        assertEquals(2.0, extra.getDouble("a"), 0);
        assertEquals(3.0, extra.getDouble("b"), 0);
        assertEquals(4.0, extra.getDouble("h"), 0);
        assertEquals(4, extra.length());

        tap(act, R.id.tv_clear_all);
        assertEquals("b", text(act, R.id.tv_b));
        assertEquals("", text(act, R.id.tv_result_area));
    }
}
