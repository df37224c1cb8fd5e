/*
 * Wraps ad content together with a click id made when the wrapper is built.
 */
package entity;

import java.util.UUID;

import model.AdContent;

/**
 * An ad as shown: its content and the click id its tracking macros carry.
 */
public class AdInfo {
    private final AdContent adData;
    /**
     * A fresh 32-character id for each AdInfo, so two wrappers of the same content carry different
     * ids.
     */
    private final String clickId = UUID.randomUUID().toString().replace("-", "");

    public AdInfo(AdContent adData) {
        this.adData = adData;
    }

    public AdContent getAdData() {
        return adData;
    }

    public String getClickId() {
        return clickId;
    }
}
