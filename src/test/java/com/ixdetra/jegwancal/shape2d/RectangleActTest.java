/*
 * Robolectric tests for the rectangle calculator, whose fields are side a, side b and diagonal c
 * under tags 0, 1 and 2. Any two of them give the third and the area; an empty label shows its own
 * letter. The tests cover the three pairings, the error for a diagonal that is not longer than a
 * side or for a zero side, label taps choosing the field to type into, and the preview opening
 * only once a result exists.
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

public class RectangleActTest extends Screens {

    private static final int A = 0, B = 1, C = 2;

    /**
     * Clearing first stops values and derived fields from the previous pair carrying into the next
     * one.
     */
    private static void solve(RectangleAct act, int tag1, String keys1, int tag2, String keys2) {
        tap(act, R.id.tv_clear_all);
        enter(act, tag1, keys1);
        enter(act, tag2, keys2);
    }

    private static void assertRectangle(RectangleAct act, String a, String b, String c, String area) {
        // Comparing all four labels as one list shows every mismatch in a single failure.
        assertEquals(Arrays.asList(a, b, c, act.getString(R.string.area) + " " + area),
                Arrays.asList(text(act, R.id.tv_a), text(act, R.id.tv_b), text(act, R.id.tv_c),
                        text(act, R.id.tv_result_area)));
    }

    @Test
    public void sidesGiveDiagonalAndArea() {
        RectangleAct act = open(RectangleAct.class);
        enter(act, A, "3");
        enter(act, B, "4");
        // 3 and 4 give c = √(9 + 16) = 5 and an area of 3 · 4 = 12.
        assertRectangle(act, "3", "4", "5", "12");
        assertFalse(shown(act, R.id.tv_error));
    }

    @Test
    public void diagonalAndOneSideGiveTheOtherSide() {
        RectangleAct act = open(RectangleAct.class);
        // With c = 5 and b = 3, a = √(25 − 9) = 4; with c = 13 and a = 5 below, b = √(169 − 25) =
        // 12 and the area is 60.
        solve(act, C, "5", B, "3");
        assertRectangle(act, "4", "3", "5", "12");
        solve(act, C, "13", A, "5");
        assertRectangle(act, "5", "12", "13", "60");
        enter(act, B, "7");       // the derived side is read-only
        assertEquals("12", text(act, R.id.tv_b));
        enter(act, A, "<");       // emptying an input clears the derived side and the area
        assertEquals("b", text(act, R.id.tv_b));
        assertEquals("", text(act, R.id.tv_result_area));
    }

    @Test
    public void diagonalNotLongerOrZeroSideShowsTheError() {
        RectangleAct act = open(RectangleAct.class);
        // A diagonal of 3 against a side of 5 is impossible, so a keeps its placeholder and no
        // area shows.
        solve(act, C, "3", B, "5");
        assertTrue(shown(act, R.id.tv_error));
        assertEquals("a", text(act, R.id.tv_a));
        assertEquals("", text(act, R.id.tv_result_area));
        enter(act, C, "6");
        assertFalse(shown(act, R.id.tv_error));
        // With c = 6, a = √(36 − 25) = √11 ≈ 3.317, shown to three decimals.
        assertEquals("3.317", text(act, R.id.tv_a));

        // Equal diagonal and side fail too, since the diagonal must be strictly longer.
        solve(act, C, "4", A, "4");
        assertTrue(shown(act, R.id.tv_error));
        assertEquals("b", text(act, R.id.tv_b));
        // A zero side is rejected even though no diagonal was typed, so c stays its placeholder.
        solve(act, A, "0", B, "4");
        assertTrue(shown(act, R.id.tv_error));
        assertEquals("c", text(act, R.id.tv_c));

        tap(act, R.id.tv_clear_all);
        assertFalse(shown(act, R.id.tv_error));
        assertEquals("a", text(act, R.id.tv_a));
    }

    @Test
    public void tapOnDrawingLabelSelectsItsField() {
        RectangleAct act = open(RectangleAct.class);
        tap(act, R.id.tv_c);
        type(act, "5");
        tap(act, R.id.tv_b);
        type(act, "4");
        assertEquals("3", text(act, R.id.tv_a));
        tap(act, R.id.tv_clear_all);
        tap(act, R.id.tv_b);
        type(act, "4");
        tap(act, R.id.tv_a);
        type(act, "3");
        assertEquals("5", text(act, R.id.tv_c));
    }

    @Test
    public void previewOpensOnceAResultExistsAndDrawsIt() throws Exception {
        RectangleAct act = open(RectangleAct.class);
        enter(act, A, "3");
        // With only one side, the preview item starts nothing.
        menu(act, R.id.menu_preview);
        assertNull(started());

        enter(act, B, "4");
        menu(act, R.id.menu_preview);
        Preview2DAct preview = Preview2DActTest.openDrawn();
        List<String> labels = Preview2DActTest.drawnLabels(preview);
        // Only the two sides and the diagonal are drawn as labels, in that order.
        assertEquals(Arrays.asList("3", "4", "5"), labels);
    }
}
