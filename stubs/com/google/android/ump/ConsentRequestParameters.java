// Stand-in for the ConsentRequestParameters of the User Messaging Platform library (not served
// here): the parameters of a consent update, kept but not used.
package com.google.android.ump;

/**
 * Parameters of ConsentInformation.requestConsentInfoUpdate; built with Builder.
 */
public class ConsentRequestParameters {
    private final boolean tagForUnderAgeOfConsent;

    private ConsentRequestParameters(Builder builder) {
        tagForUnderAgeOfConsent = builder.tagForUnderAgeOfConsent;
    }

    /** Builds ConsentRequestParameters. */
    public static class Builder {
        private boolean tagForUnderAgeOfConsent;

        public Builder setTagForUnderAgeOfConsent(boolean tagForUnderAgeOfConsent) {
            this.tagForUnderAgeOfConsent = tagForUnderAgeOfConsent;
            return this;
        }

        public ConsentRequestParameters build() {
            return new ConsentRequestParameters(this);
        }
    }
}
