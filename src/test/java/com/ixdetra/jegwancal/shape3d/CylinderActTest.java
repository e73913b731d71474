/*
 * Checks the cylinder screen's results for radius 1 and height 2, then runs the shared
 * radius-and-height checks.
 */
package com.ixdetra.jegwancal.shape3d;

import static org.junit.Assert.assertEquals;

import com.ixdetra.jegwancal.R;
import com.ixdetra.jegwancal.Screens;

import org.junit.Test;

public class CylinderActTest extends Screens {

    @Test
    public void radiusAndHeightGiveAreaAndVolume() {
        CylinderAct act = open(CylinderAct.class);
        enter(act, 0, "1");
        enter(act, 1, "2");
        // Area 2π·1·(1+2) = 6π ≈ 18.850 is expected as 18.85, so trailing zeros are dropped;
        // volume is π·1²·2 = 2π ≈ 6.283.
        assertEquals(act.getString(R.string.area) + " 18.85", text(act, R.id.tv_result_area));
        assertEquals(act.getString(R.string.volume) + " 6.283", text(act, R.id.tv_result_volume));
    }

    @Test
    public void resultNeedsBothNonZeroAndPreviewCarriesThem() throws Exception {
        Preview3DActTest.radiusAndHeightNeedBothAndReachPreview(open(CylinderAct.class), "CylinderAct", "1", "2");
    }
}
