/*
 * A news card item for a hot word, giving read-only access to the word, its heat score and its
 * image; no setters are declared here.
 */
package com.smart.system.infostream.baiducpu;

import com.smart.system.infostream.entity.NewsCardItem;

/**
 * A hot-word card of the feed: the word, its heat score and its picture (a scheme-less url).
 */
public class CpuNativeCardItem extends NewsCardItem {
    private String hotWord;
    private double score;
    private String image;

    public String getHotWord() {
        return hotWord;
    }

    public double getScore() {
        return score;
    }

    public String getImage() {
        return image;
    }
}
