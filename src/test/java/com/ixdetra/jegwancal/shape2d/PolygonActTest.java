/*
 * Checks PolygonAct, which gives a regular polygon's interior angle, perimeter n·a and area from
 * side a (field 0) and count n (field 1). Fewer than three sides shows a message and clears the
 * derived values. The count field takes no decimal point, and the preview opens once a result
 * exists. assertPolygon compares angle, perimeter and area as one list.
 */
package com.ixdetra.jegwancal.shape2d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ixdetra.jegwancal.R;
import com.ixdetra.jegwancal.Screens;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class PolygonActTest extends Screens {

    private static final int A = 0, N = 1;

    /**
     * Comparing one list reports all three values when any of them differs.
     */
    private static void assertPolygon(PolygonAct act, String alpha, String perimeter, String area) {
        assertEquals(Arrays.asList(alpha, act.getString(R.string.perimeter) + " " + perimeter,
                        act.getString(R.string.area) + " " + area),
                Arrays.asList(text(act, R.id.tv_alpha), text(act, R.id.tv_result), text(act, R.id.tv_resultArea)));
    }

    @Test
    public void sideAndCountGiveAnglePerimeterArea() {
        PolygonAct act = open(PolygonAct.class);
        enter(act, A, "2");
        enter(act, N, "4");
        // Angle 180·(n − 2)/n = 90; perimeter 4·2 = 8; area n·a²/(4·tan(π/n)) = 16/4 = 4.
        assertPolygon(act, "90", "8", "4");
    }

    @Test
    public void fewerThanThreeSidesShowTheMessage() {
        PolygonAct act = open(PolygonAct.class);
        enter(act, A, "2");
        enter(act, N, "4");
        enter(act, N, "2");
        assertTrue(shown(act, R.id.tv_error));
        assertEquals("α", text(act, R.id.tv_alpha));    // no angle is left from n = 4
        assertEquals(act.getString(R.string.msg_polygon_n), text(act, R.id.tv_error));
        assertEquals("", text(act, R.id.tv_result));
        assertEquals("", text(act, R.id.tv_resultArea));

        enter(act, N, "3");
        assertFalse(shown(act, R.id.tv_error));
        // n = 3: angle 60, perimeter 6, area 3·4/(4·tan 60°) = 1.732.
        assertPolygon(act, "60", "6", "1.732");

        // n = 1 is also below three and brings the message back.
        enter(act, N, "1");
        assertTrue(shown(act, R.id.tv_error));
        tap(act, R.id.tv_clear_all);
        assertFalse(shown(act, R.id.tv_error));
        assertEquals("a", text(act, R.id.tv_a));
        assertEquals("n", text(act, R.id.tv_n));
        assertEquals("α", text(act, R.id.tv_alpha));
    }

    @Test
    public void countTakesNoDotAndEmptyingItClearsResults() {
        PolygonAct act = open(PolygonAct.class);
        enter(act, A, "1.5");
        enter(act, N, "1.2");
        assertEquals("1.5", text(act, R.id.tv_a));
        // The dot is dropped, so "1.2" becomes 12.
        assertEquals("12", text(act, R.id.tv_n));
        // n = 12, a = 1.5: angle 150, perimeter 18, area 12·2.25/(4·tan 15°) = 25.191.
        assertPolygon(act, "150", "18", "25.191");

        enter(act, N, "<");
        assertEquals("n", text(act, R.id.tv_n));
        assertEquals("α", text(act, R.id.tv_alpha));
        assertEquals("", text(act, R.id.tv_result));
        assertEquals("", text(act, R.id.tv_resultArea));
    }

    @Test
    public void tapOnDrawingLabelSelectsItsField() {
        PolygonAct act = open(PolygonAct.class);
        tap(act, R.id.tv_n);
        type(act, "6");
        tap(act, R.id.tv_a);
        type(act, "2");
        assertEquals("6", text(act, R.id.tv_n));
        // n = 6, a = 2: angle 120, perimeter 12, area 24/(4·tan 30°) = 10.392.
        assertPolygon(act, "120", "12", "10.392");
    }

    @Test
    public void previewOpensOnceAResultExistsAndDrawsIt() throws Exception {
        PolygonAct act = open(PolygonAct.class);
        enter(act, A, "2");
        menu(act, R.id.menu_preview);
        // A side without a count gives no result, so nothing starts.
        assertNull(started());

        enter(act, N, "4");
        menu(act, R.id.menu_preview);
        Preview2DAct preview = Preview2DActTest.openDrawn();
        List<String> labels = Preview2DActTest.drawnLabels(preview);
        assertEquals(5, preview.pvPreview.contourList.size());
        // tv_alpha shows the angle without a degree sign, while the drawn label carries "˚".
        assertEquals(Arrays.asList("2", "90˚"), labels);
    }
}
