/*
 * Bottom-bar variant with a favourite button: it inflates its own layout, looks up three extra
 * views after the base lookups, and extends click handling and text sizing to them.
 * setFavoriteStatus swaps the status text and the icon's background drawable, and getBtnFavorite
 * returns the button instead of the base null.
 */
package com.smart.system.infostream.newscard.combox;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.smart.system.commonlib.ViewUtils;
import com.smart.system.infostream.R;

public class ComBoxViewFavoriteImpl extends ComBoxViewImpl {
    private View mBtnFav;
    private TextView mTvFavStatus;
    private View mIvFavStatus;

    public ComBoxViewFavoriteImpl(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.smart_info_combox_favorite;
    }

    @Override
    protected void setupViews(Context context, ViewGroup parentView) {
        super.setupViews(context, parentView);
        // These lookups run from the base constructor through setupViews, so these fields must
        // have no initializers, or Java would reset them after super() returns.
        mBtnFav = parentView.findViewById(R.id.btnFavorite);
        mTvFavStatus = (TextView)parentView.findViewById(R.id.tvFavorite);
        mIvFavStatus = parentView.findViewById(R.id.ivFavStatus);
    }

    @Override
    public void setFavoriteStatus(boolean status) {
        // True shows the collected text and drawable, false the plain ones; text and icon always
        // change together so they cannot disagree.
        if(status){
            mTvFavStatus.setText("已收藏");
            mIvFavStatus.setBackgroundResource(R.drawable.smart_info_ic_collected);
        }else{
            mTvFavStatus.setText("收藏");
            mIvFavStatus.setBackgroundResource(R.drawable.smart_info_ic_collect);
        }
    }

    @Override
    public void setOnClickListener(@Nullable View.OnClickListener clickListener) {
        // The listener goes both to the base, which only stores it, and to the favourite button;
        // passing null clears the button's listener.
        super.setOnClickListener(clickListener);
        mBtnFav.setOnClickListener(clickListener);
    }

    @Override
    public View getBtnFavorite() {
        return mBtnFav;
    }

    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        ViewUtils.setTextSize(mTvFavStatus, unit, size);
    }
}
