/*
 * Watches the media store's audio, video, image and files tables and, after a change, waits two
 * seconds before recounting each category in the background. The listener is called only when a
 * count or total size differs from what the category cache holds. Each change restarts a
 * single-shot timer and cancels any pending or running check, so a burst of changes inside the
 * delay ends in one check. The timer task waits on a shared lock while an earlier check is still
 * running, then starts a new AsyncTask; that task clears the flags and notifies the lock when
 * done. onPause stops the timer, and onResume schedules a check only if a change arrived in the
 * meantime.
 */
package com.obtatec.filemanager;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;

import com.obtatec.filemanager.FileCategoryHelper.CategoryInfo;
import com.obtatec.filemanager.FileCategoryHelper.FileCategory;
import com.obtatec.filemanager.utils.CategoryCache;

import java.util.HashMap;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 当分组数据改变时自动刷新。
 * 这里使用了timer的方式进行延迟检查，数据变化后延时一段时间再统一检查。
 * <p>文件类别名称：AutoRefreshData</p>
 */
public class AutoRefreshData {
	private static final String TAG = "FileManager_AutoRefreshData";
	/**
	 * True from scheduling until a background check finishes; startCheckFileTimer reads it to know
	 * that pending work must be cancelled before it reschedules.
	 */
	private boolean mTimerWorking = false;
	private Context mContext = null;
	private MediaStoreChangeObserver mMediaStoreChangeObserver = null;
	private AutoRefreshListener mAutoRefreshListener = null;
	private Timer mCheckFileTimer = null;
	/**
	 * The timer thread assigns this and the change-callback thread reads and cancels it, so the
	 * field is volatile.
	 */
	private volatile AsyncTask<Void, Void, Boolean> task;
	private CheckFileChangeTimerTask mTimerTask;

	/**
	 * Parallel to categories: uris[i] is queried for categories[i], e.g. index 3 pairs the files
	 * table with Doc, so both arrays must keep the same length and order.
	 */
	private Uri[] uris = new Uri[] { MediaStore.Audio.Media.getContentUri("external"), MediaStore.Video.Media.getContentUri("external"),
			MediaStore.Images.Media.getContentUri("external"), MediaStore.Files.getContentUri("external") };

	private FileCategory[] categories = new FileCategory[] { FileCategory.Music, FileCategory.Video, FileCategory.Picture,
			FileCategory.Doc };

	/**
	 * Set on every change, even while paused, and cleared when a check ends; onResume uses it to
	 * decide whether a check is owed.
	 */
	private boolean mDataChanged = false;
	/**
	 * Monitor that the timer thread waits on while an earlier check runs; the background check
	 * notifies it when it finishes.
	 */
	private Object mLock = new Object();

	private boolean mIsPause = false;

	/**
	 * 分组刷新回调。
	 */
	public interface AutoRefreshListener {
		/**
		 * 分组刷新回调
		 */
		void onCategoryRefresh();
	}

	/**
	 * @param context
	 *            非空的 context，内部保存其 ApplicationContext。
	 */
	public AutoRefreshData(Context context) throws NullPointerException {
		Objects.requireNonNull(context, "传非空的参数进来！");
		// The application context is kept so that a registered observer does not hold on to an
		// Activity.
		mContext = context.getApplicationContext();
	}

	/**
	 * 更新某个分组的容量大小。
	 * 
	 * @param map
	 *            保存分组大小的映射。
	 * @param category
	 *            文件分组。
	 * @param count
	 *            文件总数量。
	 * @param size
	 *            文件总大小。
	 */
	private void setCategoryInfo(HashMap<FileCategory, CategoryInfo> map, FileCategory category, long count, long size) {
		// Creates the entry the first time a category is seen and updates it in place after that.
		CategoryInfo categoryInfo = map.get(category);
		if (categoryInfo == null) {
			categoryInfo = new CategoryInfo();
			map.put(category, categoryInfo);
		}
		categoryInfo.count = count;
		categoryInfo.size = size;
	}

	/**
	 * 延时后在后台检查分组数据；若上一次检查仍在运行，则先等待其结束。
	 */
	class CheckFileChangeTimerTask extends TimerTask {

		@Override
		public void run() {
			try {
				synchronized (mLock) {
					// Only a RUNNING task blocks; a pending or finished one lets the new check
					// start at once.
					if (task != null && task.getStatus() == AsyncTask.Status.RUNNING) {
						mLock.wait();
					}
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			task = new GetMediaStoreDataTask().execute();
		}

	}

	private void startCheckFileTimer() {
		// With no recorded change there is nothing to check, so an onResume after a quiet pause
		// schedules nothing.
		if (!mDataChanged) {
			return;
		}
		// Cancels the pending timer task and interrupts a running check so that only the latest
		// change leads to a check; changes at 0 s, 1 s and 1.5 s give one check at about 3.5 s.
		if (mTimerWorking) {
			mTimerWorking = false;
			if (task != null) {
				task.cancel(true);
				task = null;
			}
			mTimerTask.cancel();
			mTimerTask = null;
			mCheckFileTimer.cancel();
			mCheckFileTimer = null;
		}
		stopCheckFileTimer(); // ends the timer thread that a finished check leaves behind
		mCheckFileTimer = new Timer();
		mTimerTask = new CheckFileChangeTimerTask();
		mCheckFileTimer.schedule(mTimerTask, 2000L);
		mTimerWorking = true;

	}

	private void stopCheckFileTimer() {
		// Cancelling the timer drops its scheduled task, but a check already running as an
		// AsyncTask keeps going.
		if (mCheckFileTimer != null) {
			mCheckFileTimer.cancel();
			mCheckFileTimer = null;
			mTimerWorking = false;
		}
	}

	public void onPause() {
		mIsPause = true;
		stopCheckFileTimer();
	}

	public void onResume() {
		mIsPause = false;
		startCheckFileTimer();
	}

	/**
	 * 用于更新分组容量大小的的ContentObserver。
	 */
	class MediaStoreChangeObserver extends ContentObserver {

		public MediaStoreChangeObserver() {
			// The Handler is bound to the constructing thread's Looper, so onChange is delivered
			// on that thread.
			super(new Handler());
		}

		@Override
		public void onChange(boolean selfChange) {
			super.onChange(selfChange);
			Log.d(TAG, "onChange");
			// Set before the pause test so that a change while paused is still picked up by
			// onResume.
			mDataChanged = true;
			if (!mIsPause) {
				startCheckFileTimer();
			}
		}
	}

	/**
	 * 注册ContetnObserver
	 */
	public void registeAutoRefreshCategory() {
		if (mMediaStoreChangeObserver == null) {
			mMediaStoreChangeObserver = new MediaStoreChangeObserver();
		}
		// false delivers notifications for these exact table URIs, not for per-item URIs beneath
		// them.
		mContext.getContentResolver().registerContentObserver(MediaStore.Audio.Media.getContentUri("external"), false,
				mMediaStoreChangeObserver);
		mContext.getContentResolver().registerContentObserver(MediaStore.Video.Media.getContentUri("external"), false,
				mMediaStoreChangeObserver);
		mContext.getContentResolver().registerContentObserver(MediaStore.Images.Media.getContentUri("external"), false,
				mMediaStoreChangeObserver);
		mContext.getContentResolver().registerContentObserver(MediaStore.Files.getContentUri("external"), false,
				mMediaStoreChangeObserver);
	}

	/**
	 * 注销ContentObserver。
	 */
	public void unregisterAutoRefreshCategory() throws NullPointerException {
		// Throws if registeAutoRefreshCategory never ran; a pending timer is stopped with the
		// observer.
		if (mMediaStoreChangeObserver != null && mContext != null) {
			mContext.getContentResolver().unregisterContentObserver(mMediaStoreChangeObserver);
			stopCheckFileTimer();
		} else {
			throw new NullPointerException("没有初始化");
		}

	}

	/**
	 * 设置分组刷新监听器。
	 * 
	 * @param listener
	 *            listener
	 */
	public void setmAutoRefreshListener(AutoRefreshListener listener) {
		this.mAutoRefreshListener = listener;
	}

	/**
	 * 用于在后台执行数据变化检查，与上次记录的数据进行比较，出现不一致后再进行后续的图标刷新操作。
	 */
	class GetMediaStoreDataTask extends AsyncTask<Void, Void, Boolean> {

		@Override
		@SuppressWarnings("unchecked")
		protected Boolean doInBackground(Void... params) {
			boolean result = false;
			HashMap<FileCategory, CategoryInfo> categoryInfos = (HashMap<FileCategory, CategoryInfo>) CategoryCache.getInstance()
					.getInfo("category_info");
			// isCancelled is checked before each query, so a cancel stops between categories and
			// leaves the earlier ones already updated.
			for (int i = 0; i < uris.length; i++) {
				if (isCancelled()) {
					Log.d(TAG, "GetMediaStoreDataTask-isCancelled.");
					break;
				}
				Cursor c = null;
				try {
					FileCategory fc = categories[i];
					// Returns one row: column 0 is the row count and column 1 is the summed _size. The
					// files table holds every file, so documents are picked by their extensions.
					boolean doc = fc == FileCategory.Doc;
					c = mContext.getContentResolver().query(uris[i], new String[] { "COUNT(*)", "SUM(_size)" },
							doc ? FileCategoryHelper.buildSelection(fc) : null, doc ? FileCategoryHelper.selectionArgs(fc) : null, null);

					if (c != null && c.getCount() >= 0) {
						if (c.moveToFirst()) {
							CategoryInfo categoryInfo = null;
							if (categoryInfos != null) {
								categoryInfo = categoryInfos.get(fc);
							}
							// A category counts as changed when it has no cached entry or its
							// count or size differs; cached 10 files and 5000 bytes against a
							// result of 11 and 5600 stores the new values and sets result to true.
							if (categoryInfo == null || !(categoryInfo.count == c.getLong(0) && categoryInfo.size == c.getLong(1))) {
								setCategoryInfo(categoryInfos, categories[i], c.getLong(0), c.getLong(1));
								Log.d(TAG, uris[i].toString() + " categoryInfo.count2:" + c.getLong(0));
								result = true;
							} else {
								Log.d(TAG, uris[i].toString() + " categoryInfo.count1:" + categoryInfo.count);
							}

						}
					}
				} catch (Exception e) {
					// A failed query is logged and the loop moves on to the next category.
					Log.e(TAG, "doInBackground: ", e);
				} finally {
					if (c != null) {
						c.close();
					}
				}

			}
			// Runs even after a cancel breaks the loop, marking the check as done and waking a
			// timer thread that waits on mLock.
			mTimerWorking = false;
			mDataChanged = false;
			synchronized (mLock) {
				mLock.notify();
			}

			return result;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			Log.d(TAG, "onPostExecute");
			// Runs on the main thread and is skipped for a cancelled task, so the listener is only
			// told about completed checks that found a difference.
			if (result && mAutoRefreshListener != null) {
				mAutoRefreshListener.onCategoryRefresh();
			}
			super.onPostExecute(result);
		}
	}
}
