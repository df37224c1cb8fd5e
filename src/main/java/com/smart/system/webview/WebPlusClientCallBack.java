package com.smart.system.webview;

/**
 * Page events of an AdWebView. Subclasses override the events they need.
 */
public class WebPlusClientCallBack {
    /**
     * @param currentIndex index of the finished page in the web view's history
     * @param totalNum     number of pages in that history
     */
    public void onPageFinished(String url, int currentIndex, int totalNum) {
    }
}
