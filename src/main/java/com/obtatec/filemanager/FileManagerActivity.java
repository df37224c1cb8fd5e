/*
 * Common base for the module's screens; it attaches the application object and lazily wraps the
 * platform action bar.
 */
package com.obtatec.filemanager;

import amigoui.app.AmigoActionBar;

import android.app.Activity;
import android.os.Bundle;

/**
 * Base of the file-manager screens: attaches the module's application object and gives each
 * screen its AmigoActionBar.
 */
public class FileManagerActivity extends Activity {
    private AmigoActionBar mAmigoActionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Done before super.onCreate so that code run during the platform's creation, such as
        // restored fragments, can already call getInstance.
        AmigoFileManagerApp.attach(this);
        super.onCreate(savedInstanceState);
    }

    public AmigoActionBar getAmigoActionBar() {
        if (mAmigoActionBar == null) {
            mAmigoActionBar = new AmigoActionBar(getActionBar());
        }
        return mAmigoActionBar;
    }
}
