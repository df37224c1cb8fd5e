/*
 * Holds the host's init settings. They are filled only through the nested Builder, because the
 * constructor is private, and the config itself has setters only for the app id and channel. The
 * Builder writes straight into one config instance, and build() returns that same object rather
 * than a copy. Setters called on the builder after build() therefore still change the config that
 * was returned.
 */
package com.smart.system.infostream;

/**
 * The host's settings for SmartInfoStream.init.
 */
public class SmartInfoConfig {
    private String smartLibsAppID;
    private String smartLibsChannel;
    private boolean keyGuard;
    private String ttDpSdkSettingJson;
    private String appNameEN;
    private int fontSize;
    /**
     * Defaults to 1, the unscaled size, when setFontSize is never called; fontSize then stays 0.
     */
    private float fontScale = 1f;

    private SmartInfoConfig() {
    }

    public String getSmartLibsAppID() {
        return smartLibsAppID;
    }

    public void setSmartLibsAppID(String smartLibsAppID) {
        this.smartLibsAppID = smartLibsAppID;
    }

    public String getSmartLibsChannel() {
        return smartLibsChannel;
    }

    public void setSmartLibsChannel(String smartLibsChannel) {
        this.smartLibsChannel = smartLibsChannel;
    }

    public boolean isKeyGuard() {
        return keyGuard;
    }

    /** The host's font size level. */
    public int getFontSize() {
        return fontSize;
    }

    public float getFontScale() {
        return fontScale;
    }

    @Override
    public String toString() {
        return "SmartInfoConfig{appId=" + smartLibsAppID + ", channel=" + smartLibsChannel
                + ", keyGuard=" + keyGuard + ", appNameEN=" + appNameEN + ", ttDpSdkSettingJson=" + ttDpSdkSettingJson
                + ", fontSize=" + fontSize + ", fontScale=" + fontScale + '}';
    }

    public static class Builder {
        private final SmartInfoConfig config = new SmartInfoConfig();

        public Builder setSmartLibsAppID(String appId) {
            config.smartLibsAppID = appId;
            return this;
        }

        public Builder setSmartLibsChannel(String channel) {
            config.smartLibsChannel = channel;
            return this;
        }

        public Builder setKeyGuard(boolean keyGuard) {
            config.keyGuard = keyGuard;
            return this;
        }

        public Builder setTTDpSdkSettingJson(String settingJson) {
            config.ttDpSdkSettingJson = settingJson;
            return this;
        }

        public Builder setAppName_EN(String appNameEN) {
            config.appNameEN = appNameEN;
            return this;
        }

        /**
         * Sets the level and the scale together, so a scale is never stored without its level;
         * e.g. setFontSize(2, 1.15f) makes getFontSize() 2 and getFontScale() 1.15.
         */
        public Builder setFontSize(int fontSizeLevel, float fontScale) {
            config.fontSize = fontSizeLevel;
            config.fontScale = fontScale;
            return this;
        }

        public SmartInfoConfig build() {
            return config;
        }
    }
}
