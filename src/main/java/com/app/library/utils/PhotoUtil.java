/*
 * Singleton that creates the app-specific external pictures directory used for picked or captured
 * photos.
 */
package com.app.library.utils;

import android.os.Environment;

import java.io.File;

/**
 * 选图/拍照的照片存放目录
 */
public class PhotoUtil {
    private static final PhotoUtil INSTANCE = new PhotoUtil();

    private PhotoUtil() {
    }

    public static PhotoUtil getInstance() {
        return INSTANCE;
    }

    /**
     * 准备照片目录（应用私有目录，无需存储权限）
     */
    public void initImagePicker() {
        // ActUtil must already hold the Application, or this call fails. getExternalFilesDir
        // returns null when external storage is unavailable, and then no directory is created.
        File dir = ActUtil.getInstance().getApplication().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
    }
}
