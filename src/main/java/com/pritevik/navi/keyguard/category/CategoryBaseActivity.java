package com.pritevik.navi.keyguard.category;

import android.app.Activity;

/** Base of the wallpaper-category screens, which the keyguard finishes when it locks again. */
public abstract class CategoryBaseActivity extends Activity {
}
