/*
 * A circular avatar view that an image loader drives through the BitmapDisplayView calls. The
 * loader reads the requested path and fixed size, then calls displayCorrectBitmap,
 * displayDefaultBitmap or displayFailBitmap. The view remembers the path of the bitmap it last
 * showed and skips a bitmap whose path is already on screen. The default and failure cases both
 * show the same grey fill.
 */
package com.smart.system.infostream.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.smart.system.infostream.listimageloader.BitmapDisplayView;

import de.hdodenhof.circleimageview.CircleImageView;

@SuppressLint("AppCompatCustomView")
public class AvatarImageView extends CircleImageView implements BitmapDisplayView {
    private String TAG = "AvatarImageView";
    @Nullable
    private String mImagePath;
    /**
     * Size reported to the loader through getFixedWidth and getFixedHeight; both stay 0 until
     * their setters are called.
     */
    private int mFixedWidth;
    private int mFixedHeight;
    private boolean useAnim = true;
    /**
     * Path of the bitmap now shown, compared with mImagePath so the same image is not set twice.
     */
    private String mPlayingImagePath;
    private ColorDrawable mDefDrawable;

    public AvatarImageView(Context context) {
        super(context);
    }

    public AvatarImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mPlayingImagePath = "";
        mDefDrawable = new ColorDrawable(0xFF999999);
    }

    @Override
    public void displayCorrectBitmap(Bitmap bitmap) {
        // A bitmap is shown only when a path is set and differs from the one on screen, and that
        // path is then recorded; a second delivery for the same path is dropped.
        if (mImagePath != null) {
            if (!mImagePath.equals(mPlayingImagePath)) {
                setImageBitmap(bitmap);
                mPlayingImagePath = mImagePath;
            }
        }
    }

    @Override
    public void displayDefaultBitmap() {
        // Shows the grey placeholder whatever the path is, and leaves mPlayingImagePath unchanged.
        setImageDrawable(mDefDrawable);
    }

    @Override
    public void displayFailBitmap() {
        setImageDrawable(mDefDrawable);
    }

    @Override
    public void loadImgComplete(String imagePath) {

    }

    @Override
    public ImageView getDisplayBitmapImageView() {
        // The view is its own image target.
        return this;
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

    public void setUseAnim(boolean useAnim) {
        this.useAnim = useAnim;
    }

}
