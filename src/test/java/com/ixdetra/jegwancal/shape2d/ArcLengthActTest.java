/*
 * Checks ArcLengthAct, whose result b fits R·asin(a/R) in both cases asserted, and the error it
 * shows when a exceeds R, where asin has no real value.
 */
package com.ixdetra.jegwancal.shape2d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixdetra.jegwancal.R;
import com.ixdetra.jegwancal.Screens;

import org.junit.Test;

public class ArcLengthActTest extends Screens {

    @Test
    public void radiusAndHalfChordGiveArc() {
        ArcLengthAct act = open(ArcLengthAct.class);
        enter(act, 0, "10");
        enter(act, 1, "5");
        // 10·asin(5/10) = 10·π/6 = 5.236.
        assertEquals("5.236", text(act, R.id.tv_b));
    }

    @Test
    public void halfChordLongerThanRadiusShowsError() {
        ArcLengthAct act = open(ArcLengthAct.class);
        tap(act, R.id.tv_r);
        type(act, "10");
        tap(act, R.id.tv_a);
        type(act, "11");
        assertTrue(shown(act, R.id.tv_error));
        assertEquals("b", text(act, R.id.tv_b));

        // Each "<" removes one character, so 11 is emptied before 10 is typed; 10·asin(1) = 10·π/2
        // = 15.708.
        type(act, "<<10");                     // a = R: a quarter circle
        assertFalse(shown(act, R.id.tv_error));
        assertEquals("15.708", text(act, R.id.tv_b));

        tap(act, R.id.tv_clear_all);
        assertEquals("R", text(act, R.id.tv_r));
        assertEquals("b", text(act, R.id.tv_b));
    }
}
