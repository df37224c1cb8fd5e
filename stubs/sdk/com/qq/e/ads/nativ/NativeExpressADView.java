/*
 * Stand-in for the GDT (Tencent ads) SDK's NativeExpressADView: a template ad the SDK draws
 * itself. Here it shows its text; a tap reports a click and the close mark reports a close.
 */
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class NativeExpressADView extends FrameLayout {
    private NativeExpressADListener listener;
    private boolean destroyed;

    public NativeExpressADView(Context context, String text) {
        super(context);
        TextView tv = new TextView(context);
        tv.setText(text);
        addView(tv);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onADClicked(NativeExpressADView.this);
                }
            }
        });
    }

    void setListener(NativeExpressADListener listener) {
        this.listener = listener;
    }

    /**
     * Success is reported at once and never a failure, unlike the SDK, which can report a failed
     * render.
     */
    public void render() {
        if (listener != null && !destroyed) {
            listener.onRenderSuccess(this);
        }
    }

    /** What the SDK does when the user taps the ad's own close mark. */
    public void close() {
        if (listener != null) {
            listener.onADClosed(this);
        }
    }

    public void destroy() {
        destroyed = true;
        removeAllViews();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Every attach reports an exposure here; the SDK reports one once the ad is shown.
        if (listener != null) {
            listener.onADExposure(this);
        }
    }
}
