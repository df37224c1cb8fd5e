/*
 * Can only be built through Builder, since the constructor is private. The builder writes straight
 * into one config object, which then carries the app id, the channel and the show-when-locked flag
 * as set.
 */
package com.smart.system.webview;

/**
 * Settings of the web pages shown by AdWebView, given once to AdWebViewSdk.init.
 */
public class WebPlusConfig {
    private String smartLibsAppID;
    private String smartLibsChannel;
    /**
     * False unless set; AdWebView reads it to decide whether to add the show-when-locked window
     * flag.
     */
    private boolean showWhenLocked;

    private WebPlusConfig() {
    }

    public String getSmartLibsAppID() {
        return smartLibsAppID;
    }

    public String getSmartLibsChannel() {
        return smartLibsChannel;
    }

    public boolean isShowWhenLocked() {
        return showWhenLocked;
    }

    public static class Builder {
        private final WebPlusConfig config = new WebPlusConfig();

        public Builder setSmartLibsAppID(String appId) {
            config.smartLibsAppID = appId;
            return this;
        }

        public Builder setSmartLibsChannel(String channel) {
            config.smartLibsChannel = channel;
            return this;
        }

        public Builder setShowWhenLocked(boolean showWhenLocked) {
            config.showWhenLocked = showWhenLocked;
            return this;
        }

        /**
         * Returns the same object each time, so a setter called after build still changes the
         * config that was already handed out.
         */
        public WebPlusConfig build() {
            return config;
        }
    }
}
