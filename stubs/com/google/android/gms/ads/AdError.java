// Stand-in for the AdError of the Google Mobile Ads library (not served here): a code and a
// message.
package com.google.android.gms.ads;

/**
 * An error of an ad.
 */
public class AdError {
    private final int errorCode;
    private final String message;

    public AdError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return errorCode + ": " + message;
    }
}
