/*
 * Holds the config fields parsed from the data part of the config server's answer.
 */
package com.smart.app.jijia.timelyInfo.network.resp;

import app.response.BaseModel;

/**
 * The "data" of the config server's answer: the black-and-white theme and its end date
 * ("yyyy-MM-dd HH:mm:ss").
 */
public class CfgGetResponse extends BaseModel {
    /**
     * Left false, and themeEndDate left null, when the answer lacks them.
     */
    public boolean bwTheme;
    public String themeEndDate;

    @Override
    public String toString() {
        return "CfgGetResponse{bwTheme=" + bwTheme + ", themeEndDate='" + themeEndDate + "'}";
    }
}
