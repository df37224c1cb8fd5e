package com.smart.system.infostream;

/**
 * Events of the feed widget that the host handles.
 */
public interface SmartInfoEventCallback {
    /** The feed's settings button was tapped. */
    void onClickSetting();
}
