/*
 * Hosts the info-stream feed view inside a Fragment: onCreateView inflates the feed for POS_ID and
 * returns it as the fragment's view, and each later lifecycle callback is passed on to that same
 * view (show on resume, then pause, stop and destroy). The host activity calls handleBackPress so
 * the feed can consume the back key first.
 */
package com.smart.app.jijia.timelyInfo.ui;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.smart.system.infostream.SmartInfoStream;
import com.smart.system.infostream.newspagercard.view.NewsCardPagerView;

/**
 * The main screen's content: the info-stream feed for the app's position id.
 */
public class MainFragment extends Fragment {
    static final String POS_ID = "YOUR_POS_ID";
    private NewsCardPagerView feedView;

    public static MainFragment newInstance() {
        return new MainFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // create() runs before the view is returned, and the Fragment lifecycle calls onCreateView
        // before onResume, so show() acts on a created feed.
        feedView = SmartInfoStream.getInstance().inflateView(getActivity(), POS_ID);
        feedView.create();
        return feedView;
    }

    @Override
    public void onResume() {
        super.onResume();
        feedView.show();
    }

    @Override
    public void onPause() {
        super.onPause();
        feedView.pause();
    }

    @Override
    public void onStop() {
        super.onStop();
        feedView.stop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a fragment destroyed before onCreateView ever set feedView.
        if (feedView != null) {
            feedView.destroy();
        }
    }

    /** Lets the feed use a back press first; true when it did. */
    public boolean handleBackPress(boolean buttonPressed) {
        // With no feed view yet, the press is left to the caller (false).
        return feedView != null && feedView.onBackPressed(buttonPressed);
    }
}
