/*
 * Binds each Shop_Index into an item_apply_shop row: convert sets a rounded default shop image,
 * the item's name and fixed address and distance text.
 */
package com.app.other.mall_other.mall_adapter;

import android.content.Context;
import android.support.annotation.Nullable;

import com.app.library.glide.GlideUtil;
import com.app.library.utils.ImageUtil;
import com.app.other.R;
import com.app.other.entity.Shop_Index;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 商家列表
 */
public class ApplyShopAdapter extends BaseQuickAdapter<Shop_Index, BaseViewHolder> {
    private Context context;

    public ApplyShopAdapter(Context context, @Nullable List<Shop_Index> data) {
        super(R.layout.item_apply_shop, data);
        this.context = context;

    }

    @Override
    protected void convert(BaseViewHolder helper, Shop_Index item) {
        GlideUtil.getInstance().showRoundedImage(context, helper.getView(R.id.shop_img), R.drawable.shop_deflaut, ImageUtil.getRoundedImageVal());
        helper.setText(R.id.tv_shop_name, item.getName())
                .setText(R.id.tv_address, "商家地址xxxxxxx")
                .setText(R.id.tv_mileage, "南城|0.0km");


        // Registers the phone icon as a child-view click, so taps reach the listener set with
        // setOnItemChildClickListener rather than the whole-row click.
        helper.addOnClickListener(R.id.iv_phone);

    }
}
