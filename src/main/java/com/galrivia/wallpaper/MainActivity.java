package com.galrivia.wallpaper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.TextView;

/**
 * The launcher: loads the shipped settings, sets AdManager going on the shipped ad settings line,
 * asks for an ad on each "Next" and shows today's impressions and clicks for the line's key.
 */
public class MainActivity extends Activity {

    private AdConfig config;
    private String key;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        // Fills the "collection" preferences from R.xml.collection once; with readAgain false,
        // later launches keep the values already stored.
        PreferenceManager.setDefaultValues(this, "collection", MODE_PRIVATE, R.xml.collection, false);

        config = new AdConfig(getString(R.string.ad_settings));
        // Today's impressions and clicks are kept under this key, the id as text.
        key = String.valueOf(config.id);
        AdManager.setNetwork(config.network);
        AdManager.init(this);
        AdManager.preload(config.placementId, this, key);

        findViewById(R.id.next).setOnClickListener(v -> next());
    }

    @Override
    protected void onResume() {
        super.onResume();
        showCounts();
    }

    // The user asks for the next wallpaper: the moment to ask for an ad.
    private void next() {
        if (AdManager.shouldShowInterstitial(this, key, config.timeGap, config.interval, config.limit)) {
            if (AdManager.isReady(this)) {
                AdManager.showInterstitial(this, config.extraId, key);
            } else {
                // With no ad ready, loadAd fetches one and shows it once it has loaded.
                AdManager.loadAd(config.placementId, this, config.extraId, key);
            }
        }
        showCounts();
    }

    private void showCounts() {
        ((TextView) findViewById(R.id.counts)).setText(getString(R.string.counts,
                AdManager.getImpressionsToday(this, key), AdManager.getClicksToday(this, key)));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands bitter's result to AdManager, which shows the waiting ad only on RESULT_OK.
        AdManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // After this isReady is false until an ad is loaded again.
        AdManager.destroy(this);
        super.onDestroy();
    }
}
