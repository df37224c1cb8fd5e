/*
 * Immutable description of one ad image, fixed in the constructor; only the URL has a getter, and
 * the md5 and size appear only in toString.
 */
package model;

public class AdImage {
    private final String url;
    private final String md5;
    private final int width;
    private final int height;

    public AdImage(String url, String md5, int width, int height) {
        this.url = url;
        this.md5 = md5;
        this.width = width;
        this.height = height;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public String toString() {
        return "AdImage{" + url + " " + width + "x" + height + " md5=" + md5 + '}';
    }
}
