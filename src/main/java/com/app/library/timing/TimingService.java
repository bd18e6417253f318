/*
 * Posts the current time in milliseconds to "KEY_EVENT_TIMING" on the main thread, 5 seconds after
 * the first start and then every 10 minutes, by reposting one Runnable on a main-looper Handler.
 */
package com.app.library.timing;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.jeremyliao.liveeventbus.LiveEventBus;

/**
 * Desc: 计时服务，启动后不久发送一次"KEY_EVENT_TIMING"，之后每隔一段时间发送一次<br>
 */
public class TimingService extends Service {

    private static final long FIRST_DELAY = 5 * 1000L;
    private static final long PERIOD = 10 * 60 * 1000L;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mRunning;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            LiveEventBus.get("KEY_EVENT_TIMING").post(System.currentTimeMillis());
            // Reschedules itself, so one pending tick exists until onDestroy removes it.
            mHandler.postDelayed(this, PERIOD);
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // 重复启动不会重复计时
        if (!mRunning) {
            mRunning = true;
            mHandler.postDelayed(mTick, FIRST_DELAY);
        }
        // START_STICKY lets the system recreate the service after it is killed; the new instance
        // starts with mRunning false and schedules again.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        mHandler.removeCallbacks(mTick);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
