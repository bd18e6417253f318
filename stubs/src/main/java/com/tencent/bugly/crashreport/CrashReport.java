// Stand-in for the Tencent Bugly crash-reporting service (com.tencent.bugly.crashreport), which would send
// reports to its servers: here it only records that reporting was set up and for which app id.
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {
    private static String sAppId;

    public static void initCrashReport(Context context, String appId, boolean isDebug) {
        sAppId = appId;
    }
}
