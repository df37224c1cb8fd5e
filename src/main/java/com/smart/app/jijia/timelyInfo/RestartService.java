/*
 * Short-lived service that kills the process whose id arrives in the "pid" extra and opens
 * RestartActivity in a new task. It stops itself two seconds after every start command.
 */
package com.smart.app.jijia.timelyInfo;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.smart.app.jijia.timelyInfo.activity.RestartActivity;

public class RestartService extends Service {

    private Handler handler;

    @Override
    public void onCreate() {
        super.onCreate();
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes a pending stopSelf so the delayed callback never runs after the service is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A sticky restart after the process was killed passes no intent.
        int pid = intent == null ? -1 : intent.getIntExtra("pid", -1);
        DebugLogUtil.debug("RestartService","onStartCommand pid:" + pid);

        // -1 means no pid was supplied; then nothing is killed or restarted, but the stop is still
        // scheduled.
        if(pid != -1) {
            android.os.Process.killProcess(pid);
            Intent restartIntent = new Intent(this, RestartActivity.class);
            restartIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.startActivity(restartIntent);
        }
        handler.postDelayed(() -> shutdown(), 2000L); // 自动停止

        // The base Service return value decides whether the system restarts the service after it
        // is killed.
        return super.onStartCommand(intent, flags, startId);
    }

    private void shutdown() {
        this.stopSelf();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
