/*
 * Immutable settings value: the Builder collects the fields through chained setters, and build
 * copies them into a new AdSdkConfig. JJAdManager.init keeps the result, passes isShowWhenLocked
 * on to SdkConfig and logs the whole config through toString.
 */
package com.smart.system.advertisement;

/**
 * Settings JJAdManager.init starts the ad module with.
 */
public class AdSdkConfig {
    private final String smartLibsAppID;
    private final String smartLibsChannel;
    private final String wxAppId;
    private final boolean showWhenLocked;
    private final boolean needReqServerConfig;

    /**
     * The values are copied at build time, so changing the Builder afterwards does not alter
     * configs already built.
     */
    private AdSdkConfig(Builder b) {
        smartLibsAppID = b.smartLibsAppID;
        smartLibsChannel = b.smartLibsChannel;
        wxAppId = b.wxAppId;
        showWhenLocked = b.showWhenLocked;
        needReqServerConfig = b.needReqServerConfig;
    }

    public boolean isShowWhenLocked() {
        return showWhenLocked;
    }

    @Override
    public String toString() {
        // Lists every field, so the init log shows the full configuration.
        return "AdSdkConfig{appId=" + smartLibsAppID + ", channel=" + smartLibsChannel + ", wxAppId=" + wxAppId
                + ", showWhenLocked=" + showWhenLocked + ", needReqServerConfig=" + needReqServerConfig + '}';
    }

    /**
     * Unset fields stay null or false, and build does no checks, so a config with no app id is
     * accepted.
     */
    public static class Builder {
        private String smartLibsAppID;
        private String smartLibsChannel;
        private String wxAppId;
        private boolean showWhenLocked;
        private boolean needReqServerConfig;

        public Builder setSmartLibsAppID(String id) {
            smartLibsAppID = id;
            return this;
        }

        public Builder setSmartLibsChannel(String channel) {
            smartLibsChannel = channel;
            return this;
        }

        public Builder setWxAppId(String wxAppId) {
            this.wxAppId = wxAppId;
            return this;
        }

        public Builder setShowWhenLocked(boolean showWhenLocked) {
            this.showWhenLocked = showWhenLocked;
            return this;
        }

        public Builder setNeedReqServerConfig(boolean need) {
            needReqServerConfig = need;
            return this;
        }

        public AdSdkConfig build() {
            return new AdSdkConfig(this);
        }
    }
}
