/*
 * Static list of market names that MarketLauncher consults, plus a default channel left null.
 */
package com.smart.app.jijia.timelyInfo;

public final class MarketConfig {
    public static final String defaultChannel;
    public static final String[] markets;

    static {
        defaultChannel = null;
        markets = new String[]{"Gionee", "OPPO", "VIVO", "XiaoMi", "HuaWei"};
    }
}
