package com.smart.system.infostream.newscard;

/**
 * The info stream's name for the web module's one-argument Runnable.
 */
public abstract class FnRunnable<T> extends com.smart.system.webview.utils.FnRunnable<T> {
}
