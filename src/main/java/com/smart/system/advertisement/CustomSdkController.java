/*
 * A base class the host subclasses to deny the ad SDKs access to device data. Every check answers
 * true, so a subclass overrides only the checks it turns off. JJAdManager stores one instance
 * through setCustomSdkController.
 */
package com.smart.system.advertisement;

/**
 * What the host app lets the ad SDKs use. Everything is allowed unless the host overrides it.
 */
public abstract class CustomSdkController {
    public boolean alist() {
        return true;
    }

    public boolean isCanReadDeviceInfo() {
        return true;
    }

    public boolean isCanUseAndroidId() {
        return true;
    }

    public boolean isCanUseLocation() {
        return true;
    }

    public boolean isCanUsePhoneState() {
        return true;
    }

    public boolean isCanUseWifiState() {
        return true;
    }

    public boolean isCanUseWriteExternal() {
        return true;
    }
}
