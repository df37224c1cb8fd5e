/*
 * Default bottom bar of a news card: the constructor inflates a layout into the given parent and
 * caches its optional text and image views, and the setters fill or hide them. Subclasses choose
 * the layout through getLayoutResId and add lookups by overriding setupViews; both run inside this
 * constructor. The favourite hooks are empty here: setFavoriteStatus does nothing and
 * getBtnFavorite returns null.
 */
package com.smart.system.infostream.newscard.combox;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.smart.system.commonlib.ViewUtils;
import com.smart.system.infostream.R;
import com.smart.system.infostream.widget.AvatarImageView;

public class ComBoxViewImpl implements IComBox{
    /**
     * Container the layout is inflated into and searched for child views; assigned before
     * setupViews runs.
     */
    protected final ViewGroup mParentView;

    /**
     * A lookup is null when the layout lacks that id, so the direct calls in setAuthorText,
     * setLabelText and setMisLikeVisibility check for null first.
     */
    @Nullable
    protected TextView mTvLabel;
    @Nullable
    protected TextView mTvFirst;
    @Nullable
    protected TextView mTvSecond;
    @Nullable
    protected TextView mTvMisLike;
    @Nullable
    protected ImageView mIvAdLogo;
    @Nullable
    protected AvatarImageView mIvAuthorIcon;
    @Nullable
    protected View mIvCpLogo;

    protected View.OnClickListener mClickListener;

    public ComBoxViewImpl(Context context, ViewGroup parentView) {
        mParentView = parentView;
        // setupViews is overridable and runs before any subclass constructor body, so fields it
        // fills are ready once super() returns, while fields a subclass sets only in its own
        // constructor are still default during it.
        setupViews(context, parentView);
    }

    @Override
    public void setTextParams(String org, boolean isAd, int playCount) {
        // The ad flag wins over the source: an ad with org "X" shows the ad label, and a non-ad
        // with null or empty org clears the text. playCount is ignored in this base version.
        if (isAd) {
            ViewUtils.setText(mTvSecond, "广告");
        } else if (!TextUtils.isEmpty(org)) {
            ViewUtils.setText(mTvSecond, org);
        } else {
            ViewUtils.setText(mTvSecond, null);
        }

        // The ad logo depends only on isAd, whichever text branch ran.
        ViewUtils.setVisibility(mIvAdLogo, isAd ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setAuthorText(String author) {
        if(mTvFirst != null){
            // Null or empty author hides the view with GONE, so it takes no space instead of
            // leaving a blank gap.
            if (!TextUtils.isEmpty(author)) {
                mTvFirst.setText(author);
                mTvFirst.setVisibility(View.VISIBLE);
            } else {
                mTvFirst.setText(null);
                mTvFirst.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void setLabelText(String label) {
        if(mTvLabel != null){
            if (!TextUtils.isEmpty(label)) {
                mTvLabel.setText(label);
                mTvLabel.setVisibility(View.VISIBLE);
            } else {
                mTvLabel.setText(null);
                mTvLabel.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void setMisLikeVisibility(int visibility) {
        // Skips the call when the visibility already matches, so repeated binds with the same
        // value do no view work.
        if(mTvMisLike != null && mTvMisLike.getVisibility() != visibility){
            mTvMisLike.setVisibility(visibility);
        }
    }

    @Override
    public void setFavoriteStatus(boolean status) {
    }

    protected int getLayoutResId() {
        return R.layout.smart_info_combox;
    }

    protected void setupViews(Context context, ViewGroup parentView) {
        // Inflating with a root attaches the layout to mParentView, which is the same object as
        // parentView, so the lookups below search it directly.
        LayoutInflater.from(context).inflate(getLayoutResId(), mParentView);
        mTvLabel = (TextView) parentView.findViewById(R.id.bottom_00first_text);
        mTvFirst = (TextView) parentView.findViewById(R.id.bottom_first_text);
        mTvSecond = (TextView) parentView.findViewById(R.id.bottom_second_text);
        mTvMisLike = (TextView) parentView.findViewById(R.id.bottom_container_mislike);
        mIvAdLogo = (ImageView) parentView.findViewById(R.id.bottom_container_adlogo);
        mIvAuthorIcon = (AvatarImageView) parentView.findViewById(R.id.avatar);
        mIvCpLogo = parentView.findViewById(R.id.ivCpLogo);
    }

    @Override
    public void setOnClickListener(@Nullable View.OnClickListener clickListener) {
        mClickListener = clickListener;
    }

    @Override
    public View getBtnFavorite() {
        return null;
    }

    @Nullable
    @Override
    public AvatarImageView getIvAuthorIcon() {
        return mIvAuthorIcon;
    }

    @Nullable
    @Override
    public View getIvCpLogo() {
        return mIvCpLogo;
    }

    @Override
    public void setTextSize(int unit, float size) {
        // Only label, author and source texts are resized here; subclasses resize their extra text
        // views after calling this.
        ViewUtils.setTextSize(mTvLabel, unit, size);
        ViewUtils.setTextSize(mTvFirst, unit, size);
        ViewUtils.setTextSize(mTvSecond, unit, size);
    }
}
