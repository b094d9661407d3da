/*
 * Stand-in for the Google Mobile Ads SDK, whose ad service can't be reached here: an ad with a
 * non-empty ad unit id loads, and show() puts up a plain ad. The listener hears of each step after
 * the call that caused it has returned.
 */
package com.google.android.gms.ads;

import android.content.Context;

import adstub.PlainAd;

public class InterstitialAd {
    // The SDK's code for a request that can't be served, such as one without an ad unit id.
    private static final int ERROR_CODE_INVALID_REQUEST = 1;

    private final Context context;
    private String adUnitId = "";
    private AdListener listener = new AdListener() {};
    private boolean loaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        PlainAd.post(() -> {
            if (adUnitId == null || adUnitId.isEmpty()) {
                listener.onAdFailedToLoad(ERROR_CODE_INVALID_REQUEST);
            } else {
                loaded = true;
                listener.onAdLoaded();
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) return;
        loaded = false;
        // Taps call onAdLeftApplication; the real SDK calls it when a click leaves the app.
        PlainAd.show(context, "AdMob", listener::onAdLeftApplication, listener::onAdClosed);
        PlainAd.post(listener::onAdOpened);
    }
}
