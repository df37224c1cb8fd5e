/*
 * Base Activity that shows fragments supplied by a subclass in a swipeable pager, with one action
 * bar tab per page, and forwards menu clicks to the visible fragment. onCreate first checks
 * runtime permissions: init runs at once when none are missing, otherwise it waits until
 * onRequestPermissionsResult reports that the request was granted. init sets the layout, action
 * bar mode, adapter, tabs, a finish broadcast receiver, an NFC Beam callback and the pick-mode
 * flag. FilePagerAdapter acts as pager adapter, page-change listener and tab listener, so picking
 * a tab moves the pager and a swipe moves the selected tab. Subclasses supply fragments, title and
 * Beam URIs, and may override the action bar mode and onSubPageSelected.
 */
package com.obtatec.filemanager;

import amigoui.app.AmigoActionBar;

import android.app.ActionBar;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.IntentFilter;
import android.net.Uri;
import android.nfc.NfcAdapter;
import android.nfc.NfcEvent;
import android.os.Bundle;
import android.support.v13.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;

import com.obtatec.filemanager.domain.FragmentInfo;
import com.obtatec.filemanager.utils.LogUtil;
import com.obtatec.filemanager.view.GNViewPager;

import java.util.List;

/**
 * 带 actionbar tab 与 ViewPager 的基类 Activity
 */
public abstract class BaseActivity extends FileManagerActivity {

    public static final String TAG = "FileManager_BaseActivity";
    public AmigoActionBar actionBar;
    /**
     * Set only in init, so it stays null while a permission request is pending.
     */
    protected GNViewPager viewPager;
    protected FilePagerAdapter mFilepagerAdapter;
    private FinishSelfReceiver mFinishReceiver;
    private List<FragmentInfo> fragmentList;
    /**
     * True when the Activity was started to pick a file; set in init and reset in onDestroy.
     */
    protected boolean isModePick = false;
    /**
     * Matched in onRequestPermissionsResult so that results of other requests are ignored.
     */
    private static final int REQUIRED_PERMISSIONS_REQUEST_CODE = 1001;

    private void init(){
        setContentView(R.layout.gn_actionbar_tab);
        viewPager = (GNViewPager) findViewById(R.id.pager);
        actionBar = getAmigoActionBar();
        // Must come after viewPager is found, because setActionbarMode turns its swiping on or
        // off.
        setActionbarMode(getActionbarMode());
        setActionBarTitle(actionBar);

        fragmentList = setFragmentList();
        mFilepagerAdapter = new FilePagerAdapter(getFragmentManager(), fragmentList);
        viewPager.setAdapter(mFilepagerAdapter);
        viewPager.setOnPageChangeListener(mFilepagerAdapter);
        // A limit equal to the page count keeps every page alive; with 3 pages the limit is 3 and
        // no fragment is destroyed when swiping.
        viewPager.setOffscreenPageLimit(fragmentList.size());

        // 多于一个页面时添加tab
        if (fragmentList.size() > 1) {
            for (int i = 0; i < fragmentList.size(); i++) {
                // The adapter is the tab listener, so selecting a tab moves the pager to the same
                // index.
                AmigoActionBar.TabListener tabListener = mFilepagerAdapter;
                AmigoActionBar.Tab tab = actionBar.newTab().setText(fragmentList.get(i).getTabTitle()).setTabListener(tabListener);
                Util.setActionBarAndTabTextColor(this, actionBar, tab);
                actionBar.addTab(tab);
            }
        }
        registerReceiver();
        setupNfcBeamPush();
        // 判断是否为选择文件模式
        String action = getIntent().getStringExtra("action_start_filemanager");
        // Pick mode holds only when the extra equals one of the three actions; a missing or empty
        // extra leaves it false.
        if (!TextUtils.isEmpty(action) && ("android.intent.action.PICK".equals(action) || "android.intent.action.GET_CONTENT".equals(action)
                || "com.mediatek.filemanager.ADD_FILE".equals(action))) {
            isModePick = true;
        }
    }

    /** 注册action广播 */
    private void registerReceiver() {
        mFinishReceiver = new FinishSelfReceiver(this);
        // Listens for the app's finish action; onDestroy unregisters it.
        IntentFilter filter = new IntentFilter("com.obtatec.filemanager.intent.action.finish");
        registerReceiver(mFinishReceiver, filter);
    }

    /** 设置actionbar样式 */
    private void setActionbarMode(ActionbarMode mode) {
        // TAB gives tab navigation with swiping; any other mode keeps the up arrow but turns
        // swiping off.
        if (ActionbarMode.TAB == mode) {
            actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS); // tab 导航模式
            actionBar.setDisplayShowTitleEnabled(true);//设置显示title
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayUseLogoEnabled(false);
            viewPager.setEnableOnScrolling(true);
        } else {
            actionBar.setDisplayHomeAsUpEnabled(true);
            viewPager.setEnableOnScrolling(false);
        }
    }

    // 不一定要实现
    protected void onSubPageSelected(int position) {
    }

    private void setupNfcBeamPush() {
        Log.d(TAG, "setupNfcBeamPush begin.");
        try {
            // getDefaultAdapter returns null on devices without NFC; any exception is caught so
            // that Beam setup cannot stop init.
            NfcAdapter adapter = NfcAdapter.getDefaultAdapter(this);
            if (adapter != null) {
                adapter.setBeamPushUrisCallback(new NfcAdapter.CreateBeamUrisCallback() {
                    @Override
                    public Uri[] createBeamUris(NfcEvent event) {
                        Log.d(TAG, "createBeamUris.");
                        // The subclass builds the URIs for each Beam event, so they reflect what
                        // is current when the devices touch.
                        Uri[] nfcPushUris = getCreateBeamUris();
                        dumpNfcPathUri(nfcPushUris);
                        return nfcPushUris;
                    }
                }, this);
            } else {
                Log.d(TAG, "adapter == null.");
            }
        } catch (Exception e) {
            Log.e(TAG, "setupNfcBeamPush exception.", e);
        }

        Log.d(TAG, "setupNfcBeamPush end.");
    }

    private void dumpNfcPathUri(Uri[] uris) {
        // A null array is skipped and only the first URI is logged.
        if (uris != null) {
            LogUtil.d(TAG, "nfcPushUris[0] ", uris[0].toString());
        }
    }

    protected abstract Uri[] getCreateBeamUris();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "onCreate");

        super.onCreate(savedInstanceState);

        // On builds that need runtime permissions and with some missing, init is deferred until
        // the request result arrives; otherwise it runs now.
        if(RuntimePermissionsManager.isBuildSysNeedRequiredPermissions()){
            if (RuntimePermissionsManager.hasNeedRequiredPermissions(this)) {
                Log.i(TAG, "need required permission.");
                RuntimePermissionsManager.requestRequiredPermissions(this, REQUIRED_PERMISSIONS_REQUEST_CODE);
            }else{
                init();
            }
        }else{
            init();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "onDestroy.");
        // The receiver is null when init never ran, e.g. permissions were denied, so it is
        // unregistered only if it was registered.
        if (mFinishReceiver != null) {
            unregisterReceiver(mFinishReceiver);
        }
        isModePick = false;
    }

    //调用点击事件
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Log.d(TAG, "onOptionsItemSelected, item: " + item.getTitle());

        // Hands the item to the fragment of the current page, then returns the superclass result
        // whatever the fragment returned.
        int num = viewPager.getCurrentItem();
        Fragment fragment = mFilepagerAdapter.getItem(num);
        fragment.onOptionsItemSelected(item);
        return super.onOptionsItemSelected(item);
    }

    /**
     * actionbarMode
     */
    enum ActionbarMode {
        /** 带tab */
        TAB,
        /** 不带tab */
        NO_TAB
    }

    /**
     * Defaults to tabs; a subclass returns NO_TAB for a single page without tab navigation.
     */
    public ActionbarMode getActionbarMode() {
        return ActionbarMode.TAB;
    }

    public abstract List<FragmentInfo> setFragmentList();

    public abstract void setActionBarTitle(AmigoActionBar actionBar);

    public class FilePagerAdapter extends FragmentPagerAdapter implements AmigoActionBar.TabListener, ViewPager.OnPageChangeListener {
        private List<FragmentInfo> mSections;

        public FilePagerAdapter(FragmentManager fragmentManager, List<FragmentInfo> sections) {
            super(fragmentManager);
            mSections = sections;
        }

        @Override
        public void onPageSelected(int position) {
            Log.d(TAG, "onPageSelected: " + position);
            // Tab sync and the archive refresh happen only in tab navigation mode, while
            // onSubPageSelected is called in either mode.
            if (ActionBar.NAVIGATION_MODE_TABS == actionBar.getNavigationMode()) {
                actionBar.setSelectedNavigationItem(position);
                updateFragment(position);
            }
            onSubPageSelected(position);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Passes the swipe offsets on so that the tab indicator follows the finger.
            actionBar.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        private void updateFragment(int position) {
            Fragment fragment = mFilepagerAdapter.getItem(position);
            if(fragment instanceof ArchiveFragment){
                ((ArchiveFragment) fragment).update();
            }
        }

        @Override
        public Fragment getItem(int position) {
            return mSections.get(position).getFragment();
        }

        @Override
        public int getCount() {
            return mSections.size();
        }

        // actionbar
        @Override
        public void onTabSelected(AmigoActionBar.Tab tab, FragmentTransaction transaction) {
            // Tabs were added in list order, so a tab's position is also its page index.
            viewPager.setCurrentItem(tab.getPosition());
        }

        @Override
        public void onTabReselected(AmigoActionBar.Tab tab, FragmentTransaction transaction) {
        }

        @Override
        public void onTabUnselected(AmigoActionBar.Tab tab, FragmentTransaction transaction) {
        }

        public Fragment getCurFragment() {
            return mFilepagerAdapter.getItem(viewPager.getCurrentItem());
        }


    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results for other request codes are ignored; a denial is handed to
        // RuntimePermissionsManager and a grant runs the deferred init.
        if (!isRequestPermissionsResult(requestCode)) {
            return;
        }
        if (RuntimePermissionsManager.hasDeniedPermissions(permissions, grantResults)) {
            Log.i(TAG, "onRequestPermissionsResult deny");
            RuntimePermissionsManager.deniedPermissions(this);
        } else {
            init();
        }
    }

    private boolean isRequestPermissionsResult(int requestCode) {
        return REQUIRED_PERMISSIONS_REQUEST_CODE == requestCode;
    }
}
