/*
 * Returns a device identifier: the IMEI when the telephony service reports one, and otherwise
 * ANDROID_ID.
 */
package com.app.library.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

public class SystemUtil {

    /**
     * 设备IMEI；系统不给出时（Android 10起）用ANDROID_ID代替
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getIMEI(Context context) {
        String id = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // getDeviceId throws SecurityException without the phone-state permission; the catch
            // leaves id null so the fallback runs.
            id = tm == null ? null : tm.getDeviceId();
        } catch (SecurityException e) {
            // 无权限读取
        }
        // Both a null and an empty IMEI lead to the ANDROID_ID fallback.
        if (TextUtils.isEmpty(id)) {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return id;
    }
}
