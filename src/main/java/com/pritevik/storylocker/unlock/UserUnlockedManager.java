/*
 * Registers one receiver for ACTION_USER_UNLOCKED and forwards each broadcast to every added
 * listener, passing the receiver's context along.
 */
package com.pritevik.storylocker.unlock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Tells its listeners when the user's storage is unlocked (ACTION_USER_UNLOCKED). */
public final class UserUnlockedManager {
    private static final UserUnlockedManager INSTANCE = new UserUnlockedManager();
    private final List<UserUnLockedListener> mListeners = new CopyOnWriteArrayList<>();
    private BroadcastReceiver mReceiver;

    public static UserUnlockedManager getInstance() {
        return INSTANCE;
    }

    public synchronized void registerUserLockedReceiver(Context context) {
        // Registering again does nothing; the first context passed keeps the receiver.
        if (mReceiver != null) {
            return;
        }
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                // No action check is needed because the filter admits only this one action.
                // CopyOnWriteArrayList lets a listener add another listener during delivery.
                for (UserUnLockedListener l : mListeners) {
                    l.onUserUnlocked(c);
                }
            }
        };
        context.registerReceiver(mReceiver, new IntentFilter(Intent.ACTION_USER_UNLOCKED));
    }

    public void addUserUnLockedListener(UserUnLockedListener listener) {
        // contains uses equals, so a listener equal to one already added is not added again.
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }
}
