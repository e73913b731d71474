/*
 * Checks Distance2PtAct, which shows the distance between (x1, y1) and (x2, y2) once all four
 * fields hold values. The preview button's icon and its tap follow that distance. Clearing a
 * coordinate or all fields takes the distance, the on icon and the preview away again.
 */
package com.ixdetra.jegwancal.shape2d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;

import com.ixdetra.jegwancal.R;
import com.ixdetra.jegwancal.Screens;
import com.ixdetra.jegwancal.preview.Dot;
import com.ixdetra.jegwancal.preview.Geo;
import com.ixdetra.jegwancal.preview.Line;

import org.junit.Test;

public class Distance2PtActTest extends Screens {

    /**
     * The Robolectric shadow reports which drawable resource the button's image was created from,
     * telling preview_on from preview_off.
     */
    static int previewIcon(Distance2PtAct act) {
        ImageView button = act.findViewById(R.id.iv_preview);
        return shadowOf(button.getDrawable()).getCreatedFromResId();
    }

    /**
     * Leaves y2 empty so each test can decide how the fourth coordinate arrives.
     */
    static Distance2PtAct enterFirstThree() {
        Distance2PtAct act = open(Distance2PtAct.class);
        enter(act, 0, "1");
        enter(act, 1, "1");
        enter(act, 2, "4");
        return act;
    }

    @Test
    public void twoPointsGiveTheirDistance() {
        Distance2PtAct act = enterFirstThree();
        enter(act, 3, "5");
        // √(3² + 4²) = 5.
        assertEquals("5", text(act, R.id.tv_d));
    }

    @Test
    public void previewOpensOnceDistanceExists() throws Exception {
        Distance2PtAct act = enterFirstThree();
        // With three coordinates there is no distance: placeholder text, off icon, and the tap
        // starts nothing.
        assertEquals("d", text(act, R.id.tv_d));
        assertEquals(R.drawable.preview_off, previewIcon(act));
        tap(act, R.id.iv_preview);
        assertNull(started());

        // the y2 label on the drawing picks that field
        tap(act, R.id.tv_y2);
        type(act, "5");
        assertEquals(R.drawable.preview_on, previewIcon(act));
        tap(act, R.id.iv_preview);
        Preview2DAct preview = Preview2DActTest.openDrawn();
        int lines = 0, dots = 0;
        for (Geo geo : preview.pvPreview.contourList) {
            if (geo instanceof Line) {
                assertEquals("5", geo.name);
                lines++;
            } else if (geo instanceof Dot) {
                dots++;
            }
        }
        assertEquals(1, lines);
        assertEquals(2, dots);
    }

    @Test
    public void removedOrClearedPointsTakeDistanceAndPreviewAway() {
        Distance2PtAct act = open(Distance2PtAct.class);
        tap(act, R.id.tv_clear_all);
        tap(act, R.id.iv_preview);
        assertNull(started());

        act = enterFirstThree();
        // "5<" types 5 and deletes it, leaving y2 empty.
        enter(act, 3, "5<");
        assertEquals("d", text(act, R.id.tv_d));
        assertEquals(R.drawable.preview_off, previewIcon(act));
        type(act, "5");
        tap(act, R.id.tv_clear_all);
        assertEquals("x1", text(act, R.id.tv_x1));
        assertEquals("d", text(act, R.id.tv_d));
        assertEquals(R.drawable.preview_off, previewIcon(act));
        tap(act, R.id.iv_preview);
        assertNull(started());
    }
}
