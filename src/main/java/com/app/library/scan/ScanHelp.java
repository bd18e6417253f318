/*
 * Starts ScanActivity for a result with request code 1000; the caller's onActivityResult reads the
 * text under ScanActivity.RESULT.
 */
package com.app.library.scan;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 扫码帮助类：以请求码 1000 打开扫码页，结果在 Intent 的 "RESULT" 中
 */
public class ScanHelp {

    public static final int REQUEST_CODE = 1000;

    public static boolean isSupportTakingPictures(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
    }

    public static void openScan(Context context) {
        // Non-activity contexts are silently ignored, since only an Activity can receive the
        // result.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(ScanActivity.newIntent(context), REQUEST_CODE);
        }
    }
}
