/*
 * Holds the server config answer. getData creates a Data with default values on first use and
 * keeps it, so callers can read flags without a null check. Until parsed values arrive, both
 * booleans read false and the three strings read null.
 */
package com.smart.system.infostream.entity;

/**
 * The server config answer; getData is never null (defaults until the server answers).
 */
public class ConfigResponse {
    private int code;
    private Data data;

    public Data getData() {
        // Created only once; every later call returns the same object.
        if (data == null) {
            data = new Data();
        }
        return data;
    }

    public static class Data {
        private boolean appMarketAuditMode;
        private boolean aggregationEnable;
        /** JSON of the small-video crystal ball, see SmallVideoCrystalBallHelper.BallEntity. */
        private String smallVideoCrystalBall;
        /** The Baidu content SDK's app sid and sub channel; no sid leaves the SDK off. */
        private String bdCpuAppSid;
        private String bdSubChannelId;

        public String getBdCpuAppSid() {
            return bdCpuAppSid;
        }

        public String getBdSubChannelId() {
            return bdSubChannelId;
        }

        public boolean isAppMarketAuditMode() {
            return appMarketAuditMode;
        }

        public boolean isAggregationEnable() {
            return aggregationEnable;
        }

        public String getSmallVideoCrystalBall() {
            return smallVideoCrystalBall;
        }
    }
}
