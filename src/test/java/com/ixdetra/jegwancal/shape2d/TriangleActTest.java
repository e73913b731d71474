/*
 * Robolectric tests for the right-triangle calculator, with legs a and b, hypotenuse c and acute
 * angles α and β under tags 0 to 4. Any two inputs, but never both angles, give the rest and the
 * area ab/2, and angle labels end in a degree mark. A hypotenuse that is not longer than a leg, or
 * a zero side, shows the error until the inputs are mended or cleared. The keypad accepts angles
 * only below 90, derived fields ignore keys, and emptying an input clears what it produced.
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

public class TriangleActTest extends Screens {

    private static final int A = 0, B = 1, C = 2, ALPHA = 3, BETA = 4;

    /** Clear All, then two fields typed. */
    private static void solve(TriangleAct act, int tag1, String keys1, int tag2, String keys2) {
        // Clearing first keeps the previous pair and its derived fields out of the next case.
        tap(act, R.id.tv_clear_all);
        enter(act, tag1, keys1);
        enter(act, tag2, keys2);
    }

    private static void assertTriangle(TriangleAct act, String a, String b, String c,
                                       String alpha, String beta, String area) {
        // Comparing all six labels as one list shows every mismatch in a single failure.
        assertEquals(Arrays.asList(a, b, c, alpha, beta, act.getString(R.string.area) + " " + area),
                Arrays.asList(text(act, R.id.tv_a), text(act, R.id.tv_b), text(act, R.id.tv_c),
                        text(act, R.id.tv_alpha), text(act, R.id.tv_beta), text(act, R.id.tv_result_area)));
    }

    @Test
    public void legsGiveHypotenuseAnglesAndArea() {
        TriangleAct act = open(TriangleAct.class);
        enter(act, A, "3");
        enter(act, B, "4");
        // c = √(9 + 16) = 5, α = atan(3/4) ≈ 36.87°, area 3 · 4 / 2 = 6.
        assertTriangle(act, "3", "4", "5", "36.87˚", "53.13˚", "6");
        assertFalse(shown(act, R.id.tv_error));
    }

    @Test
    public void everyPairOfInputsSolvesTheRightTriangle() {
        TriangleAct act = open(TriangleAct.class);
        solve(act, C, "5", B, "4");
        assertTriangle(act, "3", "4", "5", "36.87˚", "53.13˚", "6");
        solve(act, C, "13", A, "5");
        assertTriangle(act, "5", "12", "13", "22.62˚", "67.38˚", "30");
        solve(act, C, "10", ALPHA, "30");
        // c = 10 and α = 30 give a = 10 sin 30 = 5, b = 10 cos 30 ≈ 8.66 and area 5 · 8.66 / 2 ≈
        // 21.651.
        assertTriangle(act, "5", "8.66", "10", "30˚", "60˚", "21.651");
        solve(act, C, "10", BETA, "30");
        assertTriangle(act, "8.66", "5", "10", "60˚", "30˚", "21.651");
        solve(act, B, "3", ALPHA, "30");
        // b = 3 and α = 30 give a = 3 tan 30 ≈ 1.732, c = 3 / cos 30 ≈ 3.464 and area ≈ 2.598; the
        // pairs below give the same triangle.
        assertTriangle(act, "1.732", "3", "3.464", "30˚", "60˚", "2.598");
        solve(act, B, "3", BETA, "60");
        assertTriangle(act, "1.732", "3", "3.464", "30˚", "60˚", "2.598");
        solve(act, A, "3", ALPHA, "60");
        assertTriangle(act, "3", "1.732", "3.464", "60˚", "30˚", "2.598");
        solve(act, A, "3", BETA, "30");
        assertTriangle(act, "3", "1.732", "3.464", "60˚", "30˚", "2.598");
    }

    @Test
    public void impossibleSidesShowTheErrorUntilMendedOrCleared() {
        TriangleAct act = open(TriangleAct.class);
        solve(act, C, "4", B, "5");
        // A hypotenuse of 4 shorter than a leg of 5 leaves a empty and no area.
        assertTrue(shown(act, R.id.tv_error));
        assertEquals("a", text(act, R.id.tv_a));
        assertEquals("", text(act, R.id.tv_result_area));

        enter(act, B, "3");
        assertFalse(shown(act, R.id.tv_error));
        // With b = 3, a = √(16 − 9) = √7 ≈ 2.646 and the error goes.
        assertEquals("2.646", text(act, R.id.tv_a));

        // Equal hypotenuse and leg are refused as well, since the hypotenuse must be strictly
        // longer.
        solve(act, C, "3", A, "3");
        assertTrue(shown(act, R.id.tv_error));
        assertEquals("b", text(act, R.id.tv_b));
        // A zero leg is refused before any hypotenuse is derived.
        solve(act, A, "0", B, "4");
        assertTrue(shown(act, R.id.tv_error));
        assertEquals("c", text(act, R.id.tv_c));

        tap(act, R.id.tv_clear_all);
        assertFalse(shown(act, R.id.tv_error));
        // Clear All hides the error and resets the labels to their letters.
        assertEquals("b", text(act, R.id.tv_b));
    }

    @Test
    public void keypadRulesOfAnglesDerivedFieldsAndEmptying() {
        TriangleAct act = open(TriangleAct.class);
        enter(act, ALPHA, "95");  // 95 is not below 90: the 5 is dropped
        type(act, "0");           // nor is 90
        assertEquals("9˚", text(act, R.id.tv_alpha));
        enter(act, BETA, "7");    // α is typed, so β only follows it
        assertEquals("β", text(act, R.id.tv_beta));

        solve(act, A, "3", B, "4");
        enter(act, C, "9");       // a third field is derived and read-only
        assertEquals("5", text(act, R.id.tv_c));
        enter(act, B, "<");       // emptying an input clears what it gave
        assertEquals("b", text(act, R.id.tv_b));
        assertEquals("c", text(act, R.id.tv_c));
        assertEquals("α", text(act, R.id.tv_alpha));
        assertEquals("", text(act, R.id.tv_result_area));
    }

    @Test
    public void tapOnDrawingLabelSelectsItsField() {
        TriangleAct act = open(TriangleAct.class);
        tap(act, R.id.tv_b);
        type(act, "4");
        tap(act, R.id.tv_a);
        type(act, "3");
        // The tapped label picks the field, so b = 4 and a = 3 give c = 5.
        assertEquals("5", text(act, R.id.tv_c));

        tap(act, R.id.tv_clear_all);
        tap(act, R.id.tv_c);
        type(act, "10");
        tap(act, R.id.tv_alpha);
        type(act, "30");
        // c = 10 with α = 30 gives a = 5; with β = 30 below, a = 10 cos 30 ≈ 8.66.
        assertEquals("5", text(act, R.id.tv_a));
        tap(act, R.id.tv_clear_all);
        tap(act, R.id.tv_c);
        type(act, "10");
        tap(act, R.id.tv_beta);
        type(act, "30");
        assertEquals("8.66", text(act, R.id.tv_a));
    }

    @Test
    public void previewOpensOnceAResultExistsAndDrawsIt() throws Exception {
        TriangleAct act = open(TriangleAct.class);
        enter(act, A, "3");
        menu(act, R.id.menu_preview);
        // One leg alone gives no result, so the preview item starts nothing.
        assertNull(started());

        enter(act, B, "4");
        menu(act, R.id.menu_preview);
        Preview2DAct preview = Preview2DActTest.openDrawn();
        List<String> labels = Preview2DActTest.drawnLabels(preview);
        // The angles are drawn as labels with their degree mark, after the three sides.
        assertEquals(Arrays.asList("3", "4", "5", "36.87˚", "53.13˚"), labels);
    }
}
