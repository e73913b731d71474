/*
 * Robolectric tests for the general triangle calculator, with sides a, b, c and angles α, β, γ
 * under tags 0 to 5. Three sides, two angles and a side, or two sides and the angle between them
 * solve the triangle; angle labels end in the DEG mark. Sides that break the triangle inequality,
 * an angle not between the two sides, and two angles summing to 180 or more each show their own
 * message. In the angle-sum case the typed values stay while derived ones are cleared, and fixing
 * an angle solves again.
 */
package com.ixdetra.jegwancal.shape2d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ixdetra.jegwancal.R;
import com.ixdetra.jegwancal.Screens;

import org.json.JSONArray;
import org.junit.Test;

public class Triangle2ActTest extends Screens {

    // tags: a, b, c, α, β, γ
    static final int A = 0, B = 1, C = 2, ALPHA = 3, BETA = 4, GAMMA = 5;
    /**
     * The mark that every solved angle label ends with.
     */
    static final String DEG = "\u02DA";

    /** Asserts the labels a, b, c, α, β, γ and the area. */
    static void assertTriangle(Triangle2Act act, String a, String b, String c,
            String alpha, String beta, String gamma, String area) {
        assertEquals(a, text(act, R.id.tv_a));
        assertEquals(b, text(act, R.id.tv_b));
        assertEquals(c, text(act, R.id.tv_c));
        assertEquals(alpha + DEG, text(act, R.id.tv_alpha));
        assertEquals(beta + DEG, text(act, R.id.tv_beta));
        assertEquals(gamma + DEG, text(act, R.id.tv_gamma));
        assertEquals(act.getString(R.string.area) + " " + area, text(act, R.id.tv_result_area));
        // Also asserts that no error shows, so use it only for solved states.
        assertFalse(shown(act, R.id.tv_error));
    }

    static void assertError(Triangle2Act act, int message) {
        assertTrue(shown(act, R.id.tv_error));
        assertEquals(act.getString(message), text(act, R.id.tv_error));
        // An error state leaves the area label empty.
        assertEquals("", text(act, R.id.tv_result_area));
    }

    @Test
    public void threeSidesGiveAnglesAndArea() throws Exception {
        Triangle2Act act = open(Triangle2Act.class);
        menu(act, R.id.menu_preview);
        // With nothing typed, the preview item starts nothing.
        assertNull(started());

        enter(act, A, "3");
        enter(act, B, "4");
        enter(act, C, "5");
        // 3, 4, 5: α = asin(3/5) ≈ 36.87, β ≈ 53.13, γ = 90, area 3 · 4 / 2 = 6.
        assertTriangle(act, "3", "4", "5", "36.87", "53.13", "90", "6");
        // the preview gets the three sides and the three angle arcs
        menu(act, R.id.menu_preview);
        assertEquals(6, new JSONArray(started().getStringExtra("JSON_STR")).length());
    }

    @Test
    public void twoAnglesAndASideGiveTheRest() {
        Triangle2Act act = open(Triangle2Act.class);
        enter(act, A, "2");
        enter(act, ALPHA, "30");
        enter(act, BETA, "60");
        // γ = 180 - 30 - 60; b = 2 sin60 / sin30, c = 2 sin90 / sin30
        assertTriangle(act, "2", "3.464", "4", "30", "60", "90", "3.464");
        // a derived value takes no key
        enter(act, GAMMA, "1");
        enter(act, C, "1");
        assertTriangle(act, "2", "3.464", "4", "30", "60", "90", "3.464");
    }

    @Test
    public void twoSidesAndTheAngleBetweenGiveTheRest() {
        Triangle2Act act = open(Triangle2Act.class);
        enter(act, A, "3");
        enter(act, B, "4");
        enter(act, GAMMA, "90");
        // a = 3 and b = 4 around γ = 90 give c = 5 by the law of cosines.
        assertTriangle(act, "3", "4", "5", "36.87", "53.13", "90", "6");

        tap(act, R.id.tv_clear_all);
        enter(act, A, "2");
        enter(act, C, "2");
        enter(act, BETA, "60");
        // a = c = 2 around β = 60 give an equilateral triangle of area √3 ≈ 1.732.
        assertTriangle(act, "2", "2", "2", "60", "60", "60", "1.732");

        tap(act, R.id.tv_clear_all);
        enter(act, B, "3");
        enter(act, C, "4");
        enter(act, ALPHA, "90");
        // b = 3 and c = 4 around α = 90 give a = 5, the same right triangle with other names.
        assertTriangle(act, "5", "3", "4", "90", "36.87", "53.13", "6");
    }

    @Test
    public void valuesThatMakeNoTriangleShowTheirMessage() {
        Triangle2Act act = open(Triangle2Act.class);
        enter(act, A, "1");
        enter(act, B, "2");
        enter(act, C, "3");
        // 1 + 2 is not greater than 3, so no angles are derived and α keeps its placeholder.
        assertError(act, R.string.msg_length_less_two);
        assertEquals("\u03B1", text(act, R.id.tv_alpha));

        // one angle, not between the two sides
        tap(act, R.id.tv_clear_all);
        enter(act, A, "3");
        enter(act, B, "4");
        enter(act, ALPHA, "30");
        // α lies opposite a, not between a and b, so this input is refused.
        assertError(act, R.string.msg_input_two_angle);
    }

    @Test
    public void twoAnglesOf180OrMoreKeepWhatWasTyped() {
        // α + β: a = 5, α = 100, β = 9 then 0, then Back
        Triangle2Act act = open(Triangle2Act.class);
        enter(act, A, "5");
        enter(act, ALPHA, "100");
        enter(act, BETA, "90");
        // 100 + 90 = 190 exceeds 180; a, which was typed, stays.
        assertError(act, R.string.msg_sum_two_angle);
        assertEquals("5", text(act, R.id.tv_a));
        type(act, "<");
        // With β = 9: γ = 71, b = 5 sin 9 / sin 100 ≈ 0.794, c = 5 sin 71 / sin 100 ≈ 4.801, area
        // ½ · 5 · 0.794 · sin 71 ≈ 1.877.
        assertTriangle(act, "5", "0.794", "4.801", "100", "9", "71", "1.877");
        enter(act, BETA, "80");     // exactly 180 leaves no third angle either
        assertError(act, R.string.msg_sum_two_angle);
        assertEquals("5", text(act, R.id.tv_a));
        assertEquals("c", text(act, R.id.tv_c));    // the derived c and γ go
        assertEquals("\u03B3", text(act, R.id.tv_gamma));

        // α + γ: the typed γ and c stay, the derived β and a go, and a new α computes
        tap(act, R.id.tv_clear_all);
        enter(act, C, "5");
        enter(act, ALPHA, "100");
        enter(act, GAMMA, "90");
        assertError(act, R.string.msg_sum_two_angle);
        assertEquals("90" + DEG, text(act, R.id.tv_gamma));
        assertEquals("5", text(act, R.id.tv_c));
        assertEquals("\u03B2", text(act, R.id.tv_beta));
        assertEquals("a", text(act, R.id.tv_a));
        enter(act, ALPHA, "80");
        // α = 80 leaves β = 10, so a = 5 sin 80 ≈ 4.924, b = 5 sin 10 ≈ 0.868 and the area is
        // about 2.138.
        assertTriangle(act, "4.924", "0.868", "5", "80", "10", "90", "2.138");

        // β + γ: the typed b and γ stay, the derived α and c go
        tap(act, R.id.tv_clear_all);
        enter(act, B, "4");
        enter(act, BETA, "100");
        enter(act, GAMMA, "90");
        assertError(act, R.string.msg_sum_two_angle);
        assertEquals("4", text(act, R.id.tv_b));
        assertEquals("90" + DEG, text(act, R.id.tv_gamma));
        assertEquals("\u03B1", text(act, R.id.tv_alpha));
        assertEquals("c", text(act, R.id.tv_c));
        type(act, "<");
        // Backspace makes γ = 9, so α = 71, a = 4 sin 71 / sin 100 ≈ 3.84 and c = 4 sin 9 / sin
        // 100 ≈ 0.635.
        assertTriangle(act, "3.84", "4", "0.635", "71", "100", "9", "1.202");
    }
}
