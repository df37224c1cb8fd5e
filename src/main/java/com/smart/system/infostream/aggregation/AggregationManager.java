/*
 * Supplies Baidu CPU aggregation content one item at a time while skipping items already shown to
 * the user. getAggregationView checks the remote config switch, then getAggregation checks that
 * the Baidu SDK is present, restores the saved record once, and serves an unused, unexposed item
 * from the in-memory cache. If the cache has none, it loads a new page when the SDK is ready, or
 * otherwise queues the request until onInitComplete loads once for all queued callers. The record
 * holds the date, a page index that grows with every load and resets on a new day, and at most 100
 * exposed content ids; it is saved to preferences after each load request and each exposure.
 * Callers get their result through their FnRunnable, with null whenever nothing is available.
 */
package com.smart.system.infostream.aggregation;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.baidu.mobads.sdk.api.CPUAggregationManager;
import com.baidu.mobads.sdk.api.CPUAggregationRequest;
import com.baidu.mobads.sdk.api.IBasicCPUAggregation;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.smart.system.commonlib.CommonUtils;
import com.smart.system.commonlib.GsonUtils;
import com.smart.system.infostream.ISmartInfoAggregation;
import com.smart.system.infostream.InfoStreamManager;
import com.smart.system.infostream.InfoStreamPreferences;
import com.smart.system.infostream.SmartInfoStream;
import com.smart.system.infostream.baiducpu.CpuManager;
import com.smart.system.infostream.baiducpu.CpuNativeDataLoader;
import com.smart.system.infostream.baiducpu.CpuUtils;
import com.smart.system.infostream.common.debug.DebugLogUtil;
import com.smart.system.infostream.common.util.DateUtils;
import com.smart.system.infostream.newscard.FnRunnable;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理聚合广告
 */
public class AggregationManager implements CpuManager.CpuListener {
    private static final String TAG = "AggregationManager";

    /**
     * Set on the first init call and never cleared, so the saved record is read, and its date
     * checked, only once per process.
     */
    private boolean mInit = false;
    /**
     * Starts as an empty record with a null date and is replaced inside init; load and
     * handleExpAggregation both read it and save it.
     */
    private AggregationRecord mAggregationRecord = new AggregationRecord();

    /**
     * Cache of loaded items; entries stay until handleExpAggregation removes them, and the used
     * flag keeps an entry that was already handed out from being served again.
     */
    private ArrayList<BdAggregation> mBdAggregations = new ArrayList<>();
    /**
     * Requests that arrived before the SDK finished initialising; onInitComplete empties the list
     * and answers them.
     */
    private ArrayList<WaitFnRunnable> mWaitFnRunnableList = new ArrayList<>();

    private AggregationManager() {
    }

    /**
     * Holder idiom: class initialisation of Holder creates the single instance on the first
     * getInstance call.
     */
    public static AggregationManager getInstance() {
        return Holder.instance;
    }

    private static class Holder {
        private static AggregationManager instance = new AggregationManager();
    }

    /**
     * Saved as JSON under the aggregation_record preference, using the SerializedName keys for its
     * fields.
     */
    private static class AggregationRecord {
        @Expose
        @SerializedName("curDate")
        String curDate;
        @Expose
        @SerializedName("pageIndex")
        int pageIndex = 0;
        @Expose
        @SerializedName("hasExpContentIds")
        List<String> hasExpContentIds = new ArrayList<>();

        /**
         * Used for a fresh record so the date check in init sees today and keeps pageIndex at 0.
         */
        public AggregationRecord(String currentDate) {
            this.curDate = currentDate;
        }

        /**
         * No-arg constructor that Gson can use when it rebuilds the record from JSON.
         */
        public AggregationRecord() {
        }

        @Override
        public String toString() {
            return "AggregationRecord{" +
                    "curDate='" + curDate + '\'' +
                    ", pageIndex=" + pageIndex +
                    ", hasExpContentIds=" + hasExpContentIds +
                    '}';
        }
    }

    /**
     * 读取本地记录并检查日期
     */
    private void init() {
        if (mInit) {
            return;
        }
        mInit = true;

        Context context = SmartInfoStream.getAppCtx();
        InfoStreamPreferences preferences = InfoStreamPreferences.getInstance(context);
        String json = preferences.getStringPreferences("aggregation_record", null);
        AggregationRecord record = GsonUtils.fromJsonSafe(json, AggregationRecord.class);
        final String currentDate = DateUtils.currentDate();
        // When nothing usable comes back from the saved JSON, a fresh record dated today is used.
        if (record == null) {
            record = new AggregationRecord(currentDate);
        }

        mAggregationRecord = record;

        // 不是同一天，则重置page index
        if (!currentDate.equals(mAggregationRecord.curDate)) {
            // Example: a record saved on an earlier day with pageIndex 7 gets today's date and
            // pageIndex 0, so the next load asks for page 1; hasExpContentIds is kept across days.
            mAggregationRecord.curDate = currentDate;
            mAggregationRecord.pageIndex = 0;
        }
        DebugLogUtil.d(TAG, "init " + mAggregationRecord);
    }

    public void getAggregationView(Context activity, @NonNull String scene, @NonNull FnRunnable<ISmartInfoAggregation> fnRunnable) {
        // With the switch off, the callback runs with null right away and no SDK work starts.
        if (!InfoStreamManager.getInstance().getConfigResponse().getData().isAggregationEnable()) {
            DebugLogUtil.d(TAG, "getAggregation 配置开关->no");
            fnRunnable.setArg(null).run();
            return;
        }

        getAggregation(activity, scene, fnRunnable);
    }

    /**
     * Tries the cache first, then a fresh load, then the wait queue; every item served is marked
     * used before it is wrapped, so findUnExpAggregation will not return it again.
     */
    public void getAggregation(Context activity, @NonNull String scene, @NonNull FnRunnable<ISmartInfoAggregation> fnRunnable) {
        // 百度sdk未集成
        if (!CpuManager.getInstance().isSupportCpuSdk()) {
            DebugLogUtil.d(TAG, "getAggregation 未集成百度sdk");
            fnRunnable.setArg(null).run();
            return;
        }

        // init must come before the cache lookup, because it replaces mAggregationRecord, whose
        // exposed id list the lookup reads.
        init();

        // 从缓存中找，没有曝光过的contentId
        BdAggregation bdAggregation = findUnExpAggregation(mBdAggregations, mAggregationRecord.hasExpContentIds);
        if (bdAggregation != null) {
            bdAggregation.setUsed(true);
            DebugLogUtil.d(TAG, "getAggregation 从缓存里获取 ret:" + bdAggregation);
            SmartInfoAggregationImpl smartInfoAggregation = new SmartInfoAggregationImpl(activity, bdAggregation, scene);
            fnRunnable.setArg(smartInfoAggregation).run();
        } else {

            // 是否百度sdk已经初始化
            boolean isBdCpuInit = CpuManager.getInstance().isBdCpuInit();
            DebugLogUtil.d(TAG, "getAggregation isBdCpuInit:" + isBdCpuInit);
            // When the SDK is ready, one page is loaded with a retry count of 1, so at most two
            // pages are asked for before the callback gets null.
            if (isBdCpuInit) {

                // 当前加载
                load(activity, 1, new FnRunnable<List<BdAggregation>>() {
                    @Override
                    protected void call(@NonNull List<BdAggregation> ret) {
                        // 缓存起来
                        CommonUtils.addAll(mBdAggregations, ret);
                        // The loaded items were just added to the cache, so those not served now
                        // stay available to later calls.
                        BdAggregation bdAggregation = findUnExpAggregation(mBdAggregations, mAggregationRecord.hasExpContentIds);
                        if (bdAggregation != null) {
                            bdAggregation.setUsed(true);
                            DebugLogUtil.d(TAG, "getAggregation 现加载 ret:" + ret);
                            SmartInfoAggregationImpl smartInfoAggregation = new SmartInfoAggregationImpl(activity, bdAggregation, scene);
                            fnRunnable.setArg(smartInfoAggregation).run();
                        } else {
                            DebugLogUtil.d(TAG, "getAggregation 现加载 ret:null");
                            fnRunnable.setArg(null).run();
                        }
                    }
                });


            } else {
                // 等待百度初始化完毕再加载
                DebugLogUtil.d(TAG, "getAggregation 等待百度sdk初始化");
                // The activity is not kept while waiting; onInitComplete later builds the item
                // with the application context and the queued scene.
                CpuManager.getInstance().addCpuListener(this);
                mWaitFnRunnableList.add(new WaitFnRunnable(fnRunnable, scene));
            }

        }

    }

    /**
     * 处理已曝光过的contentId
     */
    private void addHasExpContentId(String contentId) {
        if (mAggregationRecord == null) {
            return;
        }

        List<String> hasExpContentIds = mAggregationRecord.hasExpContentIds;

        // Caps the list at 100 ids by dropping the oldest first; with 100 stored, the id at index
        // 0 is removed and the new one becomes the 100th. Repeated ids are not checked.
        if (hasExpContentIds.size() >= 100) { // 只记录100个
            hasExpContentIds.remove(0);
        }

        hasExpContentIds.add(contentId);
    }

    /**
     * Wraps the single-page load with filtering and retries: exposed ids are removed from each
     * result, and an empty result while retryCount is above 0 triggers another load with one fewer
     * retry. Each attempt uses a new page index, so retryCount 1 allows at most two pages.
     */
    private void load(Context context, int retryCount, @NonNull FnRunnable<List<BdAggregation>> fnRunnable) {
        DebugLogUtil.d(TAG, "load retryCount:" + retryCount);
        load(context, new FnRunnable<List<BdAggregation>>() {
            @Override
            protected void call(@Nullable List<BdAggregation> ret) {
                // Filters the list in place, so what is passed on holds no exposed ids; a null
                // result stays null and counts as empty for the retry test.
                removeHasExpAggregation(ret, mAggregationRecord.hasExpContentIds);
                // 没有可用数据时重试
                if (CommonUtils.isEmpty(ret) && retryCount > 0) {
                    AggregationManager.this.load(context, retryCount - 1, fnRunnable);
                    return;
                }
                fnRunnable.setArg(ret).run();
            }
        });
    }

    /**
     * Builds a Baidu CPUAggregationManager for the configured app sid and requests the next page;
     * the callback gets the wrapped items, an empty list if the SDK returned none, or null on an
     * error or a missing sid.
     */
    private void load(Context context, FnRunnable<List<BdAggregation>> fnRunnable) {
        CpuManager cpuManager = CpuManager.getInstance();
        String aggregationCodeId = cpuManager.getBdCpuAppSid();
        DebugLogUtil.d(TAG, "load " + mAggregationRecord + ", appSid:" + aggregationCodeId);
        if (aggregationCodeId == null) {
            fnRunnable.setArg(null).run();
            return;
        }

        CPUAggregationManager cpuAggregationManager = new CPUAggregationManager(context,
                aggregationCodeId,
                new CPUAggregationManager.CPUAggregationListener() {

                    @Override
                    public void onHotContentError(String message, int errorCode) {
                        DebugLogUtil.d(TAG, "onHotContentError " + message + ", errorCode:" + errorCode);
                        // An SDK error ends this attempt with null, which the retrying load treats
                        // the same as an empty page.
                        fnRunnable.setArg(null).run();
                    }

                    @Override
                    public void onHotContentLoaded(List<IBasicCPUAggregation> list) {

                        // Each SDK item is wrapped one to one, and the order is kept, so
                        // findUnExpAggregation later prefers earlier items.
                        List<BdAggregation> resultList = new ArrayList<>();

                        if (!CommonUtils.isEmpty(list)) {
                            for (int i = 0; i < list.size(); i++) {
                                IBasicCPUAggregation aggregation = list.get(i);

                                BdAggregation bdAggregation = new BdAggregation(aggregation);
                                resultList.add(bdAggregation);
                            }
                        }

                        DebugLogUtil.d(TAG, "onHotContentLoaded: " + resultList);

                        fnRunnable.setArg(resultList).run();
                    }

                    @Override
                    public void onExitLp() {
                        // 用户退出落地页
                        DebugLogUtil.d(TAG, "onExitLp");
                    }


                });


        CPUAggregationRequest.Builder builder = new CPUAggregationRequest.Builder();

        // 设置自定义用户ID
        String userId = CpuNativeDataLoader.getUserId(context);
        // The user id from CpuNativeDataLoader is sent as the custom user id on every request.
        builder.setCustomUserId(userId);

        String subChannelId = cpuManager.getBdSubChannelId();
        if (!TextUtils.isEmpty(subChannelId)) {
            builder.setSubChannelId(subChannelId);
        }

        // The landing-page font size follows the stream's font setting after CpuUtils converts it.
        builder.setLpFontSize(CpuUtils.toCpuLpFontSize(SmartInfoStream.getInstance().getSmartInfoConfig().getFontSize()));

        cpuAggregationManager.setRequestParameter(builder.build());
        cpuAggregationManager.setRequestTimeoutMillis(10000); // 全局请求超时设置

        // pageIndex自动+1
        mAggregationRecord.pageIndex++;

        // The index is raised before loadAd, so the first load of a day asks for page 1; the
        // raised index is saved right after the request starts, whether it later succeeds or not.
        cpuAggregationManager.loadAd(mAggregationRecord.pageIndex);

        // 保存记录
        InfoStreamPreferences preferences = InfoStreamPreferences.getInstance(SmartInfoStream.getAppCtx());
        preferences.setStringPreferences("aggregation_record", GsonUtils.toJson(mAggregationRecord));

    }

    /**
     * Pairs a queued callback with the scene it asked for, so the item built later carries that
     * scene.
     */
    private static class WaitFnRunnable {
        final FnRunnable<ISmartInfoAggregation> runnable;
        final String scene;

        public WaitFnRunnable(FnRunnable<ISmartInfoAggregation> runnable, String scene) {
            this.runnable = runnable;
            this.scene = scene;
        }
    }

    /**
     * Copies and clears the queue before loading, so requests that arrive during the load go
     * through getAggregation again instead of being lost. One load then answers the copied callers
     * in order: with 3 queued and 2 new items, the first two get items and the third gets null.
     */
    @Override
    public void onInitComplete() {
        DebugLogUtil.d(TAG, "onInitComplete 百度sdk初始化完成 mWaitFnRunnableList:" + mWaitFnRunnableList);
        if (!mWaitFnRunnableList.isEmpty()) {
            final List<WaitFnRunnable> temp = new ArrayList<>(mWaitFnRunnableList);
            mWaitFnRunnableList.clear();

            load(SmartInfoStream.getAppCtx(), 1, new FnRunnable<List<BdAggregation>>() {
                @Override
                protected void call(@Nullable List<BdAggregation> ret) {
                    // 缓存起来
                    CommonUtils.addAll(mBdAggregations, ret);

                    // Each queued caller takes the next unused, unexposed cache entry; because
                    // each chosen entry is marked used, no two callers share one.
                    for (WaitFnRunnable waitFnRunnable : temp) {
                        BdAggregation bdAggregation = findUnExpAggregation(mBdAggregations, mAggregationRecord.hasExpContentIds);
                        if (bdAggregation != null) {
                            bdAggregation.setUsed(true);
                            DebugLogUtil.d(TAG, "onInitComplete ret:" + ret);
                            SmartInfoAggregationImpl smartInfoAggregation = new SmartInfoAggregationImpl(SmartInfoStream.getAppCtx(), bdAggregation, waitFnRunnable.scene);
                            waitFnRunnable.runnable.setArg(smartInfoAggregation).run();
                        } else {
                            DebugLogUtil.d(TAG, "onInitComplete ret:null");
                            waitFnRunnable.runnable.setArg(null).run();
                        }
                    }
                    temp.clear();
                }
            });
        }

    }

    /**
     * Removes exposed items in place and returns the same list; it walks from the end so a removal
     * does not shift entries still to be checked.
     */
    private static List<BdAggregation> removeHasExpAggregation(List<BdAggregation> ret, @NonNull List<String> hasExpContentIds) {
        // 清除掉已曝光过的contentId
        if (!CommonUtils.isEmpty(ret)) {
            for (int i = ret.size() - 1; i >= 0; i--) {
                BdAggregation bdAggregation = ret.get(i);
                if (hasExpContentIds.contains(bdAggregation.getContentId())) {
                    DebugLogUtil.d(TAG, "removeHasExpAggregation: " + bdAggregation.getContentId());
                    ret.remove(i);
                }
            }
        }
        return ret;
    }

    /**
     * Returns the first cached item that is neither marked used nor listed as exposed, or null
     * when none qualifies; ids are compared with List.contains, so by String equality.
     */
    @Nullable
    private static BdAggregation findUnExpAggregation(List<BdAggregation> bdAggregations, @NonNull List<String> hasExpContentIds) {
        // 找出一个没有用过的缓存聚合广告
        if (!CommonUtils.isEmpty(bdAggregations)) {
            for (int i = 0; i < bdAggregations.size(); i++) {
                BdAggregation bdAggregation = bdAggregations.get(i);
                // 这个聚合广告没有被使用过，且没有曝光过
                if (!bdAggregation.isUsed() && !hasExpContentIds.contains(bdAggregation.getContentId())) {
                    // Returning leaves the item in the cache; the caller marks it used, and only
                    // handleExpAggregation removes it.
                    return bdAggregation;
                } else {
                    DebugLogUtil.d(TAG, "findUnExpAggregation  hasExp: " + bdAggregation.getContentId());
                }
            }
        }

        return null;
    }

    /**
     * Called once an item has been shown: takes it out of the cache, marks it used, records its
     * content id and saves the record, so the id stays excluded after a restart for as long as it
     * is within the last 100.
     */
    public void handleExpAggregation(@NonNull BdAggregation bdAggregation) {
        DebugLogUtil.d(TAG, "handleExpAggregation " + bdAggregation);
        mBdAggregations.remove(bdAggregation);
        bdAggregation.setUsed(true);
        addHasExpContentId(bdAggregation.getContentId());


        // 保存数据
        Context context = SmartInfoStream.getAppCtx();
        InfoStreamPreferences preferences = InfoStreamPreferences.getInstance(context);
        preferences.setStringPreferences("aggregation_record", GsonUtils.toJson(mAggregationRecord));
    }

}
