// Stand-in for the ConsentInformation of the User Messaging Platform library (not served here):
// the consent state; the stand-in's update always succeeds.
package com.google.android.ump;

import android.app.Activity;

/**
 * The user's consent state, from UserMessagingPlatform.getConsentInformation.
 */
public interface ConsentInformation {

    /** Told that the consent update succeeded. */
    interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    /** Told that the consent update failed. */
    interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError formError);
    }

    /**
     * Updates the consent state and reports the result on the main thread.
     */
    void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
            OnConsentInfoUpdateSuccessListener successListener,
            OnConsentInfoUpdateFailureListener failureListener);
}
