/*
 * Carries the per-widget display options that SmartInfoStream.inflateView hands to
 * NewsCardPagerView: position id, dark style, tab look, text sizes, divider, corner radius and
 * fullscreen video style. The private constructor is called only from Builder.build(), which
 * copies every Builder field into a new object, so the Builder's initial values are the effective
 * defaults. A few setters on the built object still allow posId and some tab options to be changed
 * afterwards. Integer constants define the accepted style codes, and VFullscreenStyle lets lint
 * check the fullscreen code at compile time.
 */
package com.smart.system.infostream;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.IntDef;
import android.support.annotation.Keep;
import android.support.annotation.Nullable;
import android.view.Gravity;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Keep
public class SmartInfoWidgetParams {
    /**
     * Source-retained IntDef, so lint can flag values passed to setVFullScreenStyle that are not
     * 0, 1 or 2; it has no effect at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({V_FULL_SCREEN_STYLE_NONE,V_FULL_SCREEN_STYLE_DEF,V_FULL_SCREEN_DETAIL})
    public @interface VFullscreenStyle {}
    public static final int V_FULL_SCREEN_STYLE_NONE  =0; /**没有沉浸式效果 */
    public static final int V_FULL_SCREEN_STYLE_DEF  =1; /**有沉浸式效果 */
    /**
     * Value 2 combines the immersive effect of 1 with turning off video auto play.
     */
    public static final int V_FULL_SCREEN_DETAIL =2; /** 有沉浸式效果+视频不自动播放 */


    public static final int V_ITEM_STYLE_DEF =0; /**默认样式*/
    public static final int V_ITEM_STYLE_1=1; /** 图一标题三*/

    public static final int DIVIDER_STYLE_BOLD = 1;
    public static final int DIVIDER_STYLE_DEFAULT = 0;
    public static final int TAB_STYLE_DEFAULT = 0;
    public static final int TAB_STYLE_NOVEL = 1;
    /** 展示全部类型 */
    public static final int CONTENT_TYPE_ALL = 1;
    /** 展示小视频类型 */
    public static final int CONTENT_TYPE_SMALL_VIDEO = CONTENT_TYPE_ALL+1;
    /** 展示小说类型 */
    public static final int CONTENT_TYPE_NOVEL = CONTENT_TYPE_ALL+2;


    /**
     * A sentinel for "no explicit size". setTextSize only replaces it with a positive value, so 0
     * or a negative value keeps it.
     */
    public static final int DEFAULT_TEXT_SIZE = -1;

    private String posId;
    private boolean darkStyle = false;
    private boolean supportAdPadding = true;
    private boolean supportBtnSetting = false;
    private int vFullScreenStyle = V_FULL_SCREEN_STYLE_NONE;
    private int tabStyle = TAB_STYLE_DEFAULT;
    private int textSizeTab = DEFAULT_TEXT_SIZE;
    private int textSizeTitle = DEFAULT_TEXT_SIZE;
    private int textSizeLabel = DEFAULT_TEXT_SIZE;
    private int dividerStyle = DIVIDER_STYLE_DEFAULT;
    private int imageCornerRadius = 0;

    private int vItemStyle = V_ITEM_STYLE_DEF;
    /**
     * Despite its name this holds a Drawable, not a color int.
     */
    private Drawable tabBgColor;
    /**
     * As an ARGB int, -1 equals 0xFFFFFFFF, the same value as Color.WHITE.
     */
    private int tabTxtColor = -1;
    private int tabTxtSelectColor = -1;
    private boolean tabTxtBold = false;
    private int tabGravity = Gravity.TOP;
    private boolean tabTextWeight = false;
    private boolean tabTextUnderline = false;
    /**
     * This initializer is always overwritten by build(), where the Builder's default is false.
     */
    private boolean tabTextSizeChange = true;
    private int tabTxtSelectSize = DEFAULT_TEXT_SIZE;
    private int tabTxtSize = DEFAULT_TEXT_SIZE;

    private SmartInfoEventCallback smartInfoEventCallback;

    /**
     * Private, so callers must go through Builder.
     */
    private SmartInfoWidgetParams() {

    }


    public int getDividerStyle() {
        return dividerStyle;
    }


    public int getImageCornerRadius() {
        return imageCornerRadius;
    }

    public String getPosId() {
        return posId;
    }


    public Drawable getTabBgColor() {
        return tabBgColor;
    }

    @Nullable
    public SmartInfoEventCallback getSmartInfoEventCallback() {
        return smartInfoEventCallback;
    }

    public int getTabGravity() {
        return tabGravity;
    }

    public int getTabStyle() {
        return tabStyle;
    }

    public int getTabTxtColor() {
        return tabTxtColor;
    }

    public int getTabTxtSelectColor() {
        return tabTxtSelectColor;
    }

    public int getTabTxtSelectSize() {
        return tabTxtSelectSize;
    }

    public int getTabTxtSize() {
        return tabTxtSize;
    }

    public int getTextSizeLabel() {
        return textSizeLabel;
    }

    public int getTextSizeTab() {
        return textSizeTab;
    }

    public int getTextSizeTitle() {
        return textSizeTitle;
    }

    public int getVFullScreenStyle() {
        return vFullScreenStyle;
    }

    public int getVItemStyle() {
        return vItemStyle;
    }

    public boolean isDarkStyle() {
        return darkStyle;
    }

    public boolean isTabTextSizeChange() {
        return tabTextSizeChange;
    }

    public boolean isTabTextUnderline() {
        return tabTextUnderline;
    }

    public boolean isTabTextWeight() {
        return tabTextWeight;
    }

    public boolean isTabTxtBold() {
        return tabTxtBold;
    }

    /**
     * Mutates the params after building; a view that already read the params object will not be
     * notified of the change.
     */
    public void setPosId(String posId) {
        this.posId = posId;
    }

    public void setTabTextSizeChange(boolean tabTextSizeChange) {
        this.tabTextSizeChange = tabTextSizeChange;
    }

    public void setTabTextUnderline(boolean tabTextUnderline) {
        this.tabTextUnderline = tabTextUnderline;
    }

    public void setTabTextWeight(boolean tabTextWeight) {
        this.tabTextWeight = tabTextWeight;
    }

    public void setTabTxtSelectSize(int tabTxtSelectSize) {
        this.tabTxtSelectSize = tabTxtSelectSize;
    }

    public void setTabTxtSize(int tabTxtSize) {
        this.tabTxtSize = tabTxtSize;
    }

    public boolean supportAdPadding() {
        return supportAdPadding;
    }


    public boolean supportBtnSetting() {
        return supportBtnSetting;
    }

    @Override
    public String toString() {
        return "SmartInfoWidgetParams{" +
                "posId='" + posId + '\'' +
                ", darkStyle=" + darkStyle +
                ", supportAdPadding=" + supportAdPadding +
                '}';
    }

    @Keep
    public static class Builder {

        private String posId;
        private boolean darkStyle = false;
        private boolean supportAdPadding = true;
        private boolean supportBtnSetting = false;
        private int vFullScreenStyle = V_FULL_SCREEN_STYLE_NONE;
        private int tabStyle = TAB_STYLE_DEFAULT;
        private int textSizeTab = DEFAULT_TEXT_SIZE;
        private int textSizeTitle = DEFAULT_TEXT_SIZE;
        private int textSizeLabel = DEFAULT_TEXT_SIZE;
        private int dividerStyle = DIVIDER_STYLE_DEFAULT;
        private int imageCornerRadius = 0;
        private SmartInfoEventCallback smartInfoEventCallback;
        private int vItemStyle = V_ITEM_STYLE_DEF;
        /**
         * A white ColorDrawable is created per Builder, so params built from that Builder share
         * this one instance.
         */
        private Drawable tabBgColor = new ColorDrawable(Color.WHITE);
        private int tabTxtColor = -1;
        private int tabTxtSelectColor = -1;
        private boolean tabTxtBold = false;
        private int tabGravity = Gravity.TOP;
        private boolean tabTextWeight = false;
        private boolean tabTextUnderline = false;
        /**
         * Defaults to false here, and this is the value that built params actually carry.
         */
        private boolean tabTextSizeChange = false;
        private int tabTxtSelectSize = DEFAULT_TEXT_SIZE;
        private int tabTxtSize = DEFAULT_TEXT_SIZE;

        /**
         * Copies all twenty-three fields, so later Builder changes do not affect params that are
         * already built.
         */
        public SmartInfoWidgetParams build(){
            SmartInfoWidgetParams params = new SmartInfoWidgetParams();
            params.posId = posId;
            params.darkStyle = darkStyle;
            params.supportAdPadding = supportAdPadding;
            params.supportBtnSetting = supportBtnSetting;
            params.tabStyle = tabStyle;
            params.textSizeTab = textSizeTab;
            params.textSizeTitle = textSizeTitle;
            params.textSizeLabel = textSizeLabel;
            params.dividerStyle = dividerStyle;
            params.imageCornerRadius = imageCornerRadius;
            params.smartInfoEventCallback = smartInfoEventCallback;
            params.vFullScreenStyle = vFullScreenStyle;
            params.vItemStyle = vItemStyle;
            params.tabBgColor = tabBgColor;
            params.tabTxtColor = tabTxtColor;
            params.tabTxtSelectColor = tabTxtSelectColor;
            params.tabTxtBold = tabTxtBold;
            params.tabGravity = tabGravity;
            params.tabTextWeight = tabTextWeight;
            params.tabTextUnderline = tabTextUnderline;
            params.tabTextSizeChange = tabTextSizeChange;
            params.tabTxtSelectSize = tabTxtSelectSize;
            params.tabTxtSize = tabTxtSize;
            return params;
        }

        public Builder setTabStyle(int tabStyle) {
            this.tabStyle = tabStyle;
            return this;
        }

        /**
         * Only positive sizes replace the defaults. For example, setTextSize(14, 0, -1) sets the
         * tab size to 14 and leaves the title and label sizes at DEFAULT_TEXT_SIZE.
         */
        public Builder setTextSize(int tabSize, int titleSize, int labelSize) {

            if(tabSize >0) {
                this.textSizeTab = tabSize;
            }
            if(titleSize>0){
                this.textSizeTitle = titleSize;
            }
            if(labelSize>0){
                this.textSizeLabel = labelSize;
            }
            return this;
        }

        /**
         * Unlike setTextSize, this replaces all nine tab fields unconditionally, so passing -1 for
         * a size restores the sentinel. Note that the selected color comes before the normal color
         * in the parameter list.
         */
        public Builder setTabStyle(Drawable tabBgColor,  int tabTxtSelectColor, int tabTxtColor, int tabTxtSelectSize, int tabTxtSize, boolean tabTxtBold,
                                   boolean tabTextWeight, boolean tabTextUnderline, boolean tabTextSizeChange) {
            this.tabBgColor = tabBgColor;
            this.tabTxtColor = tabTxtColor;
            this.tabTxtSelectColor = tabTxtSelectColor;
            this.tabTxtBold = tabTxtBold;
            this.tabTextWeight = tabTextWeight;
            this.tabTextUnderline = tabTextUnderline;
            this.tabTextSizeChange = tabTextSizeChange;
            this.tabTxtSelectSize = tabTxtSelectSize;
            this.tabTxtSize = tabTxtSize;

            return this;
        }

        public int getTabTxtSelectSize() {
            return tabTxtSelectSize;
        }

        public int getTabTxtSize() {
            return tabTxtSize;
        }

        public Builder setDarkStyle(boolean darkStyle) {
            this.darkStyle = darkStyle;
            return this;
        }

        public Builder setDividerStyle(int dividerStyle) {
            this.dividerStyle = dividerStyle;
            return this;
        }

        public Builder setImageCornerRadius(int imageCornerRadius) {
            this.imageCornerRadius = imageCornerRadius;
            return this;
        }

        public Builder setPosId(String posId) {
            this.posId = posId;
            return this;
        }

        public Builder setSmartInfoEventCallback(SmartInfoEventCallback listenerPack) {
            this.smartInfoEventCallback = listenerPack;
            return this;
        }

        public Builder setSupportAdPadding(boolean supportAdPaddingTop) {
            this.supportAdPadding = supportAdPaddingTop;
            return this;
        }

        public Builder setSupportBtnSetting(boolean supportBtnSetting) {
            this.supportBtnSetting = supportBtnSetting;
            return this;
        }

        public Builder setTabGravity(int tabGravity) {
            this.tabGravity = tabGravity;
            return this;
        }

        /**
         * Returns void, so it cannot sit in the middle of a builder chain and must be called on a
         * Builder variable.
         */
        public void setTabTxtSelectSize(int tabTxtSelectSize) {
            this.tabTxtSelectSize = tabTxtSelectSize;
        }

        public void setTabTxtSize(int tabTxtSize) {
            this.tabTxtSize = tabTxtSize;
        }

        /**
         * The annotation makes lint accept only V_FULL_SCREEN_STYLE_NONE, V_FULL_SCREEN_STYLE_DEF
         * or V_FULL_SCREEN_DETAIL.
         */
        public Builder setVFullScreenStyle(@VFullscreenStyle int vFullScreenStyle) {
            this.vFullScreenStyle = vFullScreenStyle;
            return this;
        }

        public Builder setVItemStyle(int vItemStyle) {
            this.vItemStyle = vItemStyle;
            return this;
        }
    }
}
