/*
 * Binds coupon entries to rows showing a rounded image, name, offer amount, minimum spend label,
 * validity range and an action button. The button's text and colours depend on availableNum. Taps
 * on the image, the info block and the button are reported to the host as child clicks.
 */
package com.app.pig.home.mall.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.app.library.glide.GlideUtil;
import com.app.library.utils.ImageUtil;
import com.app.pig.R;
import com.app.pig.common.storage.coupons.bean.Coupons;
import com.app.pig.common.utils.ValueUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class CouponListAdapter extends BaseQuickAdapter<Coupons.Item, BaseViewHolder> {

    private Context context;

    public CouponListAdapter(Context context, @LayoutRes int layoutResId, @Nullable List<Coupons.Item> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, Coupons.Item item) {
        GlideUtil.getInstance().showRoundedImage(context, helper.getView(R.id.img),
                ValueUtil.splitImgUrls(item.imgUrl),
                ImageUtil.getRoundedImageVal());
        helper.setText(R.id.tv_coupon_name, item.name)
                .setText(R.id.tv_price, ValueUtil.toHump(String.valueOf(item.offerAmount), true))
                .setText(R.id.tv_gain_coupon, "满" + item.minPoint + "可用")
                .setText(R.id.tv_validity, item.startDate + "-" + item.endDate);
        // With no minimum spend, the "满…可用" label is hidden, and shown again when a recycled row
        // gets a coupon with one. The library's setVisible(false) makes it INVISIBLE, so it keeps
        // its space.
        helper.setVisible(R.id.tv_gain_coupon, item.minPoint > 0);
        // With availableNum 0, the button reads "立即领取" on an orange background, and the price and
        // unit use the main colour. Any other value, negative included, gets "立即使用" in red. Both
        // branches set every property, so a recycled row never keeps the other state's look.
        if (item.availableNum == 0) {
            helper.setText(R.id.tv_btn, "立即领取")
                    .setBackgroundRes(R.id.tv_btn, R.drawable.btn_coupon_orange);
            helper.setTextColor(R.id.tv_price, context.getResources().getColor(R.color.main_color));
            helper.setTextColor(R.id.tv_unit, context.getResources().getColor(R.color.main_color));
        } else {
            helper.setText(R.id.tv_btn, "立即使用")
                    .setBackgroundRes(R.id.tv_btn, R.drawable.btn_coupon_red);
            helper.setTextColor(R.id.tv_price, context.getResources().getColor(R.color.sell_red_color));
            helper.setTextColor(R.id.tv_unit, context.getResources().getColor(R.color.sell_red_color));
        }
        // Registering these three ids lets the host's OnItemChildClickListener tell image, info
        // block and button taps apart by view id.
        helper.addOnClickListener(R.id.img);
        helper.addOnClickListener(R.id.ll_coupon_info);
        helper.addOnClickListener(R.id.tv_btn);
    }
}
