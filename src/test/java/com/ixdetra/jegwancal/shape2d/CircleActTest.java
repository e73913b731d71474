/*
 * Checks CircleAct, where the D and R tags each keep their own value and label. Switching tags
 * shows one label and hides the other, and the results follow the value of the shown tag. The
 * preview opens only once a result exists, and is checked through the labels and arc radii of what
 * it draws.
 */
package com.ixdetra.jegwancal.shape2d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ixdetra.jegwancal.R;
import com.ixdetra.jegwancal.Screens;
import com.ixdetra.jegwancal.preview.Arc;
import com.ixdetra.jegwancal.preview.Geo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class CircleActTest extends Screens {

    /**
     * Tag indexes for diameter and radius; a field named R would obscure the R resource class in
     * this class's code, hence R_.
     */
    private static final int D = 0, R_ = 1;

    private static void assertResults(CircleAct act, String circumference, String area) {
        assertEquals(act.getString(R.string.circumference) + " " + circumference, text(act, R.id.tv_result));
        assertEquals(act.getString(R.string.area) + " " + area, text(act, R.id.tv_resultArea));
    }

    /** Opens the preview the last menu tap started and returns its labels and its arcs' radius. */
    private static List<String> previewLabels() throws InterruptedException {
        Preview2DAct preview = Preview2DActTest.openDrawn();
        List<String> labels = new ArrayList<>();
        for (Geo geo : preview.pvPreview.contourList) {
            labels.add(geo instanceof Arc ? "arc " + ((Arc) geo).radius : geo.name);
        }
        return labels;
    }

    @Test
    public void diameterGivesCircumferenceAndArea() {
        CircleAct act = open(CircleAct.class);
        enter(act, D, "2");
        assertEquals("2", text(act, R.id.tv_d));
        // Circumference 2π·1 = 6.283, area π·1² = 3.142.
        assertResults(act, "6.283", "3.142");
    }

    @Test
    public void radiusTagHasItsOwnValueAndLabel() {
        CircleAct act = open(CircleAct.class);
        enter(act, D, "2");
        // The radius tag starts empty even with D = 2 entered, so no result shows.
        tag(act, R_);
        assertFalse(shown(act, R.id.tv_d));
        assertTrue(shown(act, R.id.tv_r));
        assertEquals("R", text(act, R.id.tv_r));
        assertEquals("", text(act, R.id.tv_resultArea));
        type(act, "3");
        // R = 3: 2π·3 = 18.85 and π·9 = 28.274.
        assertResults(act, "18.85", "28.274");

        tag(act, D);
        assertTrue(shown(act, R.id.tv_d));
        assertFalse(shown(act, R.id.tv_r));
        // Back on D, its 2 is still held and its results return.
        assertResults(act, "6.283", "3.142");
        type(act, "<");
        assertEquals("D", text(act, R.id.tv_d));
        assertEquals("", text(act, R.id.tv_result));

        type(act, "5");
        // Clear All empties both tags: D shows its placeholder here and R shows its own after
        // switching.
        tap(act, R.id.tv_clear_all);
        assertEquals("D", text(act, R.id.tv_d));
        assertEquals("", text(act, R.id.tv_resultArea));
        tag(act, R_);
        assertEquals("R", text(act, R.id.tv_r));
    }

    @Test
    public void previewOpensOnceAResultExistsForDiameterOrRadius() throws Exception {
        CircleAct act = open(CircleAct.class);
        menu(act, R.id.menu_preview);
        assertNull(started());

        enter(act, D, "2");
        menu(act, R.id.menu_preview);
        // D = 2 draws two arcs of radius 1 and one item labelled "2".
        assertEquals(Arrays.asList("arc 1.0", "arc 1.0", "2"), previewLabels());

        enter(act, R_, "3");
        menu(act, R.id.menu_preview);
        // Once R = 3 is entered, the preview follows the radius: arcs of 3 and the label "3".
        assertEquals(Arrays.asList("arc 3.0", "arc 3.0", "3"), previewLabels());
    }
}
