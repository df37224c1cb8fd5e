/*
 * Loads file thumbnails and APK icons into ImageViews off the main thread, and keeps them in two
 * 50-entry LRU caches keyed by path, one for regular files and one for private-space files. A
 * caller on the main thread calls loadIcon or loadIconForPrivateCategory. A cache hit is applied
 * at once; a miss caches a NEEDED holder and queues the view in a pending map. The main-thread
 * handler then starts a HandlerThread that decodes every NEEDED holder, counts the attempt and
 * posts back. The main thread applies LOADED holders, drops stale or over-limit requests, reports
 * each outcome to the listener and asks for another round while requests remain, with pause,
 * resume and stop gating this cycle.
 */
package com.obtatec.filemanager;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.text.TextUtils;
import android.util.AndroidRuntimeException;
import android.util.Log;
import android.util.LruCache;
import android.widget.ImageView;

import com.obtatec.filemanager.FileCategoryHelper.FileCategory;
import com.obtatec.filemanager.privatespace.crypt.CryptUtil;
import com.obtatec.filemanager.utils.LogUtil;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Also acts as the main-thread Handler.Callback, so both message codes are handled by
 * handleMessage below, on the thread that built this object.
 */
public class FileIconLoader implements Handler.Callback {
    /**
     * One queued request. The path is also the cache key, and it must equal the view's tag for the
     * result to be applied.
     */
    public static class FileId {
        public FileCategory mCategory;
        /**
         * 0 means unknown; for pictures and videos the loader looks the id up in MediaStore and
         * writes it back here.
         */
        public long mId;
        public String mPath;
        /**
         * 1 sends a regular Picture request to the private-space thumbnail lookup. loadIcon sets
         * it from CryptUtil.isEncryptData, and loadIconForPrivateCategory always uses 1.
         */
        public int mFlag = 0;

        public FileId(String path, long id, FileCategory fc) {
            mPath = path;
            mId = id;
            mCategory = fc;
        }

        public FileId(String path, long id, FileCategory fc, int flag) {
            mPath = path;
            mId = id;
            mCategory = fc;
            mFlag = flag;
        }

        @Override
        public String toString(){
            return "{mPath:" + mPath + ", mId:" + mId + ", mCategory:" + mCategory.toString() + "}";
        }
    }

    /**
     * LruCache counts entries by default, so each cache holds at most 50 holders whatever their
     * image size. Being static, the caches are shared by all loader instances.
     */
    private static LruCache<String, ImageHolder> mMemoryCache = new LruCache<String, ImageHolder>(50);
    private static LruCache<String, ImageHolder> mMemoryCacheForPrivateCategory = new LruCache<String, ImageHolder>(50);

    private static final int MAX_LOADED_TIMES = 3;
    private static final int PRIVACY_DATA_MAX_LOADED_TIMES = 3;
    /**
     * Attempt counts per path. The loader thread increments them, and the main thread reads and
     * clears them, so each map is synchronized and the increment holds its lock.
     */
    private static final Map<String, Integer> mLoadedCountCache = Collections.synchronizedMap(new HashMap<String, Integer>());
    private static final Map<String, Integer> mLoadedCountCacheForPrivateCategory = Collections.synchronizedMap(new HashMap<String, Integer>());

    /**
     * Codes for the main-thread handler; the loader thread's own handler always uses 0.
     */
    private static final int MESSAGE_REQUEST_LOADING = 1;
    private static final int MESSAGE_ICON_LOADED = 2;

    private static final String LOADER_THREAD_NAME = "FileIconLoader";
    private static final String TAG = "FileManager_FileIconLoader";

    /**
     * Called on the main thread with the view and whether an icon was set; the private-space
     * give-up path passes a null view.
     */
    private IconLoadFinishListener iconLoadListener;

    public interface IconLoadFinishListener {
        void onIconLoadFinished(ImageView view, boolean isIconFound);
    }

    public FileIconLoader(IconLoadFinishListener listener) {
        iconLoadListener = listener;
    }

    /**
     * LruCache is thread-safe on its own; the class lock makes the check-then-put in
     * addToMemoryCache atomic against the other synchronized members.
     */
    private static synchronized ImageHolder getFromMemCache(String path) {
        return mMemoryCache.get(path);
    }

    private static ImageHolder getFromMemCacheForPrivateCategory(String path) {
        return mMemoryCacheForPrivateCategory.get(path);
    }

    /**
     * Puts only when the path is absent, so a holder already cached, possibly mid-load on the
     * other thread, is never replaced.
     */
    private static synchronized void addToMemoryCache(String path, ImageHolder holder) {
        if (getFromMemCache(path) == null) {
            mMemoryCache.put(path, holder);
        }
    }

    private static void addToMemoryCacheForPrivateCategory(String path, ImageHolder holder) {
        if (getFromMemCacheForPrivateCategory(path) == null) {
            mMemoryCacheForPrivateCategory.put(path, holder);
        }
    }

    public static synchronized void clearMemoryCache() {
        if (mMemoryCache != null) {
            mMemoryCache.evictAll();
        }
    }

    public static void clearMemoryCacheForPrivateCategory() {
        if (mMemoryCacheForPrivateCategory != null) {
            mMemoryCacheForPrivateCategory.evictAll();
        }
    }

    /**
     * Forgets one path, so the next load for it starts from a fresh NEEDED holder.
     */
    public static synchronized void clearMemoryCacheItem(String path) {
        mMemoryCache.remove(path);
    }

    /**
     * Holds APK icons, which stay as drawables.
     */
    private static class DrawableHolder extends ImageHolder {
        Drawable drawableRef;

        @Override
        public boolean setImageView(ImageView v) {
            if (drawableRef == null)
                return false;
            v.setImageDrawable(drawableRef);
            return true;
        }

        @Override
        public boolean isNull() {
            return drawableRef == null;
        }

        @Override
        public void setImage(Object image) {
            this.drawableRef = image == null ? null : (Drawable) image;
        }
    }

    /**
     * Holds picture and video thumbnails, already rounded by the loader.
     */
    private static class BitmapHolder extends ImageHolder {
        Bitmap bitmapRef;

        @Override
        public boolean setImageView(ImageView v) {
            if (bitmapRef == null) {
                return false;
            }
            v.setImageBitmap(bitmapRef);
            return true;
        }

        @Override
        public boolean isNull() {
            return bitmapRef == null;
        }

        @Override
        public void setImage(Object image) {
            bitmapRef = image == null ? null : (Bitmap) image;
        }
    }

    /**
     * Bound to the looper of the constructing thread, so the loader must be built on the main
     * thread for view updates to run there.
     */
    private final Handler mMainThreadHandler = new Handler(this);
    /**
     * ConcurrentHashMap lets the loader thread iterate values while the main thread adds and
     * removes entries. Keys are views, so a newer request for a recycled view replaces the older
     * one.
     */
    private final Map<ImageView, FileId> mPendingRequests = new ConcurrentHashMap<ImageView, FileId>();
    private final Map<ImageView, FileId> mPendingRequestsForPrivateCategory = new ConcurrentHashMap<ImageView, FileId>();
    /**
     * True while a MESSAGE_REQUEST_LOADING is queued, so repeated requests collapse into one
     * message.
     */
    private boolean mLoadingRequested;
    /**
     * Set by pause; queued requests stay in the maps and are picked up again by resume.
     */
    private boolean mPaused;
    private LoaderThread mLoaderThread;

    /**
     * Returns the _ID of the row whose DATA equals filePath in the private media store's images
     * table. The result is 0 when the class or method can't be resolved by reflection, when no row
     * matches, or when the query throws.
     */
    private long getDbIdFromPrivateMedia(String filePath, Context context) {
        long id = 0;
        Uri contentUri = null;
        Cursor cursor = null;
        try {
            Class privateMediaStoreClass
                = Class.forName("android.provider.PrivateMediaStore$Images$Media");
            Method method =
                privateMediaStoreClass.getMethod("getContentUri",
                                                 new Class[] { String.class });
            // The method is static, hence the null receiver; "external" selects the external
            // volume as in MediaStore.
            contentUri = (Uri) method.invoke(null, new Object[] { "external" });
        } catch (Exception e) {
            Log.e(TAG, e.toString(), e);
            return id;
        }

        String[] projection = new String[] {
            MediaStore.MediaColumns._ID,
            MediaStore.MediaColumns.DATA
        };
        String selection = MediaStore.MediaColumns.DATA + "=?";
        String[] selectionArgs = new String[] { filePath };

        try {
            cursor = context.getContentResolver().query(
                contentUri, projection, selection, selectionArgs, null);

            // Only the first matching row is used.
            if (cursor != null && cursor.moveToNext()) {
                id = cursor.getLong(0);
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return id;
    }

    /**
     * Returns true only when a loaded image was set on the view. On a miss, a new holder is cached
     * in the NEEDED state, which is the default value of its int field, so the loader thread picks
     * it up. Categories with no holder type return false, and loadIcon does not queue them.
     */
    private boolean loadCachedIcon(ImageView v, String path, FileCategory fc) {
        ImageHolder holder = getFromMemCache(path);
        if (holder == null) {
            holder = ImageHolder.create(fc);
            if (holder == null)
                return false;

            addToMemoryCache(path, holder);
        } else if (holder.state == ImageHolder.LOADED) {
            // setImageView fails when a LOADED holder has no image, as the APK error path leaves
            // it. The holder then goes back to NEEDED, so the loader tries it again.
            if (holder.setImageView(v))
                return true;
            else
                holder.state = ImageHolder.NEEDED;
        }
        return false;
    }

    /**
     * Same steps as loadCachedIcon, against the private-space cache.
     */
    private boolean loadCachedIconForPrivateCategory(ImageView v, String path, FileCategory fc) {
        ImageHolder holder = getFromMemCacheForPrivateCategory(path);
        if (holder == null) {
            holder = ImageHolder.create(fc);
            if (holder == null)
                return false;

            addToMemoryCacheForPrivateCategory(path, holder);
        } else if (holder.state == ImageHolder.LOADED) {
            if (holder.setImageView(v))
                return true;
            else
                holder.state = ImageHolder.NEEDED;
        }

        return false;
    }

    private void loadedIfNeed(Iterator<ImageView> it, FileId fileId){
        if(mLoadedCountCache.containsKey(fileId.mPath) && mLoadedCountCache.get(fileId.mPath) > MAX_LOADED_TIMES){
            mLoadedCountCache.remove(fileId.mPath);
            it.remove();
            iconLoadListener.onIconLoadFinished(null, false);
            Log.d(TAG, "fileId.mPath: " + fileId.mPath + " loaded count > "+ MAX_LOADED_TIMES +", finish load icon.");
        }
    }

    /**
     * Called after a miss. Once the attempt count passes the limit, it drops the count and the
     * request through the iterator, then reports failure.
     */
    private void loadedIfNeedForPrivateCategory(Iterator<ImageView> it, FileId fileId) {
        if (mLoadedCountCacheForPrivateCategory.containsKey(fileId.mPath)
                && (mLoadedCountCacheForPrivateCategory.get(fileId.mPath) > PRIVACY_DATA_MAX_LOADED_TIMES)) {
            mLoadedCountCacheForPrivateCategory.remove(fileId.mPath);
            it.remove();
            iconLoadListener.onIconLoadFinished(null, false);
            Log.d(TAG, "fileId.mPath: " + fileId.mPath + " loaded count > "+ MAX_LOADED_TIMES +", finish load icon.");
        }
    }

    /**
     * Runs on the main thread after each loader round. Each pending view whose tag still matches
     * is checked against the cache: a hit applies the image and reports true, a count above the
     * limit reports false, and anything else stays queued for the next round.
     */
    private void processLoadedIcons(Context context) {
        ImageView imageView;
        Iterator<ImageView> iterator = mPendingRequests.keySet().iterator();
        while (iterator.hasNext()) {
            imageView = iterator.next();
            FileId id = mPendingRequests.get(imageView);
            LogUtil.d(TAG, "before equals: fileId.mPath = " + id.mPath + "  view.getTag() = " + imageView.getTag());
            // Comparing against the tag is what keeps a recycled list row from showing another
            // file's icon, so callers must tag the view with its path.
            if (!id.mPath.equals(imageView.getTag())) {
                Log.d(TAG, "fileId.mPath: " + id.mPath + ", view.getTag(): " + imageView.getTag());
                // The view now shows another file: drop its stale request and go on with the rest.
                iterator.remove();
                continue;
            }
            LogUtil.d(TAG, "after equals: fileId.mPath = " + id.mPath + "  view.getTag() = " + imageView.getTag());
            boolean loaded = loadCachedIcon(imageView, id.mPath, id.mCategory);
            LogUtil.d(TAG, "loaded: " + loaded);
            if (loaded) {
                // Resetting the count lets a later request for the same path start afresh.
                mLoadedCountCache.remove(id.mPath);
                iterator.remove();
                iconLoadListener.onIconLoadFinished(imageView, true);
            } else if (mLoadedCountCache.containsKey(id.mPath) && mLoadedCountCache.get(id.mPath) > MAX_LOADED_TIMES) {
                mLoadedCountCache.remove(id.mPath);
                iterator.remove();
                iconLoadListener.onIconLoadFinished(imageView, false);
                Log.d(TAG, "fileId.mPath: " + id.mPath + " loaded count > "+ MAX_LOADED_TIMES +", finish load icon.");
            }
        }

        processLoadedIconsForPrivateCategory();

        // Keeps rounds going until every request has loaded, gone stale or hit the limit.
        if (!mPendingRequests.isEmpty() || !mPendingRequestsForPrivateCategory.isEmpty()) {
            requestLoading(context);
        }
    }
    
    /**
     * Same handling for private-space requests. A view whose tag no longer matches its path is
     * removed, and the loop goes on with the rest.
     */
    private void processLoadedIconsForPrivateCategory() {
        ImageView imageView;
        Iterator<ImageView> iterator = mPendingRequestsForPrivateCategory.keySet().iterator();
        while (iterator.hasNext()) {
            imageView = iterator.next();
            FileId id = mPendingRequestsForPrivateCategory.get(imageView);
            Log.d(TAG, "before equals: fileId.mPath = " + id.mPath + "  view.getTag() = " + imageView.getTag());
            if (!id.mPath.equals(imageView.getTag())) {
                iterator.remove();
                continue;
            }

            Log.d(TAG, "after equals: fileId.mPath = " + id.mPath + "  view.getTag() = " + imageView.getTag());
            boolean loaded = loadCachedIconForPrivateCategory(imageView, id.mPath, id.mCategory);
            Log.d(TAG, "loaded: " + loaded);
            if (loaded) {
                mLoadedCountCacheForPrivateCategory.remove(id.mPath);
                iterator.remove();
                iconLoadListener.onIconLoadFinished(imageView, true);
            } else {
                // On give-up, the request is removed here through the same iterator.
                loadedIfNeedForPrivateCategory(iterator, id);
            }
        }
    }

    /**
     * Only one loading message is ever queued; handleMessage clears the flag on the main thread
     * before dispatching the round.
     */
    private void requestLoading(Context context) {
        if (!mLoadingRequested) {
            mLoadingRequested = true;
            mMainThreadHandler.sendMessage(mMainThreadHandler.obtainMessage(MESSAGE_REQUEST_LOADING, context));
        }
    }

    /**
     * Clears both pending maps but evicts only the regular cache; private-space holders stay until
     * clearMemoryCacheForPrivateCategory is called.
     */
    public void clear() {
        LogUtil.i(TAG, "clear.");
        mPendingRequests.clear();
        mPendingRequestsForPrivateCategory.clear();
        clearMemoryCache();
    }

    /**
     * Looks up the MediaStore _ID of the video or image row whose DATA column equals path exactly,
     * using the first match. The result is 0 when nothing matches.
     */
    public long getDbId(String path, boolean isVideo, Context context) {
        Uri contentUri;
        if (isVideo) {
            contentUri = MediaStore.Video.Media.getContentUri("external");
        } else {
            contentUri = MediaStore.Images.Media.getContentUri("external");
        }

        long dbId = 0L;
        String[] projection;
        String selection;
        String[] selectionArgs = new String[1];
        Cursor cursor = null;

        selectionArgs[0] = path;
        selection = MediaStore.MediaColumns.DATA + "=?";
        projection = new String[] { MediaStore.MediaColumns._ID,
                                    MediaStore.MediaColumns.DATA };

        try {
            cursor = context.getContentResolver().query(contentUri, projection, selection,
                                                        selectionArgs, null);

            if (cursor != null && cursor.moveToNext()) {
                dbId = cursor.getLong(0);
            }
        } catch (AndroidRuntimeException e) {
            Log.e(TAG, "AndroidRuntimeException " + e.getMessage());
        } catch (Exception e){
            Log.e(TAG, "Exception " + e.getMessage());
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return dbId;
    }

    /**
     * Runs on the main thread. msg.obj carries the Context from the request, which is passed to
     * the loader and comes back with its reply.
     */
    @Override
    public boolean handleMessage(Message msg) {
        Context context = (Context) msg.obj;
        switch (msg.what) {
            case MESSAGE_REQUEST_LOADING:
                // Cleared before dispatch, so a request made during the round can queue the next
                // message.
                mLoadingRequested = false;
                if (!mPaused) {
                    // Started lazily on the first round, and again after stop, which nulls the
                    // field.
                    if (mLoaderThread == null) {
                        mLoaderThread = new LoaderThread();
                        mLoaderThread.start();
                    }
                    mLoaderThread.requestLoading(context);
                }
                return true;

            case MESSAGE_ICON_LOADED:
                if (!mPaused) {
                    processLoadedIcons(context);
                }
                return true;
        }
        // Unknown codes fall through to the Handler's default handling.
        return false;
    }

    /** Adds one attempt for path; the increment holds the map's lock, as the main thread reads it. */
    private static void countAttempt(Map<String, Integer> counts, String path) {
        // An absent key starts at 1, so the count equals the number of rounds that tried this path
        // since its last reset.
        synchronized (counts) {
            if (counts.containsKey(path)) {
                counts.put(path, counts.get(path) + 1);
            } else {
                counts.put(path, 1);
            }
        }
    }

    /**
     * Must be called on the main thread, because it touches the views and the handler flags.
     * Returns true when a cached icon was applied right away; otherwise the view is queued, unless
     * its category has no icon to load. The attempt count is reset first, so each new request gets
     * a fresh retry budget.
     */
    public boolean loadIcon(ImageView view, String path, long dbId, FileCategory fileCategory, Context context) {
        LogUtil.d(TAG, "loadIcon, path: " + path + ", fileCategory: " + fileCategory.name());
        mLoadedCountCache.remove(path);

        boolean isLoaded = loadCachedIcon(view, path, fileCategory);
        // ImageHolder.create serves only as a test here: null means the category has no icon to
        // load. Removing the view's entry cancels any older request the view still had.
        if (isLoaded || ImageHolder.create(fileCategory) == null) {
            mPendingRequests.remove(view);
        } else {
            FileId id;
            // Encrypted files need the private-space thumbnail lookup, which flag 1 selects.
            if (CryptUtil.isEncryptData(path)) {
                id = new FileId(path, dbId, fileCategory, 1);
            } else {
                id = new FileId(path, dbId, fileCategory, 0);
            }

            mPendingRequests.put(view, id);
            if (!mPaused) {
                requestLoading(context);
            }
        }

        return isLoaded;
    }

    /**
     * Private-space counterpart of loadIcon, with its own cache, pending map and counts; every
     * request it queues carries flag 1.
     */
    public boolean loadIconForPrivateCategory(ImageView view, String path, long dbId,
        FileCategory fileCategory, Context context) {
        Log.d(TAG, "loadIconForPrivateCategory, path: " + path + ", fileCategory: " + fileCategory.name());
        mLoadedCountCacheForPrivateCategory.remove(path);

        boolean isLoaded = loadCachedIconForPrivateCategory(view, path, fileCategory);
        if (isLoaded || ImageHolder.create(fileCategory) == null) {
            mPendingRequestsForPrivateCategory.remove(view);
        } else {
            LogUtil.d(TAG, "path [", path, "] is not in cache mMemoryCacheForPrivateCategory.");
            FileId id = new FileId(path, dbId, fileCategory, 1);
            mPendingRequestsForPrivateCategory.put(view, id);
            if (!mPaused) {
                requestLoading(context);
            }
        }

        return isLoaded;
    }

    /**
     * Stops new rounds from being sent and makes the main thread skip MESSAGE_ICON_LOADED. A round
     * already running on the loader thread still finishes and fills the cache.
     */
    public void pause() {
        LogUtil.i(TAG, "pause.");
        mPaused = true;
    }

    /**
     * Restarts the cycle only when some request is still queued.
     */
    public void resume(Context context) {
        LogUtil.i(TAG, "resume.");
        mPaused = false;
        if (!mPendingRequests.isEmpty() || !mPendingRequestsForPrivateCategory.isEmpty()) {
            requestLoading(context);
        }
    }

    /**
     * Pauses first so that late messages are ignored, then quits the loader's looper and drops
     * pending requests. A later resume starts a new LoaderThread.
     */
    public void stop() {
        LogUtil.i(TAG, "stop.");
        pause();

        if (mLoaderThread != null) {
            mLoaderThread.quit();
            mLoaderThread = null;
        }

        clear();
    }

    /**
     * Once the entry is gone, the result for this view is never applied, though the holder may
     * still be loaded into the cache.
     */
    public void cancelRequest(ImageView view) {
        mPendingRequests.remove(view);
    }

    public void cancelRequestForPrivateCategory(ImageView view) {
        mPendingRequestsForPrivateCategory.remove(view);
    }

    /**
     * Decoding runs on this thread's looper, one round per message.
     */
    private class LoaderThread extends HandlerThread implements Handler.Callback {
        private Handler mLoaderThreadHandler;
        /**
         * These values match the MediaStore thumbnail kinds of the same names.
         */
        private static final int MINI_KIND = 1;
        private static final int MICRO_KIND = 3;
        private static final int FILE_ICON_GET_SLEEP_PERIOD = 200;
        private static final int FILE_ICON_GET_MAX_TIMES = 5;

        public LoaderThread() {
            super(LOADER_THREAD_NAME);
        }

        /**
         * Called from the main thread. getLooper blocks until the thread's looper exists, so the
         * handler is made on first use rather than in the constructor.
         */
        public void requestLoading(Context context) {
            if (mLoaderThreadHandler == null) {
                mLoaderThreadHandler = new Handler(getLooper(), this);
            }
            mLoaderThreadHandler.sendMessage(mLoaderThreadHandler.obtainMessage(0, context));
        }

        /**
         * Renders the drawable into a bitmap of its intrinsic size. Any transparency, such as
         * rounded corners, needs ARGB_8888, while an opaque drawable fits in RGB_565.
         */
        private Bitmap convertDrawable2BitmapByCanvas(final Drawable d) {
            Bitmap bitmap;

            bitmap = Bitmap.createBitmap(d.getIntrinsicWidth(), d.getIntrinsicHeight()
                    , d.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                    : Bitmap.Config.RGB_565);

            final Canvas canvas = new Canvas(bitmap);
            d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            d.draw(canvas);

            return bitmap;
        }

        /**
         * A radius of half the larger side turns a square image into a circle, so a 96 by 96
         * thumbnail gets radius 48. A null input returns null, which the caller treats as a failed
         * attempt.
         */
        private Bitmap createRoundedBitmap(Bitmap image, Context context) {
            if (image == null) {
                Log.d(TAG, "bitmap == null.");
                return null;
            }
            RoundedBitmapDrawable roundedDrawable = RoundedBitmapDrawableFactory.create(context.getResources(), image);
            roundedDrawable.setCornerRadius(Math.max(image.getWidth(), image.getHeight()) / 2.0f);
            return convertDrawable2BitmapByCanvas(roundedDrawable);
        }

        /**
         * The icon must be a BitmapDrawable; any other type throws here, which the Apk case
         * catches.
         */
        private RoundedBitmapDrawable createRoundedDrawable(Drawable icon, Context context) {
            if (icon == null) {
                Log.e(TAG, "icon == null");
                return null;
            }
            Bitmap bitmap = ((BitmapDrawable) icon).getBitmap();
            RoundedBitmapDrawable iconDrawable = RoundedBitmapDrawableFactory.create(context.getResources(), bitmap);
            iconDrawable.setCornerRadius(Math.max(bitmap.getWidth(), bitmap.getHeight()) / 2.0f);
            return iconDrawable;
        }

        /**
         * Fetches a private-space thumbnail of the given kind by reflection. Null comes back for
         * an empty path or for any reflection or lookup failure; a path missing from the private
         * store is still passed on, with id 0.
         */
        private Bitmap getImageThumbnailForPrivateCategory(FileId fileId, Context context, int kind) {
            Log.d(TAG, "getImageThumbnailForPrivateCategory, fileId info: " + fileId.toString() + ", kind: " + kind);
            Bitmap bitmap = null;

            String filePath = fileId.mPath;
            if (TextUtils.isEmpty(filePath)) {
                Log.e(TAG, "filePath [" + filePath + "] isEmpty.");
                return null;
            }

            long dbId = getDbIdFromPrivateMedia(filePath, context);
            Log.d(TAG, "dbId: " + dbId);
            try {
                Class privateMediaStoreClass = Class.forName("android.provider.PrivateMediaStore$Images$Thumbnails");
                Method method =
                    privateMediaStoreClass.getMethod("getThumbnail",
                        new Class[] { ContentResolver.class, long.class, int.class, BitmapFactory.Options.class });
                bitmap = (Bitmap) method.invoke(null, new Object[] { context.getContentResolver(), dbId, kind, null });
            } catch (Exception e) {
                Log.e(TAG, e.toString(), e);
            }

            return bitmap;
        }

        /**
         * Private-space counterpart of the loop in handleMessage: only Picture gets a thumbnail,
         * in MINI_KIND, and it isn't rounded.
         */
        private void processPrivateCategoryThumbnail(Context context) {
            for (FileId id : mPendingRequestsForPrivateCategory.values()) {
                ImageHolder holder = getFromMemCacheForPrivateCategory(id.mPath);
                // Checking for NEEDED and marking LOADING keeps a holder from being decoded twice
                // in one round.
                if (holder != null && holder.state == ImageHolder.NEEDED) {
                    holder.state = ImageHolder.LOADING;
                    Bitmap thumbnail = null;

                    switch (id.mCategory) {
                        case Picture:
                            try {
                                thumbnail = getImageThumbnailForPrivateCategory(id, context, MINI_KIND);
                                LogUtil.d(TAG, "bitmap == null? ", String.valueOf(thumbnail == null));
                            } catch (Exception e) {
                                Log.e(TAG, "getVideoThumbnail/getImageThumbnail fail");
                            }

                            if (thumbnail != null) {
                                holder.setImage(thumbnail);
                                holder.state = ImageHolder.LOADED;
                            } else {
                                holder.state = ImageHolder.NEEDED;
                            }
                            break;

                        default:
                            // No private-space thumbnail for this category: back to NEEDED, so the
                            // main thread gives up after the retry limit.
                            holder.state = ImageHolder.NEEDED;
                            break;
                    }

                    // Puts the holder back only if it was evicted meanwhile.
                    addToMemoryCacheForPrivateCategory(id.mPath, holder);

                    countAttempt(mLoadedCountCacheForPrivateCategory, id.mPath);
                }
            }
        }

        /**
         * One round: decode every NEEDED regular holder, then the private ones, then post
         * MESSAGE_ICON_LOADED once so the main thread applies the results. Holders in other
         * states, or missing from the cache, are skipped.
         */
        @Override
        public boolean handleMessage(Message msg) {
            Context context = (Context) msg.obj;
            Bitmap bitmap;

            for (FileId id : mPendingRequests.values()) {
                ImageHolder holder = getFromMemCache(id.mPath);
                if (holder != null && holder.state == ImageHolder.NEEDED) {
                    holder.state = ImageHolder.LOADING;
                    bitmap = null;

                    switch (id.mCategory) {
                        case Apk:
                            try {
                                Drawable iconDrawable = createRoundedDrawable(Util.getApkIcon(context, id.mPath), context);
                                if (iconDrawable != null) {
                                    holder.setImage(iconDrawable);
                                    holder.state = ImageHolder.LOADED;
                                } else {
                                    holder.state = ImageHolder.NEEDED;
                                }
                            } catch (Exception e) {
                                Log.e(TAG, "get apk icon exception.", e);
                                // An exception leaves a LOADED holder with no image.
                                // loadCachedIcon then fails to set it and resets it to NEEDED, and
                                // the attempt is still counted toward the limit.
                                holder.setImage(null);
                                holder.state = ImageHolder.LOADED;
                            }
                            break;

                        case Picture:
                        case Video:
                            boolean isVideo = (id.mCategory == FileCategory.Video);

                            // A zero id is looked up and stored on the shared FileId, so later
                            // rounds skip the query.
                            if (id.mId == 0) {
                                id.mId = getDbId(id.mPath, isVideo, context);
                            }
                            if (id.mId == 0){
                                Log.e("FileIconLoader", "Fail to get dababase id for:" + id.mPath);
                            }

                            // Videos use ThumbnailUtils, encrypted pictures use the private-space
                            // store, and other pictures are decoded from their path.
                            try {
                                if (isVideo) {
                                    bitmap = getVideoThumbnail(id.mPath);
                                } else if (id.mFlag == 1) {
                                    bitmap = getImageThumbnailForPrivateCategory(id, context, MICRO_KIND);
                                } else {
                                    bitmap = getImageThumbnail(id.mPath);
                                }
                            } catch (Exception e) {
                                Log.e(TAG, "getVideoThumbnail/getImageThumbnail fail");
                            }

                            // Rounding a null bitmap gives null, so any failure above ends in
                            // NEEDED for another round.
                            Bitmap roundedBitmap = createRoundedBitmap(bitmap, context);
                            if (roundedBitmap != null) {
                                holder.setImage(roundedBitmap);
                                holder.state = ImageHolder.LOADED;
                            } else {
                                holder.state = ImageHolder.NEEDED;
                            }
                            break;

                        default:
                            break;
                    }

                    // Adds the holder only if no entry exists for the path, which covers an
                    // eviction during the load.
                    addToMemoryCache(id.mPath, holder);

                    // Counted after every attempt, success or not; the main thread clears the
                    // count on success.
                    countAttempt(mLoadedCountCache, id.mPath);
                }
            }

            processPrivateCategoryThumbnail(context);

            // Sent even when nothing loaded, so the main thread can check the counts and give up.
            mMainThreadHandler.sendMessage(mMainThreadHandler.obtainMessage(MESSAGE_ICON_LOADED, context));
            return true;
        }

        private Bitmap getImageThumbnail(String path) {
            return ThumbnailUtils.createImageThumbnail(path, MICRO_KIND);
        }

        private Bitmap getVideoThumbnail(String path) {
            return ThumbnailUtils.createVideoThumbnail(path, MICRO_KIND);
        }
    }

    /**
     * State moves from NEEDED to LOADING on the loader thread, then to LOADED or back to NEEDED;
     * the main thread applies LOADED holders and resets one with no image to NEEDED.
     */
    private static abstract class ImageHolder {
        public static final int NEEDED = 0;
        public static final int LOADING = 1;
        public static final int LOADED = 2;
        int state;

        public abstract boolean isNull();

        public abstract void setImage(Object image);

        public abstract boolean setImageView(ImageView v);

        /**
         * Picture and Video get bitmap holders, Apk gets a drawable holder, and every other
         * category gets null, which callers treat as no icon to load.
         */
        public static ImageHolder create(FileCategory fc) {
            switch (fc) {
                case Picture:
                    return new BitmapHolder();
                case Video:
                    return new BitmapHolder();
                case Apk:
                    return new DrawableHolder();
                default:
                    return null;
            }
        }
    }
}
