/* Stand-in for the GroMore v2 SDK's GMDislikeCallback. */
package com.bytedance.msdk.api.v2;

public interface GMDislikeCallback {
    void onSelected(int position, String value);

    void onCancel();

    void onRefuse();

    void onShow();
}
