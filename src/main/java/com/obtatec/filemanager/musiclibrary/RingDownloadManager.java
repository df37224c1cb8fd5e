/*
 * Keeps a cache of downloaded ringtones keyed by ring id, first filled when the singleton is built
 * on the first getInstance call. Each subdirectory of the download root under the data directory
 * counts as one ring. It is cached only when it holds exactly one file, and only after the media
 * scanner finishes scanning that file, so entries appear asynchronously. KuyinDownloadCompl adds
 * entries directly, and isDownloaded also checks that the saved file still exists.
 */
package com.obtatec.filemanager.musiclibrary;

import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import com.obtatec.filemanager.AmigoFileManagerApp;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class RingDownloadManager {
    
    /**
     * Written from scan-completion callbacks and from KuyinDownloadCompl, and read by callers, so
     * every access goes through a synchronized wrapper.
     */
    private Map<String,RingInfo> mDownedRingsCache = Collections.synchronizedMap(new HashMap<String,RingInfo>());
    
    private void initDownloadCache(String path ) {
        // For a data directory of /data this yields /data/Ringtones/download/.
        final File root = new File(path + RingToneUtils.RINGTONE_DOWNLOAD_ROOT);
        if (!root.exists()) {
            return;
        }
        File[] files = root.listFiles();
        if (files.length > 0) {
            for (int i = 0; i < files.length; i++) {
                final RingInfo info = new RingInfo();
                final File ringtoneDir = files[i];
                
                // The subdirectory name is the ring id and later the cache key.
                info.mId = ringtoneDir.getName();
                File[] ringtoneFiles = ringtoneDir.listFiles();
                // Directories holding no file or several files are skipped.
                if (ringtoneFiles != null && ringtoneFiles.length == 1) {
                    info.mName = ringtoneFiles[0].getName();
                    info.mSavePath = ringtoneFiles[0].getAbsolutePath();
                    // Cache the ringtone once the media scanner has picked it up
                    MediaScannerConnection.scanFile(AmigoFileManagerApp.getInstance().getApplicationContext(), new String[] {info.mSavePath}, null,
                        new MediaScannerConnection.OnScanCompletedListener() {
                            @Override
                            public void onScanCompleted(String path, Uri uri) {
                                Log.i("RingDownloadManager", "onScanCompleted,path=" + path);
                                mDownedRingsCache.put(ringtoneDir.getName(), info);
                            }
                    });
                }
            }
        }
    }

    public void KuyinDownloadCompl(String ringid,RingInfo info) {
        if (mDownedRingsCache != null) {
            mDownedRingsCache.put(ringid, info);
        }
    }

    /**
     * Returns true only if the id is cached and the file at mSavePath still exists, so a file
     * removed after caching gives false.
     */
    public boolean isDownloaded(String ringid) {
        RingInfo info = null;
        if (mDownedRingsCache.containsKey(ringid)) {
            info = mDownedRingsCache.get(ringid);
            String path = info.mSavePath;
            File file = new File(path);
            return file.exists();
        }
        return false;
    }

    private RingDownloadManager(){
        String path = Environment.getDataDirectory().getPath();
        initDownloadCache(path);
    }
    
    private static class HolderManager {
        /**
         * Built when HolderManager is first loaded, i.e. on the first getInstance call; class
         * initialization makes that creation happen once.
         */
        private final static RingDownloadManager manager = new RingDownloadManager();
    }
    
    public static RingDownloadManager getInstance() {
        return HolderManager.manager;
    }
    
    public RingInfo getDownloadRingInfo (String id) {
        return mDownedRingsCache.get(id);
    }
}
