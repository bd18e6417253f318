/*
 * Asks once for the location, storage and camera permission groups through PermissionHelper. A
 * grant needs no further action, and a refusal only shows a short toast, so the app carries on
 * with those features unavailable.
 */
package com.app.pig.permission;

import android.Manifest;
import android.app.Activity;
import android.widget.Toast;

import com.app.library.permission.PermissionHelper;

/**
 * 启动时申请应用需要的权限：定位（附近商家、地图）、存储（下载更新、图片）、相机（扫码）
 */
public class APPPermission {

    public static void requestPermissions(final Activity activity) {
        // Each inner array is one permission group, requested together with the others in this
        // single call.
        PermissionHelper.getInstance().requestPermission(activity, new PermissionHelper.ICallBack() {
            @Override
            public void onGranted() {
            }

            @Override
            public void onDenied() {
                Toast.makeText(activity, "部分权限未授予，相关功能将无法使用", Toast.LENGTH_SHORT).show();
            }
        }, new String[][]{
                {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                {Manifest.permission.CAMERA}
        });
    }
}
