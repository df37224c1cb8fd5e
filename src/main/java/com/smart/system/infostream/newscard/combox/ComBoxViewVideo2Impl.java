/*
 * Second video bottom bar: it keeps the video play-count logic but uses another layout and adds a
 * relation text view. That view is hidden for ads, shown otherwise, and sized with the base texts.
 */
package com.smart.system.infostream.newscard.combox;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.smart.system.commonlib.ViewUtils;
import com.smart.system.infostream.R;

public class ComBoxViewVideo2Impl extends ComBoxViewVideoImpl {
    private TextView mTvRelation;

    public ComBoxViewVideo2Impl(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    protected void setupViews(Context context, ViewGroup parentView) {
        super.setupViews(context, parentView);
        mTvRelation = (TextView)parentView.findViewById(R.id.tvRelation);
    }

    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        ViewUtils.setTextSize(mTvRelation, unit, size);
    }

    @Override
    public void setTextParams(String org, boolean isAd, int playCount) {
        super.setTextParams(org, isAd, playCount);
        // Runs after the parent call, so the relation view's visibility depends only on isAd,
        // whatever text branch the parent chose.
        ViewUtils.setVisibility(mTvRelation, isAd ? View.GONE : View.VISIBLE);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.smart_info_combox_for_video2;
    }
}
