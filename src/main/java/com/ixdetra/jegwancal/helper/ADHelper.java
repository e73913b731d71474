/*
 * Manages ads through static fields that are shared by every activity. init applies request
 * settings and starts the Mobile Ads SDK. loadAd and loadAdmobInterstitialAd preload a banner and
 * an interstitial into one-slot queues, which settingAd and displayInterstitial take from and then
 * refill. showLoadingAppOpenAd runs the launch ad and moves on to MainAct, while loadAppOpenAd and
 * showAppOpenAd keep a later app-open ad ready. The ad-loading and ad-showing methods first check
 * BillingHelper.isPurchase and skip ads for buyers.
 */
package com.ixdetra.jegwancal.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ixdetra.jegwancal.MainAct;
import com.ixdetra.jegwancal.R;
import com.ixdetra.jegwancal.RemoveAdsHandler;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;

public class ADHelper {

    /**
     * At most this many preloaded banners wait in bannerQ; loadAd fills the queue up to this
     * limit.
     */
    private static int limitBannerQ = 1;
    /**
     * Holds banner views that are not attached to any parent. loadAd's load callback adds to it
     * and settingAd takes from it.
     */
    private static Queue<AdView> bannerQ = new LinkedList<AdView>();
    /**
     * A single medium-rectangle view is reused by every caller of getRectangleAd.
     */
    private static AdView adRectangleView;

    /**
     * Set to false when the launch ad starts loading and to true once it loads, so the 10-second
     * timer in showLoadingAppOpenAd knows not to navigate.
     */
    public static boolean isLoadedOpenAd = false;
    /**
     * Holds the next app-open ad for showAppOpenAd; it is null while none is loaded or while a
     * reload is in flight.
     */
    public static AppOpenAd appOpenAd = null;

    public static void init(final Context context) {
        // These settings apply to every later request: child-directed tagging, a G content
        // ceiling, and the listed test devices.
        RequestConfiguration requestConfiguration = new RequestConfiguration.Builder()
                .setTestDeviceIds(Arrays.asList("0A20E63761417D673C756A13F17C80EA", "513313C64F7607AEE8BA2C7AB7B37251")) // TEST
                .setTagForChildDirectedTreatment(RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE)
                .setMaxAdContentRating(RequestConfiguration.MAX_AD_CONTENT_RATING_G)
                .build();
        MobileAds.setRequestConfiguration(requestConfiguration);

        // The SDK initialize call runs on a separate thread, and its callback only logs each
        // adapter's name, description and latency.
        Thread thread = new Thread() {
            public void run() {
                MobileAds.initialize(context, initializationStatus -> {
                    Map<String, AdapterStatus> statusMap = initializationStatus.getAdapterStatusMap();
                    for (String adapterClass : statusMap.keySet()) {
                        AdapterStatus status = statusMap.get(adapterClass);
                        Log.d("DK", String.format(
                                "Adapter name: %s, Description: %s, Latency: %d",
                                adapterClass, status.getDescription(), status.getLatency()));
                    }
                });
            }
        };
        thread.start();
    }

    /**
     * Preloads banner ads until the queue reaches its limit.
     *
     * @param activity
     */
    public static void loadAd(final Activity activity) {
        // Buyers get no preloaded banners.
        if (BillingHelper.isPurchase(activity)) {
            return;
        }

        // The loop starts at the current queue size, so with a limit of 1 an empty queue gets one
        // request and a full queue gets none. A view joins the queue only when its load succeeds,
        // not when it is requested.
        for (int i = bannerQ.size(); i < limitBannerQ; i++) {
            final AdView admobAdView = new AdView(activity);
            admobAdView.setAdUnitId(activity.getString(R.string.admob_banner_id));
            admobAdView.setAdSize(getAdSize(activity));
            admobAdView.setBackgroundResource(R.drawable.ad_shape);
            admobAdView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    // The tag records the load outcome so that settingAd can decide whether to
                    // show the remove-ads icon.
                    admobAdView.setTag(true);
                    // A view already placed in a layout is not queued, so the queue only holds
                    // detached views.
                    if (admobAdView.getParent() == null) {
                        bannerQ.offer(admobAdView);
                        Log.d("JDK", "ADD Queue(" + bannerQ.size() + ")");
                    } else {
                        Log.d("JDK", "SKIP Queue(" + bannerQ.size() + ")");
                    }
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    super.onAdFailedToLoad(loadAdError);
                    admobAdView.setTag(false);
                }
            });

            AdRequest adRequest = new AdRequest.Builder().build();
            admobAdView.loadAd(adRequest);
        }
    }

    /**
     *
     * @param activity
     */
    public static void settingAd(final Activity activity) {
        // Finds the banner slot and the remove-ads icon in the activity's layout; a screen without
        // fl_banner gets nothing. Tapping the icon starts the purchase flow with a
        // RemoveAdsHandler that later hides these views.
        FrameLayout flAd = activity.findViewById(R.id.fl_banner);
        if (flAd == null) {
            return;
        }

        ImageView ivNoAds = activity.findViewById(R.id.iv_no_ads);
        if (ivNoAds != null) {
            ivNoAds.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    BillingHelper.launchBillingFlow(activity, new RemoveAdsHandler(activity));
                }
            });
        }

        settingAd(activity, flAd, ivNoAds);
    }

    /**
     *
     * @param activity
     * @param rowView
     */
    public static void settingAd(final Activity activity, ViewGroup rowView) {
        // Works like the activity variant but searches inside one row view, so each list row can
        // carry its own banner.
        FrameLayout flAd = rowView.findViewById(R.id.fl_banner);
        if (flAd == null) {
            return;
        }

        ImageView ivNoAds = rowView.findViewById(R.id.iv_no_ads);
        if (ivNoAds != null) {
            ivNoAds.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    BillingHelper.launchBillingFlow(activity, new RemoveAdsHandler(activity));
                }
            });
        }

        settingAd(activity, flAd, ivNoAds);
    }

    private static void settingAd(final Activity activity, FrameLayout flAd, ImageView ivNoAds) {
        // For buyers nothing is attached, and the slot keeps whatever visibility it had.
        if (BillingHelper.isPurchase(activity)) {
            return; // No Settting AD
        }

        // Takes a preloaded banner if there is one. Otherwise it builds a banner and starts
        // loading it, and that banner's listener later shows or hides the remove-ads icon when the
        // result arrives.
        AdView admobAdView = bannerQ.poll();
        if (admobAdView == null) {
            admobAdView = new AdView(activity);
            admobAdView.setAdUnitId(activity.getString(R.string.admob_banner_id));
            admobAdView.setAdSize(getAdSize(activity));
            admobAdView.setBackgroundResource(R.drawable.ad_shape);
            final AdView _admobAdView = admobAdView;
            admobAdView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    _admobAdView.setTag(true);
                    if (!BillingHelper.isPurchase(activity)) {
                        if (ivNoAds != null) {
                            ivNoAds.setVisibility(View.VISIBLE);
                        }
                    }
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    super.onAdFailedToLoad(loadAdError);
                    _admobAdView.setTag(false);
                    if (!BillingHelper.isPurchase(activity)) {
                        if (ivNoAds != null) {
                            ivNoAds.setVisibility(View.GONE);
                        }
                    }
                }
            });
            admobAdView.loadAd(new AdRequest.Builder().build());
        }

        // A View can have only one parent, so a reused banner is first pulled out of its previous
        // container. removeAllViews empties that whole container.
        if (admobAdView.getParent() != null) {
            ViewGroup cardView = (ViewGroup)admobAdView.getParent();
            cardView.removeAllViews();
        }

        flAd.removeAllViews();
        flAd.setVisibility(View.VISIBLE);
        flAd.addView(admobAdView);

        if (ivNoAds != null) {
            try {
                // The tag is true or false once a load result arrives. Before any result it is
                // null, so the unboxing cast throws and the catch hides the icon. A freshly built
                // banner therefore shows the icon only after its own listener fires.
                if ((boolean)admobAdView.getTag()) {
                    ivNoAds.setVisibility(View.VISIBLE);
                } else {
                    ivNoAds.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                ivNoAds.setVisibility(View.GONE);
            }
        }

        Log.d("JDK", "Show Queue Size(" + bannerQ.size() + ")");

        // Refills the queue for the next screen after one banner was taken out.
        loadAd(activity);
    }

    /**
     *
     * @param activity
     */
    public static void removeAd(final Activity activity) {
        // Hides the remove-ads icon and the banner slot but leaves the views attached. Any
        // exception is logged, not thrown.
        try {
            ImageView ivNoAds = activity.findViewById(R.id.iv_no_ads);
            if (ivNoAds != null) ivNoAds.setVisibility(View.GONE);
            FrameLayout flAd = activity.findViewById(R.id.fl_banner);
            if (flAd != null) {
                flAd.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Log.e("JDK", Log.getStackTraceString(e));
        }
    }

    /**
     *
     * @param rowView
     */
    public static void removeAd(ViewGroup rowView) {
        // Row-view counterpart of the activity variant: it hides the icon and banner slot inside
        // this row only.
        try {
            ImageView ivNoAds = rowView.findViewById(R.id.iv_no_ads);
            if (ivNoAds != null) ivNoAds.setVisibility(View.GONE);
            FrameLayout flAd = rowView.findViewById(R.id.fl_banner);
            if (flAd != null) {
                flAd.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Log.e("JDK", Log.getStackTraceString(e));
        }
    }

    /**
     *
     * @param activity
     * @return
     */
    private static AdSize getAdSize(Activity activity) {
        // Determine the screen width to use for the ad width.
        Display display = activity.getWindowManager().getDefaultDisplay();
        // Converts the screen size to dp and picks a height step from the screen height. For
        // example, 1080×2340 px at density 3 is 360×780 dp, which is under 900, so the ad asks for
        // width 360 and at most height 80.
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float heightPixels = outMetrics.heightPixels;
        float density = outMetrics.density;

        Log.d("JDK", "Width : " + widthPixels + ", Height : " + heightPixels);

        heightPixels = heightPixels / density;
        Log.d("JDK", "heightPixels / density : " + heightPixels);


        int adWidth = (int) (widthPixels / density);
        int adHeight = 50;

        // A screen height under 600 dp gives 50, under 900 gives 80, and anything else gives 90.
        if (heightPixels < 600 ) {
            adHeight = 50;
        } else if (heightPixels < 900 ) {
            adHeight = 80;
        } else {
            adHeight = 90;
        }
        Log.d("JDK", "Width : " + adWidth + ", Height : " + adHeight);
        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getInlineAdaptiveBannerAdSize(adWidth, adHeight);
    }

    /**
     *
     * @param activity
     */
    public static void initRectangleAd(final Activity activity) {
        // Calls getRectangleAd only to create the shared view early and start loading it.
        getRectangleAd(activity);
    }

    /**
     *
     * @param activity
     * @return
     */
    public static AdView getRectangleAd(final Activity activity) {
        // Buyers get null, so callers must check the result before adding it to a layout.
        if (BillingHelper.isPurchase(activity)) {
            return null;
        }
        // Later calls reuse the existing view, detached from its current parent so the caller can
        // add it elsewhere.
        if (adRectangleView != null) {
            if (adRectangleView.getParent() != null) {
                ViewGroup vgParent = (ViewGroup)adRectangleView.getParent();
                vgParent.removeView(adRectangleView);
            }
            return adRectangleView;
        }

        AdRequest adRequest = new AdRequest.Builder().build();

        adRectangleView = new AdView(activity);
        adRectangleView.setAdUnitId(activity.getString(R.string.admob_banner_id));
        adRectangleView.setAdSize(AdSize.MEDIUM_RECTANGLE);
        adRectangleView.setBackgroundResource(R.drawable.ad_shape);

        // The view is returned right after loadAd starts, so the first caller may get a view whose
        // ad has not arrived yet.
        adRectangleView.loadAd(adRequest);

        return adRectangleView;
    }

    // LOADING
    public static void showLoadingAppOpenAd(final Activity act) {
        // Buyers go straight to MainAct, and this activity finishes.
        if (BillingHelper.isPurchase(act)) {
            Intent i = new Intent(act, MainAct.class);
            act.startActivity(i);
            act.finish();
            return;
        }

        // Fall back to the main screen if no app open ad shows up in time
        isLoadedOpenAd = false;
        // After 10 seconds this timer opens MainAct if no ad has loaded and the activity is still
        // alive. If the ad did load, the dismiss or show-failure callback opens MainAct instead.
        Thread threadNext = new Thread() {
            public void run() {
                try {
                    Thread.sleep(10000);
                    if (!isLoadedOpenAd && !act.isFinishing() && !act.isDestroyed()) {
                        Intent i = new Intent(act, MainAct.class);
                        act.startActivity(i);
                        act.finish();
                    }
                } catch (Exception e) {
                    Log.e("ERR", Log.getStackTraceString(e));
                }
            }
        };
        threadNext.start();


        // The 3000 ms HTTP timeout keeps the request well inside the 10-second timer.
        AdRequest adRequest = new AdRequest.Builder().setHttpTimeoutMillis(3000).build();
        AppOpenAd.load(act, act.getString(R.string.admob_open_id), adRequest,
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(final AppOpenAd ad) {
                        // If the activity is already gone, the ad is dropped and isLoadedOpenAd
                        // stays false.
                        if (act.isDestroyed() || act.isFinishing()) {
                            return;
                        }
                        // This is set before showing the ad so that the timer will not also open
                        // MainAct.
                        isLoadedOpenAd = true;
                        ad.setFullScreenContentCallback( new FullScreenContentCallback(){
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                super.onAdDismissedFullScreenContent();

                                // Waits 300 ms before opening MainAct, then starts loading the
                                // next app-open ad for showAppOpenAd.
                                Thread threadNext = new Thread() {
                                    public void run() {
                                        try {
                                            Thread.sleep(300);
                                            Intent i = new Intent(act, MainAct.class);
                                            act.startActivity(i);
                                            act.finish();
                                        } catch (Exception e) {
                                            Log.e("ERR", Log.getStackTraceString(e));
                                        }
                                    }
                                };
                                threadNext.start();
                                loadAppOpenAd(act);
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                super.onAdFailedToShowFullScreenContent(adError);
                                Intent i = new Intent(act, MainAct.class);
                                act.startActivity(i);
                                act.finish();
                            }
                        });
                        ad.show(act);
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // A load failure on a live activity opens MainAct at once. The timer then
                        // sees isFinishing and does nothing.
                        if (act.isDestroyed() || act.isFinishing()) {
                            return;
                        }
                        Intent i = new Intent(act, MainAct.class);
                        act.startActivity(i);
                        act.finish();
                    }
                });
    }

    // 앱오픈 광고
    private static void loadAppOpenAd(Activity act) {
        // Clears appOpenAd before requesting, so showAppOpenAd sees null until the new load
        // finishes; a failed load leaves it null.
        if (BillingHelper.isPurchase(act)) {
            return;
        }
        appOpenAd = null;
        AdRequest adRequest = new AdRequest.Builder().setHttpTimeoutMillis(3000).build();
        AppOpenAd.load(act, act.getString(R.string.admob_open_id), adRequest,
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(final AppOpenAd ad) {
                        appOpenAd = ad;
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        appOpenAd = null;
                    }
                });
    }

    public static void showAppOpenAd(Activity act) {
        if (BillingHelper.isPurchase(act)) {
            return;
        }
        // When appOpenAd is null the call throws, the catch logs it, and no ad is shown. After a
        // dismissal or a show failure, the ad reloads for next time.
        try {
            Thread.sleep(100);
            appOpenAd.setFullScreenContentCallback( new FullScreenContentCallback(){
                @Override
                public void onAdDismissedFullScreenContent() {
                    super.onAdDismissedFullScreenContent();
                    loadAppOpenAd(act);
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    super.onAdFailedToShowFullScreenContent(adError);
                    loadAppOpenAd(act);
                }
            });
            appOpenAd.show(act);
        } catch (Exception e) {
            Log.e("ERR", Log.getStackTraceString(e));
        }
    }

    // INTER
    // 큐 크기 제한
    private static int limitFullAdQ = 1;
    // 공유변수
    private static Queue<InterstitialAd> fullAdQ = new LinkedList<InterstitialAd>();

    /**
     * Buyers' queued interstitials are dropped.
     */
    public static void loadAdmobInterstitialAd(Activity activity) {
        if (BillingHelper.isPurchase(activity)) {
            fullAdQ.clear();
            return;
        }

        // Uses the same fill rule as banners, from the current size up to a limit of 1. Each pass
        // sleeps 500 ms on the calling thread before its request. The callback appends loaded ads,
        // and failures are only logged.
        for (int i = fullAdQ.size(); i < limitFullAdQ; i++) {
            // Thread Sleep
            try {
                Thread.sleep(500);
            } catch (Exception ex) {

            }

            // admob 전면 광고
            AdRequest adRequest = new AdRequest.Builder().build();
            InterstitialAd.load(activity,
                    activity.getString(R.string.admob_full_id), adRequest,
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(InterstitialAd ad) {
                            // Queue
                            fullAdQ.add(ad);
                            Log.d("JDK", "ADD Full AD Queue(" + fullAdQ.size() + ")");
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            Log.d("JDK", "FAIL Full AD");
                        }
                    });
        }
    }


    /**
     *
     * @param activity
     */
    public static void displayInterstitial(Activity activity) {
        // Shows the oldest preloaded interstitial if there is one, otherwise shows nothing; either
        // way a reload starts afterwards.
        if (BillingHelper.isPurchase(activity)) {
            fullAdQ.clear();
            return;
        }

        InterstitialAd admobfullad = fullAdQ.poll();
        if (admobfullad != null) {
            admobfullad.show(activity);

            Log.d("JDK", "Show Full AD Queue Size(" + fullAdQ.size() + ")");
        }

        loadAdmobInterstitialAd(activity);
    }

    /**
     * Clears the mute flag on the music stream through AudioManager.
     */
    private static void unmuteSound(Context context) {
        AudioManager amanager=(AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
        amanager.setStreamMute(AudioManager.STREAM_MUSIC, false);
    }

    /**
     * Sets the mute flag on the music stream through AudioManager.
     */
    private static void muteSound(Context context) {
        AudioManager amanager=(AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
        amanager.setStreamMute(AudioManager.STREAM_MUSIC, true);
    }
}
