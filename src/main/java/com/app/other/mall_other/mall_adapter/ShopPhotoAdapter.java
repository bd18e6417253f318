/*
 * Binds each image address in a horizontal list to the row's iv_photo view. Each image is loaded
 * as a rounded image through GlideUtil, using the corner value that ImageUtil supplies.
 */
package com.app.other.mall_other.mall_adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.app.library.glide.GlideUtil;
import com.app.library.utils.ImageUtil;
import com.app.other.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 商家的环境图片（横向列表），布局中需要iv_photo
 */
public class ShopPhotoAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    /**
     * Set by the constructor and used only by the image loader call in convert.
     */
    private Context context;

    public ShopPhotoAdapter(Context context, @LayoutRes int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // Runs for each bound row. The item string goes straight to the loader as the image
        // source.
        GlideUtil.getInstance().showRoundedImage(context, helper.getView(R.id.iv_photo), item, ImageUtil.getRoundedImageVal());
    }
}
