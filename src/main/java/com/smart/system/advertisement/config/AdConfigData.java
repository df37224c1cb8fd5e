/*
 * Turns one spot object of the config JSON into a flat value with short-key fields. JJAdManager
 * keys the spots by getAdId and routes loads by getPartner and getPartnerType.
 */
package com.smart.system.advertisement.config;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One ad spot of the ad-spot JSON ("data" entries) and the source picked for it: the entry's
 * "source" object, or the first of "sourceArr" when that is missing.
 */
public class AdConfigData {
    private String adId;
    private String adName;
    private int adType;
    private String partner;
    private String partnerAppId;
    private String partnerPosId;
    private int partnerType;

    public static AdConfigData fromJson(JSONObject spot) {
        // An explicit "source" wins; "sourceArr" is used only when that is absent, and only its
        // first element.
        JSONObject source = spot.optJSONObject("source");
        JSONArray sources = spot.optJSONArray("sourceArr");
        if (source == null && sources != null) {
            source = sources.optJSONObject(0);
        }
        // With no source at all the fields become "" and 0, so loadFeedAd rejects the spot for its
        // empty partner position id.
        if (source == null) {
            source = new JSONObject();
        }
        AdConfigData data = new AdConfigData();
        // Spot keys are "i" id, "n" name and "t" type; the source object reuses "i" for the
        // partner and adds "ai" and "si". E.g. {"i":"a1","sourceArr":[{"i":"GDT","si":"p","t":1}]}
        // gives partner GDT, position p and type 1. Missing keys give "" or 0.
        data.adId = spot.optString("i");
        data.adName = spot.optString("n");
        data.adType = spot.optInt("t");
        data.partner = source.optString("i");
        data.partnerAppId = source.optString("ai");
        data.partnerPosId = source.optString("si");
        data.partnerType = source.optInt("t");
        return data;
    }

    public String getAdId() {
        return adId;
    }

    public String getPartner() {
        return partner;
    }

    public String getPartnerPosId() {
        return partnerPosId;
    }

    /** 1: template (express) rendering, otherwise self-rendered. */
    public int getPartnerType() {
        return partnerType;
    }

    @Override
    public String toString() {
        return "AdConfigData{" + adId + " " + adName + " t=" + adType + ", " + partner + " " + partnerAppId + "/"
                + partnerPosId + " t=" + partnerType + '}';
    }
}
