// Stand-in for the UserMessagingPlatform entry point of the User Messaging Platform library (not
// served here): the consent update succeeds and no consent form is ever required.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Gives the consent state and shows the consent form when one is required (never, here).
 */
public class UserMessagingPlatform {

    private UserMessagingPlatform() {
    }

    /**
     * A ConsentInformation whose update succeeds, reported on the main thread.
     */
    public static ConsentInformation getConsentInformation(Context context) {
        return new ConsentInformation() {
            @Override
            public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                    final OnConsentInfoUpdateSuccessListener successListener,
                    OnConsentInfoUpdateFailureListener failureListener) {
                // failureListener is never called here; the library calls it when the update
                // fails.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        successListener.onConsentInfoUpdateSuccess();
                    }
                });
            }
        };
    }

    /**
     * No form is required: calls the listener with null on the main thread.
     */
    public static void loadAndShowConsentFormIfRequired(Activity activity,
            final ConsentForm.OnConsentFormDismissedListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onConsentFormDismissed(null);
            }
        });
    }
}
