/*
 * Runs the startup chain in a fixed order. It plays a loading animation, asks the User Messaging
 * Platform for consent status and shows the consent form if needed, then starts billing, and from
 * billing's handler starts ads. The consent success and failure paths send the same message, so
 * billing starts either way. handlerInitBilling passes handlerShowLoadingAppOpenAd to
 * BillingHelper.init. That handler starts the ads SDK, preloads a banner and an interstitial, and
 * shows the launch app-open ad, which leads on to MainAct.
 */
package com.ixdetra.jegwancal;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.ixdetra.jegwancal.helper.ADHelper;
import com.ixdetra.jegwancal.helper.BillingHelper;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;

public class SplashAct extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.splash);
        this.getSupportActionBar().hide();

        ImageView ivLoading = findViewById(R.id.iv_loading);
        ivLoading.setBackgroundResource(R.drawable.ani_loading);
        // The animation-list resource must be set as the background first; getBackground then
        // returns it as an AnimationDrawable that can be started.
        AnimationDrawable frameAnimation = (AnimationDrawable) ivLoading.getBackground();
        frameAnimation.start();

        ConsentRequestParameters params = new ConsentRequestParameters
                .Builder()
                .setTagForUnderAgeOfConsent(false)
                .build();

        consentInformation = UserMessagingPlatform.getConsentInformation(this);
        consentInformation.requestConsentInfoUpdate(
                this,
                params,
                () -> {
                    // This runs after the consent status updates. The form callback runs whether
                    // or not a form was shown, logs any error, and then moves on to billing.
                    UserMessagingPlatform.loadAndShowConsentFormIfRequired(
                            this,
                            loadAndShowError -> {
                                if (loadAndShowError != null) {
                                    Log.w(
                                            "ERR",
                                            String.format(
                                                    "%s: %s",
                                                    loadAndShowError.getErrorCode(),
                                                    loadAndShowError.getMessage()));
                                }
                                Log.d("BILL", "OnConsentInfoUpdateSuccessListener ------------------");
                                handlerInitBilling.sendEmptyMessage(0);
                            });
                },
                requestConsentError -> {
                    // Consent gathering failed.
                    Log.w(
                            "ERR",
                            String.format(
                                    "%s: %s",
                                    requestConsentError.getErrorCode(),
                                    requestConsentError.getMessage()));
                    Log.d("BILL", "OnConsentInfoUpdateFailureListener ----------------");
                    handlerInitBilling.sendEmptyMessage(0);
                });
    }

    private ConsentInformation consentInformation;

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the activity, so
     * billing setup runs there after the consent callbacks post to it.
     */
    Handler handlerInitBilling = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            BillingHelper.init(SplashAct.this, handlerShowLoadingAppOpenAd);
        }
    };

    Handler handlerShowLoadingAppOpenAd = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Order matters: the SDK is configured and started before the banner and interstitial
            // requests, and showLoadingAppOpenAd comes last because it ends by finishing this
            // activity.
            ADHelper.init(SplashAct.this);
            ADHelper.loadAd(SplashAct.this);
            ADHelper.loadAdmobInterstitialAd(SplashAct.this);
            ADHelper.showLoadingAppOpenAd(SplashAct.this);
        }
    };
}
