/*
 * Immutable value object: all four fields are final and set once in the constructor.
 * SmartVideoView reads url when playback starts and looping when playback completes.
 */
package com.smart.system.videoplayer;

/**
 * What a SmartVideoView plays: the url, a title, whether it loops, and the duration in ms.
 */
public class SmartDataSource {
    public final String url;
    public final String title;
    public final boolean looping;
    public final long durationMs;

    public SmartDataSource(String url, String title, boolean looping, long durationMs) {
        this.url = url;
        this.title = title;
        this.looping = looping;
        this.durationMs = durationMs;
    }
}
