/*
 * Checks Circle2PtAct, which takes a centre and a point (fields 0 to 3) and shows the radius as
 * their distance, with circumference and area. Equal points or a cleared coordinate leave no
 * circle and block the preview. The preview check counts arcs, lines and dots in the drawn contour
 * list.
 */
package com.ixdetra.jegwancal.shape2d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ixdetra.jegwancal.R;
import com.ixdetra.jegwancal.Screens;
import com.ixdetra.jegwancal.preview.Arc;
import com.ixdetra.jegwancal.preview.Dot;
import com.ixdetra.jegwancal.preview.Geo;
import com.ixdetra.jegwancal.preview.Line;

import org.junit.Test;

public class Circle2PtActTest extends Screens {

    /**
     * Fills fields 0 to 3 with x1, y1, x2, y2 in that order and returns the open activity for
     * further taps.
     */
    static Circle2PtAct enterPoints(String x1, String y1, String x2, String y2) {
        Circle2PtAct act = open(Circle2PtAct.class);
        enter(act, 0, x1);
        enter(act, 1, y1);
        enter(act, 2, x2);
        enter(act, 3, y2);
        return act;
    }

    @Test
    public void centreAndPointGiveRadiusCircumferenceArea() {
        Circle2PtAct act = enterPoints("1", "1", "4", "5");
        // dx = 3 and dy = 4 give r = 5; 2π·5 = 31.416 and π·25 = 78.54.
        assertEquals("5", text(act, R.id.tv_r));
        assertEquals(act.getString(R.string.circumference) + " 31.416", text(act, R.id.tv_result));
        assertEquals(act.getString(R.string.area) + " 78.54", text(act, R.id.tv_resultArea));
    }

    @Test
    public void equalPointsOrMissingOneGiveNoResult() {
        // Zero distance leaves the "r" placeholder and no area.
        Circle2PtAct act = enterPoints("2", "3", "2", "3");
        assertEquals("r", text(act, R.id.tv_r));
        assertEquals("", text(act, R.id.tv_resultArea));
        menu(act, R.id.menu_preview);
        assertNull(started());

        // a point moved gives a circle; clearing one coordinate takes it away again
        enter(act, 3, "4");
        // (2, 3) and (2, 4) are 1 apart.
        assertEquals("1", text(act, R.id.tv_r));
        enter(act, 3, "<");
        assertEquals("", text(act, R.id.tv_result));
    }

    @Test
    public void previewDrawsCircleRadiusAndPoints() throws Exception {
        Circle2PtAct act = enterPoints("1", "1", "4", "5");
        menu(act, R.id.menu_preview);
        Preview2DAct preview = Preview2DActTest.openDrawn();

        float sweep = 0;
        int lines = 0, dots = 0;
        for (Geo geo : preview.pvPreview.contourList) {
            if (geo instanceof Arc) {
                assertEquals(5f, ((Arc) geo).radius, 1e-4);
                sweep += ((Arc) geo).sweepAngle;
            } else if (geo instanceof Line) {
                assertEquals("5", geo.name);
                lines++;
            } else if (geo instanceof Dot) {
                dots++;
            }
        }
        // The circle may be drawn in several arcs, so only their summed sweep has to make 360°.
        assertEquals(360f, sweep, 1e-2);
        assertEquals(1, lines);
        assertEquals(2, dots);
    }
}
