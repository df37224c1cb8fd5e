package com.quatalio.app.android.timelyInfo.filemanager;

import amigoui.app.AmigoActionBar;

import android.net.Uri;

import com.obtatec.filemanager.ArchiveFragment;
import com.obtatec.filemanager.domain.FragmentInfo;
import com.quatalio.app.android.timelyInfo.splash.SplashAdMonitor;

import java.util.ArrayList;
import java.util.List;

/** The file manager's archive screen: all archives, and the zip files alone, as two tabs. */
public class ArchiveActivity extends BaseActivity {

    @Override
    public List<FragmentInfo> setFragmentList() {
        List<FragmentInfo> list = new ArrayList<>();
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
        return null;
    }

    @Override
    protected void onStart() {
        super.onStart();
        SplashAdMonitor.setBackground(this, false);
    }

    @Override
    protected void onStop() {
        super.onStop();
        SplashAdMonitor.setBackground(this, true);
    }
}
