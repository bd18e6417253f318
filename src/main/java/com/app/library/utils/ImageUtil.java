/*
 * Exposes one shared corner radius for images, fixed at 4.
 */
package com.app.library.utils;

public class ImageUtil {
    private static final int ROUNDED_IMAGE_VAL = 4;

    /**
     * 图片统一圆角（dp）
     */
    public static int getRoundedImageVal() {
        return ROUNDED_IMAGE_VAL;
    }
}
