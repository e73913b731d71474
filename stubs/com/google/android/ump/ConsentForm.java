// Stand-in for the ConsentForm of the User Messaging Platform library (not served here): only its
// dismissed listener, as the stand-in never needs a form.
package com.google.android.ump;

/**
 * A consent form.
 */
public interface ConsentForm {

    /** Told that the form was dismissed, or was not needed; formError is null if all went well. */
    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
