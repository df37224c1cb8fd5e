/*
 * Holds one parsed entry of a backend answer in plain mutable fields filled through setters; code,
 * content and images can be read back, while message only shows up in toString.
 */
package model;

import java.util.List;

/**
 * One entry of a jjad answer: an ad (code 0, with content and images) or an error code.
 */
public class AdData {
    private int code;
    private String message;
    private AdContent content;
    /**
     * Stays null until setImages is called, so callers reading images must allow for null.
     */
    private List<AdImage> images;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public AdContent getContent() {
        return content;
    }

    public void setContent(AdContent content) {
        this.content = content;
    }

    public List<AdImage> getImages() {
        return images;
    }

    public void setImages(List<AdImage> images) {
        this.images = images;
    }

    @Override
    public String toString() {
        return "AdData{code=" + code + ", message=" + message + ", content=" + content + ", images=" + images + '}';
    }
}
