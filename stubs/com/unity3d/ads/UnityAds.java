/*
 * Stand-in for the Unity Ads SDK, whose ad service can't be reached here: initializing with a
 * non-empty game id makes ready every placement that isReady was asked about, and show() puts up a
 * plain ad that finishes COMPLETED when closed. The latest listener hears of each step after the
 * call that caused it has returned.
 */
package com.unity3d.ads;

import android.app.Activity;

import java.util.LinkedHashSet;
import java.util.Set;

import adstub.PlainAd;

public final class UnityAds {

    public enum FinishState { ERROR, SKIPPED, COMPLETED }

    public enum UnityAdsError { INITIALIZE_FAILED, SHOW_ERROR }

    private static final Set<String> asked = new LinkedHashSet<>();
    private static final Set<String> ready = new LinkedHashSet<>();
    private static IUnityAdsListener listener;

    /**
     * Only placements asked about here before initialize become ready; the real SDK readies the
     * game's configured placements.
     */
    public static boolean isReady(String placementId) {
        asked.add(placementId);
        return ready.contains(placementId);
    }

    public static void initialize(Activity activity, String gameId, IUnityAdsListener listener, boolean testMode) {
        UnityAds.listener = listener;
        PlainAd.post(() -> {
            if (gameId == null || gameId.isEmpty()) {
                listener.onUnityAdsError(UnityAdsError.INITIALIZE_FAILED, "No game id");
                return;
            }
            for (String placementId : asked) {
                ready.add(placementId);
                listener.onUnityAdsReady(placementId);
            }
        });
    }

    public static void show(Activity activity, String placementId) {
        IUnityAdsListener current = listener;
        if (current == null) return;
        if (!ready.contains(placementId)) {
            PlainAd.post(() -> current.onUnityAdsError(UnityAdsError.SHOW_ERROR, "Placement not ready: " + placementId));
            return;
        }
        PlainAd.show(activity, "Unity", () -> { }, () -> current.onUnityAdsFinish(placementId, FinishState.COMPLETED));
        PlainAd.post(() -> current.onUnityAdsStart(placementId));
    }
}
