/*
 * Robolectric tests for the rhombus calculator, with side a and diagonals p and q under tags 0, 1
 * and 2. Any two give the third through (p/2)² + (q/2)² = a², with area pq/2 and perimeter 4a
 * shown in their own labels. The side must be longer than half of a given diagonal; each diagonal
 * has its own error message, and the derived value and results disappear while it shows. Label
 * taps and the preview item are checked as for the other shapes.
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

public class RhombusActTest extends Screens {

    private static final int A = 0, P = 1, Q = 2;

    /**
     * Clearing first keeps the previous pair's values and derived field out of the next case.
     */
    private static void solve(RhombusAct act, int tag1, String keys1, int tag2, String keys2) {
        tap(act, R.id.tv_clear_all);
        enter(act, tag1, keys1);
        enter(act, tag2, keys2);
    }

    private static void assertRhombus(RhombusAct act, String a, String p, String q, String area, String perimeter) {
        assertEquals(Arrays.asList(a, p, q, act.getString(R.string.area) + " " + area,
                        act.getString(R.string.perimeter) + " " + perimeter),
                Arrays.asList(text(act, R.id.tv_a), text(act, R.id.tv_p), text(act, R.id.tv_q),
                        text(act, R.id.tv_resultArea), text(act, R.id.tv_resultPerimeter)));
    }

    @Test
    public void sideAndDiagonalGiveOtherDiagonalAreaPerimeter() {
        RhombusAct act = open(RhombusAct.class);
        enter(act, A, "5");
        enter(act, P, "6");
        // a = 5 and p = 6 give q = 2√(25 − 9) = 8, area 6 · 8 / 2 = 24 and perimeter 4 · 5 = 20.
        assertRhombus(act, "5", "6", "8", "24", "20");
    }

    @Test
    public void otherPairsGiveTheThirdValue() {
        RhombusAct act = open(RhombusAct.class);
        solve(act, A, "13", Q, "24");
        // a = 13 and q = 24 give p = 2√(169 − 144) = 10, area 120 and perimeter 52.
        assertRhombus(act, "13", "10", "24", "120", "52");
        enter(act, P, "9");       // the derived diagonal is read-only
        assertEquals("10", text(act, R.id.tv_p));

        solve(act, P, "2", Q, "3");
        // p = 2 and q = 3 give a = √(1 + 2.25) = √3.25 ≈ 1.803, area 3 and perimeter 4a ≈ 7.211.
        assertRhombus(act, "1.803", "2", "3", "3", "7.211");
        enter(act, Q, "<");       // emptying an input clears the derived side and results
        assertEquals("a", text(act, R.id.tv_a));
        assertEquals("", text(act, R.id.tv_resultArea));
        assertEquals("", text(act, R.id.tv_resultPerimeter));
    }

    @Test
    public void sideNotLongerThanHalfDiagonalShowsItsMessage() {
        RhombusAct act = open(RhombusAct.class);
        solve(act, A, "5", P, "6");
        // Changing a to 3 with p = 6 makes the side equal to half the diagonal, which is rejected.
        enter(act, A, "3");
        assertTrue(shown(act, R.id.tv_error));
        assertEquals("q", text(act, R.id.tv_q));    // no q is left from a = 5
        assertEquals(act.getString(R.string.msg_phombus_a_p), text(act, R.id.tv_error));
        assertEquals("", text(act, R.id.tv_resultArea));

        solve(act, A, "5", Q, "8");
        // With q = 8, a side of 4 again equals half the diagonal, this time giving the q message.
        enter(act, A, "4");
        assertEquals(act.getString(R.string.msg_phombus_a_q), text(act, R.id.tv_error));
        assertEquals("p", text(act, R.id.tv_p));
        assertEquals("", text(act, R.id.tv_resultPerimeter));
        // Going back to a valid side hides the error and derives p again: √(25 − 16) · 2 = 6.
        enter(act, A, "5");
        assertFalse(shown(act, R.id.tv_error));
        assertEquals("6", text(act, R.id.tv_p));

        enter(act, A, "4");
        assertTrue(shown(act, R.id.tv_error));
        // Clear All hides an error that is still showing.
        tap(act, R.id.tv_clear_all);
        assertFalse(shown(act, R.id.tv_error));
    }

    @Test
    public void tapOnDrawingLabelSelectsItsField() {
        RhombusAct act = open(RhombusAct.class);
        tap(act, R.id.tv_a);
        type(act, "5");
        tap(act, R.id.tv_q);
        type(act, "8");
        // a = 5 and q = 8 give p = 2√(25 − 16) = 6; p = 6 and q = 8 below give a = √(9 + 16) = 5.
        assertEquals("6", text(act, R.id.tv_p));

        tap(act, R.id.tv_clear_all);
        tap(act, R.id.tv_p);
        type(act, "6");
        tap(act, R.id.tv_q);
        type(act, "8");
        assertEquals("5", text(act, R.id.tv_a));
    }

    @Test
    public void previewOpensOnceAResultExistsAndDrawsIt() throws Exception {
        RhombusAct act = open(RhombusAct.class);
        enter(act, A, "5");
        // With one value, no result exists yet and the preview item starts nothing.
        menu(act, R.id.menu_preview);
        assertNull(started());

        enter(act, P, "6");
        menu(act, R.id.menu_preview);
        Preview2DAct preview = Preview2DActTest.openDrawn();
        List<String> labels = Preview2DActTest.drawnLabels(preview);
        // The side and both diagonals are drawn as labels, in that order.
        assertEquals(Arrays.asList("5", "6", "8"), labels);
    }
}
