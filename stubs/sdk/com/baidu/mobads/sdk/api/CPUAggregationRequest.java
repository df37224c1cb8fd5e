/*
 * Stand-in for the Baidu content (CPU) SDK's hot-content request parameters.
 */
package com.baidu.mobads.sdk.api;

public class CPUAggregationRequest {
    String customUserId;
    String subChannelId;
    int lpFontSize;

    public static class Builder {
        private final CPUAggregationRequest request = new CPUAggregationRequest();

        public Builder setCustomUserId(String userId) {
            request.customUserId = userId;
            return this;
        }

        public Builder setSubChannelId(String subChannelId) {
            request.subChannelId = subChannelId;
            return this;
        }

        public Builder setLpFontSize(int lpFontSize) {
            request.lpFontSize = lpFontSize;
            return this;
        }

        public CPUAggregationRequest build() {
            return request;
        }
    }
}
