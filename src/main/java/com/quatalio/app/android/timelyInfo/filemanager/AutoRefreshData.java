/*
 * Watches the MediaStore audio, video, image and files tables and, once changes settle, counts the
 * rows and sums the sizes of each table to refresh cached category figures. A content observer
 * marks the data as changed and, unless paused, restarts a 2 s timer. The timer task waits under
 * mLock for any unfinished query, then starts an AsyncTask that runs aggregate queries on a
 * background thread and updates the shared category map from FileCategoryHelper. When any count or
 * size differs from the cached one, the listener is told on the main thread. Callers register the
 * observer, pair onPause with onResume, and unregister to stop watching.
 */
package com.quatalio.app.android.timelyInfo.filemanager;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;

import java.util.HashMap;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;
import com.obtatec.filemanager.FileCategoryHelper;

public class AutoRefreshData {

    private static final String TAG = "FileManager_AutoRefreshData";
    /**
     * True from the time a timer is scheduled until its query finishes or the timer is stopped;
     * startCheckFileTimer uses it to know that a pending timer and query must be cancelled.
     */
    private boolean mTimerWorking = false;
    private CheckFileChangeTimerTask mTimerTask;
    private Context mContext = null;
    private MediaStoreChangeObserver mMediaStoreChangeObserver = null;
    private AutoRefreshListener mAutoRefreshListener = null;
    private Timer mCheckFileTimer = null;
    /**
     * This runs parallel to categories: the count and size read from uris[i] are stored under
     * categories[i], so both arrays must keep the same length and order.
     */
    private Uri[] uris = {MediaStore.Audio.Media.getContentUri("external"),
            MediaStore.Video.Media.getContentUri("external"),
            MediaStore.Images.Media.getContentUri("external"),
            MediaStore.Files.getContentUri("external")};
    private FileCategoryHelper.FileCategory[] categories={FileCategoryHelper.FileCategory.Music,
            FileCategoryHelper.FileCategory.Video, FileCategoryHelper.FileCategory.Picture,
            FileCategoryHelper.FileCategory.Doc};
    /**
     * The observer sets this on each change, and a query clears it when it starts;
     * startCheckFileTimer does nothing while it is false.
     */
    private boolean mDataChanged = false;
    /**
     * Guards the hand-off between a finished query and a timer task that is waiting to start the
     * next one.
     */
    private Object mLock = new Object();
    /**
     * While true, changes only set mDataChanged; onResume then starts the check.
     */
    private boolean mIsPause = false;
    /**
     * The latest query started by a timer task; the next timer task waits on it and
     * startCheckFileTimer cancels it.
     */
    private AsyncTask<Void, Void, Boolean> task;

    /**
     * Only the application context is kept, so holding this object does not hold an activity; a
     * null context throws at once.
     */
    public AutoRefreshData(Context context) throws NullPointerException{
        Objects.requireNonNull(context, "传非空的参数进来！");
        mContext = context.getApplicationContext();
    }

    /**
     * Adds an entry when the category has none, then overwrites its count and size with the fresh
     * query values.
     */
    private void setCategoryInfo(HashMap<FileCategoryHelper.FileCategory, FileCategoryHelper.CategoryInfo> hash,
                                 FileCategoryHelper.FileCategory key, long count, long size) {
        FileCategoryHelper.CategoryInfo categoryInfo = hash.get(key);
        if (categoryInfo == null) {
            categoryInfo = new FileCategoryHelper.CategoryInfo();
            hash.put(key, categoryInfo);
        }
        categoryInfo.count = count;
        categoryInfo.size = size;
    }

    /**
     * Does nothing unless a change was seen since the last query. Each call cancels any pending
     * timer and running query and restarts a one-shot 2 * 1000 ms = 2 s delay, so a burst of
     * changes yields one query after the last one. The timer of a finished query is cancelled too.
     */
    private void startCheckFileTimer() {
        if(!mDataChanged)return  ;
        if (mTimerWorking) {
            mTimerWorking = false;
            if(task != null){
                task.cancel(true);
                task = null;
            }
            mTimerTask.cancel();
            mTimerTask = null;
            mCheckFileTimer.cancel();
            mCheckFileTimer = null;
        }
        stopCheckFileTimer();
        mCheckFileTimer = new Timer();
        mTimerTask = new CheckFileChangeTimerTask();
        mCheckFileTimer.schedule(mTimerTask, 2*1000);
        mTimerWorking = true;
    }

    /**
     * Timer.cancel drops the scheduled task if it has not run yet; a query that is already running
     * is left to finish.
     */
    private void stopCheckFileTimer() {
        if (mCheckFileTimer != null) {
            mCheckFileTimer.cancel();
            mCheckFileTimer = null;
            mTimerWorking = false;
        }
    }

    /**
     * Stops the observer from starting timers and drops a pending one; mDataChanged is kept, so a
     * change seen before or during the pause still triggers a check on resume.
     */
    public void onPause(){
        mIsPause = true;
        stopCheckFileTimer();
    }

    /**
     * Starts a delayed check only if a change was recorded since the last query began.
     */
    public void onResume(){
        mIsPause = false;
        startCheckFileTimer();
    }

    /**
     * One observer, reused on a second call, is registered for all four URIs without descendants.
     */
    public void registeAutoRefreshCategory(){
        if (mMediaStoreChangeObserver == null) {
            mMediaStoreChangeObserver = new MediaStoreChangeObserver();
        }
        mContext.getContentResolver().registerContentObserver(
                MediaStore.Audio.Media.getContentUri("external"), false, mMediaStoreChangeObserver);
        mContext.getContentResolver().registerContentObserver(
                MediaStore.Video.Media.getContentUri("external"), false, mMediaStoreChangeObserver);
        mContext.getContentResolver().registerContentObserver(
                MediaStore.Images.Media.getContentUri("external"), false, mMediaStoreChangeObserver);
        mContext.getContentResolver().registerContentObserver(
                MediaStore.Files.getContentUri("external"), false, mMediaStoreChangeObserver);
    }

    /**
     * Throws when registeAutoRefreshCategory never ran. One unregister call removes the observer
     * from all four URIs, and stopping the timer keeps a new query from being scheduled.
     */
    public void unregisterAutoRefreshCategory() throws NullPointerException {
        if (mMediaStoreChangeObserver == null || mContext == null) throw new NullPointerException("没有初始化");
            mContext.getContentResolver().unregisterContentObserver(mMediaStoreChangeObserver);
            stopCheckFileTimer();
    }

    public void setmAutoRefreshListener(AutoRefreshListener autoRefreshListener){
        mAutoRefreshListener = autoRefreshListener;
    }

    /**
     * Runs on the Timer's own thread after the 2 s delay, so blocking in wait does not hold up the
     * main thread.
     */
    class CheckFileChangeTimerTask extends TimerTask{

        @Override
        public void run() {
            // wait until a running query task has finished before starting a new one
            synchronized(mLock){
                try {
                    // The query marks itself done under the lock as it notifies, while its status
                    // reads RUNNING until onPostExecute, so a done query is not waited for.
                    if(task != null && task.getStatus() == AsyncTask.Status.RUNNING
                            && !((GetMediaStoreDataTask) task).mQueryDone){
                        mLock.wait();
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // The query is stored so that the next startCheckFileTimer can cancel it and the next
            // timer task can wait for it.
            task = new GetMediaStoreDataTask().execute();
        }
    }
    /**
     * Counts rows and sums _size for each watched URI off the main thread, and returns whether the
     * figures of any category changed; mQueryDone belongs to this instance alone.
     */
    class GetMediaStoreDataTask extends AsyncTask<Void, Void, Boolean>{
        private boolean mQueryDone = false;

        @Override
        protected Boolean doInBackground(Void... voids) {
            // Cleared before counting, so a change seen during the count (also while paused) is
            // kept and checked again.
            mDataChanged = false;
            // The cached map is made when there is none yet, so the counts are kept for the next
            // check.
            final HashMap<FileCategoryHelper.FileCategory, FileCategoryHelper.CategoryInfo> cateInfoHashMap = FileCategoryHelper.getCategoryInfos();
            // With this aggregate projection each query yields a single row, with the count in
            // column 0 and the total size in column 1.
            String[] projection = new String[]{
                    "COUNT(*)", "SUM(_size)"
            };
            boolean haveDataChange = false;
            // Cancellation is checked before each URI, so a cancelled query stops between tables
            // and keeps the figures it has already stored.
            for (int i = 0; i< uris.length; i++){
                if(isCancelled()){
                    Log.d(TAG, "GetMediaStoreDataTask-isCancelled.");
                    break;
                }
                Cursor cursor = null;
                FileCategoryHelper.CategoryInfo value = null;
                try {
                    cursor = mContext.getContentResolver().query(uris[i],projection,null,null,null);
                    if(cursor != null && cursor.getCount() >= 0 && cursor.moveToFirst()){
                        if(cateInfoHashMap != null){
                            value = cateInfoHashMap.get(categories[i]);
                        }
                        // For example, cached Music of 10 files and 5000 bytes against a query
                        // result of 11 and 5200 marks a change and stores 11 and 5200; equal
                        // values leave the entry as it is.
                        if(value == null || value.count != cursor.getLong(0) || value.size != cursor.getLong(1)){
                            haveDataChange = true;
                            setCategoryInfo(cateInfoHashMap, categories[i], cursor.getLong(0), cursor.getLong(1));
                            Log.d(TAG, uris[i].toString() +" categoryInfo.count2:"+cursor.getLong(0));
                        }else{
                            Log.d(TAG, uris[i].toString() +" categoryInfo.count1:"+value.count);
                        }
                    }
                } catch (Exception e) {
                    // A failing query is logged and the loop goes on with the next URI, so an
                    // error in one table does not stop the others.
                    Log.e(TAG, "doInBackground: ", e);
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
            // Clearing the flag lets a later change start a fresh timer. notify wakes a timer
            // task waiting for this query.
            mTimerWorking = false;
            synchronized (mLock){
                mQueryDone = true;
                mLock.notify();
            }
            // True if at least one category was added or had a different count or size.
            return haveDataChange;
        }

        /**
         * Runs on the main thread and tells the listener only when something changed; a cancelled
         * query does not reach this method.
         */
        @Override
        protected void onPostExecute(Boolean hasChanged) {
            Log.d(TAG, "onPostExecute");
            if(hasChanged){
                if(mAutoRefreshListener !=  null){
                    mAutoRefreshListener.onCategoryRefresh();
                }
            }
            super.onPostExecute(hasChanged);
        }
    }
    class MediaStoreChangeObserver extends ContentObserver{

        /**
         * The no-argument Handler binds to the looper of the thread that creates the observer, so
         * onChange runs on that thread.
         */
        public MediaStoreChangeObserver() {
            super(new Handler());
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            Log.d(TAG, "onChange");
            // The flag is set even while paused, so onResume can still pick up the change.
            mDataChanged = true;
            if(!mIsPause){
                startCheckFileTimer();
            }
        }
    }

    /**
     * Called on the main thread after a query found changed counts or sizes; the new figures are
     * in the category map from FileCategoryHelper.
     */
    public interface AutoRefreshListener{
        void onCategoryRefresh();
    }
}
