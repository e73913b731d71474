// Stand-in for the AdSize of the Google Mobile Ads library (not served here): a width and height
// in dp.
package com.google.android.gms.ads;

/**
 * The size of an ad, in dp.
 */
public final class AdSize {
    /** A 300x250 dp rectangle. */
    public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250);

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * A banner of the given width; here simply maxHeight tall.
     */
    public static AdSize getInlineAdaptiveBannerAdSize(int width, int maxHeight) {
        return new AdSize(width, maxHeight);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }
}
