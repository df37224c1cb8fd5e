/*
 * Tab row for a ViewPager: notifyDataSetChanged builds one TextView per adapter title, and the
 * pager's page-change callbacks restyle the tabs, move the line view and scroll the row so the
 * selected tab is centred. The line position is interpolated between tabs while the pager is
 * dragged and recomputed after layout and after the row scrolls. setArguments and the colour and
 * size setters must be called before setViewPager or notifyDataSetChanged, since styles are
 * applied only when tabs are selected. Taps select a page or, on the current tab, report a
 * reselect to the listener.
 */
package com.smart.system.infostream.newspagercard.view;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.smart.system.infostream.R;
import com.smart.system.infostream.SmartInfoWidgetParams;

/**
 * One tab per page of the pager, in a row that scrolls sideways (with the bounce of
 * OverHorizontalScrollView). The selected tab takes the selected colour and size, and the line
 * view moves under it.
 */
public class InfoStreamTabIndicator extends OverHorizontalScrollView implements ViewPager.OnPageChangeListener {
    private final LinearLayout mTabLayout;
    private ViewPager mViewPager;
    private InfoStreamTabIndicatorLineView mLineView;
    private OnTabReselectedListener mListener;
    /**
     * -1 stands for unset in all four style fields; colours then come from the theme's tab colours
     * for the current mode.
     */
    private int mSelectColor = -1;
    private int mNormalColor = -1;
    private int mSelectSize = -1;
    private int mNormalSize = -1;
    private boolean mDarkMode;
    private boolean mBold;
    private boolean mCanClickable = true;
    /**
     * Last selected index, kept so layout and scroll changes can put the line back under it.
     */
    private int mSelected;

    public InfoStreamTabIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        mTabLayout = new LinearLayout(context);
        mTabLayout.setOrientation(LinearLayout.HORIZONTAL);
        // WRAP_CONTENT width lets the tab row grow wider than the view so it can scroll sideways.
        addView(mTabLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Colours are ints; -1 (unset) falls back to the theme's tab colours.
     */
    public void setTabTextColor(int selectColor, int normalColor) {
        mSelectColor = selectColor;
        mNormalColor = normalColor;
    }

    /** Sizes in sp; -1 keeps the default sizes. */
    public void setTabTextSize(int selectSize, int normalSize) {
        mSelectSize = selectSize;
        mNormalSize = normalSize;
    }

    public void setArguments(InfoStreamTabIndicatorLineView lineView, boolean darkMode, SmartInfoWidgetParams params) {
        mLineView = lineView;
        mDarkMode = darkMode;
        mBold = params.isTabTxtBold();
    }

    public void setViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
        // Registers for page changes and builds the tabs at once, so the pager should already have
        // its adapter.
        viewPager.addOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    public void setOnTabReselectedListener(OnTabReselectedListener listener) {
        mListener = listener;
    }

    public void setCanClickable(boolean canClickable) {
        mCanClickable = canClickable;
    }

    public int getTabCount() {
        return mTabLayout.getChildCount();
    }

    public TextView getTabView(int index) {
        return (TextView) mTabLayout.getChildAt(index);
    }

    /**
     * Rebuilds the tabs from the pager adapter's titles.
     */
    public void notifyDataSetChanged() {
        // Tabs are cleared first, so a missing pager or adapter leaves an empty row.
        mTabLayout.removeAllViews();
        PagerAdapter adapter = mViewPager == null ? null : mViewPager.getAdapter();
        if (adapter == null) {
            return;
        }
        // 12 dp of side padding on each tab, converted to pixels for the screen's density.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, 0, padding, 0);
            final int index = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // While clicks are disabled, taps are ignored entirely, listener included.
                    if (!mCanClickable) {
                        return;
                    }
                    // A tap on the current tab only reports a reselect; any other tab changes the
                    // page first and then reports the selection.
                    if (mViewPager.getCurrentItem() == index) {
                        if (mListener != null) {
                            mListener.onTabReselected(index);
                        }
                    } else {
                        mViewPager.setCurrentItem(index);
                        if (mListener != null) {
                            mListener.onTabSelected(index);
                        }
                    }
                }
            });
            mTabLayout.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        // Styles the tab of the pager's current page right after rebuilding.
        select(mViewPager.getCurrentItem());
    }

    private int color(int value, int defRes) {
        return value != -1 ? value : getResources().getColor(defRes);
    }

    private void select(int position) {
        mSelected = position;
        // Dark mode switches both fallback colours; a colour set through setTabTextColor wins in
        // either mode.
        int selectColor = color(mSelectColor, mDarkMode ? R.color.smart_info_dark_title : R.color.smart_info_tab_select);
        int normalColor = color(mNormalColor, mDarkMode ? R.color.smart_info_gray : R.color.smart_info_tab_normal);
        for (int i = 0; i < mTabLayout.getChildCount(); i++) {
            TextView tab = (TextView) mTabLayout.getChildAt(i);
            boolean selected = i == position;
            tab.setSelected(selected);
            tab.setTextColor(selected ? selectColor : normalColor);
            int size = selected ? mSelectSize : mNormalSize;
            // Any size of 0 or below falls back to 17 sp for the selected tab and 15 sp for the
            // others.
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, size > 0 ? size : (selected ? 17 : 15));
            // Bold only applies to the selected tab, and only when the params asked for bold
            // titles.
            tab.setTypeface(selected && mBold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        }
        moveLine(position, 0);
    }

    /**
     * While dragging, the line moves between this tab and the next: a tab at 0–100 with the next
     * at 100–180 and offset 0.5 gives 50–140. Subtracting getScrollX turns row positions into
     * on-screen ones, so the bar stays under its tab as the row scrolls.
     */
    private void moveLine(int position, float offset) {
        View tab = mTabLayout.getChildAt(position);
        // Nothing happens before setArguments or for a position with no tab.
        if (mLineView == null || tab == null) {
            return;
        }
        float left = tab.getLeft();
        float right = tab.getRight();
        View next = mTabLayout.getChildAt(position + 1);
        if (next != null && offset > 0) {
            left += (next.getLeft() - left) * offset;
            right += (next.getRight() - right) * offset;
        }
        mLineView.setLine(left - getScrollX(), right - getScrollX());
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Position is the page on the left and offset its fraction towards the next, which is what
        // moveLine interpolates with.
        moveLine(position, positionOffset);
    }

    @Override
    public void onPageSelected(int position) {
        select(position);
        View tab = mTabLayout.getChildAt(position);
        if (tab != null) {
            // Centres the tab: with the tab at 300, 100 wide, in a 400-wide row the target is 300
            // - (400 - 100) / 2 = 150.
            smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Tab bounds are only known after layout, so the line is placed again here.
        moveLine(mSelected, 0);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Scrolling the row moves the tabs on screen, so the line follows.
        moveLine(mSelected, 0);
    }

    public interface OnTabReselectedListener {
        void onTabReselected(int position);

        void onTabSelected(int position);
    }
}
