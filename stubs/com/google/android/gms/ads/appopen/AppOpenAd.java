// Stand-in for the AppOpenAd of the Google Mobile Ads library (not served here): every load
// succeeds; show draws nothing and reports the ad dismissed.
package com.google.android.gms.ads.appopen;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

/**
 * An app-open ad that shows nothing.
 */
public class AppOpenAd {
    private FullScreenContentCallback fullScreenContentCallback;

    private AppOpenAd() {
    }

    /**
     * Reports a new ad to loadCallback.onAdLoaded on the main thread.
     */
    public static void load(Context context, String adUnitId, AdRequest adRequest,
            final AppOpenAdLoadCallback loadCallback) {
        final AppOpenAd ad = new AppOpenAd();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loadCallback.onAdLoaded(ad);
            }
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        fullScreenContentCallback = callback;
    }

    /**
     * Draws nothing; reports onAdDismissedFullScreenContent on the main thread.
     */
    public void show(Activity activity) {
        final FullScreenContentCallback callback = fullScreenContentCallback;
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onAdDismissedFullScreenContent();
            }
        });
    }

    /** Told the result of AppOpenAd.load; every method does nothing unless overridden. */
    public abstract static class AppOpenAdLoadCallback {

        public void onAdLoaded(AppOpenAd ad) {
        }

        public void onAdFailedToLoad(LoadAdError loadAdError) {
        }
    }
}
