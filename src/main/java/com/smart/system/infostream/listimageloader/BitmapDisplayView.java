/*
 * Lets BitmapDisplayManager drive one image slot. The manager sets and reads the path, asks for
 * the decode size, shows one of three pictures, and calls loadImgComplete after a bitmap is shown.
 */
package com.smart.system.infostream.listimageloader;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * A target of BitmapDisplayManager: it shows the default picture while its image path loads, then
 * the bitmap, or the fail picture.
 */
public interface BitmapDisplayView {
    void displayCorrectBitmap(Bitmap bitmap);

    void displayDefaultBitmap();

    void displayFailBitmap();

    void loadImgComplete(String imagePath);

    ImageView getDisplayBitmapImageView();

    String getImagePath();

    /** Width to decode to; 0 for the image's own. */
    int getFixedWidth();

    /**
     * As with the width, 0 keeps the image's own size; scaling needs both sizes positive.
     */
    int getFixedHeight();

    void setImagePath(String imagePath);
}
