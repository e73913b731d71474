/*
 * Checks PreviewView's fit, zoom, label toggle, drag and pinch on the rectangle preview that
 * Preview2DActTest opens, reading the view's scale and centerX fields directly. openPreview is
 * shared: it returns the first child of the ll_preview layout cast to PreviewView. Each test
 * starts from the scale the opened preview fitted, and later assertions are measured against it.
 */
package com.ixdetra.jegwancal.preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.ixdetra.jegwancal.R;
import com.ixdetra.jegwancal.Screens;
import com.ixdetra.jegwancal.shape2d.Preview2DAct;
import com.ixdetra.jegwancal.shape2d.Preview2DActTest;

import org.junit.Test;

public class PreviewViewTest extends Screens {

    static PreviewView openPreview() throws InterruptedException {
        Preview2DAct preview = Preview2DActTest.openRectanglePreview();
        return (PreviewView) ((LinearLayout) preview.findViewById(R.id.ll_preview)).getChildAt(0);
    }

    @Test
    public void fitZoomAndLabelButtonsAct() throws Exception {
        PreviewView view = openPreview();
        // The view's context is the preview activity it sits in, which lets the buttons be tapped
        // through it.
        Preview2DAct preview = (Preview2DAct) view.getContext();
        float fitted = view.scale;
        // the rectangle, b = 4 wide and a = 3 high, fills 70% of the view along its limiting side
        assertEquals(Math.min(view.getWidth() / 4f, view.getHeight() / 3f) * 0.7f, fitted, 1e-3);

        tap(preview, R.id.iv_zoom_in);
        assertTrue(view.scale > fitted);
        tap(preview, R.id.iv_zoom_out);
        // One zoom-out after one zoom-in lands back on the fitted scale within 1e-3, so the two
        // steps undo each other.
        assertEquals(fitted, view.scale, 1e-3);
        tap(preview, R.id.iv_zoom_out);
        assertTrue(view.scale < fitted);
        tap(preview, R.id.iv_fit);
        assertEquals(fitted, view.scale, 1e-3);

        // Labels start shown; two taps on the text button must toggle them off and back on.
        assertTrue(view.isShowText());
        tap(preview, R.id.iv_text);
        assertFalse(view.isShowText());
        tap(preview, R.id.iv_text);
        assertTrue(view.isShowText());
    }

    @Test
    public void dragMovesAndPinchZooms() throws Exception {
        PreviewView view = openPreview();
        // Both values are taken before the drag, so the pinch check below also shows that dragging
        // leaves scale unchanged.
        float centerX = view.centerX, scale = view.scale;
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, 100, 0));
        // The first MOVE at the down point shifts nothing; this one moves 2·scale pixels, which is
        // 2 drawing units at the current scale.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100 + 2 * scale, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100 + 2 * scale, 100, 0));
        // the drawing follows the finger: 2 units to the right
        assertEquals(centerX - 2, view.centerX, 1e-3);

        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        // Both pinch events are two-pointer MOVEs; the spread going from 100 to 150 pixels is a
        // ratio of 1.5, which is what scale must grow by.
        view.dispatchTouchEvent(pinch(t, 100));
        view.dispatchTouchEvent(pinch(t, 150));
        assertEquals(scale * 1.5f, view.scale, 1e-3);
    }

    /**
     * Pointer 0 stays at (100, 100) and pointer 1 sits spread pixels to its right, with ids 0 and
     * 1 so both events are read as the same two fingers.
     */
    private static MotionEvent pinch(long t, float spread) {
        MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        ids[1].id = 1;
        MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        at[0].x = 100;
        at[0].y = 100;
        at[1].x = 100 + spread;
        at[1].y = 100;
        // After the pointer count and arrays come meta state 0, button state 0, x and y precision
        // 1, then device, edge flags, source and flags all 0.
        return MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0);
    }
}
