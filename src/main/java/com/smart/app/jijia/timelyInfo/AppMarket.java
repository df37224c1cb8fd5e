/*
 * Lists the app markets, each carrying a string value identical to its constant name, which
 * getValue returns.
 */
package com.smart.app.jijia.timelyInfo;

public enum AppMarket {
    OPPO("OPPO"),
    YingYongBao("YingYongBao"),
    Gionee("Gionee"),
    VIVO("VIVO"),
    None("None"),
    XiaoMi("XiaoMi"),
    HuaWei("HuaWei");

    private String value;

    AppMarket(String value) {
        this.value = value;
    }

    public String getValue()
    {
        return this.value;
    }
}
