/*
 * Starts Bugly crash reporting through a shared instance that holds no state.
 */
package com.app.library.throwable;

import android.content.Context;

import com.app.library.utils.AppUtil;
import com.tencent.bugly.crashreport.CrashReport;

/**
 * 崩溃上报（腾讯Bugly）
 */
public class BuglyManager {
    private static final BuglyManager INSTANCE = new BuglyManager();

    private BuglyManager() {
    }

    public static BuglyManager getInstance() {
        return INSTANCE;
    }

    public void initCrashReport(Context context, String appId) {
        Context app = context.getApplicationContext();
        // The third argument turns on Bugly's debug mode whenever AppUtil.isAppDebug reports true.
        CrashReport.initCrashReport(app, appId, AppUtil.isAppDebug(app));
    }
}
