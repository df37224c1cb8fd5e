/*
 * A lazily built singleton. init stores the application context, registers the network receiver
 * and initialises the upload manager; registerSource needs that context, so it must come after
 * init. deInit stops the upload manager and then unregisters the receiver.
 */
package com.smart.system.statistics;

import android.content.Context;
import android.text.TextUtils;

import com.smart.system.statistics.bean.StatisticsBean;
import com.smart.system.statistics.db.StatisticsSQLiteOpenHelper;
import com.smart.system.statistics.manager.NetworkChangeManager;
import com.smart.system.statistics.manager.UploadStatisticsManager;

/** Entry point of the statistics library: init, source registration and deInit. */
public final class StatisticsSdk {
    private static volatile StatisticsSdk sInstance;
    private Context mContext;

    private StatisticsSdk() {
    }

    public static StatisticsSdk getInstance() {
        // Double-checked locking; the volatile field makes the built instance visible to every
        // thread.
        if (sInstance == null) {
            synchronized (StatisticsSdk.class) {
                if (sInstance == null) {
                    sInstance = new StatisticsSdk();
                }
            }
        }
        return sInstance;
    }

    public void init(Context context) {
        mContext = context.getApplicationContext();
        NetworkChangeManager.getInstance().registerNetworkReceiver(mContext);
        UploadStatisticsManager.getInstance().init(mContext);
    }

    /** Stores the source; a source without its own url uploads to the statistics server setting. */
    public void registerSource(StatisticsBean bean) {
        // A null url and an empty url both count as missing.
        if (TextUtils.isEmpty(bean.getUrl())) {
            bean.setUrl(mContext.getString(R.string.smart_statistics_upload_url));
        }
        // Saving a source id registered before updates that row, because saveSource matches on the
        // form column.
        StatisticsSQLiteOpenHelper.getInstance(mContext).saveSource(bean);
    }

    public void deInit() {
        UploadStatisticsManager.getInstance().deInit();
        NetworkChangeManager.getInstance().unregisterNetworkReceiver(mContext);
    }
}
