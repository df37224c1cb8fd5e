/*
 * A base activity that applies the configured font scale from SmartInfoConfig and tracks whether
 * the activity is resumed. Above Android N the scale goes into a wrapped configuration context in
 * attachBaseContext; on N and below it is written into the Resources on every getResources call.
 */
package com.smart.system.infostream.activity;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.support.v7.app.AppCompatActivity;

import com.smart.system.infostream.SmartInfoConfig;
import com.smart.system.infostream.SmartInfoStream;
import com.smart.system.infostream.common.util.FontScaleUtils;

public abstract class BaseActivity extends AppCompatActivity {
    private static final String TAG = "BaseActivity";
    protected boolean mIsResume = false;

    @Override
    protected void attachBaseContext(Context newBase) {
        // The tag passed to FontScaleUtils is the subclass's simple name plus
        // ".attachBaseContext", for example "AppCustomDetailActivity.attachBaseContext".
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
            SmartInfoConfig config = SmartInfoStream.getInstance().getSmartInfoConfig();
            newBase = FontScaleUtils.createConfigurationContext(getClass().getSimpleName() + ".attachBaseContext", newBase, config.getFontScale());
        }
        super.attachBaseContext(newBase);
    }

    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        // This check is the complement of the one in attachBaseContext, so each device takes
        // exactly one of the two font-scale paths.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N) {
            FontScaleUtils.updateConfigFontScale(resources, SmartInfoStream.getInstance().getSmartInfoConfig().getFontScale());
        }
        return resources;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // mIsResume is true only between onResume and onPause.
        mIsResume = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        mIsResume = true;
    }

    public final boolean isAlive() {
        // Returns false as soon as finish() has been called, not only after destruction.
        return !isDestroyed() && !isFinishing();
    }
}
