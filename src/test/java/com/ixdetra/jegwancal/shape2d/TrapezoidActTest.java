/*
 * Robolectric tests for the trapezoid calculator, with parallel sides a and b and height h under
 * tags 0, 1 and 2. The area (a + b) · h / 2 appears only when all three are set; each field stays
 * editable and every change recomputes it. Label taps select fields, and the preview opens only
 * once an area exists.
 */
package com.ixdetra.jegwancal.shape2d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.ixdetra.jegwancal.R;
import com.ixdetra.jegwancal.Screens;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class TrapezoidActTest extends Screens {

    private static final int A = 0, B = 1, H = 2;

    private static String area(TrapezoidAct act) {
        return text(act, R.id.tv_resultArea);
    }

    @Test
    public void sidesAndHeightGiveArea() {
        TrapezoidAct act = open(TrapezoidAct.class);
        enter(act, A, "6");
        enter(act, B, "10");
        enter(act, H, "4");
        // (6 + 10) · 4 / 2 = 32.
        assertEquals(act.getString(R.string.area) + " 32", area(act));
    }

    @Test
    public void areaNeedsAllThreeAndFollowsEachChange() {
        TrapezoidAct act = open(TrapezoidAct.class);
        enter(act, A, "6");
        enter(act, B, "10");
        assertEquals("", area(act));
        enter(act, H, "4");
        enter(act, A, "2.5");     // all three stay editable
        // Changing a to 2.5 recomputes (2.5 + 10) · 4 / 2 = 25.
        assertEquals(act.getString(R.string.area) + " 25", area(act));
        enter(act, H, "<");
        // Emptying h removes only the area; the other typed values stay.
        assertEquals("", area(act));
        assertEquals("h", text(act, R.id.tv_h));
        assertEquals("2.5", text(act, R.id.tv_a));

        enter(act, H, "4");
        tap(act, R.id.tv_clear_all);
        assertEquals("", area(act));
        assertEquals("a", text(act, R.id.tv_a));
        assertFalse(shown(act, R.id.tv_error));
    }

    @Test
    public void tapOnDrawingLabelSelectsItsField() {
        TrapezoidAct act = open(TrapezoidAct.class);
        tap(act, R.id.tv_h);
        type(act, "4");
        tap(act, R.id.tv_b);
        type(act, "10");
        tap(act, R.id.tv_a);
        type(act, "2");
        // (2 + 10) · 4 / 2 = 24.
        assertEquals(act.getString(R.string.area) + " 24", area(act));
        assertEquals("4", text(act, R.id.tv_h));
    }

    @Test
    public void previewOpensOnceAResultExistsAndDrawsIt() throws Exception {
        TrapezoidAct act = open(TrapezoidAct.class);
        enter(act, A, "6");
        enter(act, B, "10");
        menu(act, R.id.menu_preview);
        assertNull(started());

        enter(act, H, "4");
        menu(act, R.id.menu_preview);
        Preview2DAct preview = Preview2DActTest.openDrawn();
        List<String> labels = Preview2DActTest.drawnLabels(preview);
        // The labels are drawn b first, then a, then h.
        assertEquals(Arrays.asList("10", "6", "4"), labels);
    }
}
