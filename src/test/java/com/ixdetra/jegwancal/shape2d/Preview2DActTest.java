package com.ixdetra.jegwancal.shape2d;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixdetra.jegwancal.R;
import com.ixdetra.jegwancal.Screens;

import org.junit.Test;

public class Preview2DActTest extends Screens {

    /** The preview parses its shapes on a worker thread once laid out; waits until they are drawn. */
    static void waitForDrawing(Preview2DAct preview) throws InterruptedException {
        long end = System.currentTimeMillis() + 5_000;
        while (preview.pvPreview.contourList.isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            idle();
        }
        assertFalse("nothing drawn", preview.pvPreview.contourList.isEmpty());
    }

    static Preview2DAct openRectanglePreview() throws InterruptedException {
        RectangleAct rectangle = open(RectangleAct.class);
        enter(rectangle, 0, "3");
        enter(rectangle, 1, "4");
        menu(rectangle, R.id.menu_preview);
        Preview2DAct preview = openStarted(Preview2DAct.class);
        waitForDrawing(preview);
        return preview;
    }

    @Test
    public void calculatorPreviewDrawsItsShapes() throws Exception {
        Preview2DAct preview = openRectanglePreview();
        assertTrue(preview.pvPreview.contourList.size() >= 4);
        assertFalse(shown(preview, R.id.ll_progress_layout));
    }
}
