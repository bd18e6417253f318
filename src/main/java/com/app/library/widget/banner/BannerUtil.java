/*
 * Static helpers around one shared ImageLoader that passes each image item, whatever type the list
 * holds, to GlideUtil.
 */
package com.app.library.widget.banner;

import android.content.Context;
import android.widget.ImageView;

import com.app.library.glide.GlideUtil;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.List;

/**
 * 轮播图的统一配置：Glide加载图片，配置后即生成页面，startPlay开始自动轮播
 */
public class BannerUtil {
    private static final int DELAY_TIME = 3000;

    /**
     * One stateless instance shared by all banners.
     */
    private static final ImageLoader GLIDE_LOADER = new ImageLoader() {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            GlideUtil.getInstance().showImage(context, imageView, path);
        }
    };

    public static void config(Banner banner, List<?> images) {
        config(banner, images, null);
    }

    public static void config(Banner banner, List<?> images, OnBannerListener listener) {
        // Autoplay is off here, so a banner that is only configured stays on its first page until
        // startPlay is called; pages then change every 3000 ms.
        banner.setImageLoader(GLIDE_LOADER)
                .setImages(images)
                .setOnBannerListener(listener)
                .setDelayTime(DELAY_TIME)
                .isAutoPlay(false)
                .start();
    }

    public static void startPlay(Banner banner) {
        banner.startAutoPlay();
    }
}
