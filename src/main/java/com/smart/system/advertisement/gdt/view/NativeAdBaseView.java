/*
 * Base view for native ad layouts: every rendering hook here is an empty method and getmMediaView
 * returns null, so a subclass overrides only the hooks its layout needs. The base also stores a
 * button click listener whose interface declares no methods.
 */
package com.smart.system.advertisement.gdt.view;

import android.content.Context;
import android.util.AttributeSet;

import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.smart.system.advertisement.AdBaseView;

public class NativeAdBaseView extends AdBaseView {

    public NativeAdBaseView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
    }

    protected ButtonClickListener buttonClickInterface;

    public void render() {

    }

    public void bindAd(final Context context, final NativeUnifiedADData data) {

    }

    public void updateButtonText(NativeUnifiedADData data) {

    }

    public void renderAdUi(NativeUnifiedADData ad, int pos) {

    }

    public void showVideoView() {

    }

    public MediaView getmMediaView() {
        return null;
    }

    public void setButtonClickInterface(ButtonClickListener listener) {
        this.buttonClickInterface = listener;
    }


    public interface ButtonClickListener { // 创建一个回调接口

    }
}
