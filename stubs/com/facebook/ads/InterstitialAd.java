/*
 * Stand-in for the Facebook Audience Network SDK, whose ad service can't be reached here: an ad
 * with a non-empty placement id loads, and show() puts up a plain ad. The listener hears of each
 * step after the call that caused it has returned.
 */
package com.facebook.ads;

import android.content.Context;

import adstub.PlainAd;

public class InterstitialAd implements Ad {
    private final Context context;
    private final String placementId;
    private InterstitialAdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    /**
     * Any non-empty id loads here; the real SDK fetches an ad, which can fail.
     */
    public void loadAd() {
        PlainAd.post(() -> {
            if (placementId == null || placementId.isEmpty()) {
                listener.onError(this, new AdError("No placement id"));
            } else {
                loaded = true;
                listener.onAdLoaded(this);
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public boolean show() {
        if (!loaded) return false;
        loaded = false;
        PlainAd.show(context, "Facebook", () -> listener.onAdClicked(this), () -> listener.onInterstitialDismissed(this));
        PlainAd.post(() -> {
            listener.onInterstitialDisplayed(this);
            listener.onLoggingImpression(this);
        });
        return true;
    }

    public void destroy() {
        loaded = false;
    }
}
