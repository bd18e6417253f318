/*
 * Loads images into an ImageView through Glide from one shared instance, with plain,
 * rounded-corner and circle-cropped variants. Each public method builds its RequestOptions and
 * passes them to load(), which skips the request when the context is a destroyed activity.
 * Variants that take a placeholder use the same drawable while loading and on failure.
 */
package com.app.library.glide;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

/**
 * 图片加载（Glide）；model可为网址、文件或资源id
 */
public class GlideUtil {
    private static final GlideUtil INSTANCE = new GlideUtil();

    private GlideUtil() {
    }

    public static GlideUtil getInstance() {
        return INSTANCE;
    }

    public void showImage(Context context, ImageView imageView, Object model) {
        load(context, imageView, model, new RequestOptions());
    }

    /**
     * @param radius 圆角（dp）
     */
    public void showRoundedImage(Context context, ImageView imageView, Object model, float radius) {
        load(context, imageView, model, rounded(context, radius));
    }

    public void showRoundedImage(Context context, ImageView imageView, Object model, float radius, int placeholder) {
        load(context, imageView, model, rounded(context, radius).placeholder(placeholder).error(placeholder));
    }

    public void showCircleImage(Context context, ImageView imageView, Object model, int placeholder) {
        load(context, imageView, model, new RequestOptions().circleCrop().placeholder(placeholder).error(placeholder));
    }

    private RequestOptions rounded(Context context, float radius) {
        // Converts dp to pixels by screen density, rounds, and never goes below 1. For example, 4
        // dp at density 2.75 gives 11 px, while 0.2 dp at density 1 rounds to 0 and is raised to
        // 1. CenterCrop runs first, so the corners are cut from the already cropped image.
        int px = Math.max(1, Math.round(radius * context.getResources().getDisplayMetrics().density));
        return new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(px));
    }

    private void load(Context context, ImageView imageView, Object model, RequestOptions options) {
        // 已销毁的界面不能再发起加载
        if (context instanceof Activity && ((Activity) context).isDestroyed()) {
            return;
        }
        // Contexts that are not activities, such as the application context, skip the check and
        // always load.
        Glide.with(context).load(model).apply(options).into(imageView);
    }
}
