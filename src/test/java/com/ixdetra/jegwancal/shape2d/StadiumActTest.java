/*
 * Robolectric tests for the stadium calculator: straight side a under tag 0 and radius r under tag
 * 1 give a perimeter and an area, and only both together give a result. The preview menu icon
 * switches between the off and on drawables to match, and the preview receives seven shapes, two
 * of them arcs whose bounding boxes are checked against their centre and radius. Emptying r or
 * tapping Clear All takes the results away and resets the icon.
 */
package com.ixdetra.jegwancal.shape2d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.ixdetra.jegwancal.R;
import com.ixdetra.jegwancal.Screens;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

public class StadiumActTest extends Screens {

    static void assertResults(StadiumAct act, String perimeter, String area) {
        // Exact label texts are compared, so an empty string means no result is shown.
        assertEquals(perimeter, text(act, R.id.tv_result));
        assertEquals(area, text(act, R.id.tv_resultArea));
    }

    static int previewIcon(StadiumAct act) {
        // The icon is checked through the resource it was created from, so no pixels are needed.
        return shadowOf(act.miPreview.getIcon()).getCreatedFromResId();
    }

    @Test
    public void sideAndRadiusGivePerimeterAndArea() {
        StadiumAct act = open(StadiumAct.class);
        enter(act, 0, "10");
        enter(act, 1, "2");
        // 2a + 2πr and 2ra + πr²
        assertResults(act, act.getString(R.string.perimeter) + " 32.566",
                act.getString(R.string.area) + " 52.566");
    }

    @Test
    public void labelTapTypesIntoThatLabel() {
        StadiumAct act = open(StadiumAct.class);
        tap(act, R.id.tv_r);
        type(act, "2");
        assertEquals("2", text(act, R.id.tv_r));
        // Typing after a tap on r fills only r; a keeps its placeholder.
        assertEquals("a", text(act, R.id.tv_a));
        tap(act, R.id.tv_a);
        type(act, "10");
        assertEquals("10", text(act, R.id.tv_a));
        assertEquals("2", text(act, R.id.tv_r));
        assertEquals(act.getString(R.string.area) + " 52.566", text(act, R.id.tv_resultArea));
    }

    @Test
    public void resultAndPreviewNeedBothValues() throws Exception {
        StadiumAct act = open(StadiumAct.class);
        enter(act, 0, "10");
        // With a alone there are no results, the icon stays off and the preview item starts
        // nothing.
        assertResults(act, "", "");
        assertEquals(R.drawable.preview_off, previewIcon(act));
        menu(act, R.id.menu_preview);
        assertNull(started());

        // the outline: four sides, two half circles and the radius
        enter(act, 1, "2");
        assertEquals(R.drawable.preview_on, previewIcon(act));
        menu(act, R.id.menu_preview);
        JSONArray shapes = new JSONArray(started().getStringExtra("JSON_STR"));
        int arcs = 0;
        for (int i = 0; i < shapes.length(); i++) {
            // Any shape whose type name ends in "Arc" counts as an arc.
            if (shapes.getJSONObject(i).getString("type").endsWith("Arc")) {
                JSONObject arc = shapes.getJSONObject(i);
                assertEquals(2.0, arc.getDouble("radius"), 1e-6);
                // its box is the square of side 2r around its centre
                assertEquals(arc.getDouble("cp.x") - 2, arc.getDouble("leftTop.x"), 1e-6);
                // leftTop has the larger y, so y grows upward in these shape coordinates.
                assertEquals(arc.getDouble("cp.y") + 2, arc.getDouble("leftTop.y"), 1e-6);
                assertEquals(arc.getDouble("cp.x") + 2, arc.getDouble("rightBottom.x"), 1e-6);
                assertEquals(arc.getDouble("cp.y") - 2, arc.getDouble("rightBottom.y"), 1e-6);
                arcs++;
            }
        }
        assertEquals(7, shapes.length());
        assertEquals(2, arcs);

        // emptying r takes the result away; Clear All empties both labels
        type(act, "<");
        assertResults(act, "", "");
        type(act, "2");
        tap(act, R.id.tv_clear_all);
        assertResults(act, "", "");
        // After Clear All both labels show their letters again and the icon is off.
        assertEquals("a", text(act, R.id.tv_a));
        assertEquals("r", text(act, R.id.tv_r));
        assertEquals(R.drawable.preview_off, previewIcon(act));
    }
}
