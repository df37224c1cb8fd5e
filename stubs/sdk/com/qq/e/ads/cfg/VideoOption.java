/* Stand-in for the GDT (Tencent ads) SDK's VideoOption: the player settings a media view is bound with. */
package com.qq.e.ads.cfg;

public class VideoOption {
    public static final class AutoPlayPolicy {
        public static final int WIFI = 0;
        public static final int ALWAYS = 1;
        public static final int NEVER = 2;
    }

    public final int autoPlayPolicy;
    public final boolean autoPlayMuted;

    private VideoOption(Builder b) {
        autoPlayPolicy = b.policy;
        autoPlayMuted = b.muted;
    }

    public static class Builder {
        private int policy = AutoPlayPolicy.WIFI;
        private boolean muted = true;

        public Builder setAutoPlayPolicy(int policy) {
            this.policy = policy;
            return this;
        }

        public Builder setAutoPlayMuted(boolean muted) {
            this.muted = muted;
            return this;
        }

        /**
         * This and the next three setters ignore their argument and keep nothing, unlike the SDK,
         * which stores each option.
         */
        public Builder setNeedCoverImage(boolean need) {
            return this;
        }

        public Builder setNeedProgressBar(boolean need) {
            return this;
        }

        public Builder setEnableDetailPage(boolean enable) {
            return this;
        }

        public Builder setEnableUserControl(boolean enable) {
            return this;
        }

        public VideoOption build() {
            return new VideoOption(this);
        }
    }
}
