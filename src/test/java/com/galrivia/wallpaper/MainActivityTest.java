/*
 * Robolectric tests run MainActivity and AdManager against ad SDK classes that post their
 * callbacks to the main looper and show a plain full-screen dialog, where a tap is a click and
 * dismissal ends the ad. Each test calls launch first, since the helpers read the activity it
 * sets, and idles the looper so posted callbacks run. AdManager's network choice and counters
 * carry over between calls within a test.
 */
package com.galrivia.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    // The shipped line: id 1, extraId 1, limit 10, timeGap 2, interval 3, AdMob.
    private static final String KEY = "1";

    private MainActivity main;

    /**
     * Sets the activity up through onResume and idles, so the preload begun in onCreate has loaded
     * before a test checks isReady.
     */
    private MainActivity launch() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return main;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private SharedPreferences collection() {
        return main.getSharedPreferences("collection", Context.MODE_PRIVATE);
    }

    /**
     * Returns null when the click started no activity for result, meaning no ad was requested
     * through the bitter screen.
     */
    private IntentForResult next() {
        main.findViewById(R.id.next).performClick();
        idle();
        return shadowOf(main).getNextStartedActivityForResult();
    }

    /**
     * The latest dialog may be an ad already dismissed, so only one still showing is returned.
     */
    private static Dialog shownAd() {
        Dialog ad = ShadowDialog.getLatestDialog();
        return ad != null && ad.isShowing() ? ad : null;
    }

    /**
     * Clicks the view the ad dialog was built from, which the SDK reports as an ad click.
     */
    private static void tap(Dialog ad) {
        ((ViewGroup) ad.findViewById(android.R.id.content)).getChildAt(0).performClick();
    }

    private static void close(Dialog ad) {
        ad.dismiss();
        idle();
    }

    @Test
    public void startLoadsTheSettingsAndShowsTodaysCounts() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.galrivia.wallpaper");
        assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
        launch();
        // 'smiles' comes from the R.xml.collection defaults applied in onCreate.
        assertEquals("admob", collection().getString("smiles", null));
        assertEquals(main.getString(R.string.counts, 0L, 0L), ((TextView) main.findViewById(R.id.counts)).getText().toString());
        assertTrue(AdManager.isReady(main));
    }

    @Test
    public void nextIsPacedAndCapped() {
        launch();
        for (int request = 1; request <= 6; request++) {
            // With interval 3, requests 1 and 2 return null, 3 starts bitter, 4 and 5 return null,
            // and 6 starts it again.
            assertEquals("request " + request, request == 3 || request == 6, next() != null);
        }

        // Key 'capped' with gap 0, interval 1 and limit 1 is allowed at first and refused after
        // one show under that key.
        assertTrue(AdManager.shouldShowInterstitial(main, "capped", 0L, 1L, 1L));
        AdManager.showInterstitial(main, 0, "capped");
        assertFalse(AdManager.shouldShowInterstitial(main, "capped", 0L, 1L, 1L));
    }

    @Test
    public void preloadedAdShowsAfterBitterAndCountsImpressions() {
        launch();
        // Setting 'maryland' to 'all' makes impressions also count under key 'all', as checked
        // below.
        collection().edit().putString("maryland", "all").apply();
        next();
        next();
        IntentForResult request = next();
        assertEquals(bitter.class.getName(), request.intent.getComponent().getClassName());
        // 'narinder' carries the line's extraId, 1.
        assertEquals(1L, request.intent.getLongExtra("narinder", 0));

        bitter screen = Robolectric.buildActivity(bitter.class, request.intent).setup().get();
        assertEquals(collection().getString("consensus", null), ((TextView) screen.findViewById(R.id.consensus)).getText().toString());
        // Before the host gets the result, showing on the bitter screen puts up nothing.
        AdManager.showInterstitial(screen, 0, KEY);
        assertNull(shownAd());

        // A cancelled result shows no ad; proceeding sets RESULT_OK, and feeding that back shows
        // the preloaded ad and counts one impression.
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        assertNull(shownAd());
        screen.findViewById(R.id.proceed).performClick();
        assertTrue(screen.isFinishing());
        shadowOf(main).receiveResult(request.intent, shadowOf(screen).getResultCode(), null);
        assertNotNull(shownAd());
        assertEquals(1, AdManager.getImpressionsToday(main, KEY));
        assertEquals(1, AdManager.getImpressionsToday(main, "all"));
        assertEquals(main.getString(R.string.counts, 1L, 0L), ((TextView) main.findViewById(R.id.counts)).getText().toString());
    }

    @Test
    public void loadAdShowsAtOnceOnEachNetworkAndCountsCompletedUnityAds() {
        launch();
        AdManager.loadAd("wallpaper-interstitial", main, 1L, "2");
        idle();
        IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(bitter.class.getName(), request.intent.getComponent().getClassName());
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, null);
        close(shownAd());
        assertEquals(1, AdManager.getImpressionsToday(main, "2"));

        // On Facebook the loaded ad shows straight away, with no bitter step.
        AdManager.setNetwork("facebook");
        AdManager.loadAd("facebook-placement", main, 0L, "2");
        idle();
        close(shownAd());

        AdManager.setNetwork("unity");
        AdManager.loadAd("game#auto", main, 0L, "2");
        // Unity readies a placement only when its posted initialize callback runs, so nothing
        // shows until the looper idles.
        assertNull(shownAd());
        idle();
        close(shownAd());
        // Only the Unity ad's COMPLETED finish counted as a click here; the AdMob and Facebook
        // closes added none.
        assertEquals(1, AdManager.getClicksToday(main, "2"));
    }

    @Test
    public void clicksOnPreloadedAdsAreCountedForTheKey() {
        launch();
        AdManager.showInterstitial(main, 0, KEY);
        tap(shownAd());
        assertEquals(1, AdManager.getClicksToday(main, KEY));
        close(shownAd());

        AdManager.setNetwork("facebook");
        AdManager.preload("facebook-placement", main, KEY);
        idle();
        AdManager.showInterstitial(main, 0, KEY);
        tap(shownAd());
        assertEquals(2, AdManager.getClicksToday(main, KEY));
        close(shownAd());

        AdManager.setNetwork("unity");
        AdManager.preload("game#preloaded", main, KEY);
        idle();
        assertTrue(AdManager.isReady(main));
        AdManager.showInterstitial(main, 0, KEY);
        close(shownAd());
        // The Unity ad was never tapped; its COMPLETED finish on close gives the third click.
        assertEquals(3, AdManager.getClicksToday(main, KEY));
    }

    @Test
    public void errorsAreToldAndDestroyDropsTheAds() {
        launch();
        // With these set, failures show as toasts: the 'shaded' text for an unknown network or a
        // Unity id with no '#', and the AdMob error code for an empty ad unit id.
        collection().edit().putBoolean("rsvp", true).putString("shaded", "No such network").apply();

        AdManager.setNetwork("nowhere");
        assertFalse(AdManager.isReady(main));
        assertEquals("No such network", ShadowToast.getTextOfLatestToast());

        AdManager.setNetwork("admob");
        AdManager.loadAd("", main, 0L, "3");
        idle();
        assertEquals("1", ShadowToast.getTextOfLatestToast());
        assertNull(shownAd());

        AdManager.setNetwork("unity");
        AdManager.loadAd("no-hash", main, 0L, "3");
        assertEquals("No such network", ShadowToast.getTextOfLatestToast());

        AdManager.setNetwork("admob");
        assertTrue(AdManager.isReady(main));
        // destroy drops the loaded ad on AdMob and, below, on Facebook, so isReady turns false
        // each time.
        AdManager.destroy(main);
        assertFalse(AdManager.isReady(main));
        AdManager.setNetwork("facebook");
        AdManager.preload("facebook-placement", main, KEY);
        idle();
        assertTrue(AdManager.isReady(main));
        AdManager.destroy(main);
        assertFalse(AdManager.isReady(main));
    }
}
