/*
 * Fills the window with a WebView and loads the intent's data URI as a string. Without data, the
 * view stays blank.
 */
package com.pritevik.navi.keyguard.details;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/** Shows the page of a wallpaper's link (the intent's data). */
public class BrowserActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView web = new WebView(this);
        setContentView(web);
        if (getIntent().getData() != null) {
            web.loadUrl(getIntent().getData().toString());
        }
    }
}
