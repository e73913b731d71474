/*
 * Checks the cone screen's results for radius 3 and height 4, then runs the shared
 * radius-and-height checks.
 */
package com.ixdetra.jegwancal.shape3d;

import static org.junit.Assert.assertEquals;

import com.ixdetra.jegwancal.R;
import com.ixdetra.jegwancal.Screens;

import org.junit.Test;

public class ConeActTest extends Screens {

    @Test
    public void radiusAndHeightGiveAreaAndVolume() {
        ConeAct act = open(ConeAct.class);
        enter(act, 0, "3");
        enter(act, 1, "4");
        // The slant is 5, so area is π·3·(3+5) = 24π ≈ 75.398 and volume is π·9·4/3 = 12π ≈
        // 37.699.
        assertEquals(act.getString(R.string.area) + " 75.398", text(act, R.id.tv_result_area));
        assertEquals(act.getString(R.string.volume) + " 37.699", text(act, R.id.tv_result_volume));
    }

    @Test
    public void resultNeedsBothNonZeroAndPreviewCarriesThem() throws Exception {
        Preview3DActTest.radiusAndHeightNeedBothAndReachPreview(open(ConeAct.class), "ConeAct", "3", "4");
    }
}
