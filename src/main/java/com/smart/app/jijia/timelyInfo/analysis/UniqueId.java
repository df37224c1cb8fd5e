/*
 * Holds the two device identifiers sent with activation reports; either one may be missing.
 */
package com.smart.app.jijia.timelyInfo.analysis;

import android.support.annotation.Nullable;
import android.text.TextUtils;

public class UniqueId {
    @Nullable
    public String imei;
    @Nullable
    public String oaid;

    @Nullable
    public String getImei() {
        return this.imei;
    }

    @Nullable
    public String getOaid() {
        return this.oaid;
    }

    public boolean isEmpty() {
        // Empty only when neither id has text, with null and "" treated alike, so one usable id is
        // enough for a report.
        return TextUtils.isEmpty(imei) && TextUtils.isEmpty(oaid);
    }

    @Override
    public String toString() {
        return "UniqueId{" + "imei='" + imei + '\'' + ", oaid='" + oaid + '\'' + '}';
    }
}
