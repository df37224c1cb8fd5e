/*
 * Event methods format a name and its arguments into one line and add it to PENDING under the
 * class lock. startStatisticThread creates one HandlerThread whose runnable runs first after a
 * minute and then every minute after. Each run swaps the queue out and appends its lines to the
 * file. Events added before the thread starts wait in the queue.
 */
package com.pritevik.storylocker.analysis;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.pritevik.storylocker.debug.DebugLogUtil;
import com.pritevik.storylocker.entity.Wallpaper;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The keyguard's own statistics: each event is queued as one text line and the statistic thread
 * appends the queue to files/hkagent/events.txt every minute.
 */
public final class HKAgent {
    private static final String TAG = "HKAgent";
    private static final long FLUSH_INTERVAL = 60 * 1000;
    /**
     * Shared between event callers and the statistic thread; every access goes through the HKAgent
     * class lock.
     */
    private static final List<String> PENDING = new ArrayList<>();
    private static Handler sHandler;

    private HKAgent() {
    }

    public static synchronized void startStatisticThread(final Context ctx) {
        // Only the first call starts a thread; later calls, even with another context, keep
        // writing to the file under the first context.
        if (sHandler != null) {
            return;
        }
        HandlerThread thread = new HandlerThread("HKAgent");
        thread.start();
        sHandler = new Handler(thread.getLooper());
        sHandler.postDelayed(new Runnable() {
            public void run() {
                flush(new File(ctx.getFilesDir(), "hkagent/events.txt"));
                // Reposting from inside run keeps the flush going every minute for the life of the
                // thread.
                sHandler.postDelayed(this, FLUSH_INTERVAL);
            }
        }, FLUSH_INTERVAL);
    }

    public static void onEventByHourToImage(Context ctx, Wallpaper wallpaper, int action) {
        add("hour_img", Calendar.getInstance().get(Calendar.HOUR_OF_DAY), wallpaper.getImgId(), action);
    }

    public static void onEventIMGShow(Context ctx, Wallpaper wallpaper) {
        add("img_show", wallpaper.getImgId(), wallpaper.getTypeId());
    }

    public static void onEventByTimeToCrystalBall(Context ctx, int ballId, int imgId, int typeId, int action) {
        add("crystal_ball", ballId, imgId, typeId, action);
    }

    public static void onCommonEvent(Context ctx, int eventId, List<String> params) {
        // The event id becomes the line name; for example, 2400003 with [com.example] gives
        // 2400003:com.example.
        add(String.valueOf(eventId), params.toArray());
    }

    private static synchronized void add(String name, Object... args) {
        // Arguments are joined with commas and not escaped, so a value that contains a comma reads
        // back as two fields.
        String line = name + ":" + TextUtils.join(",", args);
        DebugLogUtil.d(TAG, line);
        PENDING.add(line);
    }

    private static void flush(File file) {
        List<String> lines;
        synchronized (HKAgent.class) {
            // The queue is copied and cleared under the lock, and the file is written outside it
            // so event callers never wait on disk I/O; lines from a failed write are not queued
            // again.
            lines = new ArrayList<>(PENDING);
            PENDING.clear();
        }
        if (lines.isEmpty()) {
            return;
        }
        // Creates the hkagent folder on the first flush that has lines; lines are appended, so the
        // file grows across flushes.
        file.getParentFile().mkdirs();
        try (FileWriter out = new FileWriter(file, true)) {
            for (String line : lines) {
                out.write(line + "\n");
            }
        } catch (IOException e) {
            DebugLogUtil.e(TAG, "flush failed", e);
        }
    }
}
