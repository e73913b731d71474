// Stand-in for the LoadAdError of the Google Mobile Ads library (not served here): the error of
// a failed load (the stand-in never fails).
package com.google.android.gms.ads;

/**
 * An error while loading an ad.
 */
public class LoadAdError extends AdError {

    public LoadAdError(int errorCode, String message) {
        super(errorCode, message);
    }
}
