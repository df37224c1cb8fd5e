/*
 * Video bottom bar that shows a formatted play count with an icon in place of the source text when
 * there is no source. It remembers the colour last applied to the play count so an unchanged
 * colour is not applied again. Any branch that restores the default text colour resets that
 * record.
 */
package com.smart.system.infostream.newscard.combox;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.smart.system.commonlib.ViewUtils;
import com.smart.system.infostream.R;
import com.smart.system.infostream.baiducpu.FeedParseHelper;

public class ComBoxViewVideoImpl extends ComBoxViewImpl {
    @NonNull
    private View mIvPlayCount;

    /**
     * Last colour applied by setPlayCountColor, with 0 meaning none; the ad and source branches
     * reset it to 0 after setting the default text colour.
     */
    protected int mCurPlayCountColor;
    protected int mDefTextColor;

    public ComBoxViewVideoImpl(Context context, ViewGroup parentView) {
        super(context, parentView);
        // Assigned after super() returns, so it is still 0 while setupViews runs inside the base
        // constructor.
        mDefTextColor = context.getResources().getColor(R.color.smart_info_gray);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.smart_info_combox_for_video;
    }

    @Override
    protected void setupViews(Context context, ViewGroup parentView) {
        super.setupViews(context, parentView);
        mIvPlayCount = parentView.findViewById(R.id.iv_play_count);
    }

    @Override
    public void setTextParams(String org, boolean isAd, int playCount) {
        // Priority is ad, then non-empty source, then a positive play count, then empty. For
        // example, org "" with playCount 5000 takes the third branch.
        if (isAd) {
            ViewUtils.setText(mTvSecond, "广告");
            ViewUtils.setTextColor(mTvSecond, mDefTextColor);
            mCurPlayCountColor = 0; // the text colour was reset, so the next play count re-applies its own
            ViewUtils.setVisibility(mIvPlayCount, View.GONE);
        } else if (!TextUtils.isEmpty(org)) {
            ViewUtils.setText(mTvSecond, org);
            ViewUtils.setTextColor(mTvSecond, mDefTextColor);
            mCurPlayCountColor = 0;
            ViewUtils.setVisibility(mIvPlayCount, View.GONE);
        } else if (playCount > 0) {
            ViewUtils.setText(mTvSecond, FeedParseHelper.getFormatPlayCounts(playCount));
            ViewUtils.setVisibility(mIvPlayCount, View.VISIBLE);
            // Counts above 100000 get the fixed colour 0xFFEF3737 and all others the default.
            // Exactly 100000 gets the default because the test is strict.
            setPlayCountColor(mTvSecond, mIvPlayCount, playCount > 100000 ? 0xFFEF3737 : mDefTextColor);
        } else {
            // Text and icon are cleared, but the text colour and mCurPlayCountColor keep their
            // last values.
            ViewUtils.setText(mTvSecond, null);
            ViewUtils.setVisibility(mIvPlayCount, View.GONE);
        }

        ViewUtils.setVisibility(mIvAdLogo, isAd ? View.VISIBLE : View.GONE);
    }

    private void setPlayCountColor(@NonNull TextView tvSecond, @NonNull View ivPlayCount, int color) {
        // When the colour matches the last one applied, both the text colour and the icon tint are
        // skipped. This is why the other branches must zero the record after changing the text
        // colour themselves.
        if (mCurPlayCountColor != color) {
            mCurPlayCountColor = color;
            ViewUtils.setTextColor(tvSecond, color);
            ivPlayCount.setBackgroundTintList(ColorStateList.valueOf(color));
        }
    }
}
