/*
 * Checks ParallelogramAct, where any three of side a, side b, height h and angle α fix the fourth,
 * which is then read-only. Area is b·h and perimeter is 2(a + b). A height above its side or a
 * missing base shows a message. Fields can be picked by index or by tapping their label on the
 * drawing. solve resets the screen between cases so each case starts from empty fields.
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

public class ParallelogramActTest extends Screens {

    /**
     * Field indexes used with enter.
     */
    private static final int A = 0, B = 1, H = 2, ALPHA = 3;

    /** Clear All, then three fields typed: tag, keys, tag, keys, tag, keys. */
    private static void solve(ParallelogramAct act, Object... tagsAndKeys) {
        tap(act, R.id.tv_clear_all);
        // Arguments must come in pairs of an Integer index then a String of keys; anything else
        // fails with a cast or index exception.
        for (int i = 0; i < tagsAndKeys.length; i += 2) {
            enter(act, (Integer) tagsAndKeys[i], (String) tagsAndKeys[i + 1]);
        }
    }

    private static void assertResults(ParallelogramAct act, String area, String perimeter) {
        assertEquals(act.getString(R.string.area) + " " + area, text(act, R.id.tv_resultArea));
        assertEquals(act.getString(R.string.perimeter) + " " + perimeter, text(act, R.id.tv_resultPerimeter));
    }

    @Test
    public void sidesAndAngleGiveHeightAreaPerimeter() {
        ParallelogramAct act = open(ParallelogramAct.class);
        enter(act, A, "10");
        enter(act, B, "20");
        enter(act, ALPHA, "30");
        // h = a·sin α = 10·0.5 = 5; area 20·5 = 100; perimeter 2·(10 + 20) = 60.
        assertEquals("5", text(act, R.id.tv_h));
        assertResults(act, "100", "60");
    }

    @Test
    public void heightWithTwoOthersGivesTheAngleOrTheSide() {
        ParallelogramAct act = open(ParallelogramAct.class);
        solve(act, A, "10", B, "20", H, "8");
        // α = asin(h/a) = asin(0.8) = 53.13°; area b·h = 160.
        assertEquals("53.13˚", text(act, R.id.tv_alpha));
        assertResults(act, "160", "60");
        enter(act, ALPHA, "9");   // the fourth field is derived and read-only
        assertEquals("53.13˚", text(act, R.id.tv_alpha));

        solve(act, B, "20", H, "5", ALPHA, "45");
        // a = h/sin α = 5/0.7071 = 7.071; perimeter 2·(7.071 + 20) = 54.142.
        assertEquals("7.071", text(act, R.id.tv_a));
        assertResults(act, "100", "54.142");
        enter(act, H, "<");       // emptying an input clears the derived side and results
        assertEquals("a", text(act, R.id.tv_a));
        assertEquals("", text(act, R.id.tv_resultArea));
        assertEquals("", text(act, R.id.tv_resultPerimeter));

        enter(act, ALPHA, "180"); // the angle stays below 180
        // The trailing 0 would make 180, so it is refused and 18 stays.
        assertEquals("18˚", text(act, R.id.tv_alpha));
    }

    @Test
    public void heightAboveSideOrMissingBaseShowsItsMessage() {
        ParallelogramAct act = open(ParallelogramAct.class);
        // h = 5 above a = 4 leaves no angle with sin α = 5/4.
        solve(act, A, "4", B, "20", H, "5");
        assertTrue(shown(act, R.id.tv_error));
        assertEquals(act.getString(R.string.msg_diamond_height), text(act, R.id.tv_error));
        assertEquals("α", text(act, R.id.tv_alpha));
        assertEquals("", text(act, R.id.tv_resultArea));
        enter(act, A, "10");
        assertFalse(shown(act, R.id.tv_error));
        // asin(5/10) = 30°.
        assertEquals("30˚", text(act, R.id.tv_alpha));

        // a, h and α agree here, but b is never entered, so area has no base.
        solve(act, A, "10", H, "5", ALPHA, "30");
        assertTrue(shown(act, R.id.tv_error));
        assertEquals(act.getString(R.string.msg_diamond_base), text(act, R.id.tv_error));
        assertEquals("", text(act, R.id.tv_resultArea));

        tap(act, R.id.tv_clear_all);
        assertFalse(shown(act, R.id.tv_error));
        assertEquals("h", text(act, R.id.tv_h));
    }

    @Test
    public void tapOnDrawingLabelSelectsItsField() {
        ParallelogramAct act = open(ParallelogramAct.class);
        tap(act, R.id.tv_b);
        type(act, "20");
        tap(act, R.id.tv_h);
        type(act, "5");
        tap(act, R.id.tv_alpha);
        type(act, "30");
        // a = h/sin α = 5/0.5 = 10.
        assertEquals("10", text(act, R.id.tv_a));

        tap(act, R.id.tv_clear_all);
        tap(act, R.id.tv_a);
        type(act, "10");
        tap(act, R.id.tv_b);
        type(act, "20");
        tap(act, R.id.tv_h);
        type(act, "5");
        // α = asin(5/10) = 30°.
        assertEquals("30˚", text(act, R.id.tv_alpha));
    }

    @Test
    public void previewOpensOnceAResultExistsAndDrawsIt() throws Exception {
        ParallelogramAct act = open(ParallelogramAct.class);
        enter(act, A, "10");
        enter(act, B, "20");
        menu(act, R.id.menu_preview);
        // Two sides alone give no result, so the preview does not open.
        assertNull(started());

        enter(act, ALPHA, "30");
        menu(act, R.id.menu_preview);
        Preview2DAct preview = Preview2DActTest.openDrawn();
        List<String> labels = Preview2DActTest.drawnLabels(preview);
        // The drawn labels come in order a, b, h, α.
        assertEquals(Arrays.asList("10", "20", "5", "30˚"), labels);
    }
}
