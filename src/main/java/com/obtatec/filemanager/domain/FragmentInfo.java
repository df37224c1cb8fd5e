/*
 * Immutable pair of a tab title and its fragment, both fixed at construction and returned as
 * given, with no null checks.
 */
package com.obtatec.filemanager.domain;

import android.app.Fragment;

/** One page of a BaseActivity: its tab title and fragment. */
public class FragmentInfo {
    private final String mTabTitle;
    private final Fragment mFragment;

    public FragmentInfo(String tabTitle, Fragment fragment) {
        mTabTitle = tabTitle;
        mFragment = fragment;
    }

    public String getTabTitle() {
        return mTabTitle;
    }

    public Fragment getFragment() {
        return mFragment;
    }
}
