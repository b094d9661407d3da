/*
 * Holds static interstitial-ad state shared by every caller and routes each request to AdMob,
 * Facebook Audience Network or Unity Ads by matching the value from setNetwork against three
 * network names that init reads from the "collection" preferences. preload fills one set of ad
 * objects that showInterstitial shows on demand; loadAd fills a second set that shows itself once
 * loaded, and the autoShow flag tells showCachedAd which set to use. Daily impression and click
 * counts live in the same preferences and cap showings through shouldShowInterstitial. init, then
 * setNetwork, must run before any load.
 */
package com.galrivia.wallpaper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.sql.Date;

public class AdManager {

    /**
     * Set to "" by init and used as the default for every preference read and as the replacement
     * text when building date keys; it is null until init runs.
     */
    private static String empty;
    /**
     * Filled by preload and shown later by showCachedAd when autoShow is false; it is public, so
     * other code can also reach the preloaded AdMob ad.
     */
    public static InterstitialAd admobInterstitial;
    /**
     * Filled by loadAd; its listener shows it through displayInterstitial as soon as it loads.
     */
    private static InterstitialAd admobAutoInterstitial;
    private static com.facebook.ads.InterstitialAd facebookInterstitial;
    private static com.facebook.ads.InterstitialAd facebookAutoInterstitial;
    private static AdRequest adRequest;
    /**
     * Reassigned from the activity passed to the load, show, check and counter methods; listeners,
     * destroy and showCachedAd use whatever value was stored last.
     */
    private static SharedPreferences prefs;
    /**
     * loadAd sets exportKey and lastKey to its key; preload sets loadKey and lastKey. Preload's
     * listeners read loadKey at event time, so a later preload redirects the counts of earlier
     * listeners.
     */
    static public String exportKey;
    static public String lastKey;
    static public String loadKey;
    /**
     * Lowercased by setNetwork and null until then, so a load, check or show before setNetwork
     * throws inside that method's try block and is reported by its catch.
     */
    private static String adNetwork;
    /**
     * Request code for starting bitter; it is read from the "mccarthy" preference and matched
     * again in onActivityResult.
     */
    private static int activityRequestCode;
    /**
     * Activity that last called loadAd or preload; isReady and showInterstitial refuse to show on
     * a screen whose local class name differs from it.
     */
    private static Activity hostActivity;
    private static Activity currentActivity;
    /**
     * Context for toasts raised by load callbacks, set to the loading activity.
     */
    private static Context toastContext;
    /**
     * Application context saved by showInterstitial and used for toasts in showCachedAd.
     */
    private static Context appContext;
    private static String dateSeparator;
    /**
     * Placement whose daily impression counter the latest show call raised.
     */
    static public String currentPlacement;
    /**
     * unityGameId and unityPlacementId come from loadAd, while the Alt pair comes from preload, so
     * the two paths can use different Unity placements.
     */
    static public String unityGameId = "";
    static public String unityPlacementId = "";
    static public String unityGameIdAlt = "";
    static public String unityPlacementIdAlt = "";
    /**
     * Incremented by each loadAd or preload call and never reset; isReady reports false while it
     * is still zero.
     */
    private static int requestCount;
    private static String facebookNetwork;
    private static String admobNetwork;
    private static String unityNetwork;
    private static String logSuffix;
    /**
     * Set to true by displayInterstitial and to false by showInterstitial; showCachedAd uses it to
     * pick the loadAd objects or the preload objects.
     */
    private static boolean autoShow;
    private static String requestCodeDefault;

    /**
     * Stored lowercased so it matches the network names init reads, the same way AdConfig
     * lowercases its network field; a null value throws NullPointerException here.
     */
    public static void setNetwork(String value) {

        adNetwork = value.toLowerCase();
    }

    /**
     * Loads the three network names, the log suffix and the request code from the "collection"
     * preferences.
     */
    public static void init(Activity activity)
    {
        // facebookNetwork stays null only until the first run, so later calls do nothing and
        // preferences written after that first call are not re-read.
        if (facebookNetwork==null) {
            prefs = activity.getSharedPreferences("collection", Context.MODE_PRIVATE);
            requestCount=0;
            empty = "";

            logSuffix = prefs.getString("ceased", empty);
            requestCodeDefault=prefs.getString("devadhipa", empty);
            facebookNetwork=prefs.getString("prospect", empty);
            admobNetwork=prefs.getString("smiles", empty);
            unityNetwork=prefs.getString("visually", empty);
            // Integer.parseInt throws NumberFormatException, which is not caught here, when the
            // "mccarthy" value, or the "devadhipa" default used when it is absent, is not a whole
            // number.
            activityRequestCode =  Integer.parseInt(prefs.getString("mccarthy",requestCodeDefault));
            // Strips the dashes from java.sql.Date's yyyy-mm-dd text, giving the eight-digit day
            // part of every counter key.
            dateSeparator = "-";
        }
    }

    /**
     * Reads the count that showInterstitial and displayInterstitial add to; the key changes when
     * the local date changes, so the count starts again at zero each day.
     */
    public static long getImpressionsToday(Activity activity, String placementId)
    {
        // Daily counters are keyed by prefix + date (without separators) + placement
        String todayKey = "encarta" + new Date(System.currentTimeMillis()).toString().replace(dateSeparator, empty) + placementId;

        // init must have run first: with dateSeparator still null, the replace call above throws
        // NullPointerException.
        prefs = activity.getSharedPreferences("collection", Context.MODE_PRIVATE);
        return prefs.getLong(todayKey,0);
    }

    /**
     * Reads today's "tire" counter, raised by the click callbacks of loadAd and preload and by
     * Unity finishes that end COMPLETED or ERROR.
     */
    public static long getClicksToday(Activity activity, String placementId)
    {
        String todayKey = "tire" + new Date(System.currentTimeMillis()).toString().replace(dateSeparator, empty) + placementId;

        prefs = activity.getSharedPreferences("collection", Context.MODE_PRIVATE);
        return prefs.getLong(todayKey,0);
    }


    // Counts a request and allows a show after the minimum, then every interval, while below the cap
    public static Boolean shouldShowInterstitial(Activity activity, String placementId,Long minimum,Long interval,Long maxImpressions) {
        prefs = activity.getSharedPreferences("collection", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = prefs.edit();

        // The request counter is per placement and has no date in its key, so it keeps growing
        // across days, and it is raised even when this call returns false.
        String requestKey = "berry" + placementId;
        Long savedValue = prefs.getLong(requestKey, 0);

        Long newValue = savedValue + 1;

        editor.putLong(requestKey, newValue);
        editor.apply();


        // The cap counts today's impressions, kept under the same key as getImpressionsToday.
        prefs =activity.getSharedPreferences("collection", Context.MODE_PRIVATE);
        String todayKey = "encarta" + new Date(System.currentTimeMillis()).toString().replace(dateSeparator, empty) + placementId;
        Long todaysValue = prefs.getLong(todayKey, 0);

        // Example with minimum 2 and interval 3: requests 1 and 2 fail the first test, request 3
        // gives offset 0 and shows, requests 4 and 5 give offsets 1 and 2, and request 6 gives
        // offset 3 and shows again.
        Long offset = newValue - minimum - 1;

        // The && short-circuits, so the modulo runs only once newValue exceeds minimum, when
        // offset is at least zero; a zero interval then throws ArithmeticException, and a
        // maxImpressions of 0 blocks every show.
        if ((newValue > minimum) &&
                (offset % interval == 0) &&
                (todaysValue < maxImpressions)) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * Loads an ad into the second set of objects and shows it as soon as it loads, with no
     * separate show call. key names the placement whose daily counters the callbacks raise, and
     * extraId is passed on to displayInterstitial on the AdMob path.
     */
    public static void loadAd(String placementId,final Activity activity, final Long extraId, final String key) {
        prefs = activity.getSharedPreferences("collection", Context.MODE_PRIVATE);

        try {

            hostActivity = activity;
            toastContext = activity;
            exportKey = key;
            lastKey = key;

            // Counted before the network check, so isReady sees a request even if this load then
            // fails.
            requestCount=requestCount + 1;
            if (adNetwork.equals(admobNetwork)) {

                // Each call builds a fresh object that replaces any earlier one; the listener
                // checks the static field, not this instance.
                admobAutoInterstitial = new InterstitialAd(activity);
                admobAutoInterstitial.setAdUnitId(placementId);
                adRequest = new AdRequest.Builder().build();

                admobAutoInterstitial.setAdListener(new AdListener() {
                                                        @Override
                                                        public void onAdClosed() {

                                                        }

                                                        // Leaving the app from the ad counts as a click:
                                                        // today's "tire" counter rises both for key and for
                                                        // the id stored under "maryland", and both writes go
                                                        // out in one apply.
                                                        @Override
                                                        public void onAdLeftApplication() {
                                                            SharedPreferences.Editor editor = prefs.edit();
                                                            String todayKey = "tire" + new Date(System.currentTimeMillis()).toString().replace(dateSeparator, empty) + key;
                                                            long clicks = prefs.getLong(todayKey, 0);
                                                            editor.putLong(todayKey, clicks + 1);

                                                            todayKey = "tire" + new Date(System.currentTimeMillis()).toString().replace(dateSeparator, empty) + prefs.getString("maryland", empty);
                                                            clicks = prefs.getLong(todayKey, 0);
                                                            editor.putLong(todayKey, clicks + 1);
                                                            editor.apply();
                                                            // Re-reads the preferences through hostActivity into
                                                            // the shared field after the write.
                                                            prefs = hostActivity.getSharedPreferences("collection", Context.MODE_PRIVATE);

                                                        }

                                                        @Override
                                                        public void onAdFailedToLoad(int err) {
                                                            // err is the AdMob error code; it is printed with
                                                            // logSuffix appended, and shown as a toast only when
                                                            // the "rsvp" preference is true.
                                                            System.out.println(err + logSuffix);
                                                            if (prefs.getBoolean("rsvp", false)) {
                                                                Toast.makeText(toastContext, err + logSuffix, Toast.LENGTH_LONG).show();
                                                            }
                                                        }

                                                        // Goes through displayInterstitial, which counts the
                                                        // impression under key and then either starts bitter
                                                        // or shows the ad at once.
                                                        @Override
                                                        public void onAdLoaded() {
                                                            if (admobAutoInterstitial != null) {
                                                                displayInterstitial(hostActivity, extraId,key);
                                                            }
                                                        }

                                                        @Override
                                                        public void onAdOpened() {
                                                        }
                                                    }

                );

                admobAutoInterstitial.loadAd(adRequest);
            }
            else if (adNetwork.equals(facebookNetwork)) {

                // The Facebook constructor takes the placement id directly; the listener is
                // attached before loadAd is called so that onAdLoaded reaches it.
                facebookAutoInterstitial = new com.facebook.ads.InterstitialAd(activity, placementId);

                InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                    }

                    @Override
                    public void onError(Ad ad, AdError adError)
                    {
                        System.out.println(adError.getErrorMessage());
                        if (prefs.getBoolean("rsvp", false))
                        {
                            Toast.makeText(toastContext, adError.getErrorMessage(), Toast.LENGTH_LONG).show();
                        }
                    }

                    // Shows the ad directly, so the Facebook path of loadAd neither counts an
                    // impression nor starts bitter.
                    @Override
                    public void onAdLoaded(Ad ad) {
                        if (facebookAutoInterstitial != null) {
                            facebookAutoInterstitial.show();
                             }
                    }

                    // Same two-counter click update as the AdMob listener, keyed by the key
                    // captured at load time.
                    @Override
                    public void onAdClicked(Ad ad) {

                        SharedPreferences.Editor editor = prefs.edit();

                        String todayKey = "tire" + new Date(System.currentTimeMillis()).toString().replace(dateSeparator, empty) + key;
                        long clicks = prefs.getLong(todayKey, 0);
                        editor.putLong(todayKey, clicks + 1);


                        todayKey = "tire" + new Date(System.currentTimeMillis()).toString().replace(dateSeparator, empty) + prefs.getString("maryland", empty);
                        clicks = prefs.getLong(todayKey, 0);
                        editor.putLong(todayKey, clicks + 1);
                        editor.apply();
                        prefs = hostActivity.getSharedPreferences("collection", Context.MODE_PRIVATE);
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }
                };

                facebookAutoInterstitial.setAdListener(interstitialAdListener);
                facebookAutoInterstitial.loadAd();
            }
            else if (adNetwork.equals(unityNetwork)) {
                // Unity placement is given as "gameId#placementId"
                String[] segments = placementId.split("#");
                // Cleared first so that a malformed placement leaves no stale Unity ids behind.
                unityGameId = empty;
                unityPlacementId = empty;
                if (segments.length == 2) {
                    unityGameId = segments[0];
                    unityPlacementId = segments[1];

                    // initialize runs only when the placement is not ready yet; if it is already
                    // ready, this call shows nothing. The last initialize argument, the "rsvp"
                    // flag, is Unity's test-mode switch.
                    if (!UnityAds.isReady(unityPlacementId)) {
                        UnityAds.initialize(hostActivity, unityGameId, new IUnityAdsListener() {
                            @Override
                            public void onUnityAdsStart(String placementId) {

                            }

                            @Override
                            public void onUnityAdsReady(String placementId) {
                                // Readiness events for other placements are ignored, and the
                                // static unityPlacementId is read at event time, so a newer loadAd
                                // changes which placement this listener shows.
                                if (placementId.equals(unityPlacementId)) {
                                    UnityAds.show(hostActivity, unityPlacementId);
                                }
                            }

                            @Override
                            public void onUnityAdsFinish(String placementId, UnityAds.FinishState state) {
                                // A COMPLETED or ERROR finish raises both "tire" counters; SKIPPED
                                // changes nothing.
                                if (state == UnityAds.FinishState.COMPLETED) {
                                    SharedPreferences.Editor editor = prefs.edit();
                                    String todayKey = "tire" + new Date(System.currentTimeMillis()).toString().replace(dateSeparator, empty) + key;
                                    long clicks = prefs.getLong(todayKey, 0);
                                    editor.putLong(todayKey, clicks + 1);

                                    todayKey = "tire" + new Date(System.currentTimeMillis()).toString().replace(dateSeparator, empty) + prefs.getString("maryland", empty);
                                    clicks = prefs.getLong(todayKey, 0);
                                    editor.putLong(todayKey, clicks + 1);
                                    editor.apply();
                                    prefs = hostActivity.getSharedPreferences("collection", Context.MODE_PRIVATE);
                                } else if (state == UnityAds.FinishState.SKIPPED) {

                                } else if (state == UnityAds.FinishState.ERROR) {
                                    SharedPreferences.Editor editor = prefs.edit();

                                    String todayKey = "tire" + new Date(System.currentTimeMillis()).toString().replace(dateSeparator, empty) + key;
                                    long clicks = prefs.getLong(todayKey, 0);
                                    editor.putLong(todayKey, clicks + 1);


                                    todayKey = "tire" + new Date(System.currentTimeMillis()).toString().replace(dateSeparator, empty) + prefs.getString("maryland", empty);
                                    clicks = prefs.getLong(todayKey, 0);
                                    editor.putLong(todayKey, clicks + 1);
                                    editor.apply();
                                    prefs = hostActivity.getSharedPreferences("collection", Context.MODE_PRIVATE);
                                }
                            }

                            @Override
                            public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
                                System.out.println(message);
                                if (prefs.getBoolean("rsvp", false))
                                {
                                    Toast.makeText(toastContext, message, Toast.LENGTH_LONG).show();
                                }
                            }
                        },prefs.getBoolean("rsvp", false));
                    }
                } else {
                    // A placement without exactly one '#' loads nothing; the text stored under
                    // "shaded" is shown when "rsvp" is true.
                    if (prefs.getBoolean("rsvp", false)) {
                        Toast.makeText(toastContext, prefs.getString("shaded", empty), Toast.LENGTH_LONG).show();
                    }
             }
        }
    }
        catch(Exception ex) {
            // Any exception, including a null adNetwork before setNetwork, lands here; it is
            // printed and shown as a toast when "rsvp" is true.
            System.out.println(ex.getMessage());
            if (prefs.getBoolean("rsvp", false)) {
                Toast.makeText(toastContext, ex.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Loads an ad into the first set of objects without showing it; showInterstitial shows it
     * later if isReady allows. loadKey names the placement whose click counters the listeners
     * raise.
     */
    public static void preload(String placementId,final Activity activity,final String key) {
        prefs = activity.getSharedPreferences("collection", Context.MODE_PRIVATE);
        try {
            hostActivity = activity;
            toastContext = activity;
            loadKey = key;
            lastKey = key;

            requestCount=requestCount + 1;
            if (adNetwork.equals(admobNetwork)) {
                // Each call replaces the previous preloaded AdMob object, so only the latest
                // preload can be shown.
                admobInterstitial = new InterstitialAd(activity);
                admobInterstitial.setAdUnitId(placementId);
                adRequest = new AdRequest.Builder().build();

                admobInterstitial.setAdListener(new AdListener() {
                                                    @Override
                                                    public void onAdClosed() {

                                                    }


                                                    @Override
                                                    public void onAdLeftApplication() {
                                                        SharedPreferences.Editor editor = prefs.edit();
                                                        String todayKey = "tire" + new Date(System.currentTimeMillis()).toString().replace(dateSeparator, empty) + loadKey;
                                                        long clicks = prefs.getLong(todayKey, 0);
                                                        editor.putLong(todayKey, clicks + 1);


                                                        todayKey = "tire" + new Date(System.currentTimeMillis()).toString().replace(dateSeparator, empty) + prefs.getString("maryland", empty);
                                                        clicks = prefs.getLong(todayKey, 0);
                                                        editor.putLong(todayKey, clicks + 1);
                                                        editor.apply();
                                                        prefs = hostActivity.getSharedPreferences("collection", Context.MODE_PRIVATE);
                                                    }

                                                    @Override
                                                    public void onAdFailedToLoad(int err) {
                                                        // Logs under the tag "dasmaya" and shows a toast
                                                        // only when "rsvp" is true.
                                                        Log.e("dasmaya", err + logSuffix);
                                                        if (prefs.getBoolean("rsvp", false)) {
                                                            Toast.makeText(toastContext,err + logSuffix, Toast.LENGTH_LONG).show();
                                                        }
                                                    }

                                                    // Nothing happens on load; the ad waits in
                                                    // admobInterstitial until showCachedAd.
                                                    @Override
                                                    public void onAdLoaded() {
                                                    }

                                                    @Override
                                                    public void onAdOpened() {
                                                    }
                                                }

                );

                admobInterstitial.loadAd(adRequest);
            }
            else if (adNetwork.equals(facebookNetwork)) {

                facebookInterstitial = new com.facebook.ads.InterstitialAd(activity, placementId);

                InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {


                    }

                    @Override
                    public void onError(Ad ad, AdError adError)
                    {
                        Log.e("dasmaya",adError.getErrorMessage() + logSuffix);
                        if (prefs.getBoolean("rsvp", false))
                        {
                            Toast.makeText(toastContext,adError.getErrorMessage() , Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {

                    }

                    @Override
                    public void onAdClicked(Ad ad) {

                        SharedPreferences.Editor editor = prefs.edit();
                        // Reads loadKey at click time, so a click after a newer preload is counted
                        // under the newer key.
                        String todayKey = "tire" + new Date(System.currentTimeMillis()).toString().replace(dateSeparator, empty) + loadKey;
                        long clicks = prefs.getLong(todayKey, 0);
                        editor.putLong(todayKey, clicks + 1);


                        todayKey = "tire" + new Date(System.currentTimeMillis()).toString().replace(dateSeparator, empty) + prefs.getString("maryland", empty);
                        clicks = prefs.getLong(todayKey, 0);
                        editor.putLong(todayKey, clicks + 1);
                        editor.apply();
                        prefs = hostActivity.getSharedPreferences("collection", Context.MODE_PRIVATE);
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }
                };
                facebookInterstitial.setAdListener(interstitialAdListener);
                facebookInterstitial.loadAd();
            }
            else if (adNetwork.equals(unityNetwork)) {
                String[] segments = placementId.split("#");
                unityGameIdAlt = empty;
                unityPlacementIdAlt = empty;
                if (segments.length == 2) {
                    unityGameIdAlt = segments[0];
                    unityPlacementIdAlt = segments[1];

                    // Initializes only when the Alt placement is not ready yet; onUnityAdsReady
                    // below does nothing, so readiness is checked later through isReady.
                    if (!UnityAds.isReady(unityPlacementIdAlt)) {
                        UnityAds.initialize(hostActivity, unityGameIdAlt, new IUnityAdsListener() {
                            @Override
                            public void onUnityAdsStart(String placementId) {

                            }

                            @Override
                            public void onUnityAdsReady(String placementId) {

                             }

                            @Override
                            public void onUnityAdsFinish(String placementId, UnityAds.FinishState state) {
                                if (state == UnityAds.FinishState.COMPLETED) {
                                    SharedPreferences.Editor editor = prefs.edit();
                                    String todayKey = "tire" + new Date(System.currentTimeMillis()).toString().replace(dateSeparator, empty) + loadKey;
                                    long clicks = prefs.getLong(todayKey, 0);
                                    editor.putLong(todayKey, clicks + 1);


                                    todayKey = "tire" + new Date(System.currentTimeMillis()).toString().replace(dateSeparator, empty) + prefs.getString("maryland", empty);
                                    clicks = prefs.getLong(todayKey, 0);
                                    editor.putLong(todayKey, clicks + 1);
                                    editor.apply();
                                    prefs = hostActivity.getSharedPreferences("collection", Context.MODE_PRIVATE);
                                } else if (state == UnityAds.FinishState.SKIPPED) {
                                } else if (state == UnityAds.FinishState.ERROR) {
                                    SharedPreferences.Editor editor = prefs.edit();
                                    String todayKey = "tire" + new Date(System.currentTimeMillis()).toString().replace(dateSeparator, empty) + loadKey;
                                    long clicks = prefs.getLong(todayKey, 0);
                                    editor.putLong(todayKey, clicks + 1);


                                    todayKey = "tire" + new Date(System.currentTimeMillis()).toString().replace(dateSeparator, empty) + prefs.getString("maryland", empty);
                                    clicks = prefs.getLong(todayKey, 0);
                                    editor.putLong(todayKey, clicks + 1);
                                    editor.apply();
                                    prefs = hostActivity.getSharedPreferences("collection", Context.MODE_PRIVATE);
                                }
                            }

                            @Override
                            public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
                                System.out.println(message);
                                if (prefs.getBoolean("rsvp", false))
                                {
                                    Toast.makeText(toastContext, message, Toast.LENGTH_LONG).show();
                                }}
                        },prefs.getBoolean("rsvp", false));
                    }
                }
            }
            else
            {
                // Reached when adNetwork matches none of the three names; in the Unity branch
                // above, a placement without exactly one '#' does nothing.
                if (prefs.getBoolean("rsvp", false)) {
                    Toast.makeText(toastContext, toastContext.getSharedPreferences("collection", Context.MODE_PRIVATE).getString("shaded", empty), Toast.LENGTH_LONG).show();
                }
            }
        }
        catch(Exception ex) {
            System.out.println(ex.getMessage());
            Log.e("dasmaya",ex.getMessage()+ logSuffix);
            if (prefs.getBoolean("rsvp", false))
            {
                Toast.makeText(toastContext, ex.getMessage(), Toast.LENGTH_LONG).show();
            }}
    }

    /**
     * Returns true only when the preloaded ad for the current network has loaded, the caller has
     * the same screen class as the last loader, and at least one load or preload has run.
     */
    public static boolean isReady(Activity activity){

        if (hostActivity==null) return false;
        if (activity==null) return false;
        prefs = activity.getSharedPreferences("collection", Context.MODE_PRIVATE);

        // Compared by local class name rather than by instance, so a recreated instance of the
        // same activity still passes.
        if (!hostActivity.getLocalClassName().equals(activity.getLocalClassName()))
        {
            return false;
        }

        try {
            if (requestCount==0) return false;
            if (adNetwork.equals(admobNetwork)) {
                if (admobInterstitial==null) return false;
                return admobInterstitial.isLoaded();
            }
            else if (adNetwork.equals(facebookNetwork)) {
                if (facebookInterstitial==null) return false;
                return facebookInterstitial.isAdLoaded();
            }
            else if (adNetwork.equals(unityNetwork)) {
                // The Unity check also clears the loadAd Unity ids and looks only at the preload
                // placement.
                unityGameId = empty;
                unityPlacementId = empty;
                return UnityAds.isReady(unityPlacementIdAlt);
            }
            else
            {
                if (prefs.getBoolean("rsvp", false)) {
                    Toast.makeText(activity, prefs.getString("shaded", empty), Toast.LENGTH_LONG).show();
                }
                return false;
            }
        }
        catch(Exception ex)
        {
            Log.e("dasmaya",ex.getMessage()+ logSuffix);
            if (prefs.getBoolean("rsvp", false)) {
                Toast.makeText(activity, ex.getMessage(), Toast.LENGTH_LONG).show();
            }
            return false;
        }
    }

    /**
     * Shows the preloaded ad on demand. It counts the impression before anything is displayed,
     * then either starts bitter for a result with extraId, leaving the show to onActivityResult,
     * or calls showCachedAd at once.
     */
    public static void showInterstitial(Activity activity,long extraId, String placementId) {

        prefs =activity.getSharedPreferences("collection", Context.MODE_PRIVATE);

        // Set before the try so that showCachedAd, including the later call from onActivityResult,
        // uses the preload objects.
        autoShow = false;
        try {
            currentActivity = activity;
            appContext=activity.getApplicationContext();
            // A null hostActivity, when nothing has been loaded yet, throws here and is reported
            // by the catch; a different screen gets the "circuits" message instead.
            if (!hostActivity.getLocalClassName().equals(currentActivity.getLocalClassName()))
            {
                if (prefs.getBoolean("rsvp", false)) {
                    Toast.makeText(appContext, prefs.getString("circuits" , empty), Toast.LENGTH_LONG).show();
                }
               return;
            }

            currentPlacement = placementId;

            SharedPreferences.Editor editor = prefs.edit();
            // Counts under placementId and under the id stored at "maryland"; both writes go out
            // in one apply, before the ad is shown.
            String todayKey = "encarta" + new Date(System.currentTimeMillis()).toString().replace(dateSeparator, empty) + currentPlacement;
            long impressions = prefs.getLong(todayKey, 0);
            editor.putLong(todayKey, impressions + 1);

            todayKey = "encarta" + new Date(System.currentTimeMillis()).toString().replace(dateSeparator, empty) + prefs.getString("maryland", empty);
            impressions = prefs.getLong(todayKey, 0);
            editor.putLong(todayKey, impressions + 1);

            editor.apply();
            prefs =activity.getSharedPreferences("collection", Context.MODE_PRIVATE);


            // Zero means show directly; any other value is passed as the "narinder" extra along
            // with the stored "consensus" text.
            if (extraId!=0) {
                Intent intent = new Intent(appContext, bitter.class);
                intent.putExtra("narinder", extraId);
                intent.putExtra("consensus", prefs.getString("consensus", empty));
                // onActivityResult below shows the ad only when it receives this request code
                // together with RESULT_OK.
                currentActivity.startActivityForResult(intent, activityRequestCode);
             }
            else {
                showCachedAd();
            }
        }
        catch(Exception ex)
        {
            Log.e("dasmaya",ex.getMessage()+ logSuffix);
            if (prefs.getBoolean("rsvp", false)) {
                Toast.makeText(appContext, ex.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * loadAd's AdMob listener calls this. It counts the impression under placementId and under the
     * "maryland" id, then shows the loadAd object either directly or after bitter returns
     * RESULT_OK. bitter is started from hostActivity, not from the activity passed in.
     */
    public static void displayInterstitial(Activity activity, long extraId, String placementId) {
        prefs = activity.getSharedPreferences("collection", Context.MODE_PRIVATE);

        autoShow = true;
        try {
            currentPlacement = placementId;

            SharedPreferences.Editor editor = prefs.edit();
            String todayKey = "encarta" + new Date(System.currentTimeMillis()).toString().replace(dateSeparator, empty) + currentPlacement;
            long impressions = prefs.getLong(todayKey, 0);
            editor.putLong(todayKey, impressions + 1);


            todayKey = "encarta" + new Date(System.currentTimeMillis()).toString().replace(dateSeparator, empty) + prefs.getString("maryland", empty);
            impressions = prefs.getLong(todayKey, 0);
            editor.putLong(todayKey, impressions + 1);

            editor.apply();
            prefs =activity.getSharedPreferences("collection", Context.MODE_PRIVATE);
            if (extraId!=0) {
                // Before bitter starts, the "merger" text is copied into "gloss"; showCachedAd
                // later overwrites "gloss" with the "ganjan" text.
                prefs.edit().putString("gloss", prefs.getString("merger", empty)).apply();
                Intent intent = new Intent(toastContext, bitter.class);
                intent.putExtra("narinder", extraId);
                intent.putExtra("consensus", prefs.getString("consensus", empty));
                hostActivity.startActivityForResult(intent, activityRequestCode);
            }
            else {
                showCachedAd();
            }
        }
        catch(Exception ex)
        {
            // Unlike showInterstitial, failures here are not logged; they are shown as a toast
            // only when "rsvp" is true.
            if (prefs.getBoolean("rsvp", false)) {
            Toast.makeText(toastContext, ex.getMessage(), Toast.LENGTH_LONG).show();}
        }
    }


    /**
     * Releases the ad objects of the current network only: AdMob references are dropped, Facebook
     * ads are destroyed but stay referenced, and Unity is left as is. activity is used only for
     * toasts.
     */
    public static void destroy(Activity activity)
    {
        try {
            if (adNetwork!=null) {
                if (adNetwork.equals(admobNetwork)) {
                    if (admobInterstitial != null) {
                        admobInterstitial = null;
                    }
                    if (admobAutoInterstitial != null) {
                        admobAutoInterstitial = null;
                    }
                } else if (adNetwork.equals(facebookNetwork)) {
                    if (facebookInterstitial != null) {
                        facebookInterstitial.destroy();
                    }
                    if (facebookAutoInterstitial != null) {
                        facebookAutoInterstitial.destroy();
                    }
                } else if (adNetwork.equals(unityNetwork)) {
                } else {
                    // Any unknown network shows the "shaded" text when "rsvp" is true, the same
                    // message used elsewhere for that case.
                    if (prefs.getBoolean("rsvp", false)) {
                        Toast.makeText(activity,prefs.getString("shaded" , empty), Toast.LENGTH_LONG).show();

                    }
                }
            }
        }
        catch(Exception ex)
        {
            Log.e("dasmaya",ex.getMessage());
            if (prefs.getBoolean("rsvp", false))
            {
                Toast.makeText(activity,ex.getMessage(), Toast.LENGTH_LONG).show();
            }
        }

    }

    /**
     * Expects the result for bitter; any other request code, or a result other than RESULT_OK,
     * leaves the ad unshown.
     */
    static void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (requestCode == activityRequestCode)
        {
            if(resultCode == Activity.RESULT_OK) {
                showCachedAd();
            }
        }
    }

    /**
     * Shows the already loaded ad for the current network, choosing the loadAd object when
     * autoShow is true and the preload object otherwise. It relies on prefs and appContext left by
     * earlier calls, so a load and a show call must come first.
     */
    static void showCachedAd()
    {
        try {

            // Each branch stores this "ganjan" text as "gloss" just before showing; a null ad
            // object skips both the write and the show.
            String rewardValue = prefs.getString("ganjan", empty);


            if (adNetwork.equals(admobNetwork)) {
                if (autoShow) {
                    if (admobAutoInterstitial != null) {
                        prefs.edit().putString("gloss", rewardValue).apply();
                        admobAutoInterstitial.show();
                    }
                } else {
                    if (admobInterstitial != null) {
                        prefs.edit().putString("gloss", rewardValue).apply();
                        admobInterstitial.show();
                    }
                }
            } else if (adNetwork.equals(facebookNetwork)) {
                if (autoShow) {
                    if (facebookAutoInterstitial != null) {
                        prefs.edit().putString("gloss", rewardValue).apply();
                        facebookAutoInterstitial.show();
                    }
                } else {
                    if (facebookInterstitial != null) {
                        prefs.edit().putString("gloss", rewardValue).apply();
                        facebookInterstitial.show();
                    }
                }
            } else if (adNetwork.equals(unityNetwork)) {
                // Unity has no ad object to check; the show uses whichever stored placement id
                // autoShow selects.
                if (autoShow) {
                    prefs.edit().putString("gloss", rewardValue).apply();
                    UnityAds.show(hostActivity, unityPlacementId);
                } else {
                    prefs.edit().putString("gloss", rewardValue).apply();
                    UnityAds.show(hostActivity, unityPlacementIdAlt);
                }
            } 
            else
            {
                if (prefs.getBoolean("rsvp", false)) {
                    Toast.makeText(appContext, prefs.getString("shaded", empty), Toast.LENGTH_LONG).show();
                }
            }
        }
        catch(Exception ex) {
            Log.e("dasmaya",ex.getMessage());
            if (prefs.getBoolean("rsvp", false)) {
                Toast.makeText(appContext, ex.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }
}
