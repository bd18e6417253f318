/*
 * Remembers in private shared preferences whether the user accepted the user agreement and privacy
 * policy; getStatus is false until recordStatus saves true, so the first launch shows the
 * agreement.
 */
package com.app.pig.protocol;

import android.content.Context;

/**
 * 是否已同意用户协议与隐私政策（首次启动时显示协议页）
 */
public class ProtocolModel {
    /**
     * Uses its own preferences file, so the shared key name status does not collide with
     * StartPageModel's.
     */
    private static final String SP_NAME = "protocol";
    private static final String KEY_STATUS = "status";

    public static void recordStatus(Context context, boolean status) {
        context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putBoolean(KEY_STATUS, status).apply();
    }

    public static boolean getStatus(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getBoolean(KEY_STATUS, false);
    }
}
