/*
 * Checks the keypad's input rules and its back and clear keys through the cube screen's value
 * field and results.
 */
package com.ixdetra.jegwancal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ixdetra.jegwancal.shape3d.CubeAct;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The keypad rules every calculator shares, typed on the cube's keypad. */
public class BaseActTest extends Screens {

    @Test
    public void keysDropLeadingZerosRefuseSecondDotAndStopAtTenDigits() {
        CubeAct act = open(CubeAct.class);
        type(act, "007");
        assertEquals("7", text(act, R.id.et_value));

        tap(act, R.id.tv_clear_value);
        // A leading zero before the dot stays, and the second dot is refused.
        type(act, "00.5.");
        assertEquals("0.5", text(act, R.id.et_value));

        // the dot does not count: ten digits are taken, the eleventh is refused with a message
        tap(act, R.id.tv_clear_value);
        type(act, "12345.67890");
        assertEquals("12345.67890", text(act, R.id.et_value));
        assertNull(ShadowToast.getTextOfLatestToast());
        type(act, "1");
        assertEquals("12345.67890", text(act, R.id.et_value));
        assertEquals(act.getString(R.string.msg_limit_input), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backAndClearValueKeysTakeTheValueAway() {
        CubeAct act = open(CubeAct.class);
        // Back removes the last character; "2." still counts as 2, so the cube's area is 6 * 2 * 2
        // = 24.
        type(act, "2.5<");
        assertEquals("2.", text(act, R.id.et_value));
        assertEquals(act.getString(R.string.area) + " 24", text(act, R.id.tv_result_area));
        // With the value emptied, the area result is cleared too.
        type(act, "<<<");
        assertEquals("", text(act, R.id.et_value));
        assertEquals("", text(act, R.id.tv_result_area));

        type(act, "3");
        // Clear value also returns the label to its name a and clears the volume.
        tap(act, R.id.tv_clear_value);
        assertEquals("", text(act, R.id.et_value));
        assertEquals("a", text(act, R.id.tv_a));
        assertEquals("", text(act, R.id.tv_result_volume));
    }
}
