/*
 * Adapts a plain ImageView to BitmapDisplayView so the image loader can drive it. A loaded bitmap
 * becomes the view's background rather than its image content. The wrapper tracks the path of the
 * bitmap it last painted. The default and failure colors are painted only when that path is not
 * the one currently requested, so a late placeholder callback does not cover an image already
 * shown.
 */
package com.smart.system.infostream.widget;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.smart.system.infostream.R;
import com.smart.system.infostream.listimageloader.BitmapDisplayView;

public class ImageViewWrapper implements BitmapDisplayView {
    private String TAG = "BitmapDisplayViewWrapper";
    /**
     * The target view, set once by the constructor.
     */
    private ImageView mImageView;
    @Nullable
    private String mImagePath;
    private int mFixedWidth;
    private int mFixedHeight;
    /**
     * Starts as an empty string, so the equals checks always compare against a non-null value.
     */
    private String mPlayingImagePath = "";


    public ImageViewWrapper(ImageView imageView) {
        this.mImageView = imageView;
        this.mPlayingImagePath = "";
    }


    @Override
    public void displayCorrectBitmap(Bitmap bitmap) {
        if (mImagePath != null) {
            if (!mImagePath.equals(mPlayingImagePath)) {
                Drawable drawable = new BitmapDrawable(bitmap);
                // As a background, the drawable is drawn to the view's full bounds rather than
                // scaled by the view's image scale type.
                mImageView.setBackground(drawable);
                this.mPlayingImagePath = mImagePath;
            }
        }
    }

    @Override
    public void displayDefaultBitmap() {
        // A null path always gets the placeholder; a path equal to the one already painted keeps
        // its image.
        if (mImagePath == null || !mImagePath.equals(mPlayingImagePath) ){
            mImageView.setBackgroundColor( mImageView.getContext().getResources().getColor(R.color.smart_info_card_item_image_def_color));
        }
    }

    @Override
    public void displayFailBitmap() {
        // Same rule as the default case, painting the same color.
        if (mImagePath == null || !mImagePath.equals(mPlayingImagePath) ){
            mImageView.setBackgroundColor( mImageView.getContext().getResources().getColor(R.color.smart_info_card_item_image_def_color));
        }
    }

    @Override
    public void loadImgComplete(String imagePath) {

    }

    @Override
    public ImageView getDisplayBitmapImageView() {
        return mImageView;
    }

    @Override
    public String getImagePath() {
        return mImagePath;
    }

    @Override
    public int getFixedWidth() {
        return mFixedWidth;
    }

    public void setFixedWidth(int fixedWidth) {
        this.mFixedWidth = fixedWidth;
    }

    @Override
    public int getFixedHeight() {
        return mFixedHeight;
    }

    public void setFixedHeight(int fixedHeight) {
        this.mFixedHeight = fixedHeight;
    }

    @Override
    public void setImagePath(String imagePath) {
        this.mImagePath = imagePath;
    }
}
