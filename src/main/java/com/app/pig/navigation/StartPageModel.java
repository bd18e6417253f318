/*
 * Stores in private shared preferences whether the start guide has been seen; getStatus returns
 * false until recordStatus saves true, so a fresh install shows the guide.
 */
package com.app.pig.navigation;

import android.content.Context;

/**
 * 引导页是否已看过（首次启动时显示引导页）
 */
public class StartPageModel {
    /**
     * Uses its own preferences file, so the shared key name status does not collide with
     * ProtocolModel's.
     */
    private static final String SP_NAME = "start_page";
    private static final String KEY_STATUS = "status";

    public static void recordStatus(Context context, boolean status) {
        context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putBoolean(KEY_STATUS, status).apply();
    }

    public static boolean getStatus(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getBoolean(KEY_STATUS, false);
    }
}
