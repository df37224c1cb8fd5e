/*
 * Gson model of a screenshot entry: the JSON key URL fills url, and the class can be written with
 * Java serialization.
 */
package com.obtatec.filemanager.apk.net.vo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** One screenshot of a hot app. */
public class AppPicEntity implements Serializable {
    @SerializedName("URL")
    private String url;

    public String getUrl() {
        return url;
    }

    @Override
    public String toString() {
        return "AppPicEntity [url=" + url + "]";
    }
}
