/*
 * Stand-in for the vendor UI SDK's action bar (amigoui.app.AmigoActionBar): keeps the tabs, the
 * selected tab and the display flags, and tells each tab's listener of selection changes. It shows
 * them on the activity's platform action bar (tab navigation), whose tab taps select tabs here.
 */
package amigoui.app;

import android.app.ActionBar;
import android.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

public class AmigoActionBar implements ActionBar.TabListener {
    /** The activity's platform action bar, which draws this bar; null when the window has none. */
    private final ActionBar mBar;
    private final List<Tab> mTabs = new ArrayList<>();
    private int mNavigationMode;
    private int mSelected = -1;
    private int mOptions;

    public AmigoActionBar(ActionBar bar) {
        mBar = bar;
    }

    public interface TabListener {
        void onTabSelected(Tab tab, FragmentTransaction ft);

        void onTabUnselected(Tab tab, FragmentTransaction ft);

        void onTabReselected(Tab tab, FragmentTransaction ft);
    }

    public class Tab {
        private CharSequence mText;
        private TabListener mListener;
        private int mPosition = -1;
        private ActionBar.Tab mBarTab;

        public Tab setText(CharSequence text) {
            mText = text;
            if (mBarTab != null) mBarTab.setText(text);
            return this;
        }

        public CharSequence getText() {
            return mText;
        }

        public Tab setTabListener(TabListener listener) {
            mListener = listener;
            return this;
        }

        public int getPosition() {
            return mPosition;
        }

        public void select() {
            selectTab(this);
        }
    }

    public Tab newTab() {
        Tab tab = new Tab();
        if (mBar != null) tab.mBarTab = mBar.newTab().setTag(tab).setTabListener(this);
        return tab;
    }

    /** The first tab added is selected, as the platform action bar does. */
    public void addTab(Tab tab) {
        tab.mPosition = mTabs.size();
        mTabs.add(tab);
        if (tab.mBarTab != null) mBar.addTab(tab.mBarTab, false);
        if (mSelected < 0) {
            selectTab(tab);
        }
    }

    public int getTabCount() {
        return mTabs.size();
    }

    public Tab getTabAt(int index) {
        return mTabs.get(index);
    }

    public Tab getSelectedTab() {
        return mSelected < 0 ? null : mTabs.get(mSelected);
    }

    void selectTab(Tab tab) {
        Tab old = getSelectedTab();
        if (old == tab) {
            if (tab.mListener != null) tab.mListener.onTabReselected(tab, null);
            return;
        }
        if (old != null && old.mListener != null) old.mListener.onTabUnselected(old, null);
        mSelected = tab.mPosition;
        if (tab.mBarTab != null && mBar.getSelectedTab() != tab.mBarTab) mBar.selectTab(tab.mBarTab);
        if (tab.mListener != null) tab.mListener.onTabSelected(tab, null);
    }

    public void setSelectedNavigationItem(int position) {
        if (position >= 0 && position < mTabs.size()) selectTab(mTabs.get(position));
    }

    public int getSelectedNavigationIndex() {
        return mSelected;
    }

    public void setNavigationMode(int mode) {
        mNavigationMode = mode;
        if (mBar != null) mBar.setNavigationMode(mode);
    }

    public int getNavigationMode() {
        return mNavigationMode;
    }

    /** The platform bar moves its tab indicator when the page is selected, not during the swipe. */
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    private void setFlag(int flag, boolean on) {
        mOptions = on ? mOptions | flag : mOptions & ~flag;
        if (mBar != null) mBar.setDisplayOptions(mOptions, flag);
    }

    public void setDisplayShowTitleEnabled(boolean on) {
        setFlag(ActionBar.DISPLAY_SHOW_TITLE, on);
    }

    public void setDisplayHomeAsUpEnabled(boolean on) {
        setFlag(ActionBar.DISPLAY_HOME_AS_UP, on);
    }

    public void setDisplayShowHomeEnabled(boolean on) {
        setFlag(ActionBar.DISPLAY_SHOW_HOME, on);
    }

    public void setDisplayUseLogoEnabled(boolean on) {
        setFlag(ActionBar.DISPLAY_USE_LOGO, on);
    }

    public int getDisplayOptions() {
        return mOptions;
    }

    /** A tap on a platform tab selects its tab here. */
    @Override
    public void onTabSelected(ActionBar.Tab barTab, FragmentTransaction ft) {
        if (getSelectedTab() != barTab.getTag()) selectTab((Tab) barTab.getTag());
    }

    @Override
    public void onTabUnselected(ActionBar.Tab barTab, FragmentTransaction ft) {
    }

    @Override
    public void onTabReselected(ActionBar.Tab barTab, FragmentTransaction ft) {
        selectTab((Tab) barTab.getTag());
    }
}
