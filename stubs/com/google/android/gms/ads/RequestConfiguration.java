// Stand-in for the RequestConfiguration of the Google Mobile Ads library (not served here): the
// settings handed to MobileAds, kept but not used.
package com.google.android.gms.ads;

import java.util.ArrayList;
import java.util.List;

/**
 * Settings for every ad request; built with RequestConfiguration.Builder.
 */
public class RequestConfiguration {
    public static final int TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE = 1;
    public static final String MAX_AD_CONTENT_RATING_G = "G";

    private final List<String> testDeviceIds;
    private final int tagForChildDirectedTreatment;
    private final String maxAdContentRating;

    private RequestConfiguration(Builder builder) {
        testDeviceIds = builder.testDeviceIds;
        tagForChildDirectedTreatment = builder.tagForChildDirectedTreatment;
        maxAdContentRating = builder.maxAdContentRating;
    }

    /** Builds a RequestConfiguration. */
    public static class Builder {
        private List<String> testDeviceIds = new ArrayList<>();
        private int tagForChildDirectedTreatment = -1;
        private String maxAdContentRating = "";

        public Builder setTestDeviceIds(List<String> testDeviceIds) {
            this.testDeviceIds = new ArrayList<>(testDeviceIds);
            return this;
        }

        public Builder setTagForChildDirectedTreatment(int tagForChildDirectedTreatment) {
            this.tagForChildDirectedTreatment = tagForChildDirectedTreatment;
            return this;
        }

        public Builder setMaxAdContentRating(String maxAdContentRating) {
            this.maxAdContentRating = maxAdContentRating;
            return this;
        }

        public RequestConfiguration build() {
            return new RequestConfiguration(this);
        }
    }
}
