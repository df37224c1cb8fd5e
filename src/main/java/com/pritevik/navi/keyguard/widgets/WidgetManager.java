/*
 * init copies the stored set of widget strings into a new HashSet; before init the field holds an
 * immutable empty set.
 */
package com.pritevik.navi.keyguard.widgets;

import android.content.Context;

import com.pritevik.storylocker.sharepreference.BaseMultiProcessSharePreference;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/** The widgets the user placed on the keyguard, read from the shared settings at start-up. */
public final class WidgetManager {
    public static final String WIDGETS = "keyguard_widgets";
    private static final WidgetManager INSTANCE = new WidgetManager();
    private Set<String> mWidgets = Collections.emptySet();

    public static WidgetManager getInstance() {
        return INSTANCE;
    }

    public void init(Context ctx) {
        // Copying keeps later changes to mWidgets apart from the set returned by getStringSet,
        // which callers must not modify.
        mWidgets = new HashSet<>(BaseMultiProcessSharePreference.prefs(ctx)
                .getStringSet(WIDGETS, Collections.<String>emptySet()));
    }
}
