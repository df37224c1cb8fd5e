package com.smart.jjadsdk.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import com.smart.jjadsdk.log.AdLog;

import listener.PackageChangeListener;

/**
 * 获取系统广播
 */
public class SmartAppPackageReceiver extends BroadcastReceiver {
    /**
     * Shared by every receiver instance; a listener is registered at most once because addListener
     * skips duplicates. Copy-on-write, so the notifying thread can walk it while listeners change.
     */
    private static List<PackageChangeListener> listeners = new CopyOnWriteArrayList<>();

    private void notifyListeners(String packageName) {
        // Each matching broadcast notifies listeners on its own new thread, off the thread that
        // runs onReceive.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Walks a snapshot taken when the loop starts; listeners added or removed meanwhile
                // do not disturb it.
                for (PackageChangeListener listener : listeners) {
                    try {
                        listener.onPackageChanged(packageName);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // An exception from one listener ends the loop, so listeners after it are
                        // not called.
                        break;
                    }
                }
            }
        }).start();
    }

    public static void addListener(PackageChangeListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static void removeListener(PackageChangeListener listener) {
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        String dataStr = intent.getDataString();
        // Keeps only the text after the first colon, e.g. "package:com.example.app" becomes
        // "com.example.app".
        if (dataStr != null && dataStr.contains(":")) {
            dataStr = dataStr.subSequence(dataStr.indexOf(":") + 1, dataStr.length()).toString();
        }

        // Only added or replaced packages reach listeners; other actions are just logged.
        if (Intent.ACTION_PACKAGE_ADDED.equals(action) || Intent.ACTION_PACKAGE_REPLACED.equals(action)) {
            AdLog.log("SmartAppPackageReceiver", "intent:" + dataStr);
            notifyListeners(dataStr);
        } else {
            AdLog.log("SmartAppPackageReceiver", "intent:" + intent.toString());
        }
    }
}
