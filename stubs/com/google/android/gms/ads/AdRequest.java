// Stand-in for the AdRequest of the Google Mobile Ads library (not served here): carries nothing
// the stand-in ads use.
package com.google.android.gms.ads;

/**
 * A request for an ad; built with AdRequest.Builder.
 */
public class AdRequest {
    private final int httpTimeoutMillis;

    private AdRequest(Builder builder) {
        httpTimeoutMillis = builder.httpTimeoutMillis;
    }

    /** Builds an AdRequest. */
    public static class Builder {
        private int httpTimeoutMillis;

        public Builder setHttpTimeoutMillis(int httpTimeoutMillis) {
            this.httpTimeoutMillis = httpTimeoutMillis;
            return this;
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
