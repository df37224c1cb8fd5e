/*
 * Answers whether an online tab should be shown, and with which URL. It reads a JSON configuration
 * file from the app's private storage, matches a config group by name, then matches a tab by id.
 * Each query re-reads and re-parses the file through GsonUtil, and nothing is cached. Showing is
 * also gated by the device: overseas builds, and devices whose operator property is
 * "cmcc_strategy", are never shown these tabs. One shared instance comes from getInstance.
 */
package com.quatalio.app.android.timelyInfo.config;

import android.os.SystemProperties;
import android.util.Log;

import com.obtatec.filemanager.AmigoFileManagerApp;
import com.quatalio.app.android.timelyInfo.oversea.OverSeaHelper;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;

public class ConfigManager {
    /**
     * Tab ids, matched against Configuration.Tab ids.
     */
    public static final String TAB_ID_MUSIC_ON_LINE = "online_music";
    public static final String TAB_ID_VIDEO_ON_LINE = "online_video";
    public static final String TAB_ID_PICTURE_ON_LINE = "online_pic";
    public static final String TAB_ID_DOC_ON_LINE = "online_doc";
    public static final String TAB_ID_APPLICATION_RECOMMENDAPP = "recommendApp";
    /**
     * Group names, matched against Configuration.Config names.
     */
    public static final String CONFIG_NAME_MUSIC = "music";
    public static final String CONFIG_NAME_VIDEO = "video";
    public static final String CONFIG_NAME_PICTURE = "picture";
    public static final String CONFIG_NAME_DOC = "doc";
    public static final String CONFIG_NAME_APPLICATION= "application";

    private static final String TAG = "FileManager_config_ConfigManager";
    private static final String CMCC_STRATEGY = "cmcc_strategy";
    private static ConfigManager sInstance;

    private ConfigManager() {
    }

    /**
     * Returns null when the file is missing or cannot be parsed. The stream is closed in both
     * cases.
     */
    private Configuration getConfiguration() {
        Configuration configuration = null;
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = AmigoFileManagerApp.getInstance().openFileInput("filemanager_configuration");
            configuration = GsonUtil.fromJson(fileInputStream);
        } catch (Exception e) {
            Log.e(TAG, "getConfiguration exception.", e);
        } finally {
            try {
                if (fileInputStream != null) {
                    fileInputStream.close();
                }
            } catch (IOException e) {
                Log.e(TAG, e.getMessage(), e);
            }
        }
        return configuration;
    }

    /**
     * Falls back to false when the file, its config list or a matching tab is absent.
     */
    private boolean isShowFromConfiguration(String configName, String tabId) {
        Configuration configuration = getConfiguration();
        if (null == configuration) {
            Log.d(TAG, "configuration == null.");
            return false;
        }
        Log.d(TAG, "version: " + configuration.getFileManagerVersion());
        List<Configuration.Config> configList = configuration.getConfigs();
        if (null == configList || configList.size() <= 0) {
            Log.d(TAG, "configList == null or size <= 0.");
            return false;
        }
        // the last matching tab wins
        boolean isShow = false;
        for (Configuration.Config configInfo : configList) {
            Log.d(TAG, "configName: " + configInfo.getName());
            // Several configs may share a name, and each matching one is scanned in list order.
            if (!configName.equals(configInfo.getName())) {
                continue;
            }

            List<Configuration.Tab> tabList = configInfo.getTabs();

            // A matching config with no tabs stops the scan and keeps whatever earlier configs had
            // set.
            if (null == tabList || tabList.size() <= 0) {
                Log.d(TAG, "tabList == null or size <= 0.");
                break;
            }

            for (Configuration.Tab tabInfo : tabList) {
                Log.d(TAG, "tabInfo: " + tabInfo.toString());
                if (tabId.equals(tabInfo.getId())) {
                    isShow = tabInfo.isShow();
                }
            }

        }

        return isShow;
    }

    /**
     * Does the same lookup as isShowFromConfiguration, but for the tab's url. It returns "" when
     * nothing matches, and null if the matching tab has no url.
     */
    public String getUrl(String configName, String tabId) {
        Log.d(TAG, "configName:" + configName + ", tabId: " + tabId);
        Configuration configuration = getConfiguration();
        if (null == configuration) {
            Log.d(TAG, "configuration == null.");
            return "";
        }
        Log.d(TAG, "version: " + configuration.getFileManagerVersion());
        List<Configuration.Config> configList = configuration.getConfigs();
        if (null == configList || configList.size() <= 0) {
            Log.d(TAG, "configList == null or size <= 0.");
            return "";
        }
        // the last matching tab wins
        String url = "";
        for (Configuration.Config configInfo : configList) {
            Log.d(TAG, "configName: " + configInfo.getName());
            if (!configName.equals(configInfo.getName())) {
                continue;
            }

            List<Configuration.Tab> tabList = configInfo.getTabs();

            if (null == tabList || tabList.size() <= 0) {
                Log.d(TAG, "tabList == null or size <= 0.");
                break;
            }

            for (Configuration.Tab tabInfo : tabList) {
                Log.d(TAG, "tabInfo: " + tabInfo.toString());
                if (tabId.equals(tabInfo.getId())) {
                    url = tabInfo.getUrl();
                }
            }

        }

        return url;
    }

    public boolean isShow(String configName, String tabId) {
        Log.d(TAG, "configName: " + configName + ", tabId: " + tabId);
        String operators = getOperatorsFromSystemProperties();
        boolean isOverSeaProduct = OverSeaHelper.isOverSeaProduct();
        boolean isCmccProduct = CMCC_STRATEGY.equals(operators);
        // Device gating is checked first, so the file is read only on products that are neither
        // overseas nor cmcc_strategy.
        return (!isOverSeaProduct && !isCmccProduct) ? isShowFromConfiguration(configName, tabId) : false;
    }

    /**
     * True exactly when isShow is forced to false, whatever the configuration says.
     */
    public boolean isSpecialEdition() {
        String operators = getOperatorsFromSystemProperties();
        boolean isOverSeaProduct = OverSeaHelper.isOverSeaProduct();
        boolean isCmccProductOptr = CMCC_STRATEGY.equals(operators);
        return isOverSeaProduct || isCmccProductOptr;
    }

    private String getOperatorsFromSystemProperties() {
        String operators = SystemProperties.get("ro.gn.custom.operators");
        Log.d(TAG, "custom operators: " + operators);
        // Trimmed so surrounding whitespace in the property does not defeat the comparison with
        // cmcc_strategy.
        return operators.trim();
    }

    /**
     * Synchronized so that concurrent first calls create just one instance.
     */
    synchronized public static ConfigManager getInstance() {
        if (null == sInstance) {
            sInstance = new ConfigManager();
        }
        return sInstance;
    }

}
