package com.ixdetra.jegwancal.shape3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.ixdetra.jegwancal.R;
import com.ixdetra.jegwancal.Screens;

import org.json.JSONObject;
import org.junit.Test;

public class CylinderActTest extends Screens {

    @Test
    public void radiusAndHeightGiveAreaAndVolume() {
        CylinderAct act = open(CylinderAct.class);
        enter(act, 0, "1");
        enter(act, 1, "2");
        assertEquals(act.getString(R.string.area) + " 18.85", text(act, R.id.tv_result_area));
        assertEquals(act.getString(R.string.volume) + " 6.283", text(act, R.id.tv_result_volume));
    }

    @Test
    public void resultNeedsBothNonZeroAndPreviewCarriesThem() throws Exception {
        CylinderAct act = open(CylinderAct.class);
        tap(act, R.id.tv_h);
        type(act, "2");
        assertEquals("", text(act, R.id.tv_result_area));
        tap(act, R.id.tv_r);
        type(act, "0");
        assertEquals("", text(act, R.id.tv_result_volume));
        assertFalse(shown(act, R.id.tv_error));
        menu(act, R.id.menu_preview);
        assertNull(started());

        type(act, "1");
        assertEquals("1", text(act, R.id.tv_r));
        JSONObject extra = Preview3DActTest.previewExtra(act);
        assertEquals("CylinderAct", extra.getString("TYPE"));
        assertEquals(1.0, extra.getDouble("r"), 0);
        assertEquals(2.0, extra.getDouble("h"), 0);
        assertEquals(3, extra.length());

        tap(act, R.id.tv_clear_all);
        assertEquals("h", text(act, R.id.tv_h));
        assertEquals("", text(act, R.id.tv_result_area));
    }
}
