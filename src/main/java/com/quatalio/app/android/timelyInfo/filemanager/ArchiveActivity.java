/*
 * Hosts the archive screen on the shared file-manager activity base, which builds the pager from
 * the two pages returned by setFragmentList. An AutoRefreshData watcher is created, given this
 * activity as listener and registered in onCreate, follows the activity through onResume and
 * onPause, and is unregistered in onDestroy; its onCategoryRefresh callback updates each archive
 * page. A SplashAdActivityHandler and SplashAdMonitor are told when the screen comes to the
 * foreground and leaves it: onResume marks it foreground and onStop marks it background.
 */
package com.quatalio.app.android.timelyInfo.filemanager;

import amigoui.app.AmigoActionBar;

import android.app.Fragment;
import android.net.Uri;
import android.os.Bundle;

import com.obtatec.filemanager.ArchiveFragment;
import com.obtatec.filemanager.FileCategoryHelper;
import com.obtatec.filemanager.domain.FragmentInfo;
import com.obtatec.filemanager.splash.SplashAdMonitor;
import com.quatalio.app.android.timelyInfo.splash.SplashAdActivityHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * The file manager's archive screen: all archives, and the zip files alone, as two tabs. Media
 * changes that alter the category counts refresh every page.
 */
public class ArchiveActivity extends BaseActivity implements AutoRefreshData.AutoRefreshListener {
    /**
     * Created in onCreate, so the lifecycle calls below rely on onCreate having run first.
     */
    private AutoRefreshData mAutoRefreshData;
    private final SplashAdActivityHandler mSplashAdActivityHandler = new SplashAdActivityHandler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FileCategoryHelper.getCategoryInfos();
        mAutoRefreshData = new AutoRefreshData(this);
        // The listener is set before registering, so a refresh that fires right after registration
        // already reaches onCategoryRefresh.
        mAutoRefreshData.setmAutoRefreshListener(this);
        mAutoRefreshData.registeAutoRefreshCategory();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mAutoRefreshData.onResume();
        // The handler reads how long the app was in the background before it is marked foreground.
        mSplashAdActivityHandler.onResume(this);
        SplashAdMonitor.setBackground(this, false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mAutoRefreshData.onPause();
        mSplashAdActivityHandler.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mAutoRefreshData.unregisterAutoRefreshCategory();
    }

    @Override
    public void onCategoryRefresh() {
        // The null check sits in the loop condition, so a refresh that arrives before the pager
        // adapter exists does nothing.
        for (int i = 0; mFilepagerAdapter != null && i < mFilepagerAdapter.getCount(); i++) {
            Fragment page = mFilepagerAdapter.getItem(i);
            // Only pages that are ArchiveFragment, or a subclass of it, are updated; any other
            // page is left as it is.
            if (page instanceof ArchiveFragment) {
                ((ArchiveFragment) page).update();
            }
        }
    }

    @Override
    public List<FragmentInfo> setFragmentList() {
        List<FragmentInfo> list = new ArrayList<>();
        // The order of this list is the order of the tabs: all archives first, then the zip files.
        list.add(new FragmentInfo(getString(R.string.filemanager_tab_archive), new ArchiveFragment()));
        list.add(new FragmentInfo(getString(R.string.filemanager_tab_zip), new ArchiveZipFragment()));
        return list;
    }

    @Override
    public void setActionBarTitle(AmigoActionBar actionBar) {
        setTitle(R.string.filemanager_archive_title);
    }

    @Override
    protected Uri[] getCreateBeamUris() {
        // Offers no URIs.
        return null;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Marked as background in onStop, not in onPause, so a pause that stays visible still
        // counts as foreground.
        SplashAdMonitor.setBackground(this, true);
    }
}
