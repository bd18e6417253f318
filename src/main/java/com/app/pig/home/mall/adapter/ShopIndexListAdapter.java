/*
 * Binds Product entries to a rounded image, name, selling price, group size, location and market
 * price. R.drawable.shop_deflaut is handed to the image loader together with the URL.
 */
package com.app.pig.home.mall.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.app.library.glide.GlideUtil;
import com.app.library.utils.ImageUtil;
import com.app.other.mall_other.mall_adapter.bean.Product;
import com.app.pig.R;
import com.app.pig.common.utils.ValueUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ShopIndexListAdapter extends BaseQuickAdapter<Product, BaseViewHolder> {

    // 上下文
    private Context context;

    public ShopIndexListAdapter(Context context, @LayoutRes int layoutResId, @Nullable List<Product> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, Product item) {
        // 图片
        GlideUtil.getInstance().showRoundedImage(context, helper.getView(R.id.iv_product),
                ValueUtil.splitImgUrls(item.getImgUrl()),
                ImageUtil.getRoundedImageVal(), R.drawable.shop_deflaut);
        //名称
        helper.setText(R.id.tv_product_name, item.getProductName())
                .setText(R.id.tv_price, ValueUtil.toHump(String.valueOf(item.getSellingPrice()), true))
                .setText(R.id.tv_people, item.getGroupPeople()==0?"0":item.getGroupPeople() + "人团")
                .setText(R.id.tv_location, item.getDistance()==null?item.getHotPosition():item.getHotPosition() + "•" + item.getDistance() + "KM")
                .setText(R.id.tv_sales, "¥" + ValueUtil.toDecimal(String.valueOf(item.getMarketPrice())));
    }
}
