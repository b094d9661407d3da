package com.galrivia.wallpaper;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Opens before an ad with the text handed on under "consensus". Going on returns RESULT_OK, so
 * that the host's onActivityResult shows the ad; backing out leaves RESULT_CANCELED and no ad.
 */
public class bitter extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bitter);
        ((TextView) findViewById(R.id.consensus)).setText(getIntent().getStringExtra("consensus"));
        findViewById(R.id.proceed).setOnClickListener(v -> {
            // setResult has to come before finish, or the host receives RESULT_CANCELED.
            setResult(RESULT_OK);
            finish();
        });
    }
}
