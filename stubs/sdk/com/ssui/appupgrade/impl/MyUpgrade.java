/*
 * Stand-in for the upgrade SDK (com.ssui.appupgrade.impl.MyUpgrade): keeps the called members.
 * The real SDK asks its server for a newer version and shows its own dialog; here a check only
 * goes to the log and finds no newer version, so no dialog consumes key events.
 */
package com.ssui.appupgrade.impl;

import android.app.Activity;
import android.util.Log;
import android.view.KeyEvent;

public class MyUpgrade {
    private static final MyUpgrade INSTANCE = new MyUpgrade();
    private Activity activity;
    private String channel;

    public static MyUpgrade getInstance() {
        return INSTANCE;
    }

    public void init(Activity activity) {
        this.activity = activity;
    }

    public void unInit(boolean force) {
        activity = null;
    }

    public void setIsIncUpgrade(boolean inc) {
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setAbi(String abi) {
    }

    public void checVersion() {
        Log.d("MyUpgrade", "checVersion channel:" + channel + ", activity:" + activity);
    }

    public boolean dispatchKeyEvent(KeyEvent event) {
        return false;
    }
}
