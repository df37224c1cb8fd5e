/*
 * Names two XML entries as int constants, valued above every R$string constant.
 */
package com.lib.wingman;

public final class R$xml {
    public static final int network_security_config = 2131886084;
    public static final int xml111 = 2131886088;

    private R$xml() {
    }
}
