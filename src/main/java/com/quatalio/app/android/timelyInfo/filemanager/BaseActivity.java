/*
 * Base activity for a paged file browser: subclasses supply the page fragments, the action bar
 * title and the URIs to share over Android Beam. onCreate either builds the screen at once, or
 * first asks for runtime permissions and builds it from onRequestPermissionsResult once they are
 * granted. Building sets up a ViewPager whose adapter also acts as page and tab listener, adds one
 * tab per page when there are several, registers a finish broadcast receiver and decides from the
 * launch intent whether the activity is picking a file. Page and tab selections are kept in step,
 * and menu items go to the fragment on the current page.
 */
package com.quatalio.app.android.timelyInfo.filemanager;

import amigoui.app.AmigoActionBar;

import android.app.ActionBar;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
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
import com.obtatec.filemanager.FileManagerActivity;
import com.obtatec.filemanager.FinishSelfReceiver;
import com.obtatec.filemanager.RuntimePermissionsManager;
import com.obtatec.filemanager.Util;
import com.obtatec.filemanager.ArchiveFragment;

public abstract class BaseActivity extends FileManagerActivity {

    public static final String TAG = "FileManager_BaseActivity";
    public AmigoActionBar actionBar;
    protected GNViewPager viewPager;
    protected FilePagerAdapter mFilepagerAdapter;
    private List<FragmentInfo> fragmentList;
    protected boolean isModePick = false;
    private static final int REQUIRED_PERMISSIONS_REQUEST_CODE = 1001;

    /**
     * The order matters: viewPager is looked up before setActionbarMode, which toggles its
     * scrolling, and the adapter is built from the subclass list before it is set as the pager
     * adapter and listener.
     */
    private void init() {
        setContentView(R.layout.gn_actionbar_tab);
        viewPager = (GNViewPager) findViewById(R.id.pager);
        actionBar = getAmigoActionBar();
        setActionbarMode(getActionbarMode());
        setActionBarTitle(actionBar);
        fragmentList = setFragmentList();
        mFilepagerAdapter = new FilePagerAdapter(getFragmentManager(), fragmentList);
        viewPager.setAdapter(mFilepagerAdapter);
        viewPager.setOnPageChangeListener(mFilepagerAdapter);
        // A limit equal to the page count keeps the fragment of every page alive off screen, so
        // switching pages does not rebuild them.
        viewPager.setOffscreenPageLimit(fragmentList.size());
        // A single page gets no tab; with two or more pages, each gets a tab titled from its
        // FragmentInfo and wired to the same adapter.
        if (fragmentList.size() > 1) {
            for (int i = 0; i < fragmentList.size(); i++) {
                AmigoActionBar.Tab tab = actionBar.newTab().setText(fragmentList.get(i).getTabTitle()).setTabListener(mFilepagerAdapter);
                Util.setActionBarAndTabTextColor(this, actionBar, tab);
                actionBar.addTab(tab);
            }
        }
        registerReceiver();
        setupNfcBeamPush();
        // Pick mode is set when the launcher passes ACTION_PICK, ACTION_GET_CONTENT or the
        // add-file action in this extra; an absent or empty extra leaves it false.
        String action = getIntent().getStringExtra("action_start_filemanager");
        if (!TextUtils.isEmpty(action)
                && (action.equals(Intent.ACTION_PICK)
                || action.equals(Intent.ACTION_GET_CONTENT)
                || action.equals("com.mediatek.filemanager.ADD_FILE"))) {
            isModePick = true;
        }
    }

    /**
     * Tab mode is the default; a subclass may override this to return NO_TAB, which init applies
     * through setActionbarMode.
     */
    public ActionbarMode getActionbarMode() {
        return ActionbarMode.TAB;
    }

    enum ActionbarMode {
        TAB,
        NO_TAB
    }

    /**
     * The receiver is created only here, so it stays null if init never ran, and onDestroy checks
     * for that before unregistering.
     */
    private void registerReceiver() {
        mFinishReceiver = new FinishSelfReceiver(this);
        IntentFilter finFilter = new IntentFilter("com.quatalio.app.android.timelyInfo.filemanager.intent.action.finish");
        registerReceiver(mFinishReceiver, finFilter);
    }

    /**
     * NO_TAB keeps only the up button and turns off swiping between pages; onPageSelected then
     * skips tab syncing.
     */
    private void setActionbarMode(ActionbarMode mode) {
        if (ActionbarMode.TAB == mode) {
            actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayUseLogoEnabled(false);
            viewPager.setEnableOnScrolling(true);
        } else {
            actionBar.setDisplayHomeAsUpEnabled(true);
            viewPager.setEnableOnScrolling(false);
        }
    }

    public abstract List<FragmentInfo> setFragmentList();

    public abstract void setActionBarTitle(AmigoActionBar actionBar);

    protected abstract Uri[] getCreateBeamUris();

    /**
     * Any exception is logged and swallowed so that a Beam setup problem does not stop init; when
     * there is no NFC adapter, nothing is registered.
     */
    private void setupNfcBeamPush() {
        Log.d(TAG, "setupNfcBeamPush begin.");
        try {
            NfcAdapter adapter = NfcAdapter.getDefaultAdapter(this);
            if (adapter != null) {
                // Android Beam file transfer is available, entering callback method
                adapter.setBeamPushUrisCallback(new NfcAdapter.CreateBeamUrisCallback() {
                    @Override
                    public Uri[] createBeamUris(NfcEvent event) {
                        // The subclass is asked on each Beam attempt, so the URIs follow the
                        // current page state rather than the state at setup.
                        Log.d(TAG, "createBeamUris.");
                        // 当前页面需要分享的路径集
                        Uri[] nfcPushUris = getCreateBeamUris();
                        dumpNfcPathUri(nfcPushUris);
                        return nfcPushUris;
                    }
                }, this);
            } else {
                Log.d(TAG, "adapter == null.");
            }
        } catch (Exception ex) {
            Log.e(TAG, "setupNfcBeamPush exception.", ex);
        }
        Log.d(TAG, "setupNfcBeamPush end.");
    }

    /**
     * Just for log output.
     *
     * @param nfcPathUris the share path Uris.
     */
    private void dumpNfcPathUri(Uri[] nfcPathUris) {
        // Only the first URI is logged, and a null array logs nothing.
        if (null != nfcPathUris) {
            LogUtil.d(TAG, "nfcPushUris[0] ", nfcPathUris[0].toString());
        }
    }

    /**
     * Hook for subclasses, called on every page change after any tab syncing; it is empty here.
     */
    protected void onSubPageSelected(int position) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        // When the build needs runtime permissions and hasNeedRequiredPermissions reports true,
        // the request is sent and init waits for onRequestPermissionsResult; in every other case
        // init runs now.
        if (RuntimePermissionsManager.isBuildSysNeedRequiredPermissions()) {
            if (RuntimePermissionsManager.hasNeedRequiredPermissions(this)) {
                Log.i(TAG, "need required permission.");
                RuntimePermissionsManager.requestRequiredPermissions(this, REQUIRED_PERMISSIONS_REQUEST_CODE);
            } else {
                init();
            }
        } else {
            init();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "onDestroy.");
        // The receiver is null when init never ran, for example while the permission request was
        // pending or after it was denied.
        if (mFinishReceiver != null) {
            unregisterReceiver(mFinishReceiver);
        }
        isModePick = false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Log.d(TAG, "onOptionsItemSelected, item: " + item.getTitle());
        // The item goes first to the fragment on the visible page; that fragment's result is
        // ignored, and the value from the superclass is returned.
        Fragment fragment = mFilepagerAdapter.getItem(viewPager.getCurrentItem());
        fragment.onOptionsItemSelected(item);
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results for other request codes are ignored. Any denial hands over to deniedPermissions
        // and the screen is not built; full consent builds it now.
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

    /**
     * One object is the pager adapter, the tab listener and the page change listener, so tabs and
     * pages share one position index.
     */
    public class FilePagerAdapter extends FragmentPagerAdapter implements AmigoActionBar.TabListener, ViewPager.OnPageChangeListener {

        private List<FragmentInfo> mSections;

        public FilePagerAdapter(FragmentManager fm, List<FragmentInfo> sections) {
            super(fm);
            mSections = sections;
        }

        /**
         * Looks up the page through the outer mFilepagerAdapter, which is the same instance init
         * created; only ArchiveFragment pages are told to update.
         */
        private void updateFragment(int position) {
            final Fragment fragment = mFilepagerAdapter.getItem(position);
            if (fragment instanceof ArchiveFragment) {
                ((ArchiveFragment) fragment).update();
            }
        }

        @Override
        public void onTabSelected(
                AmigoActionBar.Tab tab, FragmentTransaction ft) {
            // When the given tab is selected, show the tab contents in the
            // container view.
            viewPager.setCurrentItem(tab.getPosition());
        }

        @Override
        public void onTabUnselected(
                AmigoActionBar.Tab tab, FragmentTransaction ft) {
        }

        @Override
        public void onTabReselected(
                AmigoActionBar.Tab tab, FragmentTransaction ft) {
        }

        @Override
        public void onPageSelected(final int position) {
            Log.d(TAG, "onPageSelected: " + position);
            // Tab selection and refresh happen only in tab navigation mode, as set in
            // setActionbarMode. onSubPageSelected runs in both modes.
            if (ActionBar.NAVIGATION_MODE_TABS == actionBar.getNavigationMode()) {
                actionBar.setSelectedNavigationItem(position);
                updateFragment(position);
            }
            onSubPageSelected(position);
        }

        /**
         * Passes each scroll step of the pager on to the action bar.
         */
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            actionBar.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public int getCount() {
            return mSections.size();
        }

        /**
         * Returns the fragment on the visible page, fetched through getItem.
         */
        public Fragment getCurFragment() {
            return mFilepagerAdapter.getItem(viewPager.getCurrentItem());
        }

        /**
         * Hands back whatever getFragment returns for the FragmentInfo at that position; position
         * must be below getCount.
         */
        @Override
        public Fragment getItem(int position) {
            return mSections.get(position).getFragment();
        }
    }

    /**
     * Set in registerReceiver during init and unregistered in onDestroy.
     */
    private FinishSelfReceiver mFinishReceiver;
}
