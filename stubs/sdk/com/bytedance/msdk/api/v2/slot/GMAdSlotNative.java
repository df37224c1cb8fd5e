/* Stand-in for the GroMore v2 SDK's GMAdSlotNative: what a feed ad request asks for. */
package com.bytedance.msdk.api.v2.slot;

public class GMAdSlotNative {
    public final int adCount, width, height;

    private GMAdSlotNative(Builder b) {
        adCount = b.adCount;
        width = b.width;
        height = b.height;
    }

    public static class Builder {
        private int adCount = 1, width, height;

        public Builder setAdCount(int count) {
            adCount = count;
            return this;
        }

        public Builder setImageAdSize(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public GMAdSlotNative build() {
            return new GMAdSlotNative(this);
        }
    }
}
