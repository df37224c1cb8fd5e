/* Stand-in for the GroMore v2 SDK's GMViewBinder: which views of a layout show which ad parts. */
package com.bytedance.msdk.api.v2.ad.nativeAd;

public class GMViewBinder {
    public final int layoutId, sourceId, descriptionTextId, mediaViewId, callToActionId, logoLayoutId,
            iconImageId, mainImageId;

    private GMViewBinder(Builder b) {
        layoutId = b.layoutId;
        sourceId = b.sourceId;
        descriptionTextId = b.descriptionTextId;
        mediaViewId = b.mediaViewId;
        callToActionId = b.callToActionId;
        logoLayoutId = b.logoLayoutId;
        iconImageId = b.iconImageId;
        mainImageId = b.mainImageId;
    }

    public static class Builder {
        private final int layoutId;
        private int sourceId, descriptionTextId, mediaViewId, callToActionId, logoLayoutId, iconImageId, mainImageId;

        public Builder(int layoutId) {
            this.layoutId = layoutId;
        }

        public Builder sourceId(int id) {
            sourceId = id;
            return this;
        }

        public Builder descriptionTextId(int id) {
            descriptionTextId = id;
            return this;
        }

        public Builder mediaViewIdId(int id) {
            mediaViewId = id;
            return this;
        }

        public Builder callToActionId(int id) {
            callToActionId = id;
            return this;
        }

        public Builder logoLayoutId(int id) {
            logoLayoutId = id;
            return this;
        }

        public Builder iconImageId(int id) {
            iconImageId = id;
            return this;
        }

        public Builder mainImageId(int id) {
            mainImageId = id;
            return this;
        }

        public GMViewBinder build() {
            return new GMViewBinder(this);
        }
    }
}
