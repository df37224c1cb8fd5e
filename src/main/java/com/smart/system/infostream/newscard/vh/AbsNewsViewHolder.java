/*
 * Builds and binds the title and ComBox bar that news cards share. The constructor finds the title
 * and the bar container, lets getComBoxViewType pick the bar implementation, and applies the
 * page's text sizes. Binding fills the title, the bar texts and the favourite state. Where the
 * page allows it, binding also loads the author avatar, and it always reports an exposure. A tap
 * on the favourite button goes to notifyClickFavorite, and the button stays disabled until the
 * stored state comes back. All other taps go to the base class.
 */
package com.smart.system.infostream.newscard.vh;

import android.support.annotation.NonNull;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.smart.system.infostream.R;
import com.smart.system.infostream.SmartInfoPage;
import com.smart.system.infostream.SmartInfoWidgetParams;
import com.smart.system.infostream.entity.InfoStreamNewsBean;
import com.smart.system.infostream.entity.MultiChannel;
import com.smart.system.infostream.entity.NewsCardItem;
import com.smart.system.infostream.listimageloader.BitmapDisplayManager;
import com.smart.system.infostream.newscard.DarkModeHelper;
import com.smart.system.infostream.newscard.combox.ComBoxViewFavoriteImpl;
import com.smart.system.infostream.newscard.combox.ComBoxViewImpl;
import com.smart.system.infostream.newscard.combox.ComBoxViewVideo2Impl;
import com.smart.system.infostream.newscard.combox.ComBoxViewVideoImpl;
import com.smart.system.infostream.newscard.combox.IComBox;

/**
 * A news card with a title (R.id.tvTitle) and its ComBox bar (in R.id.comBox): source, author,
 * label, play count and, on the favourites page, the favourite button.
 */
public abstract class AbsNewsViewHolder extends BaseViewHolder implements View.OnClickListener {
    public static final int COMBOX_DEFAULT = 1;
    public static final int COMBOX_VIDEO = 2;
    public static final int COMBOX_VIDEO2 = 3;
    public static final int COMBOX_FAVORITE = 4;

    protected final TextView mTvTitle;
    protected final IComBox mComBox;

    public AbsNewsViewHolder(@NonNull View itemView, int itemViewType, SmartInfoPage smartInfoPage, MultiChannel multiChannel) {
        super(itemView, itemViewType, smartInfoPage, multiChannel);
        mTvTitle = itemView.findViewById(R.id.tvTitle);
        ViewGroup comBoxParent = itemView.findViewById(R.id.comBox);
        // A layout without a comBox container gets no bar, and every later use checks mComBox for
        // null.
        mComBox = comBoxParent == null ? null : createComBox(comBoxParent);
        SmartInfoWidgetParams params = smartInfoPage.getSmartInfoWidgetParams();
        if (mComBox != null) {
            // The holder listens to the bar, so favourite taps arrive in onClick.
            mComBox.setOnClickListener(this);
            // Sizes of zero or less keep the layout's own size; a label size of 12, for example,
            // sets 12dp.
            if (params.getTextSizeLabel() > 0) {
                mComBox.setTextSize(TypedValue.COMPLEX_UNIT_DIP, params.getTextSizeLabel());
            }
        }
        if (mTvTitle != null && params.getTextSizeTitle() > 0) {
            mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, params.getTextSizeTitle());
        }
    }

    private IComBox createComBox(ViewGroup parent) {
        // Runs inside the constructor, so an override must not rely on subclass fields, which are
        // not assigned yet.
        switch (getComBoxViewType()) {
            case COMBOX_VIDEO:
                return new ComBoxViewVideoImpl(getContext(), parent);
            case COMBOX_VIDEO2:
                return new ComBoxViewVideo2Impl(getContext(), parent);
            case COMBOX_FAVORITE:
                return new ComBoxViewFavoriteImpl(getContext(), parent);
            default:
                return new ComBoxViewImpl(getContext(), parent);
        }
    }

    /**
     * Which ComBox bar the card shows; read while the holder is built.
     */
    protected int getComBoxViewType() {
        // The favourites page takes precedence over the item type.
        if (mSmartInfoPage.isFavoritePage()) {
            return COMBOX_FAVORITE;
        }
        // Left-image cards get the second video bar and all others the default. COMBOX_VIDEO is
        // not chosen here, only by an override.
        return mItemViewType == NewsCardItem.TYPE_LEFT_IMG_RIGHT_TXT ? COMBOX_VIDEO2 : COMBOX_DEFAULT;
    }

    @Override
    public void onBindViewHolder(NewsCardItem baseNews, int position) {
        super.onBindViewHolder(baseNews, position);
        // Every item bound here must be an InfoStreamNewsBean, or the cast throws.
        InfoStreamNewsBean item = (InfoStreamNewsBean) baseNews;
        if (mTvTitle != null) {
            mTvTitle.setText(item.getTitle());
            DarkModeHelper.setTitleTextColor(getContext(), mTvTitle, mSmartInfoPage.isDarkMode());
        }
        if (mComBox != null) {
            mComBox.setTextParams(item.getSource(), item.isAd(), item.getPlayCount());
            mComBox.setAuthorText(item.getAuthor());
            mComBox.setLabelText(item.getLabel());
            mComBox.setFavoriteStatus(item.isFavStatus());
            if (mComBox.getIvAuthorIcon() != null) {
                // Shown only when the page allows avatars and the item has an icon. Otherwise the
                // view is hidden, so a reused card does not show the previous avatar.
                boolean showAvatar = mSmartInfoPage.isSupportComBoxAvatar() && item.getAuthorIcon() != null;
                mComBox.getIvAuthorIcon().setVisibility(showAvatar ? View.VISIBLE : View.GONE);
                if (showAvatar) {
                    // Goes through BitmapDisplayManager, so a card rebound to another author drops
                    // the earlier icon's late result.
                    BitmapDisplayManager.getInstance().display(item.getAuthorIcon(), mComBox.getIvAuthorIcon());
                }
            }
        }
        // Every bind reports an exposure, including a rebind of the same item.
        notifyItemExposure();
    }

    @Override
    public void onClick(View v) {
        // Also checks the current item's type, because getCurBaseNews may hold another kind of
        // NewsCardItem.
        if (mComBox != null && v == mComBox.getBtnFavorite() && getCurBaseNews() instanceof InfoStreamNewsBean) {
            final InfoStreamNewsBean item = (InfoStreamNewsBean) getCurBaseNews();
            // Disabled until the callback runs, so repeated taps do not request the same change
            // twice.
            v.setClickable(false);
            final View btn = v;
            // Requests the opposite of the current state. The callback then shows
            // item.isFavStatus(), which is whatever the listener stored, not necessarily the
            // requested value.
            notifyClickFavorite(!item.isFavStatus(), new Runnable() {
                @Override
                public void run() {
                    btn.setClickable(true);
                    mComBox.setFavoriteStatus(item.isFavStatus());
                }
            });
        } else {
            super.onClick(v);
        }
    }
}
