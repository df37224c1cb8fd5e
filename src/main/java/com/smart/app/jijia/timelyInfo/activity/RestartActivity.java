/*
 * Relaunches MainActivity with its splash ad turned off in a fresh task, then finishes.
 */
package com.smart.app.jijia.timelyInfo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Started by RestartService in a fresh process: brings back the main screen (without the splash)
 * and goes.
 */
public class RestartActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("showSplashAd", false);
        // CLEAR_TASK with NEW_TASK removes the old task's activities, so only the new main screen
        // is left.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
