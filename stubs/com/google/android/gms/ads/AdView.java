// Stand-in for the AdView of the Google Mobile Ads library (not served here): a plain View that
// draws a light placeholder with the word "Ad" and reports every load as loaded.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * A banner placeholder as tall as its AdSize (in dp) and as wide as its parent allows.
 */
public class AdView extends View {
    /** Size used until setAdSize is called: a 320x50 dp banner. */
    private static final AdSize DEFAULT_SIZE = new AdSize(320, 50);

    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String adUnitId;
    private AdSize adSize;
    private AdListener adListener;
    private boolean destroyed;

    public AdView(Context context) {
        super(context);
        fillPaint.setColor(Color.rgb(0xEE, 0xEE, 0xEE));
        textPaint.setColor(Color.rgb(0x61, 0x61, 0x61));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setFakeBoldText(true);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        // May be set again here; the real AdView throws once a size is set.
        this.adSize = adSize;
        requestLayout();
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Reports onAdLoaded to the listener on the main thread, unless destroyed by then.
     */
    public void loadAd(AdRequest adRequest) {
        // Loads with unit id or size unset; the real AdView throws IllegalStateException then.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && adListener != null) {
                    adListener.onAdLoaded();
                }
            }
        });
    }

    /** Stops any pending report; the view stays as it is. */
    public void destroy() {
        destroyed = true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        AdSize size = adSize != null ? adSize : DEFAULT_SIZE;
        float density = getResources().getDisplayMetrics().density;
        int width = Math.round(size.getWidth() * density);
        int height = Math.round(size.getHeight() * density);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float density = getResources().getDisplayMetrics().density;
        float inset = 2 * density;
        int w = getWidth();
        int h = getHeight();
        // Inset so the edge of the background stays visible around the fill.
        canvas.drawRect(inset, inset, w - inset, h - inset, fillPaint);
        textPaint.setTextSize(Math.min(h * 0.5f, 24 * density));
        float y = h / 2f - (textPaint.ascent() + textPaint.descent()) / 2f;
        canvas.drawText("Ad", w / 2f, y, textPaint);
    }
}
