package com.ixdetra.jegwancal.shape3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.ixdetra.jegwancal.R;
import com.ixdetra.jegwancal.Screens;

import org.json.JSONObject;
import org.junit.Test;

public class ConeActTest extends Screens {

    @Test
    public void radiusAndHeightGiveAreaAndVolume() {
        ConeAct act = open(ConeAct.class);
        enter(act, 0, "3");
        enter(act, 1, "4");
        assertEquals(act.getString(R.string.area) + " 75.398", text(act, R.id.tv_result_area));
        assertEquals(act.getString(R.string.volume) + " 37.699", text(act, R.id.tv_result_volume));
    }

    @Test
    public void resultNeedsBothNonZeroAndPreviewCarriesThem() throws Exception {
        ConeAct act = open(ConeAct.class);
        tap(act, R.id.tv_h);
        type(act, "4");
        assertEquals("", text(act, R.id.tv_result_area));
        tap(act, R.id.tv_r);
        type(act, "0");
        assertEquals("", text(act, R.id.tv_result_volume));
        assertFalse(shown(act, R.id.tv_error));
        menu(act, R.id.menu_preview);
        assertNull(started());

        type(act, "3");
        assertEquals("3", text(act, R.id.tv_r));
        JSONObject extra = Preview3DActTest.previewExtra(act);
        assertEquals("ConeAct", extra.getString("TYPE"));
        assertEquals(3.0, extra.getDouble("r"), 0);
        assertEquals(4.0, extra.getDouble("h"), 0);
        assertEquals(3, extra.length());

        tap(act, R.id.tv_clear_all);
        assertEquals("h", text(act, R.id.tv_h));
        assertEquals("", text(act, R.id.tv_result_area));
    }
}
