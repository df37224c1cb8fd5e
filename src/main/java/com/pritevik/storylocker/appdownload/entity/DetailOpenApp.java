/*
 * Immutable pair of a detail URL and its type string. WallpaperDBManager stores them in the
 * detail_url and detail_url_type columns and rebuilds the pair only when detail_url is not null.
 */
package com.pritevik.storylocker.appdownload.entity;

/** The app or page that a wallpaper's detail opens; the URL type says how ("4": Shunwan SDK). */
public class DetailOpenApp {
    private final String mUrl;
    private final String mUrlType;

    public DetailOpenApp(String url, String urlType) {
        mUrl = url;
        mUrlType = urlType;
    }

    public String getUrl() {
        return mUrl;
    }

    public String getUrlType() {
        return mUrlType;
    }
}
