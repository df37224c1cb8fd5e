/*
 * Callback that UserUnlockedManager runs with the broadcast's context when the user unlocks.
 */
package com.pritevik.storylocker.unlock;

import android.content.Context;

public interface UserUnLockedListener {
    void onUserUnlocked(Context context);
}
