/*
 * Tracks downloaded ringtones by id so callers can ask whether one is on disk and fetch its
 * RingInfo. The first getInstance builds the single instance and seeds the cache from the data
 * directory's Ringtones/download folder. Each seeded entry is added only when its media scan
 * completes, so it can appear after getInstance returns. KuyinDownloadCompl adds entries as new
 * downloads finish.
 */
package com.quatalio.app.android.timelyInfo.musiclibrary;

import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import com.obtatec.filemanager.AmigoFileManagerApp;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import com.obtatec.filemanager.musiclibrary.RingInfo;

public class RingDownloadManager {
    // Synchronized, because the media scanner's callbacks add entries from another thread.
    private Map<String, RingInfo> mDownedRingsCache;


    private RingDownloadManager() {
        mDownedRingsCache = Collections.synchronizedMap(new HashMap<String, RingInfo>());
        // Seeds from the internal data directory, not external storage, using the same subpath as
        // the download root constant.
        initDownloadCache(Environment.getDataDirectory().getPath());
    }

    /**
     * The holder class defers creating the instance, and the disk scan that comes with it, until
     * the first getInstance call.
     */
    private static class HolderManager {
        private static final RingDownloadManager manager = new RingDownloadManager();
    }


    public static RingDownloadManager getInstance() {
        return HolderManager.manager;
    }

    /**
     * 酷音下载回调，存入缓存
     *
     * @param fileName 文件名
     */
    public void KuyinDownloadCompl(String fileName, RingInfo ringInfo) {
        if (mDownedRingsCache != null) {
            mDownedRingsCache.put(fileName, ringInfo);
        }
    }

    /**
     * 查询是否下载完成
     *
     * @param id 音乐id
     * @return 是否下载完成
     */
    public boolean isDownloaded(String id) {
        // A cached id counts as downloaded only while its saved file still exists, so a file
        // deleted from disk reports false even though the entry stays.
        if (mDownedRingsCache.containsKey(id)) {
            String path = mDownedRingsCache.get(id).mSavePath;
            return new File(path).exists();
        } else
            return false;

    }

    /**
     * 获取下载完成歌曲的信息
     *
     * @param id 音乐id
     * @return 歌曲的信息
     */
    public RingInfo getDownloadRingInfo(String id) {
        return mDownedRingsCache.get(id);
    }

    private void initDownloadCache(String path) {
        // Each child is expected to be a folder named by the ring id and holding the ringtone
        // file.
        File fileDir = new File(path + "/Ringtones/download/");
        if (!fileDir.exists()) {
            return;
        }
        File[] files = fileDir.listFiles();

        if (files != null && files.length > 0) {
            for (int i = 0; i < files.length; i++) {
                final RingInfo info = new RingInfo();
                final File ringtoneDir = files[i];
                final String fileName = files[i].getName();

                info.mId = fileName;
                // A plain file or an unreadable entry lists as null and is skipped.
                File[] fileArray = files[i].listFiles();
                // Only folders holding exactly one entry are used, since that entry supplies the
                // name and save path; folders with zero or several entries are ignored.
                if (fileArray != null && fileArray.length == 1) {
                    info.mName = fileArray[0].getName();
                    info.mSavePath = fileArray[0].getAbsolutePath();
                    MediaScannerConnection.scanFile(AmigoFileManagerApp.getInstance().getApplicationContext(), new String[]{info.mSavePath}, null, new MediaScannerConnection.OnScanCompletedListener() {

                        @Override
                        public void onScanCompleted(String path, Uri uri) {
                            Log.i("RingDownloadManager", "onScanCompleted,path=" + path);
                            // Keyed by the folder name, the same value stored in mId.
                            mDownedRingsCache.put(ringtoneDir.getName(), info);
                        }
                    });

                }
            }
        }
    }


}
